/*
 * Builds a title-less dialog from plain arguments in one pass. The time row is always filled,
 * while the address, reason and picture rows are hidden when their value is empty. The pictures
 * are copied into a private list that both the grid adapter and the gallery tap read. The close
 * view dismisses the dialog.
 */
package com.lanvatia.commlib.signclock.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one punch: when and where it was made, the reason given and the pictures. Empty
 * rows are hidden; a tapped picture opens the gallery.
 */
public class PunchTimeDescDialog extends Dialog {

    private PunchTimeDescDialog(Activity activity, long time, String address, String reason, List<String> images) {
        super(activity);
        // Has to run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.module_dialog_punch_time_desc);
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.tv_desc_time)).setText("打卡时间: " + DateUtils.formatDateTime(time));

        TextView addressText = (TextView) findViewById(R.id.tv_desc_address);
        // Rows are only ever hidden here, never made visible again, which is enough because each
        // dialog is built once from its arguments.
        if (CommonUtils.isEmptyValue(address)) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setText("打卡地点: " + address);
        }

        TextView reasonText = (TextView) findViewById(R.id.tv_desc_reason);
        if (CommonUtils.isEmptyValue(reason)) {
            reasonText.setVisibility(View.GONE);
        } else {
            reasonText.setText("原因: " + reason);
        }

        NineGridLayout imageGrid = (NineGridLayout) findViewById(R.id.grid_desc_images);
        if (images == null || images.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            // A copy, so later changes to the caller's list cannot shift what the grid shows or
            // which picture a tap opens; it is final so the listener can use it.
            final ArrayList<String> pictures = new ArrayList<>(images);
            imageGrid.setAdapter(new NineGridLayout.ImageAdapter(activity, pictures));
            imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the same copied list the adapter draws from, so it matches
                    // the tapped picture.
                    RouteNavigator.openImageGallery(position, pictures);
                }
            });
        }

        findViewById(R.id.tv_desc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * time is the punch time in milliseconds; images are picture urls and may be null.
     */
    public static PunchTimeDescDialog create(Activity activity, long time, String address, String reason, List<String> images) {
        return new PunchTimeDescDialog(activity, time, address, reason, images);
    }
}
