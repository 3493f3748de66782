/*
 * Places markers on an AMap map and moves the camera to frame them. It keeps parallel lists:
 * points holds marker positions, markers holds the placed markers so they can be removed, and
 * positionModels holds the title, address and object for each point by index. The user marker is
 * created lazily by updateUserPosition, whose latest position is the center used by
 * zoomToCenteredBounds. Callers add points, place markers, then call one of the two zoom methods.
 */
package com.lanvatia.commlib.widget;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PositionModel;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerManager {
    /**
     * Positions used both to place shop markers and to compute camera bounds; index i lines up
     * with index i of positionModels.
     */
    private List<LatLng> points = new ArrayList<>();

    private AMap map;

    private List<Marker> markers = new ArrayList<>();
    private Marker userMarker;
    private LatLng center;


    /**
     * Starts empty, so addShopMarkers on fresh points reads beyond it unless setPositionModels or
     * addMarkers filled it first.
     */
    private List<PositionModel> positionModels = new ArrayList<>();

    public MapMarkerManager(AMap aMap, List<LatLng> points, LatLng center) {
        map = aMap;
        this.center = center;
        addInitialPoints(points);
    }

    /**
     * Points are copied one by one into the own list, so later changes to the caller's list do not
     * affect this manager.
     */
    private void addInitialPoints(List<LatLng> list) {
        if (list != null && list.size() > 0) {
            for (LatLng latLng : list) {
                points.add(latLng);
            }
        }
    }

    public void addPoints(List<LatLng> list) {
        if (list != null && list.size() > 0) {
            points.addAll(list);
        }
    }

    /**
     * Anchor 0.5, 0.5 puts the icon's centre, not its bottom edge, on the user's position.
     */
    private void createUserMarker() {
        userMarker = map
                .addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_position))
                        .position(center));
        userMarker.showInfoWindow();
    }

    /**
     * center is updated first so a newly created marker starts at the new position, and later
     * centred zooms use it.
     */
    public void updateUserPosition(LatLng latLng) {
        center = latLng;
        if (userMarker == null) {
            createUserMarker();
        }
        userMarker.setPosition(latLng);
        userMarker.setVisible(true);
        userMarker.showInfoWindow();

    }

    public void addShopMarkers() {
        try {
            // Each point i reads positionModels.get(i), so positionModels needs at least as many
            // entries as points; otherwise get throws, the catch ends the loop, and the markers
            // already placed stay.
            for (int i = 0; i < points.size(); i++) {
                Marker marker = map
                        .addMarker(new MarkerOptions().position(points.get(i))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker_shop)));
                if (positionModels != null) {
                    marker.setTitle(positionModels.get(i).title);
                    marker.setSnippet(positionModels.get(i).address);
                    marker.setObject(positionModels.get(i));
                }
                markers.add(marker);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * positionModelList, when not null, must be at least as long as list, since entry i titles
     * marker i.
     */
    public void addMarkers(List<LatLng> list, ArrayList<PositionModel> positionModelList) {
        try {
            for (int i = 0; i < list.size(); i++) {
                Marker marker = map
                        .addMarker(new MarkerOptions().position(list.get(i)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));//红点
                if (positionModelList != null) {
                    marker.setTitle(positionModelList.get(i).title);
                    marker.setSnippet(positionModelList.get(i).address);
                }
                markers.add(marker);
            }
            // Models and points are appended only after all markers are placed, so an exception
            // partway skips both appends while the markers already added stay in markers.
            positionModels.addAll(positionModelList);
            points.addAll(list);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * positionModels and the user marker are left as they were, so after clearing, positionModels
     * can hold more entries than points.
     */
    public void clearMarkers() {
        for (Marker m : markers) {
            if (m != null) {
                m.remove();
            }
        }
        markers.clear();
        points.clear();
    }

    /**
     * Moves the camera so that all points fit, centered on the user position.
     */
    public void zoomToCenteredBounds() {
        // An empty points list returns early, so the camera does not move.
        if (points == null || points.size() <= 0) {
            return;
        }
        if (map == null) {
            return;
        }

        // Mirroring each point through center makes the bounds symmetric about it; for example
        // center (30, 120) and point (31, 121) add mirror (29, 119), giving bounds 29..31 by
        // 119..121 whose middle is the center.
        LatLngBounds bounds = buildMirroredBounds(center, points);
        // 移动地图，所有marker自适应显示。LatLngBounds与地图边缘50个像素的填充区域
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

    }

    /**
     * Returns a LatLngBounds composed by the given LatLng points,
     * creating mirrored points for each given point, to be sure that center
     * will be exactly at the center of the returned bounds
     *
     * @param center the LatLng point that will be at the bounds center
     * @param points LatLng points to include in the bounds
     * @return a LatLngBounds composed by the given points and centered at
     * the given center point
     */
    private LatLngBounds buildMirroredBounds(LatLng center, List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // With a null center nothing is included, so the builder is built with no points.
        if (center != null) {
            for (int i = 0; i < points.size(); i++) {
                LatLng point = points.get(i);
                LatLng mirror = new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude
                        - point.longitude);
                builder.include(point);
                builder.include(mirror);
            }
        }
        return builder.build();
    }

    /**
     * Hides the user marker and moves the camera so that all points fit.
     */
    public void zoomToPointBounds() {
        if (points == null || points.size() <= 0) {
            return;
        }
        if (map == null) {
            return;
        }

        // userMarker is only created by updateUserPosition, so that must have run before this call
        // or this line throws.
        userMarker.setVisible(false);

        LatLngBounds bounds = buildBounds(points);
        // 移动地图，所有marker自适应显示。LatLngBounds与地图边缘50个像素的填充区域
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

    }

    private LatLngBounds buildBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i));
        }
        return builder.build();
    }

    /**
     * Unlike addMarkers, this adds no position model, so later indexes in points and
     * positionModels no longer line up.
     */
    public void addPoint(LatLng latLng) {
        points.add(latLng);
        // 绘制marker
        Marker marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(330.0F)));
        markers.add(marker);
    }

    public void setPositionModels(List<PositionModel> positionModels) {
        this.positionModels = positionModels;
    }
}
