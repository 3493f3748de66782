/*
 * Lists forum posts for one theme alias and one area code, with pull-to-refresh and cursor-based
 * paging. refresh and loadMore both call ApiClient.loadPartyBranchPage and parse the "friends"
 * array into FriendListBean rows. They store the returned "lastid" as the cursor for the next
 * page. The rows in dataList are shared with FriendListAdapter and are also changed by two
 * EventBus subscribers, for new comments and removed praises. The list reloads again on
 * MessageDispatcher message 10035, on a new area from the picker, or when the "isput" preference
 * is 0 on resume.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.adapter.FriendListAdapter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 论坛帖子列表
 */

public class FriendLunTanListActivity extends BaseActivity implements Handler.Callback {


    private ListView listView;//列表
    TwinklingRefreshLayout refreshLayout;
    View emptyLayout;//空布局
    private FriendListAdapter adapter;
    private ArrayList<FriendListBean> dataList;
    /**
     * Paging cursor: "0" asks for the first page, each response replaces it with the server's
     * "lastid", and "-1" means no further pages (checked in onLoadMore).
     */
    private String lastId = "0";
    /**
     * Area code sent with each request. It starts at UserSession.DEFAULT_CITY_CODE and is replaced
     * by the address picker's selection.
     */
    private String forumType;
    /**
     * Overwritten in onCreate by the "themealias" extra, which may make it null.
     */
    private String themeAlias = "weijiluntan";
    private AddressPickerPopup addressPopup;
    private TextView addressText;//选择的地区

    private HeaderView headerView;
    private String forumTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(FriendLunTanListActivity.this);
        setContentView(R.layout.act_feedback_list);
        // If the extra is missing, themeAlias becomes null and initForumConfig picks the second
        // forum title.
        themeAlias = getIntent().getStringExtra("themealias");
        initForumConfig();
        initViews();
        initRefreshLayout();
        // Built after initViews because dataList is created there and would otherwise be null.
        adapter = new FriendListAdapter(FriendLunTanListActivity.this, dataList, themeAlias);
        initAdapter();
        // Starts the first load through the refresh listener installed in initRefreshLayout.
        refreshLayout.startRefresh();
        // Subscribes to message 10035, which handleMessage turns into a refresh.
        MessageDispatcher.getInstance().register(this,10035);
    }

    private void initAdapter() {
        listView.setAdapter(adapter);
    }

    private void initForumConfig() {
        forumType = UserSession.DEFAULT_CITY_CODE;
        // Only the exact alias "weijiluntan" gets this title. Any other value, null included, gets
        // the other one.
        if ("weijiluntan".equals(themeAlias))
            forumTitle = "卫计论坛";
        else
            forumTitle = "头条号论坛";
    }

    //初始化布局
    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_village);
        listView = (ListView) findViewById(R.id.list_village);
        addressText = (TextView) findViewById(R.id.tv_address);
        headerView.setTitle(forumTitle);
        headerView.setLeftIcon(R.mipmap.title_back);

        findViewById(R.id.ll_pop_address).setVisibility(View.GONE);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });
        headerView.setAllClickListeners(this);
        findViewById(R.id.ll_pop_address).setOnClickListener(this);
        // The area label starts from the saved "cityname", falling back to the default city name.
        addressText.setText(AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME));
        dataList = new ArrayList<>();
        FloatingActionMenu floatingMenu = (FloatingActionMenu) findViewById(R.id.menu);
        floatingMenu.setIconAnimated(false);
        floatingMenu.setClosedOnTouchOutside(false);
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                // The post screen opens on every toggle, whether the menu opens or closes.
                UserNavigator.openPutFriends(activity, themeAlias);
            }
        });
    }

    // 加载更多
    private void loadMore(final TwinklingRefreshLayout refreshLayout) {
        try {
            ApiClient.loadPartyBranchPage(forumType, lastId, themeAlias, "", "", new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String errorMessage, int id) {
                    // Rows are appended only on success with a non-empty object. The load-more
                    // spinner is ended and the adapter notified either way.
                    if (errorNo == 0 && object != null && !object.isEmpty()) {
                        JSONArray arr = object.getJSONArray("friends");
                        // The cursor advances before the rows are added, so the next loadMore
                        // continues after this page.
                        lastId = object.getString("lastid");
                        int size = arr.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = arr.getJSONObject(i).toJavaObject(FriendListBean.class);
                            dataList.add(bean);
                        }
                    }
                    refreshLayout.finishLoadmore();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh(final TwinklingRefreshLayout refreshLayout) {
        // Resetting the cursor makes the request fetch the first page.
        lastId = "0";
        try {
            ApiClient.loadPartyBranchPage(forumType, lastId, themeAlias, "", "", new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject object, String errorMessage, int id) {
                    if (errorNo == 0) {
                        // The old rows are cleared only after a successful response, so a failed
                        // refresh keeps what was shown.
                        dataList.clear();
                        emptyLayout.setVisibility(View.GONE);
                        lastId = object.getString("lastid");
                        JSONArray arr = object.getJSONArray("friends");
                        int size = arr.size();
                        for (int i = 0; i < size; i++) {
                            FriendListBean bean = arr.getJSONObject(i).toJavaObject(FriendListBean.class);
                            dataList.add(bean);
                        }
                        // Example: a success with an empty "friends" array leaves dataList at size
                        // 0 and shows the empty layout.
                        if (dataList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        listView.smoothScrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefreshing();
                    } else {
                        // On failure the empty layout appears only if there were no rows to keep.
                        if (dataList == null || dataList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.finishRefreshing();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    更新数据
 */
    @Subscribe
    public void getPageList(FriendListBean.CommentListBean bean) {
        // The event is used only if dataPositon is inside the list and the post there has the
        // event's circleid. An event for a position whose post changed after a reload is dropped.
        if (bean != null && dataList != null && bean.dataPositon < dataList.size()) {
            if (!dataList.get(bean.dataPositon).id.equals(bean.circleid)) {
                return;
            }
            // The comment is appended to that post's commentList, and the adapter redraws it.
            dataList.get(bean.dataPositon).commentList.add(bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void getPageInfoLike(FriendListBean.PraiseListBean bean) {
        // Walks each post's praise list and removes entries whose id equals the event's id.
        if (bean != null && dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).praiseList != null && dataList.get(i).praiseList.size() > 0) {
                    List<FriendListBean.PraiseListBean> list = dataList.get(i).praiseList;
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).id.equals(bean.id)) {
                            list.remove(list.get(j));
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        // An "isput" value of 0 is used once: it is reset to -1, and the list is reloaded and
        // scrolled to the top.
        if (AppPrefs.getInstance().getCreativeInt("isput", -1) == 0) {
            AppPrefs.getInstance().setCreativeInt("isput", -1);
            if (refreshLayout != null)
                refreshLayout.startRefresh();
            listView.setSelection(0);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.txt_header_right) {//发表
            UserNavigator.openPutFriends(activity, themeAlias);
        } else if (id == R.id.ll_pop_address) {
            showLoadingDialog();
            // The popup is created on first use, and its province data is loaded only while empty.
            if (addressPopup == null) {
                addressPopup = new AddressPickerPopup(activity);
            }
            if (addressPopup.isProvincesEmpty()) {
                addressPopup.loadProvinces(null, null, null);
            }
            addressPopup.showAt(v);
            dismissLoadingDialog();
            addressPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {

                @Override
                public void onAreaSelected(String codeName, String code) {
                    // The picked area code becomes the new request filter, and a refresh reloads
                    // from the first page.
                    forumType = code;
                    addressText.setText(codeName);
                    addressPopup.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions made in onCreate are removed here.
        EventBusUtils.unregister(this);
        MessageDispatcher.getInstance().unregister(this);
        // Also resets the "fuwuyuan" preference to false when the screen is destroyed.
        AppPrefs.getInstance().setCreativeBoolean("fuwuyuan", false);
        super.onDestroy();
    }

    private void initRefreshLayout() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refresh(refreshLayout);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // A "-1" cursor ends load-more at once with a toast, and no request is sent.
                if ("-1".equals(lastId)) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                } else {
                    loadMore(refreshLayout);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 10035 reloads from the first page. Returning false leaves the message marked as
        // not consumed.
        if (msg.what == 10035) {
            refresh(refreshLayout);
        }
        return false;
    }
}
