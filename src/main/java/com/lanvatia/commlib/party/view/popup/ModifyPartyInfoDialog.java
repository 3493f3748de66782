/*
 * A dialog shows a message and a single submit area; tapping that area runs the registered
 * OnSubmitListener and then closes the dialog. Touching outside does not close it. The message is
 * copied into its view only in onCreate, so setMessage has to be called before the dialog is first
 * shown.
 */
package com.lanvatia.commlib.party.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

public class ModifyPartyInfoDialog extends Dialog {


    private LinearLayout submitLayout;
    Context context;

    private TextView messageView;
    private String message;
    private ModifyPartyInfoDialog.OnSubmitListener submitListener = null;
    public ModifyPartyInfoDialog(Context context) {
        // Uses the MyDialog style from the shared nflib resources.
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.nf_dialog_modify_partyinfo);
        findViews();
        fillMessage();
        initListeners();
    }

    public void setMessage(String message){
        this.message=message;
    }




    public void setOnSubmitListener(ModifyPartyInfoDialog.OnSubmitListener listener) {
        // A null listener is replaced with a no-op, so after this call the submit handler always
        // has a listener.
        if (listener == null) {
            listener = new ModifyPartyInfoDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                }
            };
        }
        this.submitListener = listener;
    }

    private void initListeners() {

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null only if setOnSubmitListener was never called; the dialog is
                // dismissed either way.
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
                dismiss();
            }
        });
    }



    private void fillMessage() {
        // A null message leaves whatever text the layout defines.
        if (this.message != null) {

            messageView.setText(message);
        }
    }

    private void findViews() {
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        messageView=(TextView)findViewById(R.id.message);
    }

    @Override
    public void show() {
        try {
                // Showing is skipped when no context was given, and any exception from super.show
                // is logged instead of thrown.
                if (this.context == null) {
                    return;
                }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

}
