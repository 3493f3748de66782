/*
 * Shows a screen-wide list of labelled actions and a cancel row in a dialog pinned to the bottom
 * of the screen. Callers add rows with addItem, which stores an ActionItem and refreshes the list
 * adapter. Each row view carries its ActionItem as its view tag and sends clicks to the dialog's
 * onClick. That handler reports the row's actionValue with the object given to setTag and then
 * closes the dialog; the cancel row only closes it.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog implements View.OnClickListener{
    private OnActionItemClickListener listener;
    /**
     * Caller object handed back unchanged with every action click, so one sheet can serve several
     * targets.
     */
    private Object tag;
    private List<ActionItem> items = new ArrayList<>();
    private Activity activity;
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * getView sets the text, tag and click listener on every call, so a recycled convertView never
     * keeps the previous row's item.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionItem item = items.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pop_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_content);
            tv.setText(item.labelResId);
            convertView.setTag(item);
            convertView.setOnClickListener(ActionSheetDialog.this);
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };


    public ActionSheetDialog(Activity activity) {
        super(activity, R.style.action_sheet_dialog);
        this.activity = activity;

        // The inflater is kept in a field because the adapter inflates each row with it later.
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.popup_window,null,false);
        listView = (ListView) root.findViewById(R.id.list_content);
        listView.setAdapter(adapter);
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);

        setContentView(root);


        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full screen width from ScreenUtils2; with bottom gravity, the sheet spans
        // the bottom edge.
        lp.width = ScreenUtils2.getScreenWidth(this.activity);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        // 设置显示和隐藏的动画
        window.setWindowAnimations(R.style.action_sheet_animation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //----- methods ---

    public void addItem(int labelResid, int actionValue) {
        // labelResid must be a string resource id, because getView passes it to setText(int);
        // actionValue is only passed back to the listener.
        ActionItem actionItem = new ActionItem();
        actionItem.labelResId = labelResid;
        actionItem.actionValue = actionValue;
        items.add(actionItem);
        adapter.notifyDataSetChanged();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        // Every other view that routes clicks here is a list row, whose tag getView set to its
        // ActionItem.
        ActionItem item = (ActionItem) v.getTag();
        if (listener != null) {
            listener.onActionItemClick(item.actionValue, tag);
        }
        // The dialog is dismissed after the listener returns, and also when no listener is set.
        dismiss();
    }

    //---- items ---

    public static final class ActionItem {
        int labelResId, actionValue;
    }

    //---- listeners ---

    public interface OnActionItemClickListener {
        void onActionItemClick(int actionValue, Object tag);
    }
}
