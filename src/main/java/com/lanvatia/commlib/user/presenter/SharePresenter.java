/*
 * Drives a shareable card screen with two card layouts, a plain card and a background card, and
 * turns the shown card into a published post. setNormalCard and setBackgroundCard must run before
 * the card methods, because getCurrentCard and toggleCard use those models directly.
 * uploadCardImage stores the uploaded image's key and URL and then calls view.onImageUploaded.
 * shareCard publishes a post carrying that key, so it depends on an upload having finished first.
 * uploadBackground uploads a picture, saves its key to the user's profile and redraws the current
 * card.
 */
package com.lanvatia.commlib.user.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.contract.ShareContract;
import com.lanvatia.commlib.user.model.CardNormalViewModel;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SharePresenter implements ShareContract.Presenter {
    private ShareContract.View2 view;

    // 可以选择的卡类型
    private int cardMode = 0;

    private CardNormalViewModel normalCard;

    private CardNormalViewModel backgroundCard;

    /**
     * Set by a successful uploadCardImage and sent as the single image of shareCard's post.
     */
    private String imageKey;

    private String imageUrl;

    public SharePresenter(ShareContract.View2 view) {
        this.view = view;
    }

    public void setNormalCard(ViewGroup ui, CardNormalViewModel.ViewModelListener onDataChangedListener) {
        normalCard = new CardNormalViewModel(ui, onDataChangedListener);
    }

    public void setBackgroundCard(ViewGroup ui, CardNormalViewModel.ViewModelListener onDataChangedListener) {
        backgroundCard = new CardNormalViewModel(ui, onDataChangedListener,
                2);
    }

    @Override
    public void load() {
    }

    @Override
    public void release() {
    }

    public CardNormalViewModel getCurrentCard() {
        if (cardMode == 0) return normalCard;
        return backgroundCard;
    }

    public int getCardMode() {
        return cardMode;
    }

    public void toggleCard() {
        if (cardMode == 0) {
            cardMode = 1;
            // Only the newly selected card is told to redraw.
            backgroundCard.nofityDataSetChange();
        } else {
            cardMode = 0;
            normalCard.nofityDataSetChange();
        }
    }

    public void refreshCard() {
        getCurrentCard().nofityDataSetChange();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void uploadBackground(String path) {
        ApiClient.uploadImageByPath(path, 4, "用户背景图", new StringCallback() {
            @Override
            public void onResponse(String o, int i) {
                handleBackgroundUpload(o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils2.show("图片上传失败");
            }

            public void handleBackgroundUpload(String s, int code) {
                Message msg = new Message();
                // errcode is compared as the string "0" here. When it differs, nothing else
                // happens and no message is shown.
                JSONObject object = JSON.parseObject(s);
                String errCode = object.getString("errcode");
                if (errCode.equals("0")) {
                    // Both url and imageKey sit under data.data in the upload response.
                    String url = object.getJSONObject("data").getJSONObject("data").getString("url");
                    String imageKey = object.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    // The Message only carries the url and key pair: values[0] is the url and
                    // values[1] is the key.
                    msg.what = 0;
                    msg.obj = new String[]{url, imageKey};
                    String[] values = (String[]) msg.obj;
                    Map params = new HashMap<String, String>();
                    params.put("id", UserSession.getUserId());
                    // The profile is updated with the image key as topic. The url is what gets
                    // saved locally under "topic", and only on success.
                    params.put("topic", values[1]);
                    UserApi.postFormData(params, new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorCode, JSONObject result, String msg, int fromCache) {
                            if (errorCode == 0) {
                                ToastUtils.show("设置成功");
                                AppPrefs.getInstance().setCreativeString("topic", values[0]);
                            } else {
                                ToastUtils.show("设置失败");
                            }
                            // The current card redraws after either outcome.
                            getCurrentCard().nofityDataSetChange();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void uploadCardImage(Bitmap bitmap, String cacheFilePath, SHARE_MEDIA media) {
        ApiClient.uploadBitmapCompressed(bitmap, 1, "足迹打卡图片", cacheFilePath
                , new StringCallback() {
                    @Override
                    public void onResponse(String o, int i) {
                        handleCardUpload(o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        view.onShareResult(false, "图片上传失败");
                    }

                    public void handleCardUpload(String s, int i) {
                        JSONObject obj = JSON.parseObject(s);
                        // Here errcode is read as an integer.
                        int errorCode = obj.getInteger("errcode");
                        if (errorCode == 0) {
                            imageKey = obj.getJSONObject("data").getJSONObject("data").getString("imageKey");
                            imageUrl = obj.getJSONObject("data").getJSONObject("data").getString("url");
                        } else {
                            // On failure the raw response is shown, and imageKey and imageUrl keep
                            // their earlier values, yet onImageUploaded still runs.
                            ToastUtils.show(s);
                        }
                        view.onImageUploaded(media);
                    }
                });
    }

    @Override
    public void shareCard() {
        List<String> images = new ArrayList<>();
        // Holds the key from the last successful uploadCardImage; before any upload succeeds it is
        // null.
        images.add(imageKey);
        String townCode = UserSession.getHomeTownCode();
        // The post goes to the user's hometown when its code is non-empty, otherwise to the user's
        // area.
        ServiceRequests
                .publishPlanArticle("", "", "", CommonUtils.isEmptyValue(townCode) ? UserSession.getAreaId() : townCode, "分享我的名片", UserSession.getUserId(),
                        images, null, "", "", "", null, "", new CachedStringCallback() {
                            @Override
                            public void onResponse(int errorCode, JSONObject result, String msg, int fromCache) {
                                if (errorCode == 0) {
                                    // Success posts a VillagePlaceholder event on the event bus
                                    // before reporting to the view.
                                    EventBusUtils.post(new VillagePlaceholder());
                                    view.onShareResult(true, "分享成功");
                                } else if (errorCode == 41020) {
                                    ToastUtils.show(msg);
                                    view.onShareResult(false, msg);
                                } else {
                                    ToastUtils.show(msg);
                                    view.onShareResult(false, msg);
                                }
                            }
                        });
    }
}
