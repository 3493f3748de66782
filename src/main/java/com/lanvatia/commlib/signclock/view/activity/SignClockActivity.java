/*
 * Clock-in screen. It shows the user's current location on an AMap 2D map against a target point
 * and radius taken from the intent, and a clock that ticks every second starting from the passed
 * server time. readIntent fills the target, range and a ClockRecord. Location fixes store
 * currentPosition and redraw the markers, and showMarkers computes the distance that submitRecord
 * later writes into the record. Pressing the button either saves the record through SignClockApi
 * or hands it, with the target and current clock time, to a picture step. A Timer posts each tick
 * to a main-thread Handler, which advances the calendar and relabels the button.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.ClockRecordEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.location.AmapLocator;
import com.lanvatia.nflib.location.PositionCallback;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@RuntimePermissions
public class SignClockActivity extends BaseActivity implements View.OnClickListener,  AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener {
    private MapView mapView;
    private AMap aMap;
    private HeaderView headerView;
    private TextView locationText;
    private Button recordButton;
    private TipsEditText villageContentEdit;
    AmapLocator locationSource;
    PositionEntity currentPosition;
    /**
     * The camera centers on the first fix only. The my-location button sets this back to true so
     * the next fix re-centers.
     */
    boolean firstLocate = true;
    private double targetLatitude;
    private double targetLongitude;
    TextView leftButton;
    UiSettings uiSettings;
    /**
     * The radius in meters. A value of 0 or below counts every position as inside the range.
     */
    private int clockRange;
    private String recordType;
    private String clockMode;
    private String recordId;
    private TextView myLocationButton;

    View infoWindowView = null;
    TextView infoTitle;

    // 两点间距离，单位：米
    float distance = -1;

    /**
     * 记录时间 -- 以服务器时间为准
     */
    private Timer timer;
    /**
     * Taken from the "systime" extra, falling back to the device clock when the extra is missing
     * or 0.
     */
    private long systemTime;
    private SimpleDateFormat timeFormat;
    /**
     * Starts at systemTime and is advanced one second per tick. Its value is the clock-in time
     * used on submit and on hand-off.
     */
    Calendar calendar;
    ClockRecord clockRecord;

    /**
     * The handler is created on the UI thread, so updateTime runs there even though the Timer
     * fires on its own background thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recordclock);
        // The activity reference is set before initViews inflates the info window through it.
        activity=this;
        readIntent();
        initViews();
        initHeader();
        // Must follow readIntent for systemTime and initViews for recordButton, which each tick
        // relabels.
        initTime();
        // Must precede initMap, which hands locationSource to the map as its location source.
        initLocation();
        initMap(savedInstanceState);
        // Needs aMap, so it can only run after initMap.
        initMyLocationStyle();
        SignClockLocationPermission.requestPermission(this);
        checkGps();
        checkNetwork();
    }

    private void readIntent() {
        clockRecord = new ClockRecord();
        clockMode = getIntent().getStringExtra("clockMode");
        recordType = getIntent().getStringExtra("type");
        recordId = getIntent().getStringExtra("recorId");
        systemTime = getIntent().getLongExtra("systime", 0);
        if (systemTime == 0) {
            systemTime = System.currentTimeMillis();
        }
        String longitude = getIntent().getStringExtra("longitude");
        // The extra key is read exactly as spelled, "latitue".
        String latitude = getIntent().getStringExtra("latitue");
        // Missing coordinates become "0", and a zero coordinate means "no target", so the circle,
        // the distance and the camera fit are skipped. A non-numeric value would make
        // Double.valueOf throw.
        longitude = CommonUtils.isEmptyValue(longitude) ? "0" : longitude;
        latitude = CommonUtils.isEmptyValue(latitude) ? "0" : latitude;
        targetLatitude = Double.valueOf(latitude);
        targetLongitude = Double.valueOf(longitude);
        clockRange = getIntent().getIntExtra("range", 0);
        // The record is pre-filled from the intent. range is later overwritten with the measured
        // distance on submit.
        clockRecord.range = clockRange;
        clockRecord.recorId = recordId;
        clockRecord.type = recordType;
        clockRecord.clockMode = clockMode;

    }

    //检查网络
    private void checkNetwork() {
        if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_NONE) {
            ToastUtils2.show(this, "没有可用网络，请打开网络再使用！");
        }
    }

    /**
     * 初始化头
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("打卡");
        leftButton = (TextView) headerView.findViewById(R.id.txt_header_left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initMap(Bundle savedInstanceState) {
        // 创建地图，必须调用
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initUiSettings();
        aMap.setLocationSource(locationSource);

        // Turns on the my-location layer, which is fed by locationSource.
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        //绘制打卡范围
        drawClockRange();
        aMap.setInfoWindowAdapter(this);
        // Returning true consumes the tap, so only the explicit showInfoWindow call runs.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                marker.showInfoWindow();

                return true;
            }
        });

        // Markers are drawn once the map has loaded and again on every location fix. showMarkers
        // does nothing until a fix exists.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                showMarkers();
            }
        });

    }

    /**
     * 在地图上添加marker
     */
    private void showMarkers() {
        // 尚未定位成功时没有当前位置
        if (currentPosition == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        LatLng mapCenter = new LatLng(currentPosition.latitue, currentPosition.longitude);
        LatLng targetPosition = new LatLng(targetLatitude, targetLongitude);
        options.position(mapCenter);
        options.draggable(false);
        Marker myMarker = aMap.addMarker(options);

        // distance stays -1 unless both target coordinates are nonzero.
        if (targetLongitude != 0 && targetLatitude != 0) {
            // 计算两点距离
            distance = AMapUtils.calculateLineDistance(mapCenter, targetPosition);
        }


        // Example: with a range of 300, a distance of 120 is inside and 450 is outside. With no
        // target, distance stays -1 or the longitude is 0, so the position counts as inside. The
        // color is set on the shared info-window view before it is shown.
        if (distance < clockRange || clockRange == 0 || clockRange < 0 || targetLongitude == 0) {
            myMarker.setTitle("已进入考勤范围");
            infoTitle.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            myMarker.setTitle("未进入考勤范围");
            infoTitle.setTextColor(activity.getResources().getColor(R.color.nf_orange));
        }
        myMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_clock_postion_my));

        myMarker.showInfoWindow();
        // Fits both points into view with 30 pixels of padding.
        if (targetLongitude != 0 && targetLatitude != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(mapCenter);
            builder.include(targetPosition);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    builder.build(), 30);
            aMap.animateCamera(cameraUpdate);
        }

    }

    /**
     * 绘制打卡范围
     */
    private void drawClockRange() {
        LatLng targetPosition = new LatLng(targetLatitude, targetLongitude);
        CircleOptions cOptions = new CircleOptions();
        // Centers on the target at zoom 16 and draws the radius circle and the target marker only
        // when both coordinates are nonzero.
        if (targetLatitude != 0 && targetLongitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetPosition, 16));
            //设置圆心
            cOptions.center(targetPosition);
            //设置圆的半径，单位米
            cOptions.radius(clockRange);
            //设置该圆可见
            cOptions.visible(true);
            //设置该圆的填充色，参数为ARGB格式颜色值
            cOptions.fillColor(activity.getResources().getColor(R.color.location_fill));
            //设置该圆的边框颜色，参数为ARGB格式颜色值
            cOptions.strokeColor(activity.getResources().getColor(R.color.location_stroke));
            //设置该圆的边框宽度
            cOptions.strokeWidth(3);
            //向地图上添加圆
            aMap.addCircle(cOptions);
            MarkerOptions options = new MarkerOptions();

            options.position(targetPosition);
            options.draggable(false);
            Marker targetMarker = aMap.addMarker(options);
            targetMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_clock_adress_center));
            targetMarker.showInfoWindow();
        }

    }

    /**
     * 初始化地址定位工具
     */
    private void initLocation() {
        locationSource = AmapLocator.getInstance(getApplicationContext(), false);
        // 注册位置回调
        locationSource.setCallback(new PositionCallback() {
            @Override
            public void onLocated(PositionEntity position) {
                // The session position is filled only while its longitude is still 0. Later fixes
                // update only this screen's currentPosition.
                if (UserSession.currentPosition.longitude == 0) {
                    UserSession.currentPosition = position;
                }
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitue, position.longitude), 16));
                    firstLocate = false;
                }
                currentPosition = position;
                // A successful fix also marks GPS as working, overriding checkGps's result.
                gpsEnabled = true;
                if (!CommonUtils.isEmptyValue(position.address)) {
                    locationText.setText(position.address);
                }
                showMarkers();

            }

            @Override
            public void onAddressResolved(PositionEntity position) {

            }
        });
    }



    /**
     * 控件初始化
     */
    private void initViews() {
        mapView = (MapView) findViewById(R.id.map);
        recordButton = (Button) findViewById(R.id.btn_torecord);
        locationText = (TextView) findViewById(R.id.tv_locationtext);
        myLocationButton = (TextView) findViewById(R.id.tv_tomylocation);
        villageContentEdit = (TipsEditText) findViewById(R.id.put_village_content);
        // One info-window view is inflated and reused for every marker. infoTitle is kept so
        // getInfoWindow and showMarkers can change its text and color.
        if (infoWindowView == null) {
            infoWindowView = LayoutInflater.from(activity).inflate(R.layout.wiget_location_layout, null);
        }
        infoTitle = (TextView) infoWindowView.findViewById(R.id.tv_title);
        recordButton.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);

    }


    private void initUiSettings() {
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
    }

    /**
     * 初始化定位蓝点样式类
     */
    private void initMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.null_bg));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.anchor(0.5f, 0.5f);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 启动
     */
    public void startTimer() {
        // Only one timer runs at a time. It fires immediately and then every 1000 ms. Because
        // updateTime adds before formatting, the first label shows systemTime plus one second.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    //消息发送到主线程中
                    timeHandler.sendEmptyMessage(0);

                }
            }, 0, 1 * 1000);
        }
    }

    /**
     * 时间加一秒并刷新打卡按钮
     */
    private void updateTime() {
        calendar.add(Calendar.SECOND, 1);
        recordButton.setText(timeFormat.format(calendar.getTime()) + "   打卡");
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initTime() {
        // 24-hour time with seconds, for the button label only. The submitted time uses DateUtils
        // instead.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(systemTime);
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the map view, stops the ticking clock and releases the locator.
        mapView.onDestroy();
        stopTimer();
        locationSource.destroy();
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
        // Location updates are deactivated while the screen is paused.
        locationSource.deactivate();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public View getInfoWindow(Marker marker) {

        // The title set in showMarkers is copied into the shared view. Because the whole window is
        // supplied here, getInfoContents returns null.
        String title = marker.getTitle();
        infoTitle.setText(title);
        return infoWindowView;
    }

    int retryCount = 0;
    /**
     * Written by checkGps and by each location fix.
     */
    boolean gpsEnabled = false;

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_torecord) {
            // Mode "1" submits directly. Any other value, including a missing one, opens the
            // picture step with the target and the current clock time, then closes this screen.
            if ("1".equals(clockMode)) {
                submitRecord();
            } else {
                ItemRouter.openSignPicture(activity,clockRecord, "" + targetLatitude, "" + targetLongitude, calendar.getTimeInMillis());
                finish();

            }
        } else if (id == R.id.tv_tomylocation) {
            firstLocate = true;
            // Requests a new fix, and firstLocate makes that fix re-center the camera.
            locationSource.startLocation();
        }
    }

    /**
     * 发起打卡  提交到服务器
     */
    public void submitRecord() {
        if (null == currentPosition) {
            showGpsDialog();
            return;
        }
        // A submit needs a position with nonzero coordinates and an address other than "无".
        // Otherwise the GPS dialog is shown instead.
        if (currentPosition.latitue != 0
                && currentPosition.longitude != 0
                && !"无".equals(currentPosition.address)) {
            clockRecord.verifyReason = villageContentEdit.getContent();
            // Truncated to whole meters. It is -1 when no target was given.
            clockRecord.range = (int) distance;
            clockRecord.latitude = currentPosition.latitue + "";
            clockRecord.longitude = currentPosition.longitude + "";
            clockRecord.address = currentPosition.address;
            // Uses the ticking calendar, which starts from server time, rather than the device
            // clock.
            clockRecord.clockSignTime = DateUtils.formatDateTime(calendar.getTimeInMillis());
            showLoadingDialog();
            SignClockApi.saveClock(clockRecord, false, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject datas, String msg, int page) {
                    dismissLoadingDialog();
                    if (0 == code) {
                        // Posts the saved record as an event before closing. On failure, the
                        // server message is shown and the screen stays open.
                        EventBusUtils.post(new ClockRecordEvent(clockRecord));
                        finish();
                    } else {
                        ToastUtils2.show(msg);
                    }
                }
            });
        } else {
            showGpsDialog();
        }
    }

    private void checkGps() {
        // 判断GPS是否正常启动
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider. A disabled provider shows the dialog at startup.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            showGpsDialog();
            return;
        }
    }

    @permissions.dispatcher.NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationGranted() {
    }

    /**
     * Called when location permission is denied with "never ask again". It only shows a toast
     * pointing to the settings.
     */
    @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationDenied() {
        ToastUtils.show("你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");
    }

}
