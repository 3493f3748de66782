/*
 * Builds a loading dialog from the wait_dialog layout, fixed at the screen center with no
 * background dimming and not dismissed by outside touches; setLoadingText replaces the message in
 * the layout's loading_text view.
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

public class LoadingDialog extends Dialog {

    private  TextView loadingText;
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater;

    public LoadingDialog(Context context){
        super(context,R.style.Dialog);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.wait_dialog, null);
        loadingText = (TextView) v.findViewById(R.id.loading_text);
        this.setContentView(v);
        setCanceledOnTouchOutside(false);//点击对话框外部不消失
        layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        layoutParams.dimAmount = 0f;
        layoutParams.alpha = 1.00f;
        this.getWindow().setAttributes(
                layoutParams);
    }

    /**
     * Only updates the TextView found at construction, so it works before or after show().
     */
    public void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }


}
