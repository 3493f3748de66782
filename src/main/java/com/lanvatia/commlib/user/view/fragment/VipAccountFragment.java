/*
 * Shows a paged list of VIP accounts for an area and lets the user pick some of them to invite to
 * answer a question. The recycler's refresh and load-more callbacks call loadAccounts. It reads
 * the area code, group codes and question id from the fragment arguments and fills accounts page
 * by page. The select-all box fills and clears selectedInvites. updateSelectionState keeps the tip
 * text and the box in line with that list. The invite button sends selectedInvites with the
 * question id and finishes the host activity when the server answers with code 0.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity;
import com.lanvatia.commlib.user.view.adapter.VipAccountListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;

public class VipAccountFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    ArrayList<VipAccount.ListBean> accounts = new ArrayList<>();
    private NFRcyclerView recyclerView;
    VipAccountListAdapter adapter;
    /**
     * pageIndex counts from 1. totalPages starts at 1 and is replaced by the server's totalpage
     * after each successful load, and onLoadMore compares against it.
     */
    int pageIndex = 1, pageSize = 20, totalPages = 1;
    private NFEmptyView emptyView;
    private Button inviteButton;
    private CheckBox selectAllBox;
    private TextView tipView;
    ArrayList<String> groupCodes;

    /**
     * This list is handed to the adapter along with a callback to updateSelectionState. selectAll
     * and deselectAll clear and refill this same instance rather than replacing it.
     */
    private ArrayList<InviteBean> selectedInvites;
    private String questionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the layout is inflated and the list is built. initViews must run
        // before initRecyclerView, because the refresh that initRecyclerView starts uses
        // selectAllBox.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_vipaccount, null);
            hostActivity = getActivity();
            initViews(rootView);
            initRecyclerView();
        } else {
            // A cached view may still be attached to the previous container. Android throws if a
            // view that already has a parent is added again, so the view is detached first.
            container = (ViewGroup) rootView.getParent();
            if (container != null) {
                container.removeView(rootView);
            }
        }
        initViews(rootView);
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        selectedInvites = new ArrayList<>();
        adapter = new VipAccountListAdapter(hostActivity, accounts, selectedInvites, () -> updateSelectionState());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and drops any selection, because the page-1 result
                // replaces the whole account list.
                pageIndex = 1;
                selectAllBox.setChecked(false);
                deselectAll();
                loadAccounts();
            }

            @Override
            public void onLoadMore() {
                // No request is made once the last reported page is loaded. For example, with
                // totalPages 3, pages 2 and 3 are fetched, and the next load-more call only shows
                // the no-more footer.
                if (pageIndex >= totalPages) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                    loadAccounts();
                }
            }
        });
        recyclerView.refresh();
    }

    private void updateSelectionState() {
        if (selectedInvites.size() == 0) {
            tipView.setText("选择邀请回答人员");
        } else {
            tipView.setText("已选 ： " + selectedInvites.size() + "人");
        }
        // The box is ticked only when every loaded account is selected. With 70 accounts and 50
        // selected it is left unticked, and with no accounts and no selection it is ticked.
        if (selectedInvites.size() == accounts.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_invitation_action) {
            // 邀请用户
            ApiClient.inviteUsers(selectedInvites, questionId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject jsonObject, String s, int i) {
                    if (code == 0) {
                        ToastUtils2.show("邀请成功");
                        if (hostActivity != null) {
                            hostActivity.finish();
                        }
                    }
                }
            });
        }
    }

    private void initViews(View rootView) {
        emptyView = (NFEmptyView) rootView.findViewById(R.id.nfempty);
        emptyView.setEmptyOnclickListner((i) -> recyclerView.refresh());
        tipView = (TextView) rootView.findViewById(R.id.tv_invitation_tip);
        inviteButton = (Button) rootView.findViewById(R.id.bt_invitation_action);
        inviteButton.setOnClickListener(this);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.ck_invitation_all);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // The getVipTotal below-100 check applies only when the host is
                // InviteVipAccountActivity. Under any other activity, select-all always goes
                // ahead.
                if (activity instanceof InviteVipAccountActivity) {
                    InviteVipAccountActivity inviteVipAccountActivity = (InviteVipAccountActivity) activity;
                    if (inviteVipAccountActivity.getVipTotal() < 100) {
                        ToastUtils.show("您的粉丝低于100人，不能使用全选功能，请手动选择您要邀请的用户！");
                        selectAllBox.setChecked(false);
                        return;
                    }
                }

                // The click has already toggled the box, so isChecked gives the new state.
                if (selectAllBox.isChecked()) {
                    //全选
                    selectAll();
                } else {
                    deselectAll();
                }
                if (selectedInvites.size() == 0) {
                    tipView.setText("选择邀请回答人员");
                } else {
                    tipView.setText("已选 ： " + selectedInvites.size() + "人");
                }
            }
        });
    }

    private void loadAccounts() {
        // Arguments are read again on each page request. getArguments must not be null, so the
        // fragment has to be created with a Bundle.
        questionId = getArguments().getString("questionid");
        String areaCode = getArguments().getString("areacode");
        groupCodes = getArguments().getStringArrayList("groupcode");
        UserApi.loadVipAccounts(areaCode, groupCodes, pageIndex, pageSize, new CachedGenericCallback<VipAccount>() {
            @Override
            public void onResult(int i, VipAccount datas, String s, int i1) {
                // Page 1 replaces the list, and accounts are cleared before the result code is
                // checked. A failed refresh therefore leaves an empty list with the error state
                // shown.
                if (pageIndex == 1) {
                    accounts.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (i == 0) {
                    if (datas != null && datas.list != null) {
                        totalPages = datas.totalpage;
                        // An empty page after the first is not shown as empty. The rows already
                        // loaded stay, and nothing is added.
                        if (datas.list.size() == 0 && pageIndex == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setEmprtyText("当前地区没有认证账号~");
                            emptyView.setState(NFEmptyView.STATE_EMPTY);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            accounts.addAll(datas.list);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmprtyText("当前地区没有认证账号~");
                        emptyView.setState(NFEmptyView.STATE_EMPTY);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setState(NFEmptyView.STATE_ERROR);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void selectAll() {
        // Clearing first keeps selectedInvites free of duplicates when select-all is pressed
        // again.
        deselectAll();
        for (int i = 0; i < accounts.size(); i++) {
            // At most the first 50 accounts in list order are taken. With 70 loaded, indices 0 to
            // 49 are selected and the toast appears; with exactly 50, the loop ends without it.
            if (i >= 50) {
                ToastUtils2.show("最多一次可以邀请50位用户。");
                break;
            }
            VipAccount.ListBean account = accounts.get(i);
            account.isChecked = true;
            InviteBean bean = new InviteBean();
            bean.userid = account.userid;
            bean.mobile = account.tel;
            selectedInvites.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        // Both the invite list and each account's isChecked flag are reset, so the rows and the
        // selection agree.
        selectedInvites.clear();
        for (VipAccount.ListBean account : accounts) {
            account.isChecked = false;
        }
        adapter.notifyDataSetChanged();
    }

}
