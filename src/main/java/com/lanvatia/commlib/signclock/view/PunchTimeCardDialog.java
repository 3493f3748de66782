/*
 * A title-less dialog built only through create. create swaps a null model for an empty one, and
 * the constructor copies the model's five texts into the layout. The window background is cleared
 * so only the card's own drawing shows, and the close view dismisses the dialog.
 */
package com.lanvatia.commlib.signclock.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PunchTimeCardModel;

/**
 * The card shown after a punch: result, clock-in or clock-out, the time, and a greeting. A tap on
 * the card or outside it closes it.
 */
public class PunchTimeCardDialog extends Dialog {

    private PunchTimeCardDialog(Activity activity, PunchTimeCardModel model) {
        super(activity);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_dialog_punch_time_card);
        Window window = getWindow();
        if (window != null) {
            // The card draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_punch_result)).setText(model.getResult());
        ((TextView) findViewById(R.id.tv_punch_status)).setText(model.getStatus());
        ((TextView) findViewById(R.id.tv_punch_time)).setText(model.getTime());
        ((TextView) findViewById(R.id.tv_punch_hint)).setText(model.getHint());
        ((TextView) findViewById(R.id.tv_punch_tks)).setText(model.getTks());
        findViewById(R.id.tv_punch_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, not cancel, so this button does not fire a cancel listener.
                dismiss();
            }
        });
    }

    /**
     * The texts are read from the model once, here.
     */
    public static PunchTimeCardDialog create(Activity activity, PunchTimeCardModel model) {
        // A null model becomes a fresh empty one, so the card shows whatever an empty model's
        // getters return instead of failing on a null.
        return new PunchTimeCardDialog(activity, model == null ? new PunchTimeCardModel() : model);
    }
}
