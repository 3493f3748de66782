/*
 * Shows one user's posts for a theme alias passed in the intent, with page-number paging. loadData
 * resets to page 1, empties userList and fetches; the scroll listener bumps page near the bottom
 * and loadMore appends that page. The theme "jianyanxiance" is fetched through PartyApi and every
 * other theme through UserApi, which also reads state (in loadData), infotype and, for infotype 2,
 * video URLs. The floating menu is made visible only for the "woyaojubao" and "woyouhuashuo"
 * themes and opens their input screens. onResume reloads from page 1 when other screens have set
 * the "delectinfo" or "isput" preference flags.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.UserHomeListAdapter;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.UserHomeBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用页面（根据不同主题【范围】，显示对应文章列表内容）
 */
@Route(path = "/comm/memberhome")
public class MemberHomeActivity extends Activity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;
    private UserHomeListAdapter adapter;
    private ArrayList<UserHomeBean> userList;
    /**
     * Defaults to "-1" but is overwritten by the "userid" intent extra; loadMore refuses to
     * request when it equals "-1".
     */
    private String userId = "-1";
    private String themeAlias;
    /**
     * One-based page number; it is incremented before each load-more request, and totalPage comes
     * from the server's "totalpage" field.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Guards load-more: set true when the list reaches the bottom, cleared by loadData or by a
     * successful loadMore response, so only one page request runs at a time.
     */
    private boolean loading = false;
    private int totalPage = 1;

    private LinearLayout emptyLayout;
    Activity activity;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_home);
        // Views must be bound before initArgs, which sets the header title.
        initViews();
        // Assigned before the adapter and API callbacks, which all use this field as their
        // context.
        activity = this;
        initArgs();
        adapter = new UserHomeListAdapter(activity, userList, themeAlias, "" + userId);
        listView.setAdapter(adapter);
        // Must follow setAdapter, because loadData calls adapter.notifyDataSetChanged right away.
        loadData();
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        setListeners();
        FloatingActionMenu mAddMenu = findViewById(R.id.menu);
        mAddMenu.setIconAnimated(false);//不需要动画
        mAddMenu.setClosedOnTouchOutside(false);//不自动收起
        // The menu is shown only for these two themes; for any other theme its visibility stays as
        // the layout sets it.
        if ("woyaojubao".equals(themeAlias) || "woyouhuashuo".equals(themeAlias)) {
            mAddMenu.setVisibility(View.VISIBLE);
        }
        // Any toggle opens the input screen matching the current theme, passing its alias,
        // sub-type and title; other themes do nothing.
        mAddMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                //发布投诉
                if ("woyaojubao".equals(themeAlias)) {
                    UserNavigator.openInputSuccess(activity, "woyaojubao", "zaixianjubao", "在线举报");
                }
                //发布话说
                if ("woyouhuashuo".equals(themeAlias)) {
                    UserNavigator.openInputSuccess(activity, "woyouhuashuo", "woyouhuashuo", "我有话说");
                }
            }
        });
    }

    private void initArgs() {
        // Resets the "iscomment" preference flag every time this screen is created.
        AppPrefs.getInstance().setCreativeBoolean("iscomment", false);
        userList = new ArrayList<>();
        userId = getIntent().getStringExtra("userid");
        themeAlias = getIntent().getStringExtra("themealias");
        title = getIntent().getStringExtra("title");
        // A missing or empty "themealias" extra falls back to "cunli", which then selects the
        // UserApi path.
        if (themeAlias == null || themeAlias.equals("")) {
            themeAlias = "cunli";
        }
        //"我的反馈"和"个人发布列表"统用，为了区别是否是查看个人信息以作区分
        Boolean isMySelf = userId.equals(UserSession.getUserId());

        // An explicit title extra wins; otherwise your own "suggestion_feedback" list is titled
        // "我的反馈" and every other list "个人发布列表". For example, no title, your own id and
        // "suggestion_feedback" give "我的反馈".
        if (CommonUtils.isEmptyValue(title)) {
            if (isMySelf && "suggestion_feedback".equals(themeAlias)) headerView.setTitle("我的反馈");
            else headerView.setTitle("个人发布列表");
        } else {
            headerView.setTitle(title);
        }
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes userList directly, so the list must have no header rows; it
                // opens the tapped post with the current theme.
                RouteNavigator.openFriendInfo(userList.get(position).id, themeAlias);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only acts when scrolling comes to rest, not on every scroll frame.
                if (scrollState != SCROLL_STATE_IDLE) return;
                if (loading) return;//是否正在加载数据(不是下拉刷新)
                // Counts as the bottom once the second-to-last row is visible: with 10 rows, a
                // last visible position of 8 or more triggers loading.
                if ((listView.getLastVisiblePosition() >= listView.getCount() - 2)) { //到达底部
                    // Set before the request so further idle events are ignored until the response
                    // clears it.
                    loading = true;
                    page += 1;
                    // Past the last page, for example totalPage 3 and page now 4, no request is
                    // made and loading stays true, so scrolling stays inert until loadData resets
                    // it.
                    if (page == totalPage + 1) return;
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        // Resets paging and empties the list before the request, notifying the adapter so old rows
        // vanish at once instead of mixing with the reloaded page.
        loading = false;
        page = 1;
        userList.clear();
        adapter.notifyDataSetChanged();

        if (themeAlias.equals("jianyanxiance")) {
            PartyApi.getUserPostList(themeAlias, "" + userId, "" + page, "" + pageSize, new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject result, String message, int versionCode) {
                    if (errorCode == 0) {
                        try {
                            if (result != null && !result.isEmpty()) {
                                // "totalpage" arrives as a string and is parsed to an int; a
                                // non-numeric value throws NumberFormatException, which the catch
                                // below absorbs.
                                if (result.getString("totalpage") != null)
                                    totalPage = Integer.parseInt(result.getString("totalpage"));
                                // Items are read only when the response carries both "userNick"
                                // and "list"; otherwise the list stays empty and the empty layout
                                // is shown.
                                if (result.getString("userNick") != null && result.getJSONArray("list") != null) {
                                    JSONArray array = result.getJSONArray("list");
                                    UserHomeBean item;
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject object = (JSONObject) array.get(i);
                                        item = new UserHomeBean();
                                        item.addtime = object.getString("addtime");
                                        item.id = object.getString("id");
                                        item.textField = object.getString("textField");
                                        // Every item is expected to have content.imgs; if it is
                                        // absent, the exception is caught below, which skips the
                                        // remaining items and the adapter and empty-layout
                                        // updates.
                                        JSONArray mArray = object.getJSONObject("content").getJSONArray("imgs");
                                        List<String> imgsArr = new ArrayList<>();
                                        for (int j = 0; j < mArray.size(); j++) {
                                            imgsArr.add(mArray.getString(j));
                                        }
                                        item.imgList = imgsArr;
                                        userList.add(item);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                if (userList.size() == 0)
                                    emptyLayout.setVisibility(View.VISIBLE);
                                else
                                    emptyLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On an error code the list stays empty, since it was cleared above, and
                        // only a toast is shown.
                        ToastUtils2.showToast(activity, "获取数据失败");
                    }
                }
            });


        } else {
            // Other themes use UserApi with the same page arguments; parsing matches the PartyApi
            // branch plus the state and infotype fields.
            UserApi.getUserPostList(themeAlias, "" + userId, "" + page, "" + pageSize, new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject result, String message, int versionCode) {
                    if (errorCode == 0) {
                        try {
                            if (result.getString("totalpage") != null)
                                totalPage = Integer.parseInt(result.getString("totalpage"));
                            if (result.getString("userNick") != null && result.getJSONArray("list") != null) {
                                JSONArray array = result.getJSONArray("list");
                                UserHomeBean item;
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    item = new UserHomeBean();
                                    item.addtime = object.getString("addtime");
                                    item.id = object.getString("id");
                                    item.textField = object.getString("textField");
                                    item.state = object.getString("state");
                                    item.infotype = object.getIntValue("infotype");
                                    // Posts with infotype 2 also collect their content.videos URLs
                                    // into videosList; image URLs are collected for every post
                                    // regardless of type.
                                    if (item.infotype == 2) {
                                        JSONArray mArray1 = object.getJSONObject("content").getJSONArray("videos");
                                        List<String> videoArr1 = new ArrayList<>();
                                        for (int j = 0; j < mArray1.size(); j++) {
                                            videoArr1.add(mArray1.getString(j));
                                        }
                                        item.videosList = videoArr1;

                                    }
                                    JSONArray mArray = object.getJSONObject("content").getJSONArray("imgs");
                                    List<String> imgsArr = new ArrayList<>();
                                    for (int j = 0; j < mArray.size(); j++) {
                                        imgsArr.add(mArray.getString(j));
                                    }
                                    item.imgList = imgsArr;
                                    userList.add(item);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            if (userList.size() == 0)
                                emptyLayout.setVisibility(View.VISIBLE);
                            else
                                emptyLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(activity, "获取数据失败");
                    }
                }
            });
        }
    }

    /**
     * Requests the page the scroll listener has already incremented and appends its items to
     * userList, keeping the rows already shown.
     */
    private void loadMore() {
        if (themeAlias.equals("jianyanxiance")) {
            // A userId of "-1" means no user was supplied, so a failure toast is shown instead of
            // a request, and loading stays true.
            if (!userId.equals("-1")) {
                PartyApi.getUserPostList(themeAlias, "" + userId, "" + page, "" + pageSize, new CachedStringCallback() {
                            @Override
                            public void onResponse(int errorCode, JSONObject result, String message, int versionCode) {
                                if (errorCode == 0) {
                                    // loading is cleared only for a success code; after an error
                                    // it stays true, so no further page is requested until
                                    // loadData runs.
                                    loading = false;
                                    JSONArray array = result.getJSONArray("list");
                                    UserHomeBean item;
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject object = (JSONObject) array.get(i);
                                        item = new UserHomeBean();
                                        item.addtime = object.getString("addtime");
                                        item.id = object.getString("id");
                                        item.textField = object.getString("textField");
                                        JSONArray mArray = object.getJSONObject("content").getJSONArray("imgs");
                                        List<String> imgsArr = new ArrayList<>();
                                        for (int j = 0; j < mArray.size(); j++) {
                                            imgsArr.add(mArray.getString(j));
                                        }
                                        item.imgList = imgsArr;
                                        userList.add(item);
                                    }

                                }
                                // Runs for both success and error codes; it redraws whatever
                                // userList now holds.
                                adapter.notifyDataSetChanged();
                            }
                        }
                );
            } else {
                ToastUtils2.showToast(activity, "获取数据失败");
            }
        } else {
            if (!userId.equals("-1")) {
                // Mirrors the PartyApi branch through UserApi and also reads infotype and, for
                // infotype 2, the video URLs.
                UserApi.getUserPostList(themeAlias, "" + userId, "" + page, "" + pageSize, new CachedStringCallback() {
                            @Override
                            public void onResponse(int errorCode, JSONObject result, String message, int versionCode) {
                                if (errorCode == 0) {
                                    loading = false;
                                    JSONArray array = result.getJSONArray("list");
                                    UserHomeBean item;
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject object = (JSONObject) array.get(i);
                                        item = new UserHomeBean();
                                        item.addtime = object.getString("addtime");
                                        item.id = object.getString("id");
                                        item.textField = object.getString("textField");
                                        item.infotype = object.getIntValue("infotype");
                                        if (item.infotype == 2) {
                                            JSONArray mArray1 = object.getJSONObject("content").getJSONArray("videos");
                                            List<String> videoArr1 = new ArrayList<>();
                                            for (int j = 0; j < mArray1.size(); j++) {
                                                videoArr1.add(mArray1.getString(j));
                                            }
                                            item.videosList = videoArr1;

                                        }
                                        JSONArray mArray = object.getJSONObject("content").getJSONArray("imgs");
                                        List<String> imgsArr = new ArrayList<>();
                                        for (int j = 0; j < mArray.size(); j++) {
                                            imgsArr.add(mArray.getString(j));
                                        }
                                        item.imgList = imgsArr;
                                        userList.add(item);
                                    }

                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                );
            } else {
                ToastUtils2.showToast(activity, "获取数据失败");
            }
        }


    }

    @Override
    public void onClick(View view) {
        // Only the header's left icon is handled here, and it closes the screen.
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Another screen sets "delectinfo" after deleting a post; the flag is cleared first so the
        // reload runs once.
        if (AppPrefs.getInstance().getCreativeBoolean("delectinfo", false)) {
            AppPrefs.getInstance().setCreativeBoolean("delectinfo", false);
            loadData();
        }
        // An "isput" value of 0 marks a newly published post; it is reset to -1 and the list
        // reloads from page 1, so both flags together reload twice.
        if (AppPrefs.getInstance().getCreativeInt("isput", -1) == 0) {
            AppPrefs.getInstance().setCreativeInt("isput", -1);
            loadData();
        }
        super.onResume();
    }

    private void initViews() {
        // Binds the views only; the title and listeners are set later in onCreate and initArgs.
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        listView = (ListView) findViewById(R.id.list_userhome);
        headerView = (HeaderView) findViewById(R.id.head_userhome);
    }
}
