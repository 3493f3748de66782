/*
 * Shows a paged list of ManagerInfoBean items, with ManagerListPresenter loading the data and
 * calling back into showList and showNoMore. The "type", "themealias" and "areacode" arguments
 * choose what is loaded and are also handed to the adapter. onCreateView sets things up in a fixed
 * order: views, then arguments, then the list and its loading listener, then the presenter, whose
 * creation starts the first refresh. Every load, the first one included, goes through the
 * XRecyclerView listener, which resets or advances the presenter's paging before asking it for
 * data.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.contract.ManagerContract;
import com.lanvatia.commlib.user.presenter.ManagerListPresenter;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.commlib.user.view.activity.FriendInfoManagerAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoManagerFragment extends BaseFragment implements View.OnClickListener,ManagerContract.View2{

    View rootView;

    ManagerListPresenter presenter;

    private NFRcyclerView recyclerView;
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;

    private String type;
    private String themeAlias;
    private String areaCode;

    FriendInfoManagerAdapter adapter;
    List<ManagerInfoBean> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: setupList builds the adapter from the argument values, and
        // initPresenter starts a refresh whose listener calls the presenter, so both must already
        // be set.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.frag_manageinfo_list,null);
            bindViews();
            readArguments();
            setupList();
            initPresenter();
        }
        // Detaches a reused rootView from its previous parent, because a view that still has a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupList() {
        items = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendInfoManagerAdapter(items, hostActivity,type,themeAlias);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging with last id "0" and page 1, so the presenter's next
                // result is a first page that replaces the list.
                presenter.setLastId("0");
                presenter.setPageCount(1);
                presenter.loadData(type,areaCode, UserSession.getUserId(),themeAlias);
            }

            @Override
            public void onLoadMore() {
                // Load-more only advances the page count; the presenter's last id is left as it
                // was.
                presenter.incrementPageCount();
                presenter.loadData(type,areaCode,UserSession.getUserId(),themeAlias);
            }
        });
    }

    private void readArguments() {
        type = getArguments().getString("type");
        themeAlias=getArguments().getString("themealias");
        areaCode = getArguments().getString("areacode");
    }

    private void bindViews() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        emptyText = (TextView)rootView.findViewById(R.id.empty_text);
        emptyButton = (Button)rootView.findViewById(R.id.btn_empty);
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.empty_layout);
        emptyButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void initPresenter(){
        presenter = new ManagerListPresenter(this);
        refreshList();
    }

    /**
     * refresh() on the list widget calls its onRefresh listener, so the first load takes the same
     * reset-and-load path as a pull-down.
     */
    public void refreshList(){
        recyclerView.refresh();
    }

    @Override
    public void showList(List<ManagerInfoBean> items, boolean clear) {
        // Each delivered page turns load-more back on; the presenter turns it off again through
        // showNoMore when there is nothing further.
        recyclerView.setNoMore(false);
        // With clear true, as for a first page, the rows are replaced and the refresh indicator
        // ends; otherwise the page is appended and the load-more footer ends.
        if (clear){
            this.items.clear();
            this.items.addAll(items);
            recyclerView.refreshComplete();
        }else{
            this.items.addAll(items);
            recyclerView.loadMoreComplete();
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
        // The empty layout depends on the whole list, not on the page just delivered, so an empty
        // later page keeps the earlier rows visible.
        if (this.items.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMore() {
        recyclerView.setNoMore(true);
    }

    /**
     * Must be called only after onCreateView, since recyclerView is set there; the refresh it
     * starts uses the new area code.
     */
    public void setAreaCode(String areaCode){
        this.areaCode = areaCode;
        recyclerView.refresh();
    }

}
