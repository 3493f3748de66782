/*
 * Shows an update prompt with a text body, a version, extra notes and a download progress button,
 * and hands the actual download, install and close work to listeners. While downloading, the
 * caller calls setProgress and then refreshProgress to push the value and a caption into the
 * button. A button click decides what to do from the stored progress field: exactly 0 triggers
 * onDownload, exactly 100 triggers onInstall, and any value in between does nothing. forceUpdate
 * is read in onCreate to set the close button's visibility, and read again on close and on back to
 * choose between exiting the app and dismissing.
 */
package com.lanvatia.nw.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.data.ActivityStack;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nw.R;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;

/**
 * 类描述：升级对话框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    OnCloseListener closeListener;
    OnDownloadListener downloadListener;
    OnInstallListener installListener;
    /**
     * Last value passed to setProgress. It drives the click and back-key decisions, not only the
     * display.
     */
    int progress = 0;
    boolean forceUpdate = false;
    Context context;
    private LinearLayout updateBgLayout;
    private AnimDownloadProgressButton progressButton;
    private TextView contentText;
    private TextView misText;
    private ImageView bgImage;
    private TextView versionText;
    private ImageView closeButton;

    public UpdateDialog(Context context, boolean forceupdate) {
        super(context, R.style.MyDialog);
        this.forceUpdate = forceupdate;
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_update);
        // The view fields are assigned only here, so setContent, setVersion, setUpdateMis,
        // setTextSize and refreshProgress work only after onCreate has run, which happens when the
        // dialog is first shown.
        initViews();
        // A forced update hides the close button and an optional one shows it. Calling
        // setForceUpdate after this point changes the close and back behaviour but not the
        // button's visibility.
        setCloseVisible(forceUpdate);
        bindClickListeners();
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * A true argument hides the close button and false shows it.
     */
    public void setCloseVisible(boolean closeVisible) {
        if (closeVisible) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setUpdateMis(String misinfo) {
        misText.setText(misinfo);
    }

    public void setDownloadState() {
        // 下载中
        this.progressButton.setState(1);
    }

    public void setVersion(String version) {
        versionText.setText(version);
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setProgress(int progress) {
        // Only stores the value. Nothing on screen changes until refreshProgress is called.
        this.progress = progress;
    }

    public void refreshProgress(String progressCaption) {
        this.progressButton.setProgress(progress);
        progressButton.setCurrentText(progressCaption);
        progressButton.postInvalidate();
    }

    public void setTextSize(float textSize) {
        // textSize is taken in sp and converted to pixels with the dialog's context before it
        // reaches the button.
        progressButton.setTextSize(ScreenUtils2.sp2px(context, textSize));
    }

    private void bindClickListeners() {
        progressButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A tap that ClickThrottle reports as rapid is dropped before either
                        // listener can run.
                        if(com.lanvatia.nflib.utils.ClickThrottle.isRapidClick()){
                            return;
                        }
                        // Both checks compare exact values. For example, a progress of 50 matches
                        // neither check, so taps in the middle of a download are ignored.
                        if (progress == 100 && installListener != null) {
                            installListener.onInstall();
                        }
                        if (progress == 0 && downloadListener != null) {
                            downloadListener.onDownload();
                        }
                    }
                }
        );
    }

    @Override
    public void show() {
        // The dialog is shown only when the constructor was given a non-null context.
        if (this.context != null) {
            super.show();
        }
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.bt_close);
        closeButton.setOnClickListener(this);
        updateBgLayout = (LinearLayout) findViewById(R.id.img_updatebg);
        progressButton = (AnimDownloadProgressButton) findViewById(R.id.abt_progress);

        contentText = (TextView) findViewById(R.id.tv_content);
        misText = (TextView) findViewById(R.id.tv_update_mis);

        bgImage = (ImageView) findViewById(R.id.img_bg);
        versionText = (TextView) findViewById(R.id.tv_version);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close:

                // closeListener is called without a null check, so setOnCloseListener has to be
                // called before the close button can be tapped.
                closeListener.onClose();
                // On a forced update, closing exits the whole app through ActivityStack instead of
                // only dismissing the dialog.
                if (forceUpdate) {
                    ActivityStack.getInstance().exitApp(context);
                } else {
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed when the update is forced or progress is above 1; for example,
        // progress 2 keeps the dialog open. Otherwise the dialog dismisses.
        if (forceUpdate | progress > 1) {
        } else {
            this.dismiss();
            super.onBackPressed();

        }
    }

    /**
     * 设置  监听器
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.downloadListener = onDownloadListener;
    }

    /**
     * 设置安装监听器
     */
    public void setOnInstallListener(OnInstallListener installListener) {
        this.installListener = installListener;
    }

    /**
     * 关闭时的回调
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    ;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnDownloadListener {
        void onDownload();
    }

    public interface OnInstallListener {
        void onInstall();
    }

}
