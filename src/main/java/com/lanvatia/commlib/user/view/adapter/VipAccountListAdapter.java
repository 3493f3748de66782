/*
 * Builds a MultiItemTypeAdapter with one VipAccountItemDelegate that shares the same account list
 * and invitedList, so every non-null account row renders through it and each checkbox change
 * reaches checkListener.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.model.InviteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ： vip 用户邀请列表
 */

public class VipAccountListAdapter extends MultiItemTypeAdapter<VipAccount.ListBean> {
    public VipAccountListAdapter(Context context, List<VipAccount.ListBean> vipAccounts, ArrayList<InviteBean> invitedList, FriendsAdapter.OnCheckChangeListener checkListener) {
        super(context, vipAccounts);
        VipAccountItemDelegate delegate = new VipAccountItemDelegate(context, vipAccounts, invitedList);
        delegate.setOnCheckChangeListener(checkListener);
        addItemViewDelegate(delegate);
    }
}
