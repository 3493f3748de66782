/*
 * Shows a ride's start and end on an AMap 2D map, and replaces a first straight line with the
 * driving route once the asynchronous route search answers. onCreate reads the SeeRoute extra and
 * sets up the map, then showRoute places the markers, draws the straight line and starts the
 * search with this activity as its listener. onDriveRouteSearched clears the map, puts both
 * markers back and draws the returned path, and drawLine fits the camera each time. The MapView
 * gets every lifecycle call forwarded by the overrides at the end.
 */
package com.lanvatia.commlib.car.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看路线: shows the route of a ride on the map. The start and end ("route" extra, a SeeRoute)
 * are marked and the driving route between them is drawn once the route search answers; until
 * then, or if it fails, a straight line joins them.
 */
public class CarSeeRouteActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    private HeaderView headerView;
    private MapView mapView;
    private AMap aMap;
    private TextView startText;
    private TextView endText;
    private TextView routeInfoText;
    private SeeRoute route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_see_route);
        // May be null when the extra is missing; showRoute checks it before anything reads its
        // points.
        route = getIntent().getParcelableExtra("route");
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("查看路线");
        headerView.setAllClickListeners(this);
        startText = (TextView) findViewById(R.id.tv_start_address);
        endText = (TextView) findViewById(R.id.tv_end_address);
        routeInfoText = (TextView) findViewById(R.id.tv_route_info);
        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView needs onCreate forwarded with the saved state, and the later lifecycle
        // overrides forward the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        showRoute();
    }

    private void showRoute() {
        // Without both points there is nothing to mark or search, so only the toast shows and the
        // map stays empty.
        if (route == null || route.start == null || route.end == null) {
            ToastUtils2.show("没有路线信息");
            return;
        }
        // Addresses that isEmptyValue judges empty show as a blank label; the same fields are
        // reused as the marker snippets below.
        startText.setText(CommonUtils.isEmptyValue(route.StartAdd) ? "" : route.StartAdd);
        endText.setText(CommonUtils.isEmptyValue(route.endAdd) ? "" : route.endAdd);
        LatLng start = toLatLng(route.start);
        LatLng end = toLatLng(route.end);
        aMap.addMarker(new MarkerOptions().position(start).title("起点").snippet(route.StartAdd)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        aMap.addMarker(new MarkerOptions().position(end).title("终点").snippet(route.endAdd)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // The two-point line is drawn at once so the map shows something while the search is
        // pending; onDriveRouteSearched clears it when a path arrives.
        List<LatLng> line = new ArrayList<>();
        line.add(start);
        line.add(end);
        drawLine(line);

        try {
            RouteSearch routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(route.start, route.end);
            // The search runs asynchronously and answers only through onDriveRouteSearched, with
            // no waypoints or avoid areas passed.
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVEING_PLAN_DEFAULT, null, null, ""));
        } catch (Exception e) {
            // Without a route search the straight line stays.
            e.printStackTrace();
        }
    }

    /**
     * Draws the line and moves the camera so that the whole of it shows.
     */
    private void drawLine(List<LatLng> points) {
        // Width 10 and the orange colour apply to both the first line and the searched route,
        // since both are drawn here.
        aMap.addPolyline(new PolylineOptions().addAll(points).width(10).color(Color.parseColor("#FF7F24")));
        // The bounds take in every point: for the straight line just the start and the end, for
        // the searched route every step point as well.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        try {
            // 100 is the padding in pixels kept between the line and the edges of the map.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        } catch (Exception e) {
            // Before the map has a size, fall back to centring on the start.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 12));
        }
    }

    /**
     * LatLonPoint belongs to the search library and LatLng to the map, so each point crosses
     * between them through this conversion.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        // Any failed or empty answer returns at once, leaving the straight line and an empty route
        // info label.
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            return;
        }
        // Only the first path is drawn and described; any other paths in the result are ignored.
        DrivePath path = result.getPaths().get(0);
        List<LatLng> points = new ArrayList<>();
        // The start and end are put around the step polylines so the drawn line reaches both
        // markers even where the road begins or ends away from them.
        points.add(toLatLng(route.start));
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(toLatLng(route.end));
        // clear removes the markers as well as the straight line, which is why both markers are
        // added again before the route is drawn.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(toLatLng(route.start)).title("起点").snippet(route.StartAdd)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        aMap.addMarker(new MarkerOptions().position(toLatLng(route.end)).title("终点").snippet(route.endAdd)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        drawLine(points);
        // Distance in metres and duration in seconds, shown as km and minutes.
        String distance = String.format("%.1f", path.getDistance() / 1000f);
        // Minutes are rounded with a floor of one: 12345 m and 90 s give the label 驾车约12.3公里，2分钟,
        // and 20 s would round to 0 yet still show 1 minute.
        long minutes = Math.max(1, Math.round(path.getDuration() / 60.0));
        routeInfoText.setText("驾车约" + distance + "公里，" + minutes + "分钟");
    }

    /**
     * Only a driving search is ever started, so the bus, walk and ride answers have nothing to
     * handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
    }

    @Override
    public void onClick(View v) {
        // The header's back icon finishes the page; other header clicks do nothing here.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView gets each lifecycle call forwarded, and onDestroy lets it release the map
        // once the page closes.
        mapView.onDestroy();
    }
}
