/*
 * Collects three identity photos: ID front, ID back and a handheld ID photo, numbered as slots 1
 * to 3. A click opens the image picker with the slot number, and setImagePath then stores the
 * chosen path for that slot, previews it and uploads it from a separate thread. A successful
 * upload saves the server's image key in that slot's UploadImage. fillBean requires all three keys
 * before it copies them into an AuthenBean.
 */
package com.lanvatia.commlib.authentication.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ProgressImageView;

public class AuthenTwoFrag extends BaseFragment {
    private View rootView;
    /**
     * These are the preview views for slots 1, 2 and 3. Each is shown when its upload starts and
     * hidden again if the upload fails.
     */
    private ProgressImageView frontImageView;
    private ProgressImageView backImageView;
    private ProgressImageView touchImageView;

    /**
     * Upload state for each slot, holding the local path and the server key. It is created only
     * with the first inflation, so the keys survive when the view is created again.
     */
    private UploadImage frontUpload;
    private UploadImage backUpload;
    private UploadImage touchUpload;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_two, null);
            initViews();
            initUploadModels();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        hostActivity = getActivity();
        frontImageView = rootView.findViewById(R.id.img_front_idcard);
        backImageView = rootView.findViewById(R.id.img_back_idcard);
        touchImageView = rootView.findViewById(R.id.img_touch_idcard);
        rootView.findViewById(R.id.ll_add_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_3).setOnClickListener(this);
        rootView.findViewById(R.id.ll_reload1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_reload2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_reload3).setOnClickListener(this);
    }

    private void initUploadModels() {
        frontUpload = new UploadImage();
        backUpload = new UploadImage();
        touchUpload = new UploadImage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add view and the reload view of a slot open the same picker, so reloading replaces
        // that slot's image. The last argument is the slot number that setImagePath takes.
        if (id == R.id.ll_add_1 || id == R.id.ll_reload1) {
            RouteNavigator.openImagePicker(hostActivity, 1, 1);
        } else if (id == R.id.ll_add_2 || id == R.id.ll_reload2) {
            RouteNavigator.openImagePicker(hostActivity, 1, 2);
        } else if (id == R.id.ll_add_3 || id == R.id.ll_reload3) {
            RouteNavigator.openImagePicker(hostActivity, 1, 3);
        }
    }

    public boolean fillBean(AuthenBean bean) {
        // The keys are checked in the order front, back, handheld, and the first missing key is
        // reported. The bean is written only when all three keys are present.
        String frontKey = frontUpload.getImageKey();
        if (CommonUtils.isEmptyValue(frontKey)) {
            ToastUtils.show("请上传身份证正面照片");
            return false;
        }
        String backKey = backUpload.getImageKey();
        if (CommonUtils.isEmptyValue(backKey)) {
            ToastUtils.show("请上传身份证反面照片");
            return false;
        }
        String touchKey = touchUpload.getImageKey();
        if (CommonUtils.isEmptyValue(touchKey)) {
            ToastUtils.show("请上传手持身份证照片");
            return false;
        }
        bean.idcardBackAttachid = backKey;
        bean.idcardFrontAttachid = frontKey;
        bean.touchIdcardAttachid = touchKey;
        return true;
    }

    /**
     * Each slot number updates only its own slot: the path is stored, shown through ImageLoader2,
     * and then uploaded with that slot's reload view id. Any number outside 1 to 3 is ignored.
     */
    public void setImagePath(String path, int i) {
        switch (i) {
            case 1:
                frontUpload.setPath(path);
                ImageLoader2.loadUrl(path, getActivity(), frontImageView);
                uploadImage(frontImageView, frontUpload, R.id.ll_reload1);
                break;
            case 2:
                backUpload.setPath(path);
                ImageLoader2.loadUrl(path, getActivity(), backImageView);
                uploadImage(backImageView, backUpload, R.id.ll_reload2);
                break;
            case 3:
                touchUpload.setPath(path);
                ImageLoader2.loadUrl(path, getActivity(), touchImageView);
                uploadImage(touchImageView, touchUpload, R.id.ll_reload3);
                break;
            default:
                break;
        }
    }

    // Uploads the picked image, stores the returned key and shows the reload button on success
    private void uploadImage(ProgressImageView imageView, UploadImage upload, int resId) {
        imageView.setVisibility(View.VISIBLE);
        showLoadingDialog();
        // The request is started from a new thread, so setImagePath returns without waiting for
        // the upload.
        new Thread() {
            @Override
            public void run() {
                ApiClient.uploadImageByPath(upload.getPath(), 3, "实名认证", new CachedStringCallback() {
                    @Override
                    public void onResponse(int flag, JSONObject object, String msg, int error) {
                        dismissLoadingDialog();
                        // A flag of 0 means success: the key is read from data.imageKey and the
                        // slot's reload view is shown. Any other flag sets the key to an empty
                        // string and hides the preview.
                        if (flag == 0) {
                            upload.setImageKey(object.getJSONObject("data").getString("imageKey"));
                            rootView.findViewById(resId).setVisibility(View.VISIBLE);
                        } else {
                            upload.setImageKey("");
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int i) {
                        super.inProgress(progress, total, i);
                        // The fraction is turned into a whole percent by truncation, so 0.457
                        // gives 45 and 0.999 gives 99. Only a full 1.0 reaches 100 and ends the
                        // uploading state.
                        int done = (int) (progress * 100);
                        if (done == 100) {
                            imageView.setUploading(false);
                        } else {
                            imageView.setUploading(true);
                            imageView.setProgress(done);
                        }
                    }
                });
            }
        }.start();
    }
}
