/*
 * Feeds the home screen with four loads, all scoped to the session's region code: the task summary
 * for the current month, the latest notices, the menu grid and merchant statistics. Notices and
 * menu items are held in lists owned here and exposed through getters. Callbacks replace the
 * contents of those lists in place and then tell the view to redraw, so the view can keep the same
 * list objects. The two counts are kept as strings and start at "0".
 */
package com.lanvatia.nw.home;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nw.common.api.MenuApi;
import com.lanvatia.nw.view.contract.ActionContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomePresenter implements ActionContract.View2 {

    /**
     * The same instances last for the presenter's life; the loaders clear and refill them instead
     * of reassigning them.
     */
    private List<FriendListBean> friendList;
    private List<ItemBean> itemList;
    /**
     * Latest counts from loadStatistics, as strings taken from the server.
     */
    private String activeCount;
    private String memberCount;

    private ActionContract.Presenter view;

    public HomePresenter(ActionContract.Presenter view) {
        this.view = view;
        this.friendList = new ArrayList<>();
        this.itemList = new ArrayList<>();
        this.activeCount = "0";
        this.memberCount = "0";
    }

    public List<FriendListBean> getFriendList() {
        return friendList;
    }

    public List<ItemBean> getItemList() {
        return itemList;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {
    }

    @Override
    public void loadTaskSummary() {
        // Calendar.MONTH is zero-based, hence the +1: March gives "3".
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        ApiClient.loadGroupPage(UserSession.getConvenientAreaCode(), year, month, "3", new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject result, String msg, int reqType) {
                // A failure still reaches the view, with total 0 and an empty title and content.
                int total = 0;
                String title = "";
                String content = "";
                if (errno == 0) {
                    total = result.getIntValue("total");
                    JSONArray jsonArr = result.getJSONArray("unFinishList");
                    // Only the first unfinished task supplies the title and content.
                    if (jsonArr != null && jsonArr.size() > 0) {
                        JSONObject obj = (JSONObject) jsonArr.get(0);
                        title = obj.getString("name");
                        content = obj.getString("description");
                    }
                }
                view.showTaskSummary(total, title, content);
            }
        });
    }

    @Override
    public void loadNotices() {
        final String mRegionCode = UserSession.getConvenientAreaCode();
        // The region code fills both the first and the last parameter.
        CmsApi.loadInfoList(mRegionCode, "", "zuixinggonggao", AppConfig.INFO_CHANNEL, mRegionCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject result, String msg, int reqType) {
                // The list is built separately and swapped in at the end. A null or empty response
                // clears the notices.
                List<FriendListBean> fl = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    JSONArray array = result.getJSONArray("list");
                    for (int i = 0; array != null && i < array.size(); i++) {
                        FriendListBean model = new FriendListBean();
                        JSONObject object = array.getJSONObject(i);
                        model.addname = object.getString("author");
                        model.addtime = object.getString("addtime");
                        model.areaname = object.getString("areaName");
                        model.areacode = object.getString("areacode");
                        model.websiteId = object.getString("websiteId");
                        model.id = object.getString("id");
                        model.readnum = object.getString("readnum");
                        model.title = object.getString("title");
                        // coverimg arrives as a JSON array string and is parsed into a list of
                        // strings.
                        model.coverimg = JSONArray.parseArray(array.getJSONObject(i).getString("coverimg"), String.class);
                        fl.add(model);
                    }
                }

                friendList.clear();
                friendList.addAll(fl);
                // Runs on every response, failures included, because the result is checked only
                // for null or empty.
                view.refreshNotices();
            }
        });
    }

    @Override
    public void loadMenus() {
        // The callback uses the index cache time.
        MenuApi.loadConfigMenu(UserSession.getConvenientAreaCode(), "9", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errno, ConfigMenu result, String msg, int reqType) {
                // Only a non-empty list replaces the grid. Errors or an empty menu keep the
                // previous items and skip refreshGrid.
                if (errno == 0 && result != null && result.list != null && result.list.size() > 0) {
                    List<ItemBean> il = new ArrayList<>(4);
                    for (ConfigMenu.ListBean bean : result.list) {
                        String imageUrl = "";
                        // Only the first icon is used; a menu without icons gets an empty image
                        // URL.
                        if (bean.icon != null && bean.icon.size() > 0) imageUrl = bean.icon.get(0);
                        il.add(new ItemBean(bean.name, bean.code, imageUrl, bean.id));
                    }
                    itemList.clear();
                    itemList.addAll(il);
                    view.refreshGrid();
                }
            }
        });
    }

    @Override
    public void loadStatistics() {
        // The cache-time argument is 6 * 3600 = 21,600.
        ApiClient.loadIndexStatistic(UserSession.getConvenientAreaCode(), new CachedGenericCallback<IndexStatistic>(true, 6 * 3600) {
            @Override
            public void onResult(int errno, IndexStatistic result, String msg, int reqType) {
                if (errno == 0) {
                    activeCount = result.activeCount;
                    memberCount = result.memberCount;
                    // The joined-days count is turned into a string by concatenating it with "".
                    String days = "" + UserSession.getJoinInfoerGroupDays();
                    view.showMerchantStats(days, memberCount, activeCount);
                }
            }
        });
    }
}
