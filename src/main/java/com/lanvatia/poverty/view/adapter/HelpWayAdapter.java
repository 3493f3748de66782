/*
 * Lists help measures and lets the user delete or edit each one from an action sheet, with a
 * single placeholder row when the list is empty. getItemCount and getItemViewType agree: an empty
 * ways list gives one row of type 2, otherwise every row is type 1. Deleting goes through a
 * confirm dialog and PovertyApi.deleteHelpWay, then removes the measure from the shared list on
 * code 0; editing passes key, sourceType and the whole PovertyHelpWay to
 * PovertyNavigator.openPutHelpWayWithWay.
 */
package com.lanvatia.poverty.view.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.List;

/**
 * 帮扶措施
 */

public class HelpWayAdapter extends RecyclerView.Adapter {
    /**
     * Same list object the caller passed in, so a successful delete also removes the entry from
     * the caller's list.
     */
    List<PovertyHelpWay> ways;
    /**
     * Stays 0 unless setSourceType is called; it is read when the edit button is pressed.
     */
    int sourceType;
    FragmentActivity activity;
    /**
     * Only forwarded to the edit screen.
     */
    String key;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Every position gets the same type, because the list either is empty and shows one
     * placeholder or shows only measures.
     */
    @Override
    public int getItemViewType(int position) {
        if (ways.size() == 0) return 2;
        return 1;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder has a position to be bound at.
        return ways.size() == 0 ? 1 : ways.size();
    }

    public HelpWayAdapter(List<PovertyHelpWay> ways, FragmentActivity activity, String key) {
        this.ways = ways;
        this.activity = activity;
        this.key = key;
    }

    /**
     * Unknown view types fall back to the measure row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_way, parent, false);
                return new ViewHolder(view);
            case 2:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyViewHolder2(view1);
            default:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_way, parent, false);
                return new ViewHolder(view2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ViewHolder itemholder = (ViewHolder) holder;
                // Guards the get call; a position past the end leaves the row unbound.
                if (position < ways.size()) {
                    final PovertyHelpWay helpWay = ways.get(position);
                    itemholder.nameView.setText(helpWay.name);
                    // Empty results are set to blank text rather than skipped, so a recycled row
                    // drops the previous measure's wayresult.
                    if (CommonUtils.isEmptyValue(helpWay.wayresult)) itemholder.contentView.setText("");
                    else itemholder.contentView.setText(helpWay.wayresult);
                    itemholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The sheet is built right after switching the activity theme to the
                            // action-sheet style, so it is shown with that style.
                            activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
                            ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("删除", "编辑").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                                @Override
                                public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                                    // i is the index into setOtherButtonTitles: 0 is 删除 (delete),
                                    // 1 is 编辑 (edit).
                                    switch (i) {
                                        case 0:
                                            MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_WEIXIN);
                                            dialog.setTitle("提示");
                                            dialog.setMessage("确定是否删除该条措施?");
                                            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    // Sent only after the user confirms; helpWay is the
                                                    // object captured when the row was bound.
                                                    PovertyApi.deleteHelpWay(helpWay.id, new CachedStringCallback() {
                                                        @Override
                                                        public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String errorContent, int rescode) {
                                                            // On code 0 the measure is removed by object, not by
                                                            // index, and notifyDataSetChanged redraws all rows,
                                                            // so deleting the last one switches the list to the
                                                            // placeholder row. Other codes show errorContent and
                                                            // change nothing.
                                                            if (code == 0) {
                                                                ToastUtils2.show("删除成功");
                                                                ways.remove(helpWay);
                                                                notifyDataSetChanged();
                                                            } else {
                                                                ToastUtils2.show(errorContent);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                            dialog.show();
                                            break;
                                        case 1:
                                            // The whole measure object goes to the edit screen
                                            // together with key and sourceType.
                                            PovertyNavigator.openPutHelpWayWithWay(activity, key, sourceType, helpWay);
                                            break;
                                    }
                                }

                                @Override
                                public void onDismiss(ActionSheet actionSheet, boolean b) {

                                }
                            }).show();
                        }
                    });
                }
                break;
            case 2:
                EmptyViewHolder2 emptyHolder = (EmptyViewHolder2) holder;
                // Makes the placeholder visible and sets the 点击下方新增 (tap below to add) hint.
                emptyHolder.view.setVisibility(View.VISIBLE);
                emptyHolder.emptyText.setText("点击下方新增");
                break;
        }
    }

    static class EmptyViewHolder2 extends RecyclerView.ViewHolder {
        public View view;
        public TextView emptyText;

        public EmptyViewHolder2(View itemView) {
            super(itemView);
            this.view = itemView;
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }

    /**
     * Caches the row's text views at creation so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView contentView;
        public TextView editView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            editView = (TextView) itemView.findViewById(R.id.tv_edit);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
