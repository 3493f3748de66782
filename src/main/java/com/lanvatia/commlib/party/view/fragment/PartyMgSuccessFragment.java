/*
 * Shows a pull-to-refresh list of party members fetched with status "1" for the party code kept in
 * app preferences. Each row can be removed after a confirmation dialog, and tapping a row opens
 * the member's detail. onCreateView wires the views, adapter, recycler and refresh listener, then
 * starts a refresh that runs refreshData. Load-more runs loadMoreData for the next page, and both
 * flatten per-branch member arrays into the managers list the adapter shows. The fragment also
 * registers with MessageDispatcher for message 10024, which triggers a new refresh, and
 * unregisters when its view is destroyed.
 */
package com.lanvatia.commlib.party.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyManage;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.view.adapter.RvPartyManageAdapter;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.MessageDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Set;

public class PartyMgSuccessFragment extends Fragment implements Handler.Callback {
    /**
     * Set in onAttach; the lifecycle attaches the fragment before onCreateView, where the adapter
     * and layout manager use it.
     */
    Context context;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;
    private NFRefreshLayout refreshLayout;
    private String partyCode;
    /**
     * 1-based page last requested; reset to 1 on refresh and advanced by onLoadMore only while it
     * does not pass totalPage.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    /**
     * total starts from the latest successful refresh and is decremented locally on each removal
     * before being reported to the listener.
     */
    private int total = 1;
    /**
     * Same list instance the adapter renders, so changes here need a matching notify call on the
     * adapter.
     */
    ArrayList<PartyManage> managers;
    RvPartyManageAdapter adapter;
    MessageDialog dialog;
    CountChangeListener countListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_partymanager_list, null);
        // An unset preference gives an empty party code, which is still used for the list
        // requests.
        partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        initViews(view);
        initAdapter();
        // Registered after initViews so refreshLayout is already assigned whenever handleMessage
        // runs.
        MessageDispatcher.getInstance().register(this, 10024);
        initRecyclerView();
        initRefreshLayout(view);
        // The refresh listener is set in initRefreshLayout first, so this start fires onRefresh
        // and issues the first request.
        refreshLayout.startRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, which runs again each time the view is
        // recreated, so a destroyed view no longer receives refresh messages.
        MessageDispatcher.getInstance().unregister(this);
    }

    private void initAdapter() {
        managers = new ArrayList<>();
        adapter = new RvPartyManageAdapter(context, managers, 1);
        // Action clicks confirm and then remove the member on the server; item clicks open the
        // member's detail screen.
        adapter.setListener(new RvPartyManageAdapter.ManageActionListener() {
            @Override
            public void onActionClick(final int position) {
                dialog = new MessageDialog(context, MessageDialog.STYLE_WEIXIN);
                dialog.setTitle("提示");
                dialog.setMessage("是否将" + managers.get(position).name+"移出?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        // User id, record id and branch id are all read at the position captured
                        // when the action was clicked.
                        PartyApi.auditMember(managers.get(position).userid, managers.get(position).id,managers.get(position).partyBranchId, new CachedStringCallback() {
                            @Override
                            public void onResponse(int code, JSONObject object, String msg, int id) {
                                // The local row is removed only when the server answers code 0;
                                // otherwise the server message is shown and the list stays as it
                                // is.
                                if (code == 0) {
                                    ToastUtils.show("移出成功");
                                    managers.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    // Rows below the removed one move up a slot, so their bindings
                                    // are refreshed; e.g. 5 rows minus position 2 leaves 4 and
                                    // rebinds positions 2 to 3 (count 2). Removing the last row
                                    // makes position equal the new size, so no rebind is needed.
                                    if (position != managers.size()) {
                                        adapter.notifyItemRangeChanged(position, managers.size() - position);
                                    }
                                    total--;
                                    if (countListener != null) {
                                        countListener.onCountChanged(total);
                                    }
                                } else {
                                    ToastUtils.show(msg);
                                }
                            }
                        });
                    }
                });

                dialog.show();
            }

            @Override
            public void onItemClick(int position) {
                String id = managers.get(position).userid;
                String mobile = managers.get(position).mobile;
                String name = managers.get(position).name;
                String branch = managers.get(position).partyBranchName;
                PartyNavigator.openMemberDetail(context, id, mobile, name, branch,  "0", managers.get(position).idcard);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 10024 is acted on; it restarts the pull-to-refresh, which reloads page 1
        // through refreshData.
        if (msg.what == 10024) {
            refreshLayout.startRefresh();
        }
        // Returning false reports, per the Handler.Callback contract, that the message was not
        // fully handled.
        return false;
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText("暂无党员认证加入党群");
        refreshLayout = (NFRefreshLayout) view.findViewById(R.id.refresh_layout);
    }

    /**
     * 下拉上拉刷新
     */
    private void initRefreshLayout(View view) {
        refreshLayout = (NFRefreshLayout) view.findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshData(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page is advanced first and restored if it passes totalPage; e.g. totalPage 3
                // and pageNum 3 gives 4, the toast shows and pageNum goes back to 3, while pageNum
                // 2 becomes 3 and loads.
                int temp=pageNum;
                pageNum++;
                if (pageNum > totalPage) {
                    ToastUtils.show("没有更多数据了哦");
                    pageNum=temp;
                    // This path makes no request, so the load-more spinner is finished directly.
                    refreshLayout.finishLoadmore();
                } else {
                    loadMoreData(refreshLayout);
                }
            }
        });
    }

    /**
     * 加载最新数据
     */
    private void refreshData(final TwinklingRefreshLayout refreshLayout) {
        // Restarting at page 1 drops any pages appended by earlier load-more calls.
        pageNum = 1;
        PartyApi.listMembersByStatus(partyCode, "1", String.valueOf(pageNum), String.valueOf(pageSize), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String msg, int id) {
                // Cleared on every response, so a non-zero code leaves an empty list and shows the
                // empty view.
                managers.clear();
                try {
                    if (code == 0 ) {
                        // getInteger yields a boxed value; if the key is absent the unboxing
                        // throws and the catch below handles it.
                        totalPage = object.getInteger("totalpage");
                        total=object.getInteger("total");
                        if(countListener!=null){
                            countListener.onCountChanged(total);
                        }
                        // Each key except the three count fields names a branch holding an array
                        // of members, flattened in key-set order; e.g. {total:2, totalpage:1,
                        // X:[a], Y:[b]} yields rows a and b in that set's order.
                        Set<String> set=object.keySet();
                        ArrayList<String> branchs=new ArrayList<>();
                        for (String o : set) {
                            if (!o.equals("onlines")&&!o.equals("totalpage")&&!o.equals("total")&&o instanceof String) {
                                branchs.add(o);
                            }
                        }
                        for (int i = 0; i <branchs.size(); i++) {
                            JSONArray partyManages=object.getJSONArray(branchs.get(i));
                            for(int j = 0; j <partyManages.size(); j++){
                                PartyManage partyManage = partyManages.getJSONObject(j).toJavaObject(PartyManage.class);
                                managers.add(partyManage);
                            }
                        }
                    }else{
                        countListener.onCountChanged(0);
                    }
                    // Empty-view visibility follows the final size of managers after the rebuild.
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    // Parse failures still finish the refresh spinner so the layout leaves its
                    // loading state.
                    refreshLayout.finishRefreshing();
                    e.printStackTrace();
                }
            }
        });
    }
    private void loadMoreData(final TwinklingRefreshLayout refreshLayout) {
        // Fetches the page already advanced by onLoadMore and appends its members; totalPage and
        // total keep their refresh values.
        PartyApi.listMembersByStatus(partyCode,"1", String.valueOf(pageNum), String.valueOf(pageSize), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String msg, int id) {
                try {
                    if (code == 0 && code == 0) {
                        Set<String> set=object.keySet();
                        ArrayList<String> branchs=new ArrayList<>();
                        for (String o : set) {
                            if (!o.equals("onlines")&&!o.equals("totalpage")&&!o.equals("total")&&o instanceof String) {
                                branchs.add(o);
                            }
                        }
                        for (int i = 0; i <branchs.size(); i++) {
                            JSONArray partyManages=object.getJSONArray(branchs.get(i));
                            for(int j = 0; j <partyManages.size(); j++){
                                PartyManage partyManage = partyManages.getJSONObject(j).toJavaObject(PartyManage.class);
                                managers.add(partyManage);
                            }
                        }
                    } else {
                        // Undoes the increment from onLoadMore so the same page is retried on the
                        // next pull.
                        pageNum--;
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateEmptyView(){
        // INVISIBLE hides the empty view but keeps the space it occupies.
        if(managers.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Optional; successful refreshes and removals check it for null before calling it.
     */
    public void setCountListener(CountChangeListener listener) {
        this.countListener = listener;
    }

    /**
     * Receives the member total after a successful refresh or a removal, and 0 after a refresh
     * with a non-zero code.
     */
    public interface CountChangeListener {
        void onCountChanged(int count);
    }
}
