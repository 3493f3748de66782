/*
 * Renders the poor households paired with the user as cards showing sex, name, avatar, region,
 * mobile, poverty reasons and progress. Four buttons open the household's details screen at a
 * given page, and a tap elsewhere on the card opens it with no page. The cancel link asks for
 * confirmation, then calls PovertyApi.submitPovertyInfo with the user id and the household's id
 * card. On result code 0 the entry is removed from the list passed in and the list is refreshed.
 * Binding errors are caught and printed, so an exception in one row is not thrown out of
 * onBindViewHolder.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorRecome;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.List;

public class PoorListMyAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed, so a successful unpair also removes the entry from the
     * caller's list.
     */
    List<PoorRecome> recomes;

    Activity activity;

    public PoorListMyAdapter(Activity activity, List recomes) {
        this.recomes = recomes;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_my, parent, false);
        return new MyVolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int nposition) {

        final int position = nposition;
        // Avoids calling get on an empty list.
        if (recomes.size() > 0) {
            try {
                final PoorRecome recome = recomes.get(position);
                final MyVolder volder = (MyVolder) holder;
                // A null entry leaves the holder showing whatever it last displayed.
                if (recome == null) {
                    return;
                }

                bindRecome(recome, volder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindRecome(final PoorRecome recome, MyVolder volder, final int position) {

        // "1" shows male; any other non-empty value shows female.
        if (!CommonUtils.isEmptyValue(recome.sex)) {
            volder.sexView.setVisibility(View.VISIBLE);
            if ("1".equals(recome.sex)) {
                volder.sexView.setText("男");
            } else {
                volder.sexView.setText("女");
            }
        } else {
            volder.sexView.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmptyValue(recome.name)) {
            volder.nameView.setVisibility(View.VISIBLE);
            volder.nameView.setText(recome.name);
        } else {
            volder.nameView.setVisibility(View.GONE);
        }

        // Only the first avatar URL is used. The view stays visible either way and falls back to
        // the default face.
        if (recome.avatar != null && recome.avatar.size() > 0) {
            volder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader2.loadAvatar(activity, recome.avatar.get(0), volder.avatarView);
        } else {
            volder.avatarView.setVisibility(View.VISIBLE);
            volder.avatarView.setImageResource(R.mipmap.default_face_man);
        }

        if (!CommonUtils.isEmptyValue(recome.regionName)) {
            volder.addressView.setVisibility(View.VISIBLE);
            volder.addressView.setText(recome.regionName);
        } else {
            volder.addressView.setVisibility(View.GONE);
        }

        // 手机号..
        if (!CommonUtils.isEmptyValue(recome.mobile)) {
            volder.mobileView.setText("手机号: " + recome.mobile);
        } else {
            volder.mobileView.setText("手机号: ");
        }

        // 致贫原因
        if (recome.povertySelectReasonList != null && recome.povertySelectReasonList.size() > 0) {
            // A single reason is used as is. With several, each is prefixed by a comma, so
            // ["a","b"] gives ",a,b".
            String reasonText = "";
            if (recome.povertySelectReasonList.size() == 1) {
                reasonText = recome.povertySelectReasonList.get(0);
            } else {
                for (String s : recome.povertySelectReasonList) {
                    reasonText += ("," + s);
                }
            }
            volder.reasonView.setText("致贫原因:" + reasonText);
        } else {
            volder.reasonView.setText("致贫原因: 暂未录入致贫原因");
        }

        // Checked in order: outpoverty equal to "1", then outPoverty equal to "已脱贫" (a separate
        // field differing only in case), then tuopinjindu.percent, and otherwise a placeholder
        // prompting an update.
        if (!CommonUtils.isEmptyValue(recome.outpoverty) && "1".equals(recome.outpoverty)) {
            volder.progressView.setText("脱贫进度:" + "100%");
        } else if (!CommonUtils.isEmptyValue(recome.outPoverty) && "已脱贫".equals(recome.outPoverty)) {
            volder.progressView.setText("脱贫进度:" + "100%");
        } else if (recome.tuopinjindu != null && !CommonUtils.isEmptyValue(recome.tuopinjindu.percent)) {
            volder.progressView.setText("脱贫进度:" + recome.tuopinjindu.percent + "  请及时在帮扶计划中更新进度");
        } else {
            volder.progressView.setText("脱贫进度: " + "暂未录入脱贫进度信息" +  "   请及时在帮扶计划中更新进度");
        }

        // 帮扶计划
        volder.planButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPovertyManDetailsWithPage(activity, recome.id, recome.idCard, recome.name, 1);
            }
        });

        // 收益查看
        volder.benefitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPovertyManDetailsWithPage(activity, recome.id, recome.idCard, recome.name, 3);
            }
        });

        //  收入记录
        volder.incomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPovertyManDetailsWithPage(activity, recome.id, recome.idCard, recome.name, 4);
            }
        });

        // 帮扶措施
        volder.helpWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPovertyManDetailsWithPage(activity, recome.id, recome.idCard, recome.name, 2);
            }
        });

        // 更多详情
        volder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPovertyManDetails(activity, recome.id, recome.idCard, recome.name);
            }
        });

        // 解除关系
        volder.cancelView.setVisibility(View.VISIBLE);
        volder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("是否解除与当前贫困户(" + recome.name + ")的结对?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        // The household is identified by its id card together with the current
                        // user's id.
                        PovertyApi.submitPovertyInfo(UserSession.getUserId(), recome.idCard, new CachedStringCallback() {
                            @Override
                            public void onResponse(int t, JSONObject data, String desc, int cacheState) {
                                // A result code of 0 means success. The position was captured at
                                // bind time; the full refresh after removal rebinds the remaining
                                // rows, so their captured positions match the shortened list.
                                if (t == 0) {
                                    ToastUtils2.show("解除成功");
                                    recomes.remove(position);
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                } else {
                                    // On failure the server's description is shown and the list is
                                    // left unchanged.
                                    ToastUtils2.show(desc);
                                }
                            }
                        });
                    }
                });
                // Cancel takes no action beyond what the dialog itself does.
                dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per entry, with no header or placeholder rows.
        return recomes.size();
    }


    /**
     * Holds the card's views, looked up once per inflated card; the outer adapter can read the
     * private button fields because this is an inner class.
     */
    public class MyVolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView avatarView; // 头像
        public TextView sexView;
        public TextView nameView;
        public TextView addressView;    // 人地址 位置

        public TextView reasonView; //  致贫原因
        private TextView progressView; // 脱贫进度

        public LinearLayout rootLayout;
        public TextView cancelView;
        public TextView mobileView;

        private Button helpWayButton; //  帮扶措施
        private Button incomeButton; // 收入记录
        private Button benefitButton; // 收益查看
        private Button planButton; // 帮扶计划

        public MyVolder(View itemView) {
            super(itemView);
            rootView = itemView;

            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            avatarView = itemView.findViewById(R.id.iv_poor_head);// 头像
            mobileView = itemView.findViewById(R.id.tv_mobile); // 手机号
            nameView = itemView.findViewById(R.id.tv_poor_name); // 名字
            sexView = (TextView) itemView.findViewById(R.id.tv_poor_sex); // 性别
            addressView = (TextView) itemView.findViewById(R.id.tv_poor_address); // 地址

            reasonView = itemView.findViewById(R.id.tv_reason); // 致贫原因
            cancelView = itemView.findViewById(R.id.tv_cancel); // 解除结对
            progressView = itemView.findViewById(R.id.tv_progress); // 进度

            helpWayButton = (Button) itemView.findViewById(R.id.btn_helpway); // 帮扶措施
            incomeButton = (Button) itemView.findViewById(R.id.btn_income); // 收入记录
            benefitButton = (Button) itemView.findViewById(R.id.btn_benefit); // 收益查看
            planButton = (Button) itemView.findViewById(R.id.btn_plan); // 帮扶计划
        }
    }

}
