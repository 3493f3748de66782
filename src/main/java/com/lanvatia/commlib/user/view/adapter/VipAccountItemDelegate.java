/*
 * Renders each VipAccount.ListBean row of the invite list and keeps the shared invitedList in step
 * with the row checkboxes. The multi-type adapter picks this delegate through isForViewType,
 * inflates getLayoutId and calls convert to bind. convert fills avatar, name, area and job with
 * fallbacks, and toggling a row's checkbox adds or removes an InviteBean in invitedList, then
 * notifies the listener.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 通用联系人列表
 */

public class VipAccountItemDelegate implements ItemViewDelegate<VipAccount.ListBean> {
    /**
     * Held by reference from the caller, so entries added or removed here are what the caller sees
     * as the invite selection.
     */
    private List<InviteBean> invitedList;
    private List<VipAccount.ListBean> accounts;
    private Context context;

    public FriendsAdapter.OnCheckChangeListener listener;
    public VipAccountItemDelegate( Context context,List<VipAccount.ListBean> accounts, ArrayList<InviteBean> invitedList) {
        this.context = context;
        this.invitedList = invitedList;
        this.accounts = accounts;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vipaccount;
    }

    /**
     * 判断是否是当前布局
     */
    @Override
    public boolean isForViewType(VipAccount.ListBean item, int position) {
        // Any non-null item is claimed, so this delegate serves every non-null row.
        if (item != null) {
            return true;
        }
        return false;
    }

    /**
     * 绑定数据
     */
    @Override
    public void convert(ViewHolder holder, final VipAccount.ListBean account, int position) {
        ImageView headImageView = holder.findView(R.id.iv_head);
        TextView nameView = holder.findView(R.id.tv_name);
        RelativeLayout contactLayout = holder.findView(R.id.rl_root);
        TextView areaView = holder.findView(R.id.tv_areaname);
        TextView jobView = holder.findView(R.id.tv_label);
        CheckBox checkBox = holder.findView(R.id.ck_invitation);
        contactLayout.setOnClickListener(v -> onItemClick(account, v));

        // The first headimg entry is loaded only when the list exists, is non-empty and that entry
        // is non-empty; otherwise the default face is set, which also replaces an image left on a
        // recycled row.
        if (account.headimg != null && account.headimg.size() > 0 && !CommonUtils.isEmptyValue(account.headimg.get(0)))
            ImageLoader2.loadAvatar(context, account.headimg.get(0), headImageView);
        else
            headImageView.setImageResource(R.mipmap.default_face_man);
        if (!CommonUtils.isEmptyValue(account.name)) {
            nameView.setText(account.name);
        } else {
            nameView.setText("暂无姓名信息");
        }

        if (!CommonUtils.isEmptyValue(account.areaname)) {
            areaView.setVisibility(View.VISIBLE);
            areaView.setText(account.areaname);
        } else {
            areaView.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmptyValue(account.job)) {
            jobView.setText(account.job);
            jobView.setVisibility(View.VISIBLE);
        } else {
            jobView.setVisibility(View.GONE);
        }

        // A row without a userid cannot be invited, so its checkbox is hidden; otherwise the
        // checked state is restored from account.isChecked because the view may come from another
        // row.
        if (CommonUtils.isEmptyValue(account.userid)) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(account.isChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the limit only blocks new selections, unchecking stays possible
                    if (!account.isChecked && invitedList.size() >= 50) {
                        // The checkbox toggles itself before onClick runs, so this undoes it: with
                        // 50 entries in invitedList, tapping an unchecked row leaves it unchecked
                        // and shows the limit toast.
                        checkBox.setChecked(false);
                        ToastUtils2.show("你最多一次可以邀请50位用户。");
                    } else {

                        account.isChecked = !account.isChecked;
                        ((CheckBox) v).setChecked(account.isChecked);
                        InviteBean bean = new InviteBean();
                        bean.userid = account.userid;
                        bean.mobile = account.mobile;
                        bean.groupcode = account.groupcode;
                        // List.contains and remove match through InviteBean.equals, so a second
                        // tap removes the earlier entry only if equality covers the userid, mobile
                        // and groupcode copied here.
                        if (invitedList.contains(bean)) {
                            invitedList.remove(bean);
                        } else {
                            invitedList.add(bean);
                        }
                        if (listener != null)
                            listener.onCheckChange();
                    }
                }
            });
        }
    }


    /**
     * Without a userid a toast is shown instead; otherwise RouteNavigator opens that user's home
     * page.
     */
    private static void onItemClick(VipAccount.ListBean account, View view) {
        // skip to other pager
        if (CommonUtils.isEmptyValue(account.userid)) {
            ToastUtils2.show("该用户没有注册APP会员。");
        } else {
            RouteNavigator.openPersonHome(account.userid);
        }
    }

    public void setOnCheckChangeListener(FriendsAdapter.OnCheckChangeListener listener) {
        this.listener = listener;
    }
}
