/*
 * Shows a centered loading dialog with one message line and no dimming of the screen behind it.
 * Both constructors build the same view and window settings; only the theme differs.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * 文件描述：自定义加载圈
 */
public class LoadingDialog2 extends Dialog {

    private Context context = null;
    private LayoutInflater inflater = null;
    private TextView messageView = null;
    private WindowManager.LayoutParams windowParams = null;

    public LoadingDialog2(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The message view is kept so setMessage can change the text after construction, including
        // while the dialog is showing.
        View loadingView = inflater.inflate(R.layout.loadingdialog, null);
        messageView = (TextView) loadingView.findViewById(R.id.loading_text);
        setContentView(loadingView);
        // Touches outside do not close it; the back key is still handled by the base Dialog.
        setCanceledOnTouchOutside(false);

        windowParams = this.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // A dim amount of 0 leaves the screen behind undarkened, and alpha 1 draws the dialog
        // fully opaque.
        windowParams.dimAmount = 0;
        windowParams.alpha = 1;
        this.getWindow().setAttributes(windowParams);
    }

    /**
     * Same setup with a caller-chosen theme instead of R.style.Dialog.
     */
    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = inflater.inflate(R.layout.loadingdialog, null);
        messageView = (TextView) loadingView.findViewById(R.id.loading_text);
        setContentView(loadingView);
        setCanceledOnTouchOutside(false);

        windowParams = this.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0;
        windowParams.alpha = 1;
        this.getWindow().setAttributes(windowParams);
    }


    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Exceptions from the base dismiss are printed and swallowed, so callers can dismiss without
     * first checking whether the dialog can still be closed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
