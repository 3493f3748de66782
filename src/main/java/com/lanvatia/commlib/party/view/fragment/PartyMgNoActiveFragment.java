/*
 * Shows a pull-to-refresh list of party members fetched with status "3" for the party code kept in
 * app preferences. A user can open a member's detail, or remove a member after a confirmation
 * dialog. onCreateView builds the views, adapter and recycler, then starts a refresh whose
 * listener runs refreshData; load-more runs loadMoreData for the next page. Both loaders flatten a
 * response whose non-count keys each hold an array of members into the managers list that the
 * adapter displays. The member total is pushed to an optional CountChangeListener after refreshes
 * and removals.
 */
package com.lanvatia.commlib.party.view.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.MessageDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Set;

public class PartyMgNoActiveFragment extends Fragment {
    /**
     * Captured in onAttach, which the fragment lifecycle runs before onCreateView, so the adapter
     * and layout manager built there receive a non-null context.
     */
    Context context;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;
    private NFRefreshLayout refreshLayout;
    private String partyCode;
    /**
     * 1-based page last requested; refreshData resets it to 1 and onLoadMore advances it only
     * while it stays within totalPage.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Page count and member count from the latest successful refresh; total is decremented locally
     * on each removal so the listener sees the new count without a refetch.
     */
    private int totalPage = 1;
    private int total = 1;
    /**
     * Backing list handed to the adapter, so every mutation here must be followed by an adapter
     * notify call for the rows to match.
     */
    ArrayList<PartyManage> managers;
    RvPartyManageAdapter adapter;
    MessageDialog dialog;
    CountChangeListener countListener;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.act_partymanager_list, null);
        // An unset preference yields an empty party code, which is still sent with the list
        // requests.
        partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        // Order matters: the adapter must exist before initRecyclerView attaches it, and the
        // refresh listener must be set before startRefresh, whose onRefresh callback issues the
        // first request.
        initViews(view);
        initAdapter();
        initRecyclerView();
        initRefreshLayout(view);
        refreshLayout.startRefresh();
        return view;
    }

    private void initAdapter() {
        managers = new ArrayList<>();
        adapter = new RvPartyManageAdapter(context, managers, 3);
        // Action clicks confirm and then remove the member on the server; item clicks open that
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
                        // The member is identified by user id, record id and branch id, all read
                        // at the position captured when the action was clicked.
                        PartyApi.auditMember(managers.get(position).userid,  managers.get(position).id,  managers.get(position).partyBranchId, new CachedStringCallback() {
                            @Override
                            public void onResponse(int code, JSONObject object, String msg, int id) {
                                if (code == 0) {
                                    ToastUtils.show("移出成功");
                                    // The row is removed locally only after the server reports
                                    // code 0; any other code leaves the list untouched and shows
                                    // the server message.
                                    managers.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    // Rows after the removed one shift up, so their bindings are
                                    // refreshed too; e.g. removing position 1 from 5 rows leaves 4
                                    // and rebinds positions 1 to 3 (count 3). When the last row
                                    // was removed, position equals the new size and nothing is
                                    // rebound.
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
                String branchName = managers.get(position).partyBranchName;
                PartyNavigator.openMemberDetail(context, id, mobile, name, branchName,  "0", managers.get(position).idcard);
            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText("暂无未激活的党员");
        refreshLayout = (NFRefreshLayout) view.findViewById(R.id.refresh_layout);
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
    /**
     * 下拉上拉刷新
     */
    private void initRefreshLayout(View view){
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
                // pageNum is bumped before the check and restored if it passes totalPage; e.g.
                // with totalPage 2 and pageNum 2 it becomes 3, the toast shows and it returns to
                // 2, while pageNum 1 becomes 2 and page 2 is requested.
                int temp = pageNum;
                pageNum++;
                if (pageNum > totalPage) {
                    ToastUtils.show("没有更多数据了哦");
                    pageNum=temp;
                    // No request is made on this path, so the load-more spinner has to be finished
                    // here.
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
        // Going back to page 1 means a refresh discards any pages appended by load-more.
        pageNum = 1;
        PartyApi.listMembersByStatus(partyCode, "3", String.valueOf(pageNum), String.valueOf(pageSize), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String msg, int id) {
                // Cleared on every response, so a non-zero code ends with an empty list and the
                // empty view shown.
                managers.clear();
                try {
                    if (code == 0 ) {
                        // getInteger returns a boxed value; a missing key makes the unboxing
                        // throw, which lands in the catch below.
                        totalPage = object.getInteger("totalpage");
                        total=object.getInteger("total");
                        if(countListener!=null){
                            countListener.onCountChanged(total);
                        }
                        // Each key other than the three count fields is taken as a branch whose
                        // value is an array of members, flattened in key-set order; e.g. {total:3,
                        // totalpage:1, A:[m1,m2], B:[m3]} yields three rows.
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
                    // Visibility is decided after the rebuild, from the final size of managers.
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    // A parse failure still ends the refresh spinner so the layout does not stay
                    // in its loading state.
                    refreshLayout.finishRefreshing();
                    e.printStackTrace();
                }
            }
        });
    }
    private void loadMoreData(final TwinklingRefreshLayout refreshLayout) {
        // Requests the page already advanced by onLoadMore and appends its members after the
        // current rows; totalPage and total are not updated here.
        PartyApi.listMembersByStatus(partyCode,"3", String.valueOf(pageNum), String.valueOf(pageSize), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String msg, int id) {
                try {
                    if (code == 0) {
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
                        // Reverts the increment made in onLoadMore so the next pull requests the
                        // same page again.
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
        // INVISIBLE hides the empty view while keeping its layout space.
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
     * Receives the member total after each successful refresh and each removal, and 0 after a
     * refresh that returns a non-zero code.
     */
    public interface CountChangeListener {
        void onCountChanged(int count);
    }
}
