/*
 * A full-screen popup lists the branches for a party code, with an extra "全部" entry (id "-1") kept
 * at the top. loadSources fetches one page into the shared item list. Pull-down refresh is off;
 * load-more raises page and fetches again with the stored partyCode and parentId until totalPage
 * is reached. Tapping a row marks it selected, passes its name and id to the
 * OnSourceSelectedListener and dismisses the popup; tapping the mask view also dismisses it.
 */
package com.lanvatia.commlib.party.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.commlib.party.view.adapter.AddressPopAdapter;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.BasePopupWindow;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分来源列表
 */


public class IntegralSourcePopup extends BasePopupWindow {

    private View headerView;
    private OnSourceSelectedListener listener;

    private AddressPopAdapter adapter;
    private Activity activity;
    private View maskView;
    /**
     * The same list object the adapter shows; it is changed in place and the adapter is then
     * notified.
     */
    private List<IntegralSourceBean.ListBean> item;
    private String partyCode;
    /**
     * When page is 1, the next response rebuilds the list instead of appending to it.
     */
    private int page = 1;
    private int totalPage = 1;
    private int pageSize = 20;
    /**
     * Only ever overwritten with a non-empty value, so load-more reuses the last non-empty parent
     * id.
     */
    private String parentId;

    public IntegralSourcePopup(Activity activity) {
        super();
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.traslate50)));
        initViews();
        initAdapter();

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(headerView);
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }

    private void initAdapter() {
        item = new ArrayList<>();
        adapter = new AddressPopAdapter(item, activity);
        listView.setAdapter(adapter);
    }

    int popupWidth;
    NFRefreshLayout refreshLayout;

    private void initViews() {
        headerView = activity.getLayoutInflater().inflate(R.layout.module_popwindow_partysourcetype, null);
        listView = (ListView) headerView.findViewById(R.id.list_view);
        refreshLayout = (NFRefreshLayout) headerView.findViewById(R.id.refresh_layout);
        // Pull-down refresh is off; only load-more can trigger a fetch from the popup itself.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // For example, page 1 with totalPage 3 requests page 2; at page 3 the toast shows
                // and the indicator is closed by hand, since no request will close it.
                if (page < totalPage) {
                    page++;
                    loadSources(partyCode, parentId);
                } else {
                    ToastUtils.show("没有更多数据了");
                    IntegralSourcePopup.this.refreshLayout.finishLoadmore();
                }
            }
        });
        maskView = headerView.findViewById(R.id.view_bk);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWidth = ScreenUtils2.dpToPx(activity, 280.0F);
        bindItemClick();
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the callback throws, the error is logged and the popup is not dismissed.
                try {
                    if (item != null) {
                        adapter.setSelectedPosition(position);
                        // Row position maps straight to the item index, so row 0 reports "全部" with
                        // id "-1".
                        listener.onSelected(item.get(position).name, item.get(position).id);
                        adapter.notifyDataSetChanged();
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadSources(String code, String parentIdIn) {
        partyCode = code;
        if (!CommonUtils.isEmptyValue(parentIdIn)) {
            parentId = parentIdIn;
        }
        // The request uses parentIdIn exactly as passed, even when empty, while the stored
        // parentId keeps its earlier value.
        PartyApi.listPartyBranchesPaged(partyCode, parentIdIn, page, pageSize, new CachedGenericCallback<IntegralSourceBean>() {
            @Override
            public void onResult(int code, IntegralSourceBean resultData, String msg, int cached) {
                // On page 1 the list is rebuilt with the "全部" entry before the result is checked,
                // so a failed first page shows only that entry.
                if (page == 1) {
                    item.clear();
                    IntegralSourceBean.ListBean listBean = new IntegralSourceBean.ListBean();
                    listBean.id = "-1";
                    listBean.name = "全部";
                    item.add(listBean);
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                // totalPage changes only on a successful response with a non-null list.
                if (code == 0 && resultData != null && resultData.list != null) {
                    totalPage = resultData.totalpage;
                    for (IntegralSourceBean.ListBean listBean : resultData.list) {
                        // Every fetched entry is flagged as a parent before it is added.
                        listBean.isParent = true;
                    }

                    item.addAll(resultData.list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    private ListView listView;

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    /**
     * 选择回调
     */
    public interface OnSourceSelectedListener {
        void onSelected(String sourceValue, String sourceCode);
    }
}
