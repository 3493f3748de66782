/*
 * Runs a camera clock-in: it takes a photo, uploads it, and saves a clock record with time and
 * location. readIntentExtras copies mode, type, record id, target coordinates, allowed range and
 * server time into clockRecord. The camera is started only after the generated permission helper
 * grants CAMERA, which is requested on every onResume. Toggling the floating menu takes a picture.
 * The bytes are written to a file, compressed, then passed to uploadPhoto, whose returned image
 * key is attached before submitClock measures the distance and saves the record. A successful save
 * posts a ClockRecordEvent and closes the screen.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.cameraview.CameraView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.ClockRecordEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import top.zibin.luban.OnCompressListener;

@RuntimePermissions
public class SignUserPictureActivity extends BaseActivity {


    private static final String logTag = "SignUserPictureActivity";
    private CameraView cameraView;
    private TextView timeMinText;
    private TextView dayText, locationText;
    private FloatingActionMenu takePhotoMenu;
    private TextView cancelText;
    private ImageView switchCameraIcon;
    private String type;
    private String recordId;
    private String clockMode;
    /**
     * Holds the measured distance in metres from submitClock; -1 means no measurement yet.
     */
    float distance = -1;
    private double targetLatitude;
    private double targetLongitude;
    private int range;
    /**
     * The clock time written into the record. It comes from the intent, or the device clock when
     * absent.
     */
    private long sysTime;


    /**
     * Built in readIntentExtras and filled step by step: the image key in uploadPhoto, then
     * location and time in submitClock.
     */
    ClockRecord clockRecord;
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Logger.debug(logTag, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Logger.debug(logTag, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // Posting through a view moves the file write and compression onto the UI thread,
            // since this callback may arrive on another thread.
            cancelText.post(new Runnable() {
                @Override
                public void run() {
                    // Write to a file

                    File file = new File(AppSessionUtils.getImageDir(), "clockpicture.jpg");
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                        // 压缩图片
                        ImageLoader2.compressPath(file.getPath(), new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                dismissLoadingDialog();
                                uploadPhoto(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                ToastUtils2.show("图片压缩失败。");
                            }
                        });
                    } catch (IOException e) {
                        // A write failure is only logged, so the loading dialog stays up and
                        // nothing is uploaded.
                        Logger.warn(logTag, "Cannot write to " + file + e);
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }

                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is hidden and the layout may extend past the screen insets so the preview
        // fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //去掉信息栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.module_act_signpicture);
        // Intent extras are read before the views so that clockRecord exists before any photo can
        // be taken.
        readIntentExtras();
        initViews();
        showTimeAndLocation();
    }

    /**
     * 读取上一页带过了的数据
     */
    private void readIntentExtras() {
        clockRecord = new ClockRecord();
        clockMode = getIntent().getStringExtra("clockMode");
        type = getIntent().getStringExtra("type");
        // The extra keys "recorId" and "latitue" are read exactly as spelled, so callers must use
        // the same keys.
        recordId = getIntent().getStringExtra("recorId");
        sysTime = getIntent().getLongExtra("systime", 0);
        // A missing system time arrives as 0 and is replaced with the device's current time.
        if (sysTime == 0) sysTime = System.currentTimeMillis();
        String longitude1 = getIntent().getStringExtra("longitude");
        String latitue = getIntent().getStringExtra("latitue");
        // Missing or empty coordinates become "0". A zero coordinate later makes submitClock skip
        // the distance check.
        String longitude = CommonUtils.isEmptyValue(longitude1) ? "0" : longitude1;
        targetLatitude = Double.valueOf(CommonUtils.isEmptyValue(latitue) ? "0" : latitue);
        targetLongitude = Double.valueOf(longitude);
        range = getIntent().getIntExtra("range", 0);

        // range first holds the allowed radius from the intent; submitClock replaces it with the
        // measured distance.
        clockRecord.range = range;
        clockRecord.recorId = recordId;
        clockRecord.type = type;
        clockRecord.clockMode = clockMode;
    }

    private void showTimeAndLocation() {
        // The address is shown only when a current position with a non-empty address exists;
        // otherwise the layout's text stays.
        if (UserSession.currentPosition != null && !CommonUtils.isEmptyValue(UserSession.currentPosition.address)) {
            locationText.setText(UserSession.currentPosition.address);
        }
        dayText.setText(DateUtils.formatDay("" + System.currentTimeMillis()));
        timeMinText.setText(DateUtils.formatMinute(new Date().getTime()));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so the camera restarts after onStop stopped it, for example on
        // return from the background.
        SignUserCameraPermission.requestPermission(this);
    }

    @Override
    protected void onStop() {
        // Stops the camera whenever the screen leaves view; onResume starts it again through the
        // permission flow.
        cameraView.stop();
        super.onStop();
    }


    private void initViews() {
        cameraView = (CameraView) findViewById(R.id.cameraview);
        if (null != cameraView) {
            cameraView.addCallback(cameraCallback);
        }
        timeMinText = (TextView) findViewById(R.id.tv_time_min);
        dayText = (TextView) findViewById(R.id.tv_time_day);
        locationText = (TextView) findViewById(R.id.tv_location);
        takePhotoMenu = (FloatingActionMenu) findViewById(R.id.fm_takephoto);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        switchCameraIcon = (ImageView) findViewById(R.id.iv_swichcamera);
        switchCameraIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);


        // Menu animations are turned off so a toggle acts as a plain shutter button.
        takePhotoMenu.setAnimated(false);
        takePhotoMenu.setIconAnimated(false);

        takePhotoMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Any toggle, opening or closing, shows the loading dialog and takes a picture.
                // The dialog is dismissed only when compression ends.
                showLoadingDialog();
                if (cameraView != null) {
                    cameraView.takePicture();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_swichcamera) {
            if (null != cameraView) {
                int facing = cameraView.getFacing();
                // Flips between front and back cameras, with any facing other than front switching
                // to front.
                cameraView.setFacing(facing == CameraView.FACING_FRONT ?
                        CameraView.FACING_BACK : CameraView.FACING_FRONT);
            }
        }
    }

    public void submitClock() {
        // Mode "2" skips the location checks and records a range of 0. Every other mode needs a
        // usable current position.
        if (!"2".equals(clockMode)) {
            // A position that is null, has a zero latitude or longitude, or has the address "无"
            // opens the GPS dialog and stops the submission.
            if (UserSession.currentPosition == null || UserSession.currentPosition.latitue == 0.0 || UserSession.currentPosition.longitude == 0.0 || "无".equals(UserSession.currentPosition.address)) {
                showGpsDialog();
                return;
            }
            clockRecord.verifyReason = "";
            // Distance is measured only when the target and the allowed range are all non-zero.
            // Example: a target with range 100 and the user 250 m away stores range 250; otherwise
            // the stored range is 0.
            if (targetLongitude != 0 && targetLatitude != 0 && clockRecord.range != 0) {
                distance = AMapUtils.calculateLineDistance(new LatLng(UserSession.currentPosition.latitue, UserSession.currentPosition.longitude), new LatLng(targetLatitude, targetLongitude));
            } else {
                distance = 0;
            }
            clockRecord.range = (int) distance;
        } else {
            clockRecord.range = 0;
        }

        clockRecord.address = UserSession.currentPosition.address;
        // The sign time comes from sysTime, the value read at creation, not from when the photo
        // was taken.
        clockRecord.clockSignTime = DateUtils.formatSignTime(sysTime);
        clockRecord.latitude = UserSession.currentPosition.latitue + "";
        clockRecord.longitude = UserSession.currentPosition.longitude + "";
        showLoadingDialog();
        SignClockApi.saveClock(clockRecord, false, new CachedStringCallback() {
            @Override
            public void onResponse(int retcode, JSONObject data, String retMsg, int updateKey) {
                dismissLoadingDialog();
                if (retcode == 0) {
                    finish();
                    // The saved record is broadcast on the event bus so other screens can add it
                    // without reloading.
                    EventBusUtils.post(new ClockRecordEvent(clockRecord));
                    finish();
                } else {
                    ToastUtils2.show(retMsg);
                }

            }
        });
    }


    private void uploadPhoto(final File file) {
        showLoadingDialog();
        // Uploads the compressed file with the arguments 3 and "打卡". The reply's image key links
        // the photo to the clock record.
        ApiClient.uploadImageByPath(file.getPath(), 3, "打卡", new CachedStringCallback() {
            @Override
            public void onError(Call call, Exception e, int updateKey) {
                super.onError(call, e, updateKey);
            }

            @Override
            public void inProgress(float v, long fileSize, int updateKey) {
                //上传进度回调
            }

            @Override
            public void onResponse(int retcode, JSONObject data, String retMsg, int updateKey) {
                dismissLoadingDialog();
                // The local file is deleted once any reply arrives, whether the upload succeeded
                // or not.
                file.delete();
                if (retcode == 0) {

                    String imageKey = data.getJSONObject("data").getString("imageKey");
                    data.getJSONObject("data").getString("url");
                    // A new single-item list replaces any earlier attachment, so a retry doesn't
                    // stack images.
                    clockRecord.attachid = new ArrayList<>();
                    clockRecord.attachid.add(imageKey);
                    // Saving starts only after the upload has produced an image key.
                    submitClock();

                } else {
                    ToastUtils2.show(retMsg);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Delegate the permission handling to generated method
        SignUserCameraPermission.onPermissionResult(this, requestCode, grantResults);
    }

    @permissions.dispatcher.NeedsPermission(value = Manifest.permission.CAMERA)
    protected void openCamera() {
        // The preview is made visible first, and the camera starts 500 ms later on the view's
        // queue.
        cameraView.setVisibility(View.VISIBLE);
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.start();
            }
        }, 500);
    }

    @permissions.dispatcher.OnPermissionDenied(value = Manifest.permission.CAMERA)
    protected void onCameraPermissionDenied() {
        // A denial shows a toast asking the user to enable camera permission; the camera stays
        // closed.
        ToastUtils.show("摄像头权限被拒绝，请开启摄像头权限");
    }

    @permissions.dispatcher.OnNeverAskAgain(value = Manifest.permission.CAMERA)
    protected void showCameraRationale() {
        ToastUtils.show("摄像头权限被拒绝，请开启摄像头权限");
    }

}
