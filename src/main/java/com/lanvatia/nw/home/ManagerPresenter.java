/*
 * Builds the item list for the manager screen. The list starts with a fixed block of stats header,
 * spacer, announcements and spacer. Category rows follow, each with a spacer after it, and one
 * large spacer closes the list. refresh fires four independent requests; each callback replaces
 * its own slot in the shared list and asks the view to redraw that part. The area code and name
 * come from preferences, with a default code when none is stored.
 */
package com.lanvatia.nw.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.CunZhiStatisticsBean;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nw.model.ManagerModel;
import com.lanvatia.nw.model.object.ManagerAnnounceObject;
import com.lanvatia.nw.model.object.ManagerCategoryObject;
import com.lanvatia.nw.model.object.ManagerHeaderObject;
import com.lanvatia.nw.model.object.ManagerSpaceLargeObject;
import com.lanvatia.nw.model.object.ManagerSpaceObject;
import com.lanvatia.nw.view.contract.SearchContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理端接口
 */
public class ManagerPresenter implements SearchContract.View2 {

    /**
     * Slots 0 to 3 are fixed: 0 header, 1 spacer, 2 announcements, 3 spacer. Category rows start
     * at headerCount.
     */
    private List<ManagerModel> items;

    private String areaCode;
    private String areaName;

    private SearchContract.Presenter view;
    /**
     * Both counts start null. Whichever stats call returns first rebuilds the header while the
     * other count is still null. The second call then fills in both.
     */
    private String registerCountText;
    private String activeCountText;
    /**
     * 4 after construction; it marks the index where category rows begin.
     */
    private int headerCount;

    public ManagerPresenter(SearchContract.Presenter view) {
        items = new ArrayList<>();
        this.view = view;
        this.areaCode = AppPrefs.getInstance().getCreativeString("manager_area_code", "430900000000");
        this.areaName = AppPrefs.getInstance().getCreativeString("manager_area_name", "");

        // init item
        items.add(new ManagerHeaderObject("", "", ""));
        items.add(new ManagerSpaceObject());
        items.add(new ManagerAnnounceObject(new ArrayList<FriendListBean>()));
        items.add(new ManagerSpaceObject());
        headerCount = items.size();
    }

    @Override
    public void load() {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadRegisterStats() {
        ApiClient.loadCunZhiStatistics(areaCode, new CachedGenericCallback<CunZhiStatisticsBean>() {
            @Override
            public void onResult(int errno, CunZhiStatisticsBean result, String msg, int reqType) {
                if (errno == 0) {
                    registerCountText = CommonUtils.formatThousands(result.getRegistertotal());
                    // Slot 0 is replaced whole with both current counts and the session head
                    // image.
                    replaceItem(new ManagerHeaderObject(registerCountText, activeCountText, UserSession.getHeadImg()), 0);
                    view.refreshTopItem();
                }
            }
        });
    }

    @Override
    public void loadActiveStats() {
        ApiClient.loadIndexStatistic(areaCode, new CachedGenericCallback<IndexStatistic>(true, 6 * 3600) {
            @Override
            public void onResult(int errno, IndexStatistic result, String msg, int reqType) {
                if (errno == 0) {
                    // formatThousandsStr takes the count as a string, unlike formatThousands
                    // above.
                    activeCountText = CommonUtils.formatThousandsStr(result.activeCount);
                    replaceItem(new ManagerHeaderObject(registerCountText, activeCountText, UserSession.getHeadImg()), 0);
                    view.refreshTopItemAgain();
                }
            }
        });
    }

    @Override
    public void loadAnnouncements() {
        CmsApi.loadInfoList(areaCode, "", "zuixinggonggao", AppConfig.INFO_CHANNEL, areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject result, String msg, int reqType) {
                List<FriendListBean> fl = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    JSONArray array = result.getJSONArray("list");
                    // At most three announcements are kept, min(size, 3): five entries give 3, two
                    // give 2.
                    for (int i = 0; array != null && i < (array.size() > 3 ? 3 : array.size()); i++) {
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
                        model.coverimg = JSONArray.parseArray(array.getJSONObject(i).getString("coverimg"), String.class);
                        fl.add(model);
                    }
                }

                // Slot 2 is replaced even on failure, which leaves an empty announcement block.
                replaceItem(new ManagerAnnounceObject(fl), 2);
                view.onLoadFinished();
            }
        });
    }

    @Override
    public void loadCategories() {
        MiscApi.getConfigMenu(areaCode, "8", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errno, ConfigMenu result, String msg, int reqType) {
                if (errno == 0 && result != null) {
                    // Menus are regrouped by parent code, and each resulting ConfigMenu becomes
                    // one category row.
                    List<ConfigMenu> menus = ConfigMenu.rankByParentCode(result.list);
                    // If category rows already exist, they are updated in place at headerCount +
                    // 2i, the slot before each spacer. With headerCount 4, the third menu (i = 2)
                    // lands at 8. No rows are added or removed on this path.
                    if (items.size() > headerCount) {
                        for (int i = 0; i < menus.size(); i++) {
                            replaceItem(new ManagerCategoryObject(menus.get(i)), headerCount + i * 2);
                            view.refreshItem(headerCount + i * 2);
                        }
                    } else {
                        // The first load appends category and spacer pairs, then one large spacer,
                        // and redraws everything.
                        for (int i = 0; i < menus.size(); i++) {
                            ConfigMenu menu = menus.get(i);
                            items.add(new ManagerCategoryObject(menu));
                            items.add(new ManagerSpaceObject());
                        }
                        items.add(new ManagerSpaceLargeObject());
                        view.refreshAll();
                    }
                }
            }
        });
    }

    /**
     * The four requests run concurrently and their callbacks may arrive in any order; each
     * callback touches only its own slots.
     */
    public void refresh() {
        // load areaCategory codes.
        loadCategories();

        loadRegisterStats();
        loadActiveStats();

        loadAnnouncements();
    }

    public void loadAreaName() {

        // Without an area code, no lookup is made.
        if (TextUtils.isEmpty(areaCode)) return;

        RegionApi.queryRegion(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject jsonObject, String msg, int reqType) {
                if (errno == 0) {
                    // The name comes from the first region in result and is saved to preferences,
                    // but the areaName field is not updated; a new presenter reads the saved
                    // value.
                    JSONArray array = jsonObject.getJSONArray("result");
                    if (array != null) {
                        JSONObject region = array.getJSONObject(0);
                        AppPrefs.getInstance().setCreativeString("manager_area_name", region.getString("name"));
                        view.showTitle(region.getString("name"));
                    }
                }
            }
        });
    }

    /**
     * Replaces the element at index. The index must already exist, or remove throws
     * IndexOutOfBoundsException.
     */
    public void replaceItem(ManagerModel item, int index) {
        items.remove(index);
        items.add(index, item);
    }

    public String getAreaName() {
        return areaName;
    }

    public List<ManagerModel> getItems() {
        return items;
    }

}
