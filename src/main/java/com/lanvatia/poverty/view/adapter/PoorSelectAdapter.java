/*
 * Binds a list of PoorRecome records into rows that show sex, name, avatar, region, mobile, help
 * plan and a poverty-status tag. Tapping a row opens that person's detail screen by id. The row's
 * action button depends on the source string set through setSource before binding. With source
 * "zhengcepipei" the button hands the person's id, idCard and name back to the hosting activity as
 * its result and finishes it. Otherwise the button follows the isbind flag and, after a confirm
 * dialog, submits a pairing request by idCard, then marks the record bound, refreshes the list and
 * posts a PoorListEvent.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorListEvent;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.List;

public class PoorSelectAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so the caller's later changes and the isbind update written after a
     * successful pairing both show on the next bind.
     */
    List<PoorRecome> poorList;
    Activity activity;
    /**
     * Only compared against "zhengcepipei" in fillItem, and the empty default selects the pairing
     * behaviour. A change takes effect only for rows bound after it.
     */
    String source = "";

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The raw List is stored as List<PoorRecome>, so its elements are cast to PoorRecome when a
     * row is read in onBindViewHolder.
     */
    public PoorSelectAdapter(Activity activity, List poorList) {
        this.poorList = poorList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_select, parent, false);
        return new MyVolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, so one bad record does not stop
        // the list. A null record returns before any view is touched.
        if (poorList.size() > 0) {
            try {

                final PoorRecome recome = poorList.get(position);
                MyVolder volder = (MyVolder) holder;
                if (recome == null) {
                    return;
                }
                fillItem(recome, volder,position);
                // The listener captures this row's record, so a tap opens that record's id.
                // Rebinding the holder replaces the listener.
                volder.llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PovertyNavigator.openPovertyInfoByAllSee(activity, recome.id);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Most fields are set both when the value is present and when it is empty, so a recycled
     * holder does not keep the previous record's text or visibility.
     */
    private void fillItem(final PoorRecome recome, final MyVolder holder, final int position) {
        if (CommonUtils.isEmptyValue(recome.sex)) {
            holder.tvPoorSex.setVisibility(View.GONE);
        } else {
            holder.tvPoorSex.setVisibility(View.VISIBLE);
            // Only the exact string "1" shows 男 (male). Any other non-empty value, for example "0"
            // or "2", shows 女 (female).
            if ("1".equals(recome.sex)) {
                holder.tvPoorSex.setText("男");
            } else {
                holder.tvPoorSex.setText("女");
            }
        }
        if (!CommonUtils.isEmptyValue(recome.name)) {
            holder.tvPoorName.setVisibility(View.VISIBLE);
            holder.tvPoorName.setText(recome.name);
        } else {
            holder.tvPoorName.setVisibility(View.GONE);
        }

        // With a null or empty avatar list the default face drawable is shown. Otherwise only the
        // first entry is passed to ImageLoader2.
        if (recome.avatar == null || recome.avatar.size() <= 0) {
            holder.ivPoorHead.setVisibility(View.VISIBLE);
            holder.ivPoorHead.setImageResource(R.mipmap.default_face_man);
        } else {
            holder.ivPoorHead.setVisibility(View.VISIBLE);
            ImageLoader2.loadAvatar(activity, recome.avatar.get(0), holder.ivPoorHead);
        }

        if (!CommonUtils.isEmptyValue(recome.regionName)) {
            holder.tvPoorAddress.setVisibility(View.VISIBLE);
            holder.tvPoorAddress.setText(recome.regionName);
        } else {
            holder.tvPoorAddress.setVisibility(View.GONE);
        }
        // The label is always shown. An empty number leaves just the prefix.
        if (!CommonUtils.isEmptyValue(recome.mobile)) {
            holder.tvMobile.setText("手机号: " + recome.mobile);
        } else {
            holder.tvMobile.setText("手机号: ");
        }
        if (!CommonUtils.isEmptyValue(recome.description)) {
            holder.tvDescription.setText("帮扶计划: " + recome.description);
        } else {
            holder.tvDescription.setText("帮扶计划: 暂无信息");
        }

        if (CommonUtils.isEmptyValue(recome.outPoverty)) {
            holder.tvOutPoverty.setVisibility(View.GONE);
        } else {
            holder.tvOutPoverty.setVisibility(View.VISIBLE);
            holder.tvOutPoverty.setText(recome.outPoverty);
            // fanpin is set first as the default, so an unrecognised status still gets a
            // background. The equals checks below override it; for example, "已脱贫" ends with the
            // yituopin drawable.
            holder.tvOutPoverty.setBackgroundResource(R.drawable.ic_rectangle_fanpin);
            if (recome.outPoverty.equals("已脱贫")) {
                holder.tvOutPoverty.setBackgroundResource(R.drawable.ic_rectangle_yituopin);
            }
            if (recome.outPoverty.equals("未脱贫")) {
                holder.tvOutPoverty.setBackgroundResource(R.drawable.ic_rectangle_weituopin);
            }
            if (recome.outPoverty.equals("返贫")) {
                holder.tvOutPoverty.setBackgroundResource(R.drawable.ic_rectangle_fanpin);
            }
        }
        // Reset to visible on every bind because the empty-isbind case below hides it, and a
        // recycled holder would otherwise stay hidden.
        holder.llAddPoor.setVisibility(View.VISIBLE);
        if ("zhengcepipei".equals(source)) {
            holder.llAddPoor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("id", recome.id);
                    data.putExtra("idCard",recome.idCard);
                    data.putExtra("name",recome.name);
                    // The intent reaches the caller only if this activity was started for a
                    // result. finish() then closes the picker at once.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
            // Uses the same rule as the sex label: "1" gives the 他 form and anything else,
            // including empty, gives 她.
            if ("1".equals(recome.sex)) {
                holder.tvAdd.setText("选择他");
            } else {
                holder.tvAdd.setText("选择她");

            }
        } else {
            // An empty isbind hides the button, "1" shows the paired state, and any other value
            // offers pairing.
            if (!CommonUtils.isEmptyValue(recome.isbind)) {
                if (recome.isbind.equals("1")) {
                    holder.tvAdd.setBackgroundResource(R.drawable.background_line);
                    holder.tvAdd.setTextColor(activity.getResources().getColor(R.color.black59));
                    holder.tvAdd.setText("已结对");
                    holder.llAddPoor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils2.showToast("已经添加");
                        }
                    });

                } else {
                    holder.tvAdd.setBackgroundResource(R.drawable.button_corner_carphone);
                    holder.tvAdd.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                    if ("1".equals(recome.sex)) {
                        holder.tvAdd.setText("结对他");
                    } else {
                        holder.tvAdd.setText("结对她");
                    }
                    holder.llAddPoor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                            dialog.setTitle("提示");
                            dialog.setMessage("是否确定结对该贫困户?");
                            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                                @Override
                                public void onYesClick() {
                                    // Pairing is keyed by idCard rather than id. The callback
                                    // updates the holder and record captured when this row was
                                    // bound.
                                    PovertyApi.submitPovertyRecordByIdCard(recome.idCard, new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int code, com.alibaba.fastjson.JSONObject result, String msg, int cacheType) {
                                            if (code == 0) {
                                                ToastUtils2.showToast("结对贫困户成功");
                                                holder.tvAdd.setBackgroundResource(R.drawable.background_line_2);
                                                holder.tvAdd.setTextColor(activity.getResources().getColor(R.color.black59));
                                                holder.tvAdd.setText("已结对");
                                                // Writing isbind on the shared record and notifying
                                                // sends every later bind of this record through the
                                                // "1" branch, so the row stays paired after
                                                // scrolling. The event lets subscribers elsewhere
                                                // refresh their lists.
                                                recome.isbind = "1";
                                                notifyDataSetChanged();
                                                EventBusUtils.post(new PoorListEvent());
                                            } else {
                                                // A non-zero code leaves isbind unchanged, so the
                                                // button still offers pairing and the user can
                                                // retry.
                                                ToastUtils2.showToast("结对贫困户失败或已经认领");
                                            }

                                        }
                                    });

                                }
                            });
                            dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                                @Override
                                public void onNoClick() {
                                    // cancelling only closes the dialog
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            } else {
                holder.llAddPoor.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        // poorList has no null check here or in onBindViewHolder, so the constructor must receive
        // a non-null list.
        return poorList.size();
    }

    /**
     * Non-static so the adapter's fields stay reachable. Each view is looked up once per inflated
     * row.
     */
    public class MyVolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as the base class's itemView.
         */
        public View itemView;
        public LinearLayout llRoot;
        public LinearLayout llAddPoor;
        public TextView tvAdd;
        public ImageView ivPoorHead;
        public TextView tvMobile;
        public TextView tvPoorName;
        public TextView tvPoorSex;
        public TextView tvPoorAddress;
        public TextView tvOutPoverty;
        public TextView tvDescription;
        public LinearLayout llCancelPoor;
        public TextView tvCancel;

        public MyVolder(View view) {
            super(view);
            this.itemView = view;
            tvAdd = (TextView) view.findViewById(R.id.tv_add);
            llAddPoor = (LinearLayout) view.findViewById(R.id.ll_addPoor);
            llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            ivPoorHead = (ImageView) view.findViewById(R.id.iv_poor_head);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
            tvPoorName = (TextView) view.findViewById(R.id.tv_poor_name);
            tvPoorSex = (TextView) view.findViewById(R.id.tv_poor_sex);
            tvPoorAddress = (TextView) view.findViewById(R.id.tv_poor_address);
            tvOutPoverty = (TextView) view.findViewById(R.id.tv_outpverty);

            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            llCancelPoor = (LinearLayout) view.findViewById(R.id.ll_cancelPoor);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        }
    }

}
