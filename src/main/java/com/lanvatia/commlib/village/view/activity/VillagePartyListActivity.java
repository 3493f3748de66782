/*
 * Shows the grassroots organisations of an area as a paged list with pull-to-refresh and
 * load-more. initViews installs the loading listener, then initData reads the areaCode extra,
 * starts a refresh and attaches the adapter to the shared parties list. Both refresh and load-more
 * set page and call loadParties, whose callback writes into parties and notifies the adapter.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.PartyList;
import com.lanvatia.commlib.village.view.adapter.VillagePartyListAdapter;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class VillagePartyListActivity extends BaseActivity {
    private String areaCode;
    private NFRcyclerView recyclerView;
    private int page = 1;
    /**
     * Kept as a string because the request takes its paging values as strings; 20 rows per page.
     */
    private String pageSize = "20";
    private VillagePartyListAdapter adapter;
    private List<PartyList.Party> parties = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_party_list);
        initViews();
        initData();
    }

    private void initViews(){
        setupHeaderWithTitle(R.id.headerview,"基层组织");
        recyclerView=(NFRcyclerView) findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager=new WrapContentLinearLayoutManager(activity);
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadParties();
            }

            @Override
            public void onLoadMore() {
                page ++;
                loadParties();
            }
        });
    }
    private void initData(){
        areaCode=getIntent().getStringExtra("areaCode");
        // The adapter is attached after refresh() is called; it is used only inside the
        // asynchronous response callback.
        recyclerView.refresh();
        adapter=new VillagePartyListAdapter(activity,parties);
        recyclerView.setAdapter(adapter);
    }

    private void loadParties(){
        ServiceRequests.getPartyList(areaCode,""+page,pageSize, (StringCallback) new CachedGenericCallback<PartyList>() {
            @Override
            public void onResult(int code, PartyList partyList, String errorMessage, int cache) {
                if(code==0){
                    try {
                        // Page 1 clears the old rows before the new ones are added; later pages
                        // append.
                        if (page==1){
                            parties.clear();
                            recyclerView.refreshComplete();
                        }else {
                            recyclerView.loadMoreComplete();
                        }
                        // Once page reaches totalpage, load-more is switched off; for example,
                        // page 3 of 3 stops it.
                        if (page>=partyList.totalpage){
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        parties.addAll(partyList.list);
                        adapter.notifyDataSetChanged();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else {
                    ToastUtils2.showToast(errorMessage);
                    if (page==1){
                        recyclerView.refreshComplete();
                    }else {
                        // A failed load-more steps page back, so the next load-more asks for the
                        // same page again. Failing on page 3 leaves page at 2, and the retry
                        // requests 3.
                        page--;
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }
}
