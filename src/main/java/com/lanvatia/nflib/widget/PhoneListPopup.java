/*
 * Builds and shows a drop-down of earlier phone numbers under an anchor view, all from the
 * constructor. A white ListView backed by PhoneRecordAdapter becomes the content, the popup is
 * sized from the anchor, and it is shown at once, so callers never call show themselves. The
 * adapter's empty callback closes the popup.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvatia.nflib.view.adapter.PhoneRecordAdapter;

import java.util.List;

/**
 * Drop-down list of the phone numbers used before, shown under the phone input line as soon as it
 * is built and as wide as it. Tapping a number reports it; deleting the last number closes the
 * list.
 */
public class PhoneListPopup extends PopupWindow {

    public PhoneListPopup(Context context, View anchor, List<String> phones, PhoneRecordAdapter.PhoneClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // The EmptyListener ties the popup's life to the adapter: once the adapter reports that no
        // rows are left, dismiss runs.
        listView.setAdapter(new PhoneRecordAdapter(context, phones, listener, new PhoneRecordAdapter.EmptyListener() {
            @Override
            public void onEmpty() {
                dismiss();
            }
        }));
        setContentView(listView);
        // An anchor that has not been laid out yet reports width 0; the popup then uses
        // MATCH_PARENT instead of opening zero pixels wide.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable and outside-touchable, together with the background set just above, lets
        // a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        showAsDropDown(anchor);
    }
}
