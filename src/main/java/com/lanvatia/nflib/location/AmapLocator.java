/*
 * Wraps the AMap location client as a process-wide singleton that both reports one address-bearing
 * fix through PositionCallback and serves as a LocationSource for a map layer. Construction starts
 * locating at once. The first fix with error code 0 goes to the map listener, becomes a
 * PositionEntity passed to callback.onLocated, and then the locator tears itself down. Teardown
 * destroys the client and clears the singleton, so the next getInstance builds a fresh one. Failed
 * fixes are only logged, and locating continues.
 */
package com.lanvatia.nflib.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.Logger;

public class AmapLocator implements AMapLocationListener, LocationSource {
    private AMapLocationClient locationClient;
    private PositionCallback callback;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClientOption clientOption;
    /**
     * Cleared by destroy() and deactivate(), so the next getInstance() creates a new locator and
     * client.
     */
    public static volatile AmapLocator instance;
    /**
     * context and onceLocation are assigned before initClient because initClient reads both.
     */
    private AmapLocator(Context context, boolean once) {
        this.context = context;
        onceLocation = once;
        initClient();
    }

    public void setCallback(PositionCallback positionCallback) {
        callback = positionCallback;
    }

    private Context context;

    /**
     * The arguments are used only when no instance exists; while one does, a different context or
     * once value is ignored.
     */
    public static AmapLocator getInstance(Context context, boolean once) {
        if (instance == null) {
            instance = new AmapLocator(context, once);
        }
        return instance;
    }

    /**
     * Builds and starts the client immediately with mock locations off, high accuracy, a 10000 ms
     * interval and address lookup. The interval matters only when onceLocation is false, and even
     * then the first successful fix tears the client down.
     */
    private void initClient() {
        locationClient = new AMapLocationClient(context);
        // 设置定位参数
        clientOption = new AMapLocationClientOption();
        clientOption.setOnceLocation(onceLocation);
        // 设置定位监听
        locationClient.setLocationListener(this);
        clientOption.setMockEnable(false);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        clientOption.setInterval(10000);
        clientOption.setNeedAddress(true);
        // 设置定位参数
        locationClient.setLocationOption(clientOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * After deactivate() has nulled the client, this rebuilds it through initClient; otherwise it
     * restarts the existing client.
     */
    public void startLocation() {
        if (locationClient == null) {
            initClient();
        } else {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void destroy() {
        if (locationClient != null) {
            instance = null;
            locationClient.onDestroy();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            // 设置定位参数
            clientOption = new AMapLocationClientOption();
            clientOption.setOnceLocation(onceLocation);
            // 设置定位监听
            locationClient.setLocationListener(this);
            clientOption.setMockEnable(true);
            // GPS优先，设置定位模式为高精度模式
            clientOption.setGpsFirst(true);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(clientOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        instance = null;
    }

    private boolean awaitingFirstFix = true;
    private boolean onceLocation = false;// 单次定位还是多次定位
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                if (locationListener != null) {
                    locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                }
                PositionEntity positionDetail = new PositionEntity();
                positionDetail.latitue = amapLocation.getLatitude();
                positionDetail.province = amapLocation.getProvince();
                positionDetail.longitude = amapLocation.getLongitude();
                positionDetail.city = amapLocation.getCity();
                positionDetail.district = amapLocation.getDistrict();
                if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                    positionDetail.address = amapLocation.getAddress();
                }
                // callback is dereferenced without a null check, so setCallback must run before a
                // successful fix arrives.
                callback.onLocated(positionDetail);
                locationClient.stopLocation();// 停止定位后，本地定位服务并不会被销毁
                // Runs after the callback, so the callback sees a live locator; afterwards
                // locationClient is null and startLocation() would rebuild it.
                deactivate();
            } else {
                Logger.warn("AmapError",
                        "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
            }
        } else {// 没取到
            if (awaitingFirstFix) {
                awaitingFirstFix = false;
            }
        }
    }
}
