/*
 * Drives a neighbourhood screen built from four InfoItemModel rows in a fixed order: a merchant
 * detail and notice row, a menu, a label, and a content row whose type and data change with the
 * selected tab. pageType holds the tab (8 friend trends, 7 merchant commodities, 9 merchant
 * introduction, 10 merchant comments), and switchPageType maps tab indexes 0 to 3 onto it. The
 * nearby merchant list loads first. Its callback stores lifeList, picks the current merchant by
 * position or by mobile, and then starts the comment, commodity and attachment requests that need
 * that merchant. Paging uses page for commodities and comments and lastId for friend trends, and
 * each callback fills its rows and then asks the view to redraw.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.ApplyStatusResultModel;
import com.lanvatia.commlib.common.model.CKCommodityModel;
import com.lanvatia.commlib.common.model.CKModel;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.InfoItemModel;
import com.lanvatia.commlib.common.model.MerchantInfoCommentListModel;
import com.lanvatia.commlib.common.view.adapter.InfoAdapter;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ChuankeApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.common.AppConfig.CategoryCode;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.AcceptingCommitModel;
import com.lanvatia.nflib.model.AcceptingDetailModel;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class NeighbourhoodPresenter implements LifeContract.Presenter {

    private int pageType = 8;
    private LifeContract.View2 view;

    /**
     * Rows handed out by getItemModels, built once in the constructor. The presenter never changes
     * the list itself, only the four objects in it.
     */
    private List<InfoItemModel> itemModels = new ArrayList<>();
    /**
     * Carries the current merchant for the detail row and the notice list from loadNoticeList; it
     * becomes EMPTY_INFO when no merchant is found.
     */
    private InfoItemModel friendItem;
    private InfoItemModel menuItem;
    private InfoItemModel commodityItem;
    /**
     * Content row for the active tab. It holds the merchant plus its friends, commodities or
     * comments, and its item type decides which of them the adapter draws.
     */
    private InfoItemModel merchantItem;
    /**
     * Last non-empty nearby merchant response. It is null until one arrives or after
     * clearMerchant, and while null loadMerchantCommodities shows the empty row.
     */
    private LifeList lifeList;

    /**
     * Cursor for friend trends. "0" requests the first batch and makes the callback clear the old
     * list; after a response it holds the server's lastid.
     */
    private String lastId = "0";
    /**
     * 1-based. Reset to 1 by refresh and switchPageType, and advanced by handleCommodityPage after
     * each non-empty response and by the comments callback after each comments-tab response.
     */
    private int page = 1;
    private int rowsPerPage = 20;
    /**
     * When true, the merchant list callback selects the merchant by mobile instead of by position.
     */
    private boolean byMobile = false;
    /**
     * Index of the current merchant in lifeList.list. The commodity and attachment code reads it
     * too, so it must stay valid for the stored list.
     */
    private int position;

    public static int pageSize = 20 * 100;
    /**
     * Comment total from the last comments response; the same value is copied to the merchant on
     * friendItem.
     */
    private int totalComment;

    /**
     * Passes each response body to handleCommodityPage; a network error only shows a toast and
     * leaves the rows unchanged.
     */
    StringCallback commodityCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            onPageLoaded(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.show("加载失败");
        }

        public void onPageLoaded(String page, int id) {
            handleCommodityPage(page);
        }
    };

    /**
     * Handles the order lookup made when no service id is cached for the merchant's mobile. The
     * first result's id is cached under that mobile and then used to fetch the service page, so
     * later loads skip this lookup. A non-zero errcode or a missing data array stops with a toast,
     * an empty array shows the empty row, and a parse exception is dropped without a message.
     */
    private StringCallback ckCallback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            onCkLoaded(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.show("网络异常");
        }

        public void onCkLoaded(String response, int id) {
            try {
                JSONObject jo = JSON.parseObject(response);
                if (jo.getInteger("errcode") != 0) {
                    ToastUtils.show("获取数据失败");
                    return;
                }
                JSONArray array = jo.getJSONArray("data");
                if (array == null) {
                    ToastUtils.show("返回为空");
                    return;
                }
                List<CKModel> models = JSONObject.parseArray(array.toJSONString(), CKModel.class);
                boolean hasData = models != null;
                hasData &= models.size() > 0;
                if (hasData) {
                    // 获取服务列表
                    String id1 = models.get(0).getId() + "";
                    // The key is the mobile of the merchant at position when the response arrives;
                    // loadMerchantCommodities reads the same key.
                    AppPrefs.getInstance().setCreativeString(lifeList.list.get(position).getMobile(), id1);
                    ChuankeApi.queryServiceList(id1, page, commodityCallback);
                } else {
                    merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
                    view.showData();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Sets the initial item types; the content row starts as FRIEND to match the default friend
     * trends tab.
     */
    public NeighbourhoodPresenter(LifeContract.View2 view) {
        this.view = view;

        friendItem = new InfoItemModel();
        friendItem.setItemType(InfoAdapter.ItemType.DETAIL);

        menuItem = new InfoItemModel();
        menuItem.setItemType(InfoAdapter.ItemType.INDEX_HEAD);

        commodityItem = new InfoItemModel();
        commodityItem.setItemType(InfoAdapter.ItemType.LABEL);

        merchantItem = new InfoItemModel();
        merchantItem.setItemType(InfoAdapter.ItemType.FRIEND);

        itemModels.addAll(Arrays.asList(friendItem,
                menuItem,
                commodityItem,
                merchantItem));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<InfoItemModel> getItemModels() {
        return itemModels;
    }

    /**
     * 设置区域并加载该区域的附近商家
     */
    public void setAreaCode(String areaCode) {
        // The area code is not stored; refresh and the merchant tab still use
        // UserSession.getAreaId().
        loadMerchantList(areaCode);
    }

    public void setByMobile(boolean byMobile) {
        this.byMobile = byMobile;
    }

    public int getTotalComment() {
        return totalComment;
    }

    /**
     * 获取当前商户
     */
    public InfoItemModel getMerchantItem() {
        return merchantItem;
    }

    /**
     * Without a lifeList, loadMerchantCommodities shows the empty row and isSingleMerchant returns
     * true until the next merchant list response.
     */
    public void clearMerchant() {
        merchantItem.setMerchant(null);
        lifeList = null;
    }

    /**
     * Resets both paging cursors and empties every row before reloading. The menu is fetched only
     * when it has no entries after clearItemData.
     */
    public void refresh() {
        page = 1;
        lastId = "0";
        clearItemData();

        if (menuItem.getMenus().isEmpty()) {
            loadMenu();
        }

        loadNoticeList();
        loadMerchantList(UserSession.getAreaId());
        // On the commodities and comments tabs the merchant list callback loads them.
        if (pageType != 7 && pageType != 10) {
            loadByPageType();
        }
    }

    public void reload() {
        loadByPageType();
    }

    public void clearItemData() {
        for (InfoItemModel mode : itemModels) {
            mode.clearData();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void load() {

    }

    @Override
    public void loadMenu() {
        // Requests menu set "54" for the user's area, cached for INDEX_CACHETIME. Each entry uses
        // its first icon URL, or an empty string if it has none.
        MiscApi.getConfigMenu(UserSession.getAreaId(),
                "54", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
                    @Override
                    public void onResult(int what, ConfigMenu result, String msg, int rawResult) {
                        // A failed or empty response leaves the old menu in place and does not
                        // call the view.
                        if (what == 0 && result != null && result.list != null && result.list.size() > 0) {
                            List<ItemBean> mlist = new ArrayList<>(4);
                            for (ConfigMenu.ListBean listBean : result.list) {
                                String url = "";
                                if (listBean.icon != null && listBean.icon.size() > 0) {
                                    url = listBean.icon.get(0);
                                }
                                mlist.add(new ItemBean(listBean.name, listBean.code, url, listBean.id));
                            }

                            menuItem.setMenus(mlist);
                            view.showMenu();
                        }
                    }
                });
    }

    @Override
    public void loadByPageType() {
        // Values other than 7 to 10 load nothing.
        switch (pageType) {
            case 8:
                loadFriendTrends();
                break;
            case 10:
                loadMerchantComments();
                break;
            case 9:
                loadMerchantList(UserSession.getAreaId());
                break;
            case 7:
                loadMerchantCommodities();
                break;
        }
    }

    /**
     * Needs lifeList and position from loadMerchantList. The merchant's mobile chooses the route:
     * with no mobile, services for the user's area are loaded; otherwise the cached service id is
     * used, or found first through ckCallback.
     */
    private void loadMerchantCommodities() {
        if (lifeList == null) {
            //没有商户
            merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
            view.showData();
            return;
        }

        if (TextUtils.isEmpty(lifeList.list.get(position).getMobile())) {
            // 没有手机号，按地区加载商品
            ChuankeApi.queryServicesByRegion(page, UserSession.getAreaId(), new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    onPageLoaded(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show("加载失败");
                }

                public void onPageLoaded(String page, int id) {
                    handleCommodityPage(page);
                }
            });
        } else {
            // 有手机号，先取缓存的id
            String id = AppPrefs.getInstance().getCreativeString(lifeList.list.get(position).getMobile(), "");
            if (TextUtils.isEmpty(id)) {
                // Asks for the first 20 orders, though ckCallback uses only the first entry's id.
                ChuankeApi.queryOrders(lifeList.list.get(position).getMobile(), 1, 20, ckCallback);
            } else {
                // id不为空，直接获取服务列表
                ChuankeApi.queryServiceList(id, page, commodityCallback);
            }
        }
    }

    /**
     * 分页商品列表返回后处理
     */
    private void handleCommodityPage(String page) {
        // Page 1 replaces the list and later pages append. The cursor advances only for a
        // non-empty body, so an empty reply makes the next load request the same page again.
        if (this.page == 1) {
            merchantItem.getCommoditys().clear();
        }

        if (!TextUtils.isEmpty(page)) {
            JSONObject jo = JSON.parseObject(page);
            // Entries come from the data array; a body without one still advances page.
            JSONArray array = jo.getJSONArray("data");
            if (array != null) {
                List<CKCommodityModel> models = JSONObject.parseArray(array.toJSONString(), CKCommodityModel.class);
                merchantItem.getCommoditys().addAll(models);
            }

            this.page++;
        }

        // The row type reflects the whole accumulated list, not just this page.
        if (merchantItem.getCommoditys().isEmpty()) {
            //商品为空
            merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
        } else {
            merchantItem.setItemType(InfoAdapter.ItemType.COMMODITY);
        }

        view.showData();
    }


    /**
     * 获取通知列表
     */
    private void loadNoticeList() {
        // Area, "0" and "shequshouye" select the notices. Items come back under the friends key,
        // and users flagged by ShieldUserUtils are left out.
        ApiClient.loadPartyBranchPage(UserSession.getAreaId(), "0",
                "shequshouye", "", "", new CachedStringCallback() {
                    @Override
                    public void onResponse(int what, JSONObject result, String msg, int rawResult) {
                        try {
                            List<FriendListBean> beanList = new ArrayList<>();
                            if (what == 0) {
                                friendItem.clearData();
                                JSONArray bank_info = result.getJSONArray("friends");
                                if (bank_info != null) {
                                    int size = bank_info.size();
                                    for (int index = 0; index < size; index++) {
                                        JSONObject object = bank_info.getJSONObject(index);
                                        FriendListBean item = object.toJavaObject(FriendListBean.class);
                                        if (!ShieldUserUtils.isUserShielded(item.userId)) {
                                            beanList.add(item);
                                        }
                                    }
                                }
                            } else {
                                // A failed call still clears the notices and passes an empty list
                                // to friendItem.
                                friendItem.clearData();
                            }

                            friendItem.setNoticeDatas(beanList);
                            view.showData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取好友动态
     */
    private void loadFriendTrends() {
        // Requests the batch after lastId for the current user. The old list is cleared when
        // lastId is "0", even if the call fails. On success, the response's lastid becomes the
        // next cursor before the items are parsed, and shielded users are filtered out.
        ApiClient.loadFriendCircleList(UserSession.getAreaId(), lastId, UserSession.getUserId(), "dongtai",
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int what, JSONObject result, String msg, int rawResult) {
                        if ("0".equals(lastId)) {
                            merchantItem.getFriends().clear();
                        }
                        if (what == 0) {
                            try {
                                List<FriendListBean> beanList = new ArrayList<>();
                                lastId = result.getString("lastid");
                                if (!result.isEmpty()) {
                                    JSONArray friends = result.getJSONArray("friends");
                                    if (friends != null) {
                                        int size = friends.size();
                                        for (int index = 0; index < size; index++) {
                                            FriendListBean item = friends.getJSONObject(index).toJavaObject(FriendListBean.class);
                                            if (!ShieldUserUtils.isUserShielded(item.userId)) {
                                                beanList.add(item);
                                            }
                                        }
                                    }
                                }

                                merchantItem.getFriends().addAll(beanList);
                                // The row is EMPTY only when no batch so far has added anything.
                                if (merchantItem.getFriends().isEmpty()) {
                                    merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
                                } else {
                                    merchantItem.setItemType(InfoAdapter.ItemType.FRIEND);
                                }
                                view.showData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Needs a current merchant. Without one, the comments tab shows the empty row and other tabs
     * get showMerchant(null).
     */
    public void loadMerchantComments() {
        LifeList.Life model = merchantItem.getMerchant();
        if (model == null) {
            if (pageType == 10) {
                merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
                view.showData();
            } else {
                view.showMerchant(merchantItem.getMerchant());
            }
            return;
        }

        // Requests rowsPerPage comments of page for the current merchant's id.
        ApiClient.loadPagedCallback(model.id,
                page, rowsPerPage, new CachedGenericCallback<MerchantInfoCommentListModel>() {
                    @Override
                    public void onResult(int what, MerchantInfoCommentListModel result, String msg, int rawResult) {
                        if (what == 0) {
                            // Reads page when the response arrives. Off the comments tab, page is
                            // not advanced, so there this request only refreshes the comment
                            // total.
                            if (page == 1) {
                                merchantItem.getComments().clear();
                            }
                            totalComment = result.total;
                            // friendItem must already hold a merchant, which loadMerchantList sets
                            // together with merchantItem.
                            friendItem.getMerchant().totalComment = result.total;

                            if (pageType != 10) {
                                view.showMerchant(merchantItem.getMerchant());
                            } else {
                                // The item type is set to the tab value 10 itself before the empty
                                // check.
                                merchantItem.setItemType(pageType);
                                if (result.commentList == null ||
                                        result.commentList.size() == 0) {
                                    // An empty later page keeps the rows already loaded; the row
                                    // turns EMPTY only when no comments exist overall.
                                    if (merchantItem.getComments().isEmpty()) {
                                        merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
                                    }
                                } else {
                                    merchantItem.getComments().addAll(result.commentList);
                                }
                                page++;

                                view.showData();
                            }
                        }
                    }
                });
    }

    public void addFriendComment(FriendListBean.CommentListBean commentListBean) {
        // 如果postion的动态没有删除即不为空 取加入的id和friend的动态中的id比较 如果相同则给加入
        if (commentListBean.dataPositon < merchantItem.getFriends().size() && merchantItem.getFriends().get(commentListBean.dataPositon).id.equals(commentListBean.circleid)) {
            merchantItem.getFriends().get(commentListBean.dataPositon).commentList.add(commentListBean);
        }
    }

    /**
     * Fetches the first 20 nearby merchants of category CODE_11 around the session position in the
     * given area, with longitude sent first.
     */
    @Override
    public void loadMerchantList(String area) {
        // 获取附近商家
        ApiClient.loadNearbyMerchants(UserSession.currentPosition.longitude + "",
                UserSession.currentPosition.latitue + "", "1",
                "20", CategoryCode.CODE_11, "", area,
                "", new CachedGenericCallback<LifeList>() {
                    @Override
                    public void onResult(int what, LifeList result, String msg, int rawResult) {
                        // An empty or failed response clears the merchant and marks both rows
                        // empty; result must not be null here.
                        if (what == 0 && result.list != null && result.list.size() > 0) {
                            lifeList = result;
                            LifeList.Life life;
                            // With byMobile, getLifeByMobile chooses the merchant and position
                            // follows it. Otherwise the previous position is kept if it is still
                            // in range; for example, position 5 against a list of 3 falls back to
                            // 0.
                            if (byMobile) {
                                life = result.getLifeByMobile();
                                position = result.list.indexOf(life);
                            } else {
                                if (position < result.list.size()) {
                                    life = result.list.get(position);
                                } else {
                                    position = 0;
                                    life = result.list.get(position);
                                }
                            }

                            // Both rows share the same merchant object.
                            merchantItem.setMerchant(life);
                            friendItem.setItemType(InfoAdapter.ItemType.DETAIL);
                            friendItem.setMerchant(life);

                            // The introduction tab needs only the merchant. Every other tab
                            // fetches comments, which on the tabs other than comments only
                            // refreshes the comment total.
                            if (pageType == 9) {
                                merchantItem.setItemType(InfoAdapter.ItemType.INTRODUCE);
                            } else {
                                loadMerchantComments();
                            }

                            // How attachments are shown depends on the merchant's application
                            // status, looked up by mobile.
                            checkApplyStatus(life.mobile);

                            // The commodities tab waits for this response because its route
                            // depends on the merchant's mobile.
                            if (pageType == 7) {
                                loadMerchantCommodities();
                            }
                        } else {
                            merchantItem.setMerchant(null);
                            merchantItem.setItemType(InfoAdapter.ItemType.EMPTY);
                            friendItem.setItemType(InfoAdapter.ItemType.EMPTY_INFO);
                        }

                        // Called for both outcomes, with null when no merchant was found.
                        view.showMerchant(merchantItem.getMerchant());
                    }
                });
    }

    /**
     * A full page is taken to mean more may follow. After the first comments page, with
     * rowsPerPage 20, at least 20 entries are needed.
     */
    public boolean hasMoreItems() {
        if (pageType == 10) {
            return page > 1 && merchantItem.getComments().size() >= (page - 1) * rowsPerPage;
        }

        if (pageType == 7) {
            return page > 1 && merchantItem.getCommoditys().size() >= (page - 1) * rowsPerPage;
        }

        // Friend trends continue only while lastId is a real cursor; empty, "0" or "-1" means
        // there is no further batch.
        return !TextUtils.isEmpty(lastId)
                && !lastId.equals("0")
                && !lastId.equals("-1");
    }

    /**
     * 如果只有一个商家，没有其他商家选择时
     *
     * @return 是否只有一个商家
     */
    public boolean isSingleMerchant() {
        if (lifeList == null) return true; //没有商家时
        if (lifeList.list == null) return true;
        return lifeList.list.size() <= 1; // 只有一个选项
    }

    public String[] getContactNames() {
        List<String> contactNames = new ArrayList<>();
        // No merchants gives an empty array.
        if (lifeList == null || lifeList.list.isEmpty()) {
            return contactNames.toArray(new String[contactNames.size()]);
        }

        for (LifeList.Life life : lifeList.list) {
            // Each label is "信息员—" followed by the contact, in the same order as lifeList.list.
            contactNames.add("信息员—" + life.contacts);
        }

        return contactNames.toArray(new String[contactNames.size()]);
    }

    /**
     * Resets both cursors and reloads for the new tab. An index outside 0 to 3 keeps the current
     * tab but still resets and reloads it.
     */
    public void switchPageType(int type) {
        lastId = "0";
        page = 1;
        switch (type) {
            case 0:
                pageType = 8;
                break;
            case 1:
                pageType = 7;
                break;
            case 2:
                pageType = 9;
                break;
            case 3:
                pageType = 10;
                break;
        }

        loadByPageType();
    }

    public void showFooter() {
        // Marks the content row as a loading footer; the next load callback sets the type again.
        merchantItem.setItemType(InfoAdapter.ItemType.LOAD);
    }

    /**
     * 查询附件凭证
     */
    private void checkApplyStatus(String mobile) {
        // A successful lookup by mobile leads on to the verification attachments; any other result
        // falls back to the merchant's own attacheid from lifeList.
        ApiClient.loadByMobileCallback(new CachedGenericCallback<ApplyStatusResultModel>() {
            @Override
            public void onResult(int what, ApplyStatusResultModel result, String msg, int rawResult) {
                if (what == 0) {
                    loadAttachImages(result.friendactivity.id);
                } else {
                    //商家附件显示
                    view.showAttaches(lifeList.list.get(position).attacheid);
                }
            }
        }, mobile);
    }

    private void loadAttachImages(String id) {
        // Collects only non-empty upload URLs, keeping their order. A failed call, or a missing
        // verify or attaches, falls back to the merchant's own attachment list.
        ApiClient.loadByIdWithCallback(id, new CachedGenericCallback<AcceptingDetailModel>() {
            @Override
            public void onResult(int what, AcceptingDetailModel result, String msg, int rawResult) {
                if (what == 0 && result.verify != null && result.verify.attaches != null) {
                    List<String> imgs = new ArrayList<>();
                    //详情信息赋值
                    for (AcceptingCommitModel.DicImgItem item : result.verify.attaches) {
                        if (!TextUtils.isEmpty(item.getUploadImgUrl())) {
                            imgs.add(item.getUploadImgUrl());
                        }
                    }

                    view.showAttaches(imgs);
                } else {
                    //商家附件显示
                    view.showAttaches(lifeList.list.get(position).attacheid);
                }
            }
        });
    }
}
