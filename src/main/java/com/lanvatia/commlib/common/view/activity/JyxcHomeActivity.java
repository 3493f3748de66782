/*
 * Lists a user's posts, one page at a time, in a scrolling list, and opens a post's detail on tap.
 * onCreate binds the views, then reads the intent extras, which also creates the userHomes list.
 * Only after that is the adapter built on that list, and the first page loaded. A scroll listener
 * asks for the next page once the list is idle near its end, guarded by the loading flag and
 * bounded by maxPage. Each page's response sets maxPage again from its size. onResume reacts to
 * two shared-preference flags set elsewhere: one removes the last clicked post, the other
 * refreshes the list.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.UserHomeListAdapter;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.user.model.UserHomeBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/jyxchome")
public class JyxcHomeActivity extends Activity implements View.OnClickListener {
    Activity activity;
    private ListView listView;
    private HeaderView header;
    private UserHomeListAdapter adapter;
    private ArrayList<UserHomeBean> userHomes;
    private String themeAlias;
    /**
     * Replaced by the "userid" extra in initIntentData before any request uses it.
     */
    private String userId = "-1";
    private String userName;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Position of the last tapped row, stored as text; an empty string means no row has been
     * tapped yet.
     */
    private String clickedPosition = "";
    private LinearLayout emptyLayout;
    /**
     * Set when a next-page load is triggered and cleared when a page response arrives, so idle
     * events in between do not request the same page twice.
     */
    private boolean loading = false;
    /**
     * A page with fewer than pageSize rows fixes maxPage at the current page, while a full page
     * allows one more.
     */
    private int maxPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_home);
        activity = this;
        initViews();
        initIntentData();
        adapter = new UserHomeListAdapter(activity, userHomes, themeAlias, userId + "");
        listView.setAdapter(adapter);
        loadFriendsFirstPage();
        setListeners();
    }

    private void initIntentData() {
        // Clears the shared "iscomment" flag each time this screen is created.
        AppPrefs.getInstance().setCreativeBoolean("iscomment", false);
        userHomes = new ArrayList<>();
        userId = getIntent().getStringExtra("userid");
        themeAlias = getIntent().getStringExtra("themealias");
        userName = getIntent().getStringExtra("username");
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            header.setTitle("我的意见");
        } else {
            header.setTitle(title);
        }
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = String.valueOf(position);
                RouteNavigator.openFriendInfo(userHomes.get(position).id, themeAlias);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {//滚动停止
                    if (loading) {
                        return;
                    }
                    // Triggers when one of the last two rows is visible.
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                        loading = true;
                        pageNo++;
                        // With pageNo 1 and a full first page, maxPage is 2, so the increment to 2
                        // loads page 2. If page 1 held only 4 rows, maxPage stays 1 and pageNo
                        // becomes 2 = maxPage + 1, so nothing loads. In that case loading also
                        // stays true, and later scrolls return early.
                        if (pageNo != maxPage + 1) {
                            loadMoreFriends();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }


    private void loadFriendsFirstPage() {
        loading = false;
        // Requests page pageNo of size pageSize for this user and theme, and appends the parsed
        // posts to userHomes.
        PartyApi.listOwnMembers(themeAlias, userId + "", pageNo + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int type, JSONObject jsonObject, String errorMsg, int pageSize) {
                if (type == 0) {
                    try {
                        JSONArray jsonArr = jsonObject.getJSONArray("friends");
                        int size = jsonArr.size();
                        UserHomeBean userHomeBean;
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            userHomeBean = new UserHomeBean();
                            userHomeBean.userNick = obj.getString("userNick");
                            userHomeBean.id = obj.getString("id");
                            userHomeBean.addtime = obj.getString("timestamp");
                            userHomeBean.textField = obj.getString("textField");
                            userHomeBean.state = obj.getString("state");
                            JSONArray imgs = obj.getJSONObject("content").getJSONArray("imgs");
                            List<String> imgList = new ArrayList<>();
                            if (imgs.size() > 0) {
                                for (int j = 0; j < imgs.size(); j++) {
                                    imgList.add(imgs.getString(j));
                                }
                            }
                            userHomeBean.imgList = imgList;
                            userHomes.add(userHomeBean);
                        }
                        // With pageSize 10, a response of 10 rows on page 1 gives maxPage 2, and 7
                        // rows gives maxPage 1.
                        maxPage = size < JyxcHomeActivity.this.pageSize ? pageNo : pageNo + 1;
                        adapter.notifyDataSetChanged();
                        // The empty view is shown only when the whole list is empty after the
                        // first page.
                        if (userHomes.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils2.show(errorMsg);
                }
            }
        });
    }

    /**
     * Appends the next page in the same way as loadFriendsFirstPage. Unlike the first page, it
     * does not copy "state", and it assigns imgList only when the post has images.
     */
    private void loadMoreFriends() {
        PartyApi.listOwnMembers(themeAlias, userId + "", pageNo + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int type, JSONObject jsonObject, String errorMsg, int pageSize) {
                loading = false;
                if (type == 0) {
                    try {
                        JSONArray jsonArr = jsonObject.getJSONArray("friends");
                        int size = jsonArr.size();
                        UserHomeBean userHomeBean;
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            userHomeBean = new UserHomeBean();
                            userHomeBean.userNick = obj.getString("userNick");
                            userHomeBean.id = obj.getString("id");
                            userHomeBean.addtime = obj.getString("timestamp");
                            userHomeBean.textField = obj.getString("textField");
                            JSONArray imgs = obj.getJSONObject("content").getJSONArray("imgs");
                            if (imgs.size() > 0) {
                                List<String> imgList = new ArrayList<>();
                                for (int j = 0; j < imgs.size(); j++) {
                                    imgList.add(imgs.getString(j));
                                }
                                userHomeBean.imgList = imgList;
                            }
                            userHomes.add(userHomeBean);
                        }
                        maxPage = size < JyxcHomeActivity.this.pageSize ? pageNo : pageNo + 1;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils2.show(errorMsg);
                }

            }
        });
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.list_userhome);
        header = (HeaderView) findViewById(R.id.head_userhome);
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        // The "delectinfo" flag is read and reset at once, so each deletion is applied only one
        // time. The post at the last clicked position is removed, and a "villagedelet" broadcast
        // is sent.
        if (AppPrefs.getInstance().getCreativeBoolean("delectinfo", false)) {
            AppPrefs.getInstance().setCreativeBoolean("delectinfo", false);
            if (userHomes != null && !clickedPosition.equals("")) {
                userHomes.remove(Integer.parseInt(clickedPosition));
                Intent intent = new Intent();
                intent.setAction("villagedelet");
                sendBroadcast(intent);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // An "isput" value of 0 is reset to -1 and triggers either a first-page load, when no
        // adapter exists yet, or a redraw of the current list.
        if (AppPrefs.getInstance().getCreativeInt("isput", -1) == 0) {
            AppPrefs.getInstance().setCreativeInt("isput", -1);
            if (adapter == null) {
                loadFriendsFirstPage();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }
}
