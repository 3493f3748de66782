/*
 * Shows one paged rank list inside the parent's rank pager: certification ratios for type 1 or
 * activity index for type 2, chosen by the arguments the parent sets. On each resume it requests
 * page 1 through a new presenter. Results arrive in showStatistics or showOrgActive, which add to
 * the matching list, store the total page count and rebind the ListView. A PartyIndexEvent
 * requests the next page only when no request is pending and more pages remain.
 */
package com.lanvatia.commlib.party.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.contract.PartyContract;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.party.model.eventbean.PartyIndexEvent;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.presenter.PartyPresenter;
import com.lanvatia.commlib.party.view.adapter.PartyActiveRankAdapter;
import com.lanvatia.commlib.party.view.adapter.PartyRateAdapter;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api2.PartyUrls;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜
 */
public class ManagerIndexPartyRankFragment extends BaseFragment implements PartyContract.PartyIndexView {

    private View rootView;
    private PartyPresenter presenter;
    private List<PartyOrgStatistics.Statistics> statisticsList = new ArrayList<>();
    private List<PartyOrgActive.Active> activeList = new ArrayList<>();
    /**
     * Starts at 0, so loadMore does nothing until a first response sets it.
     */
    private long totalPages;
    /**
     * One-based page index, reset to 1 on every resume.
     */
    private int pageNo = 1;
    private boolean loading = false;
    private ListView listView;
    private int type = 1; //1 认证比例，2 活跃指数
    private String orgCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_manager_index_party_rank, null);
            hostActivity = getActivity();
            initView();
        }

        // A reused view may still belong to the previous container and must be detached before it
        // is returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        listView = rootView.findViewById(R.id.lv_rank);
    }

    private void readArguments() {
        // Bundle.getInt returns 0 when "type" is absent, which matches neither case in loadPage,
        // so no request would be sent.
        type = getArguments().getInt("type");
        orgCode = getArguments().getString("orgCode");
        initPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The instance survives configuration changes; onDestroyView clears rootView in that case
        // so the new activity gets a freshly inflated view.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outside a configuration change, rootView is kept and reused by the next onCreateView.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            rootView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(PartyIndexEvent partyRefreshEvent) {
        // Set in loadPage and cleared in the show methods, so only one next-page request runs at a
        // time.
        if (loading) {
            return;
        }
        // With totalPages 3 and pageNo 2, page 3 is requested; at pageNo 3 nothing happens.
        if (pageNo < totalPages) {
            showLoadingDialog();
            pageNo++;
            loadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-reads the arguments, builds a new presenter and requests page 1 again.
        // The fragment therefore depends on arguments set by its parent before it is
        // shown.
        pageNo = 1;
        readArguments();
    }

    /**
     * 读取数据
     */
    private void loadPage() {
        loading = true;
        // Both rank requests use a page size of 20, passed as strings.
        switch (type) {
            case 1:
                presenter.loadRateRank(orgCode, pageNo + "", 20 + "");
                break;
            case 2:
                presenter.loadActiveRank(orgCode, pageNo + "", 20 + "");
                break;
        }

    }

    public void initPresenter() {
        // A new presenter is built on every call, that is, on every resume.
        presenter = new PartyPresenter(this);
        loadPage();
    }

    @Override
    public void showStatistics(PartyOrgStatistics statistics) {//认证率
        loading = false;
        dismissLoadingDialog();
        if (statistics == null) {
            statistics = new PartyOrgStatistics();
        }
        // Page 1 replaces the accumulated rows, and later pages append. After pages 1 and 2 of 20
        // rows each, the adapter holds 40 rows.
        if (pageNo == 1) {
            statisticsList.clear();
        }
        statisticsList.addAll(statistics.list);
        // The page count from the latest response replaces the previous value.
        totalPages = statistics.totalpage;
        PartyRateAdapter adapter = new PartyRateAdapter(hostActivity, statisticsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the rank web page for the tapped row's organization code and name.
                RouteNavigator.openWebPage(PartyUrls.orgRankUrl(statisticsList.get(position).orgcode, statisticsList.get(position).orgname), "");
            }
        });
    }

    @Override
    public void showRegisterStatistics(PartyRegisterStatistics registerStatistics) {

    }

    @Override
    public void showOrgActive(PartyOrgActive active) {//活跃度
        loading = false;
        dismissLoadingDialog();
        if (active == null) {
            active = new PartyOrgActive();
        }
        if (pageNo == 1) {
            activeList.clear();
        }
        activeList.addAll(active.list);
        totalPages = active.totalpage;
        PartyActiveRankAdapter adapter = new PartyActiveRankAdapter(hostActivity, activeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an active row first asks whether that organization has
                // sub-organizations. Only a non-empty result opens its organization index;
                // otherwise, or on a non-zero code, nothing happens.
                PartyApi.loadPartyOverview(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), activeList.get(position).orgid, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject json, String message, int flag) {
                        try {
                            if (code == 0) {
                                JSONArray jsonArr = json.getJSONArray("result");
                                if (jsonArr.size() > 0) {//有下级党委
                                    PartyNavigator.openOrgIndex(hostActivity, activeList.get(position).orgcode);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showOperations(List<ColumnBean> list) {

    }
}
