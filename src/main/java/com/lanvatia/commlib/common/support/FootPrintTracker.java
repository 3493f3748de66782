package com.lanvatia.commlib.common.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.common.tracking.LocationApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.Random;

/**
 * Single tracker that receives AMap fixes, appends points to the active FootPringModel while its
 * status is 1, and starts or stops recording at the configured minute.
 */
public class FootPrintTracker implements AMapLocationListener {
    private static final String TAG = "j";
    /**
     * This is only the initial interval. restartLocation replaces it with the configured
     * frequency, or 5 s in mock mode.
     */
    private static final int LOCATION_INTERVAL = 15 * 1000; // 默认每15秒定位一次
    public static FootPrintTracker instance;
    private FootPringModel footPrint;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private TrackerListener listener;
    private boolean receiverRegistered = false;
    /**
     * Grows by 0.04 after each mock fix, so the offsets run 0.0002, 0.0402, 0.0802 and so on.
     */
    private double jistep = 0.0002;
    private boolean recordOnce = false;

    /**
     * 强制记录一条足迹
     */
    public void requestRecordOnce() {
        // The next successful fix clears this flag even when status is not 1 and no point is
        // added.
        recordOnce = true;
    }

    // 广播接收者,监听定时
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute, so the check runs every minute; this path
            // always passes true, so finishing uploads.
            checkRecordTime(true);
        }
    };

    /**
     * @param mockData 为true时结束后调用结束接口上传足迹，否则直接保存数据
     */
    public void checkRecordTime(boolean mockData) {
        // Status 1 means recording and 2 means finished. Start and stop happen only when the
        // current hour and minute equal the configured start or end; if that minute's check is
        // missed, the transition does not happen then. Times must be "HH:mm", otherwise parseInt
        // throws.
        Log.e(TAG, "检测一次");
        boolean isAutoStart = FootPrintSettings.getInstance().isAutoStart();
        // Returning here skips registerTimeReceiver, so minute ticks never begin from this path.
        if (!isAutoStart) {
            Log.e(TAG, "不自动开始");
            return;
        }
        String[] currentTime = DateUtils.formatTime(System.currentTimeMillis()).split(":");
        String[] startTime = FootPrintSettings.getInstance().getStartTime().split(":");
        String[] endTime = FootPrintSettings.getInstance().getEndTime().split(":");


        // This registers before the status checks so later minutes keep being checked; calls after
        // the first are no-ops.
        registerTimeReceiver();
        if (footPrint.getStatus() == 1) {
            // Past this guard the current time equals the end time, so the branch below takes the
            // stop path.
            if (Integer.parseInt(currentTime[0]) != Integer.parseInt(endTime[0]) || Integer.parseInt(currentTime[1]) != Integer.parseInt(endTime[1])) {
                Log.e(TAG, "不在结束时间范围之内");
                return;
            }
            if (Integer.parseInt(currentTime[0]) >= Integer.parseInt(endTime[0])) {
                if (Integer.parseInt(currentTime[1]) >= Integer.parseInt(endTime[1])) {
                    // 结束
                    footPrint.setStatus(FootPringModel.FootPringStatus.FOOTPRING_STATUS_FINISH);
                    footPrint.save();
                    if (listener != null) {
                        listener.onRecordStop();
                    }
                    finishFootPrint(mockData);
                    Log.e(TAG, "结束上一条");
                } else {
                    Log.e(TAG, "继续记录");
                }
            } else {
                Log.e(TAG, "继续记录");
            }

        } else {

            // The start likewise needs the current hour and minute to equal the start time
            // exactly.
            if (Integer.parseInt(currentTime[0]) != Integer.parseInt(startTime[0]) || Integer.parseInt(currentTime[1]) != Integer.parseInt(startTime[1])) {
                Log.e(TAG, "不在开始时间范围之内");
                return;
            }
            // Recording is refused when start is not before end on the same day. For example, with
            // start 22:00 and end 06:00, hour 22 > 6, so recording never starts.
            if (Integer.parseInt(currentTime[0]) > Integer.parseInt(endTime[0])) {
                Log.e(TAG, "当前时间已在结束时间之外(小时)");
                return;
            }
            if (Integer.parseInt(currentTime[0]) == Integer.parseInt(endTime[0])) {
                if (Integer.parseInt(currentTime[1]) >= Integer.parseInt(endTime[1])) {
                    Log.e(TAG, "当前时间已在结束时间之外(分)");
                    return;
                }
            }
            if (Integer.parseInt(currentTime[0]) >= Integer.parseInt(startTime[0])) {
                if (Integer.parseInt(currentTime[1]) >= Integer.parseInt(startTime[1])) {
                    // 开始
                    footPrint.setStatus(FootPringModel.FootPringStatus.FOOTPRING_STATUS_ING);
                    footPrint.save();
                    // This restarts with whatever interval the option currently holds; the
                    // frequency setting applies only after restartLocation.
                    resumeLocation();
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    Log.e(TAG, "开始");
                } else {
                    Log.e(TAG, "未开始");
                }
            } else {
                Log.e(TAG, "未开始");
            }
        }
    }


    public static FootPrintTracker getInstance() {
        if (instance == null) {
            instance = new FootPrintTracker();
        }
        return instance;
    }


    public FootPrintTracker() {
        initLocationClient();
        // Picks up a record left with status 1 in the database, e.g. after a process restart;
        // otherwise it starts from an empty model.
        footPrint = FootPrintDao.getInstance().findActive();
        if (footPrint == null) {
            footPrint = new FootPringModel();
        }
    }

    private void initLocationClient() {
        locationClient = new AMapLocationClient(BaseApplication.getAppContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(false);
        locationClient.setLocationListener(this);
        // 不允许模拟定位
        locationOption.setMockEnable(false);
        // 使用Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(LOCATION_INTERVAL);
        // Address data is needed because onLocationChanged reads the POI name, street, adcode and
        // province/city/district.
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
    }

    public void restartLocation() {
        // The frequency is in milliseconds; the default is 10 minutes.
        long interval = FootPrintSettings.getInstance().getFrequency();
        if (FootPrintSettings.getInstance().isMockLocation()) {
            // 模拟定位是5秒记录一次
            interval = 5 * 1000;
        }
        locationClient.stopLocation();
        locationOption.setInterval(interval);
        locationClient.startLocation();
    }

    public FootPringModel getFootPrint() {
        return footPrint;
    }

    public void resumeLocation() {
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation address) {
        Log.e(TAG, "address:" + address.toString());
        // The offset is applied before the error check, so failed fixes also advance jistep.
        if (FootPrintSettings.getInstance().isMockLocation()) {
            applyMockOffset(address);
        }
        // A fix with a non-zero error code records nothing, does not reach the listener, and
        // leaves recordOnce set.
        if (address.getErrorCode() != 0) {
            return;
        }

        if (footPrint.isNeedRecord() || recordOnce) {
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            if (footPrint.getStatus() == 1) {
                String place = address.getPoiName();
                // An all-digit or empty POI name falls back to the street; if that is empty too,
                // the point is labeled 未知地点.
                if (TextUtils.isDigitsOnly(address.getPoiName())) {
                    place = address.getStreet();
                }
                // The third argument is the adcode with six zeros appended, e.g. 110105 becomes
                // 110105000000. The fourth joins the province, city and district names.
                addLatLng(latLng, TextUtils.isEmpty(place) ? "未知地点" : place, address.getAdCode() + "000000", address.getProvince() + address.getCity() + address.getDistrict());
            }
            recordOnce = false;
        }
        if (listener != null) {
            listener.onLocationUpdate(address);
        }
    }

    public void applyMockOffset(AMapLocation address) {
        Random random = new Random();
        // nextInt(10) gives 0 to 9: 0–3 (4 in 10) shifts latitude only, 4–6 (3 in 10) longitude
        // only, and 7–9 (3 in 10) both.
        int i = random.nextInt(10);
        if (i <= 3) {
            address.setLatitude(address.getLatitude() + jistep);
        } else if (i <= 6) {
            address.setLongitude(address.getLongitude() + jistep);
        } else {
            address.setLatitude(address.getLatitude() + jistep);
            address.setLongitude(address.getLongitude() + jistep);
        }
        jistep = jistep + 0.04;
    }

    public void saveFootPrint() {
        // Status 0 means nothing has started, so there is nothing to persist.
        if (footPrint.getStatus() == 0) {
            return;
        }
        footPrint.save();
    }

    public void endRecord() {
        finishFootPrint(false);
    }

    public void uploadFootPrint() {
        LocationApi.uploadFootprint(footPrint, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int id) {
                // On code 0 the local row is deleted and replaced by a fresh model. On any other
                // code the record stays in place and is not reset.
                if (code == 0) {
                    footPrint.setStatus(FootPringModel.FootPringStatus.FOOTPRING_STATUS_FINISH);
                    footPrint.delete();
                    if (listener != null) {
                        listener.onRecordStop();
                    }
                    footPrint = null;
                    footPrint = new FootPringModel();
                    Log.e(TAG, "保存成功");
                } else {
                    Log.e(TAG, "保存失败");
                }
            }
        });
    }

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    public interface TrackerListener {
        void onRecordStart();

        void onLocationUpdate(AMapLocation address);

        void onRecordStop();
    }

    public void clearListener() {
        listener = null;
    }

    private void addLatLng(LatLng latLng, String desc, String code, String adcode) {
        NFLatLngModel nfLatLngModel = new NFLatLngModel();
        nfLatLngModel.inject(latLng, desc, code, adcode);
        footPrint.getLatLngs().add(nfLatLngModel);
        // Each added point saves the whole model.
        footPrint.save();
    }

    public void registerTimeReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The flag is set before registering, so repeated calls cannot register twice.
        receiverRegistered = true;
        BaseApplication.getAppContext().registerReceiver(timeReceiver, timeFilter, null, null);
    }

    /**
     * Calls after the first do nothing until the receiver is registered again.
     */
    public void unregisterTimeReceiver() {
        if (receiverRegistered) {
            BaseApplication.getAppContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * With save true, the model is uploaded and reset only after the server accepts it. With
     * false, it is saved locally with its status unchanged and replaced immediately.
     */
    public void finishFootPrint(boolean save) {
        if (save) {
            uploadFootPrint();
        } else {
            // 不调用结束接口，直接保存数据，进行下次检测
            footPrint.save();
            footPrint = null;
            footPrint = new FootPringModel();
        }
    }

}
