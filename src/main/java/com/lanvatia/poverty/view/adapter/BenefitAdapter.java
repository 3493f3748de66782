/*
 * Lists benefit entries in a RecyclerView and lets the user delete or edit each one from an action
 * sheet. When benefits is empty, getItemCount reports one row and getItemViewType returns 2, so
 * onCreateViewHolder inflates the empty layout and onBindViewHolder shows the add hint; otherwise
 * every row is type 1 and is bound from benefits. Tapping a row opens a sheet whose delete button
 * asks for confirmation, calls PovertyApi.deleteBenefit and, on code 0, removes the bean from the
 * shared list and redraws. The edit button hands key, sourceType and the bean id to
 * PovertyNavigator.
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
import com.lanvatia.poverty.model.BenefitBean;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.List;

public class BenefitAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so a successful delete here also removes the entry from the list the
     * caller passed in.
     */
    List<BenefitBean> benefits;
    FragmentActivity activity;
    /**
     * Only forwarded to the edit screen; nothing else in the adapter reads it.
     */
    String key;
    /**
     * Stays 0 unless setSourceType is called; it is read when a row's edit button is pressed, so
     * setting it after construction still affects later edits.
     */
    int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Type 2 marks the single placeholder row of an empty list and type 1 a real benefit; the
     * position is not consulted because the whole list is in one state or the other.
     */
    @Override
    public int getItemViewType(int position) {
        if (benefits.size() == 0) return 2;
        return 1;
    }

    public BenefitAdapter(List<BenefitBean> benefits, FragmentActivity activity, String key) {
        this.benefits = benefits;
        this.activity = activity;
        this.key = key;
    }

    /**
     * Any view type other than 1 or 2 falls back to the benefit row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benefit, parent, false);
                return new ViewHolder(view);
            case 2:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyViewHolder2(view1);
            default:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benefit, parent, false);
                return new ViewHolder(view2);
        }
    }


    /**
     * Branches on getItemViewType, the same value onCreateViewHolder used to build the holder, so
     * each cast below matches the holder class created for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ViewHolder itemholder = (ViewHolder) holder;
                try {
                    // Guards the get call; for a position past the end the row is left as it was.
                    if (position < benefits.size()) {
                        final BenefitBean bean = benefits.get(position);
                        // A filled amount gets the 元 suffix, e.g. money "500" shows as "500元"; an
                        // empty amount shows a bare "0" with no suffix.
                        if (!CommonUtils.isEmptyValue(bean.money)) {
                            itemholder.editView.setText(bean.money + "元");
                        } else {
                            itemholder.editView.setText("0");
                        }
                        // Empty content is set to blank text rather than skipped, so a recycled
                        // row does not keep the previous entry's content.
                        if (CommonUtils.isEmptyValue(bean.content)) itemholder.contentView.setText("");
                        else itemholder.contentView.setText(bean.content);
                        itemholder.nameView.setText(bean.childname);
                        // The listener captures this row's bean, so the sheet's actions work on
                        // the entry shown at bind time even if positions shift later.
                        itemholder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The activity theme is switched to the action-sheet style right
                                // before the sheet is built, so the sheet is shown with that
                                // style.
                                activity.setTheme(R.style.ActionSheetStyleiOS7_NF);
                                ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("删除", "编辑").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                                        // i is the index into setOtherButtonTitles: 0 is 删除
                                        // (delete) and 1 is 编辑 (edit).
                                        switch (i) {
                                            case 0:
                                                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_WEIXIN);
                                                dialog.setTitle("提示");
                                                dialog.setMessage("确定是否删除该条措施?");
                                                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        // The request is sent only after the user confirms
                                                        // in the dialog; the callback decides what happens
                                                        // to the list.
                                                        PovertyApi.deleteBenefit(bean.id, new CachedStringCallback() {
                                                            @Override
                                                            public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String errorContent, int rescode) {
                                                                // Code 0 means success: the bean is removed by
                                                                // object rather than by index, so the right entry
                                                                // goes even if positions moved, and
                                                                // notifyDataSetChanged redraws all rows, which
                                                                // brings back the placeholder row when the last
                                                                // entry is deleted. Any other code shows
                                                                // errorContent and leaves the list untouched.
                                                                if (code == 0) {
                                                                    ToastUtils2.show("删除成功");
                                                                    benefits.remove(bean);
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
                                                // The edit screen is opened by id together with key
                                                // and sourceType; nothing in this adapter refreshes
                                                // the list afterwards.
                                                PovertyNavigator.openPutBenefitWithId(activity, key, sourceType, bean.id);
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
                } catch (Exception e) {
                    // An exception while binding is printed and the row keeps whatever it showed
                    // before.
                    e.printStackTrace();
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

    @Override
    public int getItemCount() {
        return benefits.size() == 0 ? 1 : benefits.size();
    }

    /**
     * Holds the three text views of a benefit row, looked up once at creation so binding does not
     * search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView contentView;
        public TextView editView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // editView is the view that receives the amount text.
            editView = (TextView) itemView.findViewById(R.id.tv_edit);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for the placeholder row: view is the whole inflated layout and emptyText the hint
     * line.
     */
    static class EmptyViewHolder2 extends RecyclerView.ViewHolder {
        public View view;
        public TextView emptyText;

        public EmptyViewHolder2(View itemView) {
            super(itemView);
            this.view = itemView;
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }
}
