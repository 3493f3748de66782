/*
 * Shares a footprint picture as an article. uploadBitmap sends a compressed bitmap and keeps the
 * returned image key and URL, and publishShare posts an article whose only image is that key.
 * publishShare therefore depends on an earlier successful upload, and hasImage reports whether a
 * key is held. A successful share posts an event on the event bus and notifies the view.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.view.callback.UploadContract;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class FootPrintSharePresenter implements UploadContract.UploadPresenter {

    private UploadContract.UploadView view;
    private FootPringModel footprint;

    private String imageKey;
    private String imageUrl;

    public void setFootprint(FootPringModel footprint) {
        this.footprint = footprint;
    }

    public FootPringModel getFootprint() {
        return footprint;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imageKey);
    }

    public FootPrintSharePresenter(UploadContract.UploadView view) {
        this.view = view;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void uploadBitmap(Bitmap bitmap, String fileNamePrefix, final View bindView) {
        // This callback is a plain StringCallback, so the reply is parsed here instead of by the
        // cached wrappers used elsewhere.
        ApiClient.uploadBitmapCompressed(bitmap, 1, "足迹打卡图片", fileNamePrefix, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show("图片上传失败");
                view.uploadBitmapResult(bindView);
            }

            @Override
            public void onResponse(String response, int id) {
                com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSON.parseObject(response);
                // On success the values are read from the nested data.data object. Any other code
                // shows the whole raw response as a toast and keeps the previous key.
                if (o.getInteger("errcode") == 0) {
                    imageKey = o.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    imageUrl = o.getJSONObject("data").getJSONObject("data").getString("url");
                } else {
                    ToastUtils.show(response);
                }
                // The view gets bindView back on success, on a server error and on a transport
                // error alike.
                view.uploadBitmapResult(bindView);
            }
        });
    }

    @Override
    public void publishShare() {
        ArrayList<String> images = new ArrayList<>();
        images.add(imageKey);
        // The article's location is the session home-town code, falling back to the area id when
        // that value is empty.
        String photoaddress =UserSession.getHomeTownCode();
        if(CommonUtils.isEmptyValue(photoaddress)){
            photoaddress=UserSession.getAreaId();
        }
        ServiceRequests.publishPlanArticle("", "", "", photoaddress, "分享我的足迹", UserSession.getUserId(), images, null, "", "", "", null, "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject rawJson, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    ToastUtils.show("分享成功");
                    EventBusUtils.post(new VillagePlaceholder());
                    view.onShareSuccess();
                } else if (errorCode == 41020) {
                    ToastUtils.show(errorMsg);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
