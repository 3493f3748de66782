/*
 * A fragment that lists party members whose status is "0" under the manager's party code, with
 * pull-to-refresh and load-more paging over a RecyclerView. The first refresh starts from
 * onCreateView. Later refreshes come from the pull gesture or from message 10024, which the
 * fragment listens for while its view exists. Each reply is a JSON object whose keys other than
 * "onlines", "totalpage" and "total" each hold an array of members. Those arrays are flattened
 * into partyList, the list the adapter shows. An optional ItemActionListener is told the total
 * count after each first-page load, and tapping a row opens that member's detail screen.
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
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyManage;
import com.lanvatia.commlib.party.view.adapter.RvPartyManageAdapter;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Set;

public class PartyMgCheckFragment extends Fragment implements Handler.Callback {
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;

    Context context;
    ArrayList<PartyManage> partyList;
    RvPartyManageAdapter adapter;
    ItemActionListener listener;

    /**
     * Paging state shared by the refresh and load-more paths. pageIndex always points at the last
     * page requested successfully, and totalPage and total come from the latest first-page reply.
     */
    private String partyCode;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    private int total = 0;
    private NFRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.act_partymanager_list, null);
        // The party code is read once per view creation, so a changed preference takes effect only
        // after the view is created again.
        partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        initViews(root);
        initAdapter();
        initRecyclerView();
        initRefreshLayout(root);
        // The initial load runs through the refresh layout so the header spinner shows and
        // onRefresh calls loadFirstPage.
        refreshLayout.startRefresh();
        // The registration is paired with unregister in onDestroyView so messages stop once the
        // view is gone.
        MessageDispatcher.getInstance().register(this, 10024);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initAdapter() {
        partyList = new ArrayList<>();
        adapter = new RvPartyManageAdapter(context, partyList, 0);
        // Both the action button and the row tap open the same member detail from the row at that
        // position in partyList.
        adapter.setListener(new RvPartyManageAdapter.ManageActionListener() {
            @Override
            public void onActionClick(int position) {
                String userid = partyList.get(position).userid;
                String mobile = partyList.get(position).mobile;
                String name = partyList.get(position).name;
                String partyBranchName = partyList.get(position).partyBranchName;
                PartyNavigator.openMemberDetail(context, userid, mobile, name, partyBranchName, partyList.get(position).id, partyList.get(position).partyBranchId, "1", partyList.get(position).idcard);
            }

            @Override
            public void onItemClick(int position) {
                String userid = partyList.get(position).userid;
                String mobile = partyList.get(position).mobile;
                String name = partyList.get(position).name;
                String partyBranchName = partyList.get(position).partyBranchName;
                PartyNavigator.openMemberDetail(context, userid, mobile, name, partyBranchName, partyList.get(position).id, partyList.get(position).partyBranchId, "1", partyList.get(position).idcard);
            }
        });
    }

    private void initRecyclerView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }


    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // The empty view's text is fixed here, and updateEmptyView only toggles its visibility.
        emptyText.setText("暂无党员申请加入党群");
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
    }

    private void initRefreshLayout(View rootView) {
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(context);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadFirstPage(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is advanced first and rolled back if it passes totalPage. For example,
                // with pageIndex 2 and totalPage 2 it becomes 3, exceeds the limit, and is
                // restored to 2 without a request.
                int previousIndex = pageIndex;
                pageIndex++;
                if (pageIndex > totalPage) {
                    ToastUtils.show("没有更多数据了哦！");
                    pageIndex = previousIndex;
                    refreshLayout.finishLoadmore();
                    return;
                } else {
                    loadMore(refreshLayout);
                }

            }
        });
    }

    private void loadFirstPage(final TwinklingRefreshLayout refreshLayout) {
        // A refresh always restarts paging at page 1 before the request is made.
        pageIndex = 1;
        PartyApi.listMembersByStatus(partyCode, "0", String.valueOf(pageIndex), String.valueOf(pageSize), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int resultFrom) {
                // The list is cleared before errorCode is checked, so a failed refresh shows the
                // empty view and the listener receives 0.
                partyList.clear();
                try {
                    if (errorCode == 0) {
                        totalPage = result.getInteger("totalpage");
                        total = result.getInteger("total");
                        if (listener != null) {
                            listener.onItemAction(total);
                        }
                        // Every key except the three metadata keys is treated as a group holding a
                        // JSON array of members. For example,
                        // {"total":3,"totalpage":1,"a":[x,y],"b":[z]} yields x, y and z, in the
                        // order keySet returns the keys.
                        Set<String> setParty = result.keySet();
                        ArrayList<String> listParty = new ArrayList<>();
                        for (String string : setParty) {
                            if (!string.equals("onlines") && !string.equals("totalpage") && !string.equals("total")) {
                                if (string instanceof String) {
                                    listParty.add(string);
                                }

                            }

                        }
                        for (int i = 0; i < listParty.size(); i++) {
                            JSONArray jsonArr = result.getJSONArray(listParty.get(i));
                            for (int j = 0; j < jsonArr.size(); j++) {
                                PartyManage partyEvaluates = jsonArr.getJSONObject(j).toJavaObject(PartyManage.class);
                                partyList.add(partyEvaluates);
                            }

                        }
                    } else if (listener != null) {
                        listener.onItemAction(0);
                    }
                    // The empty view is updated before the adapter is notified, and both happen
                    // before the refresh finishes, so the spinner stops on the final state.
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    // If parsing throws, the refresh spinner is still stopped, but the list keeps
                    // whatever was added before the failure.
                    refreshLayout.finishRefreshing();
                    e.printStackTrace();
                }
            }
        });


    }

    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        // This relies on onLoadMore having already raised pageIndex to the page wanted.
        PartyApi.listMembersByStatus(partyCode, "0", String.valueOf(pageIndex), String.valueOf(pageSize), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int resultFrom) {
                try {
                    if (errorCode == 0) {
                        Set<String> setParty = result.keySet();
                        ArrayList<String> listParty = new ArrayList<>();
                        for (String string : setParty) {
                            if (!string.equals("onlines") && !string.equals("totalpage") && !string.equals("total")) {
                                if (string instanceof String) {
                                    listParty.add(string);
                                }

                            }

                        }
                        // Items are appended to the existing list, so earlier pages stay visible
                        // and totalPage is not changed here.
                        for (int i = 0; i < listParty.size(); i++) {
                            JSONArray jsonArr = result.getJSONArray(listParty.get(i));
                            for (int j = 0; j < jsonArr.size(); j++) {
                                PartyManage partyEvaluates = jsonArr.getJSONObject(j).toJavaObject(PartyManage.class);
                                partyList.add(partyEvaluates);
                            }

                        }
                    } else {
                        // A failed page is rolled back so the next load-more asks for the same
                        // page again.
                        pageIndex--;
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateEmptyView() {
        // The empty view is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (partyList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 10024 triggers a full reload from page 1 through the refresh header.
        if (msg.what == 10024) {
            refreshLayout.startRefresh();
        }
        // Returning false marks the message as not handled here.
        return false;
    }

    /**
     * Receives the member count from each first-page load: the server's total on success, or 0 on
     * error.
     */
    public interface ItemActionListener {
        void onItemAction(int total);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
