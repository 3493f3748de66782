/*
 * Builds a confirm dialog in one of six layouts chosen by the style constant, one of which has a
 * text input. Setters only store values in fields; onCreate, which runs on the first show, picks
 * the layout, binds views, copies the stored values into them and wires both buttons. Every setter
 * must therefore be called before the first show, because later calls never reach views already
 * bound. Each button runs its listener, if any, and then dismisses the dialog.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;

public class MessageDialog extends Dialog {

    public static final int STYLE_WEIXIN = 0;
    public static final int STYLE_NF = 1;
    public static final int STYLE_NF1 = 2;
    public static final int STYLE_NF2 = 3;
    public static final int STYLE_INPUT = 4;
    public static final int STYLE_MODIFY_PARTY = 5;
    /**
     * Public so callers can reach the cancel button directly, but it is only assigned in onCreate,
     * so it is null before the first show.
     */
    public Button noButton;
    Context context;
    private NoClickListener noListener = null;
    private YesClickListener yesListener = null;
    private Button yesButton;
    private TextView titleView;
    private TextView messageView;
    private EditText inputView;
    private String titleText;
    private String messageText;
    private SpannableString spannableMessage;
    private Spanned spannedMessage;
    private String noText;
    private String yesText;
    /**
     * 0 means keep the input type declared in the layout.
     */
    private int inputType;
    private InputFilter[] filters;
    private String inputText;
    /**
     * Must be one of the STYLE_ constants; it is read only in onCreate.
     */
    private int style;

    public MessageDialog(Context context, int style) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        switch (style) {
            case STYLE_WEIXIN:
                setContentView(R.layout.nf_dialog_weixin);
                break;
            case STYLE_NF:
                setContentView(R.layout.nf_dialog);
                break;
            case STYLE_NF1:
                setContentView(R.layout.nf_dialog1);
                break;
            case STYLE_NF2:
                setContentView(R.layout.dialog_nf2);
                break;
            case STYLE_INPUT:
                setContentView(R.layout.nf_dialog_input);
                inputView = (EditText) findViewById(R.id.edit_text);
                // Only the input style has an EditText; in the other styles inputView stays null
                // and the input setters have no effect.
                if (inputType != 0)
                    inputView.setInputType(inputType);
                break;
            case STYLE_MODIFY_PARTY:
                setContentView(R.layout.nf_dialog_modify_partyinfo);
                break;
        }

        // Views are bound before content is applied, since applyContent writes into them, and
        // listeners are attached last.
        bindViews();
        applyContent();
        bindClickListeners();
    }

    public void setFilters(InputFilter[] filters){
        this.filters = filters;
    }

    public void setInputText(String text) {
        this.inputText = text;
    }

    /**
     * Returns the trimmed text, or an empty string when this style has no input field or onCreate
     * has not run yet.
     */
    public String getInputText() {
        if (inputView != null)
            return inputView.getText().toString().trim();
        else
            return "";
    }

    /**
     * Stores the title for the layout's title view instead of setting the window title.
     */
    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setSpannableMessage(SpannableString spannableMessage) {
        this.spannableMessage = spannableMessage;
    }

    public void setSpannedMessage(Spanned spannedMessage) {
        this.spannedMessage = spannedMessage;
    }

    public void setInputType(int type) {
        inputType = type;
    }

    /**
     * A null text keeps the layout's own label, and a null listener becomes a no-op, so the button
     * still closes the dialog.
     */
    public void setNoButton(String text, NoClickListener listener) {
        if (text != null) {
            this.noText = text;
        }
        if (listener == null) {
            listener = new NoClickListener() {
                @Override
                public void onNoClick() {
                }
            };
        }
        this.noListener = listener;
    }

    public void setYesButton(String text, YesClickListener listener) {
        if (text != null) {
            this.yesText = text;
        }
        if (listener == null) {
            listener = new YesClickListener() {
                @Override
                public void onYesClick() {
                }
            };
        }
        this.yesListener = listener;
    }

    private void bindClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
                // The dialog closes after the callback returns, whichever listener is set.
                MessageDialog.this.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
                MessageDialog.this.dismiss();
            }
        });
    }

    private void applyContent() {
        if (titleText != null) {
            titleView.setText(titleText);
        }
        if(inputView!=null && filters!=null){
            inputView.setFilters(filters);
        }
        // Prefills the field only when a non-empty input text was given.
        if (inputView != null && !CommonUtils.isEmptyValue(inputText)) {
            inputView.setText(inputText);
        }
        // Only one message source is used, in this priority: plain text, then SpannableString,
        // then Spanned; e.g. setting both a message and a spannable shows only the plain message.
        if (messageText != null) {
            messageView.setText(messageText);
        } else if (spannableMessage != null) {
            messageView.setText(spannableMessage);
        } else if (spannedMessage != null) {
            messageView.setText(spannedMessage);
        }
        if (yesText != null) {
            yesButton.setText(yesText);
        }
        // The no button is made visible only when a non-null text was passed to setNoButton;
        // otherwise it keeps the layout's visibility.
        if (noText != null) {
            noButton.setText(noText);
            noButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
    }

    @Override
    public void show() {
        try {
            // Skips showing when there is no context, and any exception from showing the window is
            // printed instead of thrown.
            if (context == null) {
                return;
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        // Works only once the input style has been shown; focus is requested and the soft keyboard
        // forced open 600 ms later.
        if (inputView != null) {
            inputView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.setFocusable(true);
                    inputView.setFocusableInTouchMode(true);
                    inputView.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }, 600);
        }
    }

    public interface YesClickListener {
        void onYesClick();
    }

    public interface NoClickListener {
        void onNoClick();
    }
}
