/*
 * Shows a map of the footprint being recorded and lets the user start or stop recording, with
 * buttons leading to the ranking, history and settings screens. The tracker singleton holds the
 * shared footprint, and its status drives the UI: 0 means idle, and 1 means recording with stored
 * points. Location fixes and start/stop events come from the tracker's listener callbacks. Each
 * fix clears the map and redraws the current marker and the whole route. Stopping is a two-step
 * flow: the confirm dialog asks for one more fix, and the next successful fix finishes the
 * recording.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.common.support.FootPrintTracker;
import com.lanvatia.commlib.common.view.callback.EmptyContract;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：足迹主页
 */

@RuntimePermissions
public class FootPrintActivity extends BaseActivity implements AMap.OnMapLoadedListener, FootPrintTracker.TrackerListener, EmptyContract.EmptyView {
    private static final String TAG3 = FootPrintActivity.class.getSimpleName();
    private HeaderView headerView;
    private MapView mapView;
    private AMap aMap;
    private ImageView recordImage;
    /**
     * Set when the stop dialog is confirmed; the next successful fix that reaches the
     * route-drawing branch of onLocationUpdate finishes the recording and clears the flag.
     */
    private boolean startAfterLocate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_footpring);
        // initMap runs before initViews so aMap already exists when initViews registers the
        // tracker listener, whose callbacks draw on the map.
        initMap(savedInstanceState);
        initViews();
    }

    protected void initViews() {
        headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            headerView.setTitle("");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title"));
        }
        headerView.setAllClickListeners(this);
        headerView.setRightIconInTextRight(R.mipmap.ic_setting);
        findViewById(R.id.sort_img).setOnClickListener(this);
        findViewById(R.id.record_img).setOnClickListener(this);
        findViewById(R.id.my_img).setOnClickListener(this);
        recordImage = (ImageView) findViewById(R.id.record_img);
        recordImage.setOnClickListener(this);

        // When the activity opens while a recording is in progress, the button shows the end icon;
        // the stored route itself is drawn later in onMapLoaded.
        if (FootPrintTracker.getInstance().getFootPrint().getStatus() == 0) {
            recordImage.setBackgroundResource(R.mipmap.ic_sprint_start_record);
        } else {
            recordImage.setBackgroundResource(R.mipmap.ic_sprint_end_record);
            headerView.setTitle("");
            drawPolyline(null);
        }

        // 设置足迹监听
        FootPrintTracker.getInstance().setListener(this);

        // 请求一次定位
        FootPrintTracker.getInstance().requestRecordOnce();

        // 如果在暂停状态，就恢复
        FootPrintTracker.getInstance().resumeLocation();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        MyLocationStyle style = new MyLocationStyle();
        // Both colours are fully transparent, so the accuracy circle around the user's location is
        // not drawn.
        style.strokeColor(Color.argb(0,0,0,0));
        style.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(style);

        // 设置地图加载监听
        aMap.setOnMapLoadedListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);//定位按钮
        uiSettings.setScrollGesturesEnabled(true);//地圖移動手勢
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.sort_img) {
            // 足迹排行
            startActivity(new Intent(this, FootPrintRankingActivity.class));

        } else if (v.getId() == R.id.record_img) {
            // Status 0 starts a recording only after the location permission is granted, and
            // status 1 asks for confirmation before stopping; any other status does nothing.
            if (FootPrintTracker.getInstance().getFootPrint().getStatus() == 0) {
                // 开始足迹
                FootPrintPermissions.requestPermissions(this);
            } else if (FootPrintTracker.getInstance().getFootPrint().getStatus() == 1) {
                // 结束足迹
                showStopConfirmDialog();
            }

        } else if (v.getId() == R.id.my_img) {
            // 我的足迹
            Intent intent = new Intent(this, FootHistoryActivity.class);
            intent.putExtra("userId", UserSession.getUserId());
            startActivity(intent);

        } else if (v.getId() == R.id.txt_header_right) {
            startActivity(new Intent(this, FootPrintSettingActivity.class));
        }
    }

    public void showStopConfirmDialog() {

        DialogHelper.buildDialog(this, "", "", "", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Stopping waits for one final fix; onLocationUpdate sees startAfterLocate, closes
                // the loading dialog and calls finishRecording.
                FootPrintTracker.getInstance().requestRecordOnce();
                startAfterLocate = true;
                showLoadingDialog();
            }
        }).show();
    }

    @OnPermissionDenied(value = "android.permission.ACCESS_FINE_LOCATION")
    protected void onLocationPermissionRationale() {
    }

    /**
     * Runs once ACCESS_FINE_LOCATION is granted, through the permission annotations and the result
     * forwarded in onRequestPermissionsResult. It marks the footprint as recording, persists it
     * and resumes location updates.
     */
    @NeedsPermission(value = "android.permission.ACCESS_FINE_LOCATION")
    public void startRecording() {
        FootPrintTracker.getInstance().getFootPrint().setStatus(FootPringModel.FootPringStatus.FOOTPRING_STATUS_ING);
        FootPrintTracker.getInstance().saveFootPrint();
        FootPrintTracker.getInstance().resumeLocation();
        headerView.setTitle("");
        recordImage.setBackgroundResource(R.mipmap.ic_sprint_end_record);
    }

    @OnNeverAskAgain(value = "android.permission.ACCESS_FINE_LOCATION")
    protected void onLocationPermissionDenied() {
        ToastUtils.showToast("定位权限不可用，请开启定位权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the permission helper so the annotated handlers
        // (startRecording, denied, never-ask-again) are called.
        FootPrintPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    public void finishRecording() {

        // Removes the route and markers before the viewer screen opens, so the map starts empty
        // for the next recording.
        aMap.clear();

        FootPrintTracker.getInstance().getFootPrint().setStatus(FootPringModel.FootPringStatus.FOOTPRING_STATUS_FINISH);

        // 跳转到查看页面
        Intent intent = new Intent(this, FootViewActivity.class);
        intent.putExtra("", FootPrintTracker.getInstance().getFootPrint().getId());
        intent.putExtra("userId", UserSession.getUserId());
        startActivity(intent);

        headerView.setTitle("");
        recordImage.setBackgroundResource(R.mipmap.ic_sprint_start_record);

        // 停止后端服务
        FootPrintTracker.getInstance().endRecord();
    }

    @Override
    public void finish() {
        // The listener is detached before finishing so that later tracker callbacks no longer
        // reach this activity's views.
        FootPrintTracker.getInstance().clearListener();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // MapView needs each lifecycle event forwarded by hand; these overrides pass on destroy,
        // resume, pause and the saved state that onCreate gives back to mapView.onCreate.
        mapView.onDestroy();
        super.onDestroy();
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
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationUpdate(AMapLocation aMapLocation) {
        // Failed fixes are ignored entirely, so the map and the stop flow wait for the next
        // successful fix.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (FootPrintTracker.getInstance().getFootPrint().getStatus() == 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            }
            // clear() removes every marker and polyline, so the current marker and the whole route
            // are redrawn on each fix.
            aMap.clear();
            addCurrentMarker(latLng);
            if (FootPrintTracker.getInstance().getFootPrint().getStatus() == 0) {
                // When idle, only the camera and the position marker are updated, and no route is
                // drawn.
                return;
            }

            List<NFLatLngModel> latLngs = new ArrayList<>();
            // The new point goes into a local copy, so this method does not add it to the
            // tracker's stored list.
            latLngs.addAll(FootPrintTracker.getInstance().getFootPrint().getLatLngs());

            NFLatLngModel latLngModel = new NFLatLngModel();
            // The ad code is padded with six zeros, and the address is built from province, city
            // and district joined with no separator.
            latLngModel.inject(latLng, aMapLocation.getPoiName(), aMapLocation.getAdCode() + "000000", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict());
            latLngs.add(latLngModel);
            drawPolyline(latLngs);
            moveCameraToBounds(latLngs);

            if (startAfterLocate) {
                dismissLoadingDialog();
                finishRecording();
                startAfterLocate = false;
            }

        }
    }

    /**
     * 根据获取到的最新的足迹坐标,移动相机并进行一定比例缩放
     */
    public void moveCameraToBounds(List<NFLatLngModel> latLngModelList) {
        if (null == latLngModelList) return;
        if (latLngModelList.isEmpty()) return;
        if (null == aMap) return;

        // The newest point in the given list becomes the centre, but the bounds come from the
        // tracker's stored points.
        LatLng latLng = latLngModelList.get(latLngModelList.size() - 1).conver();
        LatLngBounds bounds = computeBounds(latLng, FootPrintTracker.getInstance().getFootPrint().
                getLatLngs());
        if (bounds == null) {
            // If no bounds are produced, the camera zooms to level 18 on the first point of the
            // list.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngModelList.get(0).conver(), 18));
        } else {
            // 50 is the padding around the bounds passed to the camera update.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * 计算新位置与最远位置之间的最大视野
     */
    private LatLngBounds computeBounds(LatLng current, List<NFLatLngModel> latLngModels) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (null == current) return builder.build();
        NFLatLngModel latLng;
        LatLng anotherLatLng;
        for (int i = 0; i < latLngModels.size(); i++) {
            latLng = latLngModels.get(i);
            // Each stored point is mirrored through the current position, so the current position
            // ends up at the centre of the bounds. Example: current (30, 120) and point (30.01,
            // 120.02) give the mirror (29.99, 119.98).
            anotherLatLng = new LatLng(current.latitude * 2 - latLng.getLatitude(), current.longitude * 2 - latLng.getLongitude());
            builder.include(latLng.conver());
            builder.include(anotherLatLng);
        }
        return builder.build();
    }

    @Override
    public void onRecordStart() {
        // Tracker callbacks may arrive off the main thread, so the view and map work is posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRecording();
            }
        });
    }

    @Override
    public void onRecordStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aMap.clear();
                // 跳转到查看页面
                Intent intent = new Intent(FootPrintActivity.this, FootViewActivity.class);
                intent.putExtra("", FootPrintTracker.getInstance().getFootPrint().getId());
                intent.putExtra("userId", UserSession.getUserId());
                // Unlike finishRecording, this path passes save=false to the viewer and does not
                // call endRecord.
                intent.putExtra("save", false);
                startActivity(intent);

                headerView.setTitle("");
                recordImage.setBackgroundResource(R.mipmap.ic_sprint_start_record);
            }
        });

    }

    /**
     * 添加点位图标
     *
     * @param latLng 坐标
     */
    protected void addCurrentMarker(LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.userposition)));
        // An anchor of (0.5, 0.5) centres the icon on the coordinate instead of placing its bottom
        // edge there.
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        Marker marker = aMap.addMarker(options);
        marker.setTitle("");
        marker.setVisible(true);
    }

    /**
     * 绘制路标
     *
     * @param latLngs 坐标
     */
    protected void drawPolyline(List<NFLatLngModel> latLngs) {
        // A null list draws nothing; an empty list adds a polyline with no points.
        if (null == latLngs) return;
        PolylineOptions options = new PolylineOptions();
        options.width(10);
        options.color(Color.RED);
        options.visible(true);

        NFLatLngModel latLng;
        for (int i = 0; i < latLngs.size(); i++) {
            latLng = latLngs.get(i);
            // Each point gets its own index marker. Example with 4 points: index 0 gets the start
            // icon, 1 and 2 show "2" and "3", and index 3 has no background.
            addIndexMarker(latLng.conver().latitude, latLng.conver().longitude, latLng.getFormatTime(), i, latLngs.size());
            options.add(latLng.conver());
        }

        aMap.addPolyline(options);

    }

    /**
     * 计算原点与目标点距离
     */
    protected float calculateDistance(LatLng center, LatLng target) {
        return AMapUtils.calculateLineDistance(center, target);
    }

    /**
     * 添加标记特征，包括起点、终点、点位、Marker显示时间
     */
    protected void addIndexMarker(double lat, double lng, String markerTime, int flag, int size) {

        View indexMarker = LayoutInflater.from(FootPrintActivity.this).inflate(R.layout.view_marker, null);
        TextView index = (TextView) indexMarker.findViewById(R.id.index_tv);
        TextView timeTv = (TextView) indexMarker.findViewById(R.id.time_tv);
        // The first point is checked before the last, so a single-point list shows the start icon;
        // flag -1 gives a plain marker with no number.
        if (flag == 0) {
            index.setText("");
            index.setBackgroundResource(R.mipmap.ic_foot_sprint_start);
        } else if (flag == size - 1) {
            index.setText("");
            index.setBackgroundResource(0);
        } else if (flag == -1) {
            index.setBackgroundResource(0);
            index.setText("");
        } else {
            index.setText((flag + 1) + "");
            index.setBackgroundResource(R.mipmap.ic_foot_print_pos);
        }

        timeTv.setText(markerTime);

        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(lat, lng));
        options.draggable(false);
        options.visible(true);
        // The inflated layout is rendered into the marker icon, so later changes to these
        // TextViews do not affect the marker.
        options.icon(BitmapDescriptorFactory.fromView(indexMarker));

        aMap.addMarker(options);

    }

    @Override
    public void onMapLoaded() {
        // 如果在记录状态, 则把原来的已经记录的坐标显示在地图上
        if (FootPrintTracker.getInstance().getFootPrint().getStatus() == 1) {
            List<NFLatLngModel> list = new ArrayList<>();
            list.addAll(FootPrintTracker.getInstance().getFootPrint().getLatLngs());
            drawPolyline(list);
            moveCameraToBounds(list);
        }
    }
}
