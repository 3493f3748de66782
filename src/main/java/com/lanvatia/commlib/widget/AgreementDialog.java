/*
 * A dialog that shows a heading, loads a page into a WebView and offers one confirm button that
 * notifies a listener and then closes. Callers set the heading, page URL and button text or
 * listener through the setters before the dialog is first shown, because onCreate copies them into
 * the views only once. Tapping outside cancels it without calling the listener.
 */
package com.lanvatia.commlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.commlib.R;

/**
 * description: 协议对话框
 */

public class AgreementDialog extends Dialog {


    /**
     * View references are null until findViews runs inside onCreate, so nothing may touch them
     * before the dialog is first shown.
     */
    private TextView titleView;
    private WebView webView;
    private Context context;
    private Button yesButton;

    private String title;
    private String url;
    private String buttonText;
    private OnAgreeListener callback = null;

    public AgreementDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // The layout must be set before findViews, because findViewById searches the content view
        // set here.
        setContentView(R.layout.dialog_agreement);

        findViews();

        // fillContent reads the values stored by the setters, so values set after the first show
        // never reach the views.
        fillContent();


        bindYesClick();
    }

    public void setHeading(String heading) {
        this.title = heading;

    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A null text keeps any earlier button text, and a null listener is replaced by one that does
     * nothing, so the click handler always has a listener to call.
     */
    public void setButtonAction(String text, OnAgreeListener callback) {
        if (text != null) {
            this.buttonText = text;
        }
        if (callback == null) {
            callback = new OnAgreeListener() {

                @Override
                public void onConfirm() {
                }
            };
        }

        this.callback = callback;
    }

    private void bindYesClick() {
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
    }

    private void fillContent() {
        if (title != null) {
            titleView.setText(title);
        }
        if (url != null) {
            webView.loadUrl(url);
        }
        if (buttonText != null) {
            yesButton.setText(buttonText);
        }
    }

    private void findViews() {
        yesButton = (Button) findViewById(R.id.yes);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.wv_message);
    }


    public interface OnAgreeListener {
        public void onConfirm();

    }
}
