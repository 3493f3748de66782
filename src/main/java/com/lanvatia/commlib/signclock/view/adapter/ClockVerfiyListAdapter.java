/*
 * Binds attendance approval requests for a reviewer, or one placeholder row when the list is
 * empty. Each row shows the applicant's avatar, name, reason, request time, type label and a time
 * range built from verifyType. While verifyStatus is "0" the row also shows approve and reject
 * buttons. Both buttons go through submitVerify, which asks for confirmation in one shared dialog
 * and then calls SignClockApi.saveManageRecord. On success it changes the bean's status in place,
 * rebinds the list and posts a ClockShenPiEvent.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockVerifyBean;
import com.lanvatia.commlib.signclock.model.eventmodel.ClockShenPiEvent;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

public class ClockVerfiyListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list reference, so later changes show once the adapter is notified;
     * submitVerify also writes verifyStatus back into these beans.
     */
    List<ClockVerifyBean> verifyBeans;

    Context context;

    /**
     * Created on the first submitVerify and reused after that, which lets the isShowing check stop
     * a second confirmation from opening over the first.
     */
    MessageDialog confirmDialog;


    public ClockVerfiyListAdapter(Context context, List<ClockVerifyBean> list) {
        this.context = context;
        verifyBeans = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // 98 is the request row and 99 the empty placeholder, both chosen by getItemViewType; any
        // type other than 98 gets the empty holder.
        if (i == 98) { // == 98
            View inflate = LayoutInflater.from(context).inflate(R.layout.module_item_clockverify, null, false);
            return new VhList(inflate);
        }

        NFEmptyView nfEmptyView = new NFEmptyView(context);
        return new NFViewHolder.NfEmptyRvVholder(nfEmptyView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        switch (type) {
            case 98:
                bindVerifyItem((VhList) viewHolder, i);
                break;
            case 99:
                bindEmptyView((NFViewHolder.NfEmptyRvVholder) viewHolder, i);
                break;
        }
    }

    private void bindVerifyItem(VhList verfiyListViewHolder, int i) {
        // Only reached when the list is non-empty, so the adapter position is the list index.
        ClockVerifyBean bean = verifyBeans.get(i);
        //头像

        if (bean.headimg != null && bean.headimg.size() > 0) {
            // Only the first avatar URL is shown; a null or empty headimg falls back to the
            // default face.
            ImageLoader2.loadAvatar(context, bean.headimg.get(0), verfiyListViewHolder.headImage);
        } else {
            verfiyListViewHolder.headImage.setImageResource(R.mipmap.default_face_man);
        }


        // Listeners are set again on every bind so a recycled holder's taps act on this row's
        // bean.
        verfiyListViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(bean.userid);
            }
        });

        //phoneButton

        verfiyListViewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the bean has no mobile number.
                if (!CommonUtils.isEmptyValue(bean.mobile)) {
                    ItemRouter.callPhone(context, bean.mobile);
                }

            }
        });

        //事由

        if (CommonUtils.isEmptyValue(bean.reason)) {
            // Empty values are written as "" rather than skipped, because a recycled holder would
            // otherwise keep the previous row's text.
            verfiyListViewHolder.reasonText.setText("");
        } else {
            verfiyListViewHolder.reasonText.setText("事由 :" + bean.reason);
        }

        //姓名

        if (CommonUtils.isEmptyValue(bean.nickname)) {
            verfiyListViewHolder.nameText.setText("");
        } else {
            verfiyListViewHolder.nameText.setText("申请人: " + bean.nickname);
        }


        //申请时间

        if (CommonUtils.isEmptyValue(bean.verifyTime)) {
            verfiyListViewHolder.verifyTimeText.setText("");
        } else {
            // verifyTime is parsed with Long.valueOf, so any non-empty value must be numeric or
            // binding throws NumberFormatException.
            verfiyListViewHolder.verifyTimeText.setText("申请时间: " + DateUtils.formatLongTime(Long.valueOf(bean.verifyTime)));
        }

        //类型


        if (CommonUtils.isEmptyValue(bean.verifyTypeName)) {
            // INVISIBLE rather than GONE, so the type label keeps its space in the layout when
            // absent.
            verfiyListViewHolder.typeText.setVisibility(View.INVISIBLE);
        } else {
            verfiyListViewHolder.typeText.setVisibility(View.VISIBLE);
            verfiyListViewHolder.typeText.setText(bean.verifyTypeName);
        }


        //时间content

        StringBuilder stringBuilder = new StringBuilder();

        // Builds the time line. verifyType "3" gives "补卡时间：<begin>" with no end even if endTime is
        // set. "1" or "2" with both times gives "时间：<begin> 至 <end>", and any other type shows the
        // begin time only.
        if ("3".equals(bean.verifyType)) {
            stringBuilder.append("补卡");
        }

        stringBuilder.append("时间：");

        if (!CommonUtils.isEmptyValue(bean.beginTime)) {
            stringBuilder.append(DateUtils.formatDate(bean.beginTime, "yyyy年MM月dd日 HH:mm"));
        }
        if (("1".equals(bean.verifyType) || "2".equals(bean.verifyType))) {
            if (!CommonUtils.isEmptyValue(bean.endTime)) {
                stringBuilder.append(" 至 ");
                stringBuilder.append(DateUtils.formatDate(bean.endTime, "yyyy年MM月dd日 HH:mm"));
            }
        }

        verfiyListViewHolder.timeText.setText(stringBuilder.toString());

        // Status "0" (pending) shows the approve and reject buttons; "1" and "2" hide them and
        // show the outcome, 已同意 (agreed) or 已拒绝 (refused).
        if (!CommonUtils.isEmptyValue(bean.verifyStatus)) {
            switch (bean.verifyStatus) {
                case "0":
                    verfiyListViewHolder.noButton.setVisibility(View.VISIBLE);
                    verfiyListViewHolder.yesButton.setVisibility(View.VISIBLE);
                    verfiyListViewHolder.returnText.setVisibility(View.GONE);
                    break;
                case "1":
                    verfiyListViewHolder.noButton.setVisibility(View.GONE);
                    verfiyListViewHolder.yesButton.setVisibility(View.GONE);
                    verfiyListViewHolder.returnText.setVisibility(View.VISIBLE);
                    verfiyListViewHolder.returnText.setText("已同意");
                    break;
                case "2":
                    verfiyListViewHolder.noButton.setVisibility(View.GONE);
                    verfiyListViewHolder.yesButton.setVisibility(View.GONE);
                    verfiyListViewHolder.returnText.setVisibility(View.VISIBLE);
                    verfiyListViewHolder.returnText.setText("已拒绝");
                    break;
            }

        }


        //同意

        verfiyListViewHolder.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve sends "1", the code the status switch above reads back as 已同意 after a
                // successful save.
                submitVerify(bean, "1");
            }
        });


        verfiyListViewHolder.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject sends "2", read back as 已拒绝.
                submitVerify(bean, "2");
            }
        });


    }

    /**
     * Shows a confirmation dialog and saves the decision only when the user confirms; status is
     * the code the row will show afterwards. Returns at once if the dialog is already open, so
     * repeated taps cannot stack requests.
     */
    public void submitVerify(ClockVerifyBean bean, String status) {

        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(context, MessageDialog.STYLE_WEIXIN);
        }

        if (confirmDialog.isShowing()) {
            return;
        }

        confirmDialog.setTitle("再次确认");
        confirmDialog.setMessage("请再确认一次该次审批");
        // The confirm handler is set again on each call with this call's bean and status.
        confirmDialog.setYesButton("   确定   ", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Sends the signed-in user's id, the record id, the record's verifyType and the
                // chosen status.
                SignClockApi.saveManageRecord(UserSession.getUserId(), bean.recordId, bean.verifyType, status, new CachedStringCallback() {
                    @Override
                    public void onResponse(int error, com.alibaba.fastjson.JSONObject jsonObject, String message, int totalpages) {

                        // error 0 means success. Only then is the status written into the bean, so
                        // notifyDataSetChanged rebinds the row with the outcome text instead of
                        // buttons, and ClockShenPiEvent informs other subscribers. On any other
                        // error the row stays pending.
                        if (error == 0) {
                            bean.verifyStatus = status;
                            notifyDataSetChanged();
                            EventBusUtils.post(new ClockShenPiEvent());
                        }

                    }
                });
            }
        });

        confirmDialog.setNoButton("再考虑一下", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });

        confirmDialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        // With no beans, the single row reported by getItemCount is the placeholder, type 99.
        if (verifyBeans.size() == 0) {
            return 99;
        }
        return 98;
    }

    /**
     * Passed unchanged to NFEmptyView.setState on each placeholder bind; stays -1 until
     * setEmptyType is called.
     */
    private int emptyType = -1;
    /**
     * Applied to the placeholder only when non-empty; otherwise the empty view keeps its own text.
     */
    public String emptyText = "";

    public void setEmptyType(int i) {
        this.emptyType = i;
    }

    private NFEmptyView.OnEmptyClickListener emptyClickListener;

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    /**
     * Reads the settings at bind time, so setters called before the next bind take effect; the
     * click listener is attached only when one was set.
     */
    private void bindEmptyView(NFViewHolder.NfEmptyRvVholder holder, int position) {

        holder.emptyView.setVisibility(View.VISIBLE);

        if (!CommonUtils.isEmptyValue(emptyText)) {
            holder.emptyView.setEmprtyText(emptyText);
        }

        holder.emptyView.setState(emptyType);
        if (emptyClickListener != null) {
            holder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder appears: 0 beans give 1 row of
        // type 99, while 3 beans give 3 rows of type 98.
        if (verifyBeans.size() == 0) {
            return 1;
        }
        return verifyBeans.size();
    }

    /**
     * Looks up the request row's views once from module_item_clockverify, so bindVerifyItem can
     * reach them without repeated findViewById calls.
     */
    public static class VhList extends RecyclerView.ViewHolder {

        public RoundedImageView headImage;

        public TextView typeText;

        public TextView reasonText;

        public TextView nameText;

        public TextView timeText;

        public TextView returnText;

        public TextView verifyTimeText;

        public TextView phoneButton;

        public TextView noButton;

        public TextView yesButton;


        public View rootView;

        public VhList(View view) {
            super(view);
            rootView = view;
            headImage = (RoundedImageView) view.findViewById(R.id.iv_head);

            typeText = (TextView) view.findViewById(R.id.tv_type);

            reasonText = (TextView) view.findViewById(R.id.tv_reason);

            nameText = (TextView) view.findViewById(R.id.tv_name);

            timeText = (TextView) view.findViewById(R.id.tv_time);

            returnText = (TextView) view.findViewById(R.id.tv_return);

            verifyTimeText = (TextView) view.findViewById(R.id.tv_verifyTime);


            phoneButton = (TextView) view.findViewById(R.id.btn_phone);

            noButton = (TextView) view.findViewById(R.id.btn_no);

            yesButton = (TextView) view.findViewById(R.id.btn_yes);


        }
    }
}
