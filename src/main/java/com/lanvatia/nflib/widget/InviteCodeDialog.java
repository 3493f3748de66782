/*
 * Shows a dialog with the app's download QR code, looked up as a drawable by name, and lets the
 * user save it or share it to one of three channels. Saving and sharing both go through
 * getQrBitmap, which renders the image view into a bitmap once and reuses it, passing the path
 * from getSavePath. The views exist only after onCreate, so the save and share helpers are meant
 * to run once the dialog has been created.
 */
package com.lanvatia.nflib.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InviteCodeDialog extends Dialog implements View.OnClickListener {
    public static final String QR_CODE_NAME = "app_2code";
    /**
     * Base file name used by getSavePath; it is a literal, so every save targets the same file
     * name.
     */
    String inviteCode = "inviteCode";
    Context context;
    private Bitmap qrBitmap;
    private ImageView codeImage;

    public InviteCodeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public InviteCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected InviteCodeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added; initViews then finds views in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite_download);
        initViews();
    }

    private void initViews() {
        // The QR drawable is resolved by its resource name at run time, so a drawable named
        // QR_CODE_NAME must exist.
        int resId = ResourceUtils.getDrawableId(QR_CODE_NAME);
        codeImage = (ImageView) findViewById(R.id.img_code);
        codeImage.setImageResource(resId);
        TextView hintText = (TextView) findViewById(R.id.tv_hint);
        hintText.setText("扫描二维码图案，下载“" + AppConfig.currentArea + "”APP");
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.save_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndSave();
            }
        });

        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
    }

    /**
     * Success is judged only by whether a bitmap could be built, then the media scanner is asked
     * to index the save path so the image can show up in gallery apps.
     */
    private void saveImage() {
        if (getQrBitmap() != null) {
            ToastUtils2.showToast("保存成功");
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(getSavePath()))));
        } else {
            ToastUtils2.showToast("保存失败");
        }
    }

    /**
     * 检测权限
     */
    private void checkPermissionAndSave() {
        List<String> permissions = new ArrayList<>();
        // Only checks the storage write permission; when it is missing the user is told to enable
        // it in settings and nothing is saved, since this code never requests it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            ToastUtils.showToast("您未允许使用读写权限，请去设置开启权限获得更好的服务。");
        } else {
            saveImage();
        }
    }

    @Override
    public void onClick(View view) {
        // All three share buttons land here and map to a channel by view id.
        if (view.getId() == R.id.share_wechat) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (view.getId() == R.id.share_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (view.getId() == R.id.share_qq) {
            share(SHARE_MEDIA.QQ);
        }
    }

    public Bitmap getQrBitmap() {
        // Built at most once per dialog; later saves and shares reuse the same bitmap.
        if (qrBitmap == null) {
            qrBitmap = ImageUtils.createBitmapFromView(codeImage, getSavePath());
        }
        return qrBitmap;
    }

    public String getSavePath() {
        // Plain concatenation, so the session directory string must end with a path separator,
        // e.g. "dir/" gives "dir/inviteCode.jpg".
        return AppSessionUtils.getSessionDir() + inviteCode + ".jpg";
    }

    public void share(SHARE_MEDIA channel) {
        // The share dialog gets the cached bitmap, and this dialog closes right after starting the
        // share.
        new ShareDialog(context, getQrBitmap()).shareWith(channel);
        dismiss();
    }
}
