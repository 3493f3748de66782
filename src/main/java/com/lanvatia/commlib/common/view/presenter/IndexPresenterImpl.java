/*
 * Each load method issues one request through ApiClient or ServiceRequests and passes the parsed
 * result to the single IndexView held in view. Callbacks can arrive after release has cleared
 * view, so every callback checks view before using it. The methods are independent and can be
 * called in any order; the view decides when to call each, since load does nothing. Results go
 * straight to the view and are not stored, so the view reference is the presenter's only state.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.IndexBeatyPhoto;
import com.lanvatia.commlib.common.model.IndexStatistic;
import com.lanvatia.commlib.common.model.Parterner;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.callback.IndexContract;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the community home tab (CommunityAndVillageFragment). Each section of the tab is
 * loaded on its own for one area, and a failed request leaves the other sections alone.
 */
public class IndexPresenterImpl implements IndexContract.IndexPresenter {

    /**
     * Set in the constructor and cleared by release; after that, callbacks stop reaching the
     * screen.
     */
    private IndexContract.IndexView view;

    public IndexPresenterImpl(IndexContract.IndexView view) {
        this.view = view;
    }

    /**
     * 区域统计：活跃指数、新增人数和全市排名。
     */
    @Override
    public void loadStatistic(String areaCode) {
        ApiClient.loadYesterdayStatistics(areaCode, new CachedGenericCallback<IndexStatistic>() {
            @Override
            public void onResult(int errCode, IndexStatistic response, String errMsg, int flag) {
                // Failures are silent, and the view keeps whatever statistic it showed before;
                // response is not null-checked, so a null body with errCode 0 reaches
                // showStatistic as null.
                if (errCode == 0 && view != null) {
                    view.showStatistic(response);
                }
            }
        });
    }

    /**
     * 本区域的站长。没有站长或请求失败时给出一个空的站长，界面据此显示报名入口。
     */
    @Override
    public void loadPartners(String areaCode) {
        ApiClient.loadByStringId(areaCode, new CachedGenericCallback<Parterner>() {
            @Override
            public void onResult(int errCode, Parterner response, String errMsg, int flag) {
                if (view == null) {
                    return;
                }
                // Example: a partners list of size 2 shows only element 0; a null response, a null
                // or empty list, or a non-zero errCode all take the else branch.
                if (errCode == 0 && response != null && response.partners != null && response.partners.size() > 0) {
                    view.showPartner(response.partners.get(0));
                } else {
                    // A new PartnersBean has a null userid, which Parterner defines as no station
                    // master, so the view shows the sign-up entry.
                    view.showPartner(new Parterner.PartnersBean());
                }
            }
        });
    }

    /**
     * 没有站长时横幅上显示的默认文字：字典 "zhanzhang" 的第一项名称。
     */
    @Override
    public void loadDefaultPartnerText() {
        ApiClient.loadCircleByName("zhanzhang", new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errCode, ZiDian response, String errMsg, int flag) {
                // A missing response, a null result or an empty result leaves the current text
                // unchanged; no fallback text is supplied here.
                if (errCode == 0 && view != null && response != null && response.result != null
                        && response.result.size() > 0) {
                    view.showPartnerText(response.result.get(0).name);
                }
            }
        });
    }

    /**
     * 本区域的菜单宫格。
     */
    @Override
    public void loadMenu(String areaCode) {
        // The constructor arguments true and CachedStringCallback.INDEX_CACHETIME set up this
        // callback's caching, while the other loads here use the default constructor.
        ServiceRequests.loadByAreaAndName(areaCode, "2", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errCode, ConfigMenu response, String errMsg, int flag) {
                if (errCode == 0 && view != null) {
                    view.showMenu(response);
                }
            }
        });
    }

    /**
     * 社区公告（党支部动态）。失败时也交给界面一个空列表，让它结束刷新并显示"没有公告"；被屏蔽的用户发的不显示。
     */
    @Override
    public void loadCommunityFriends(String areaCode) {
        ApiClient.loadPartyBranchPage(areaCode, "0", "shequshouye", "", "shequshouye", new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                // Starting from an empty list means every outcome, errors and parse exceptions
                // included, reaches the view exactly once.
                List<FriendListBean> friends = new ArrayList<>();
                try {
                    if (errCode == 0 && content != null) {
                        JSONArray items = content.getJSONArray("friends");
                        if (items != null) {
                            for (int i = 0, size = items.size(); i < size; i++) {
                                // fastjson maps each element to FriendListBean; a malformed
                                // element throws and ends the loop, but items added before it are
                                // kept.
                                FriendListBean item = items.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Authors are dropped by userId, so the view can get fewer items
                                // than the server returned.
                                if (!ShieldUserUtils.isUserShielded(item.userId)) {
                                    friends.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    view.showFriendList(friends);
                }
            }
        });
    }

    /**
     * 本村（社区）的村友头像（最新的 10 位）。成功时总会交给界面一个列表，没有村友时为空列表。
     */
    @Override
    public void loadVillageName(String areaId) {
        // Requests page "1" with size "10", so at most ten avatars are shown.
        ApiClient.loadCategoryList(areaId, "1", "10", new CachedGenericCallback<VillageFriend>() {
            @Override
            public void onResult(int errCode, VillageFriend response, String errMsg, int flag) {
                // Unlike loadCommunityFriends, a failure sends nothing, so the photo wall keeps
                // its previous content.
                if (errCode != 0 || view == null) {
                    return;
                }
                List<IndexBeatyPhoto> photos = new ArrayList<>();
                if (response != null && response.list != null) {
                    for (VillageFriend.ItemBean friend : response.list) {
                        IndexBeatyPhoto photo = new IndexBeatyPhoto();
                        photo.userAvatar = friend.headimg;
                        // friend.id becomes userId; IndexBeatyPhoto treats an empty userId as an
                        // avatar that is not shown.
                        photo.userId = friend.id;
                        photos.add(photo);
                    }
                }
                view.showIndexPhotos(photos);
            }
        });
    }

    /**
     * 点击菜单：名称和编码都有值时按编码打开对应页面。
     */
    @Override
    public void handleMenuClick(Context context, String name, String code) {
        // Both values must be non-empty according to CommonUtils.isEmptyValue; otherwise the tap
        // is ignored without feedback.
        if (CommonUtils.isEmptyValue(name) || CommonUtils.isEmptyValue(code)) {
            return;
        }
        // A throwaway grid bean is built because ItemRouter.dispatchGridItem routes on itemscode;
        // its other fields keep their defaults.
        BaseTitleGridBean data = new BaseTitleGridBean();
        data.TitleName = name;
        data.itemscode = code;
        ItemRouter.dispatchGridItem(context, data);
    }

    /**
     * Every section is loaded by the view for its own area, so there is nothing to start here.
     */
    @Override
    public void load() {
    }

    /**
     * Drops the view, so responses arriving afterwards are ignored.
     */
    @Override
    public void release() {
        // In-flight requests are not cancelled; their callbacks still run but skip the view once
        // it is null.
        view = null;
    }
}
