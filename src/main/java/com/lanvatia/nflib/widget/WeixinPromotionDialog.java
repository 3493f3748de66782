/*
 * Promotion card dialog. onCreate lays out the user's nickname and avatar from UserSession, then
 * starts two ApiClient requests: one fills the follow and unfollow count text, and one loads the
 * QR image URL into qrImageView. The share buttons render qrImageView into a bitmap through
 * getQrBitmap, pass it to ShareDialog for the chosen platform and close this dialog. The bitmap is
 * created once and reused. The same cached bitmap backs the save path, which also asks the media
 * scanner to index the file.
 */
package com.lanvatia.nflib.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeixinPromotionDialog extends Dialog implements View.OnClickListener {

    private ImageView qrImageView;
    private TextView promotionCountView;
    /**
     * File base name for the saved QR image; getQrFilePath appends .jpg under
     * AppSessionUtils.getSaveDir().
     */
    String promotionCodeName = "weixinPromotionCode";
    /**
     * Set on the first non-null capture and reused afterwards.
     */
    private Bitmap qrBitmap;
    Context context;

    public WeixinPromotionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public WeixinPromotionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected WeixinPromotionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_weixin_promotion);
        // A transparent window background leaves only the layout's own drawing visible around the
        // card.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    private void initViews() {
        qrImageView = (ImageView) findViewById(R.id.img_code);
        //头像
        RoundedImageView userImg = (RoundedImageView) findViewById(R.id.iv_avatar);
        TextView userNameTextView = (TextView) findViewById(R.id.tv_nick_name);
        promotionCountView = (TextView) findViewById(R.id.tv_promotion_count);
        String userName = UserSession.getNickname();
        userNameTextView.setText(userName);
        String headUrl = UserSession.getHeadImg();
        // Without a head image URL, the avatar falls back to the default face resource.
        if (!CommonUtils.isEmptyValue(headUrl)) {
            ImageLoader2.loadUrl(headUrl, context, userImg);
        } else {
            ImageLoader2.loadResId(R.mipmap.default_face_man, context, userImg);
        }
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeixinPromotionDialog.this.dismiss();
            }
        });

        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        // The requests start in onCreate, which runs when the dialog is first shown, not when it
        // is constructed.
        loadPromotionStats();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_wechat) {
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (v.getId() == R.id.share_circle) {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (v.getId() == R.id.share_qq) {
            shareTo(SHARE_MEDIA.QQ);
        }
    }

    /**
     * The bitmap is captured before dismiss, from whatever qrImageView shows at that moment, even
     * if the QR request has not finished.
     */
    protected void shareTo(SHARE_MEDIA shareTarget) {
        new ShareDialog(context, getQrBitmap())
                .shareWith(shareTarget);
        dismiss();
    }

    /**
     * 加载推广统计和推广二维码
     */
    private void loadPromotionStats() {
        ApiClient.loadSourceList(new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, com.alibaba.fastjson.JSONObject dataObj, String errmsg, int max) {
                // Only errcode 0 updates the text; any other code leaves the layout's default text
                // in place. getIntValue yields 0 for a missing key, so an absent count shows as 0.
                if (errcode == 0) {
                    int focus = dataObj.getIntValue("focusCount");
                    int cancelFocus = dataObj.getIntValue("cancleFocusCount");
                    // Both counts are formatted into wx_focus_format_string, with the follow count
                    // first and the cancel count second.
                    String statsString = context.getResources().getString(R.string.wx_focus_format_string, focus, cancelFocus);
                    promotionCountView.setText(statsString);
                }
            }
        });

        ApiClient.loadAppId(AppConfig.getPromotionCodeParam(), new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, com.alibaba.fastjson.JSONObject dataObj, String errmsg, int max) {
                if (errcode == 0) {
                    String url = dataObj.getString("url");
                    // An empty or missing url leaves the QR view as it was.
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader2.loadUrl(url, context, qrImageView);
                    }
                }
            }
        });
    }

    public Bitmap getQrBitmap() {
        // Only a non-null result is cached, so a null result is computed again on the next call.
        // Once a bitmap is cached, later changes to the QR image are not picked up.
        if (qrBitmap == null) {
            qrBitmap = ImageUtils.saveViewBitmap(qrImageView, getQrFilePath());
        }
        return qrBitmap;
    }

    private String getQrFilePath() {
        return AppSessionUtils.getSaveDir() + promotionCodeName + ".jpg";
    }

    private void saveQrCode() {
        // 保存
        boolean isSuc = getQrBitmap() != null;
        // Success here means only that a bitmap was obtained.
        if (isSuc) {
            ToastUtils2.show("保存成功");
            // The media scanner broadcast for the file path lets gallery apps list the saved
            // image.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(getQrFilePath()))));
        } else {
            ToastUtils2.show("保存失败");
        }
    }

    private void checkPermissionsAndSave() {
        // 检查读写权限
        List<String> permissions = new ArrayList<String>();
        // Without write-storage permission the save is skipped and a toast asks the user to enable
        // it in settings. The list serves only as a flag for a missing permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        if (!permissions.isEmpty()) {
            ToastUtils.show("您未允许使用读写权限，请去设置开启权限获得更好的服务。");
        } else {
            saveQrCode();
        }
    }
}
