/*
 * Loads the parts of an index screen, each through its own request and callback into the
 * IndexView: head images, partner text, avatars from a category list, yesterday's statistics, the
 * menu, community friends and partners. No state is shared beyond the view set in the constructor,
 * so the loads can be called in any order and their results arrive independently. handleMenuClick
 * goes the other way, turning a tapped menu item into a BaseTitleGridBean for ItemRouter.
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

public class IndexPresenter implements IndexContract.IndexPresenter {

    IndexContract.IndexView view;

    public IndexPresenter(IndexContract.IndexView view) {
        this.view = view;
    }

    /**
     * Converts each element of the headimgs array to IndexBeatyPhoto. The view is updated only
     * when the request succeeds and the array exists; an empty array shows an empty list, while a
     * parse failure is logged and nothing is shown.
     */
    public void loadHeadImages(String areaId) {
        ApiClient.loadRuleList(areaId, "cunzhuangguihua", new CachedStringCallback(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                if (errCode == 0) {
                    try {
                        List<IndexBeatyPhoto> images = new ArrayList<>();
                        JSONArray items = content.getJSONArray("headimgs");
                        if (items != null) {
                            for (int i = 0, size = items.size(); i < size; i++) {
                                IndexBeatyPhoto photo = items.getJSONObject(i).toJavaObject(IndexBeatyPhoto.class);
                                images.add(photo);
                            }
                            view.showIndexPhotos(images);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Shows the name of the first entry returned for this circle name; nothing is shown on failure
     * or an empty result.
     */
    @Override
    public void loadDefaultPartnerText() {
        ApiClient.loadCircleByName("zhanzhang",
                new CachedGenericCallback<ZiDian>() {
                    @Override
                    public void onResult(int errCode, ZiDian response, String errMsg, int flag) {
                        if (errCode == 0 && response.result != null && response.result.size() > 0) {
                            view.showPartnerText(response.result.get(0).name);
                        }
                    }
                });

    }

    /**
     * Turns each item of the category list into an IndexBeatyPhoto holding only the head image and
     * id, then shows them through showIndexPhotos. A successful empty response shows an empty
     * list; a failure leaves the view unchanged.
     */
    @Override
    public void loadVillageName(String areaCode) {
        ApiClient.loadCategoryList(areaCode, "1", "10", new CachedGenericCallback<VillageFriend>() {
            @Override
            public void onResult(int errCode, VillageFriend response, String errMsg, int flag) {
                try {
                    List<IndexBeatyPhoto> photos = new ArrayList<>();
                    if (errCode == 0) {

                        if (response != null && response.list != null && response.list.size() > 0) {
                            for (VillageFriend.ItemBean friend : response.list) {
                                IndexBeatyPhoto photo = new IndexBeatyPhoto();
                                photo.userAvatar = friend.headimg;
                                photo.userId = friend.id;
                                photos.add(photo);
                            }
                        }

                        view.showIndexPhotos(photos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void loadStatistic(String areaId) {
        ApiClient.loadYesterdayStatistics(areaId, new CachedGenericCallback<IndexStatistic>() {
            @Override
            public void onResult(int errCode, IndexStatistic response, String errMsg, int flag) {
                try {
                    if (errCode == 0) {
                        view.showStatistic(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the menu for key with "2", cached for INDEX_CACHETIME, and shows it only on success.
     */
    @Override
    public void loadMenu(String key) {
        ServiceRequests.loadByAreaAndName(key, "2", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int errCode, ConfigMenu response, String errMsg, int flag) {
                if (errCode == 0) {
                    view.showMenu(response);
                }
            }
        });
    }

    /**
     * Shows the friends array minus users that ShieldUserUtils reports as shielded by userId.
     * showFriendList is called on failure or with no array too, with an empty list, so the view
     * receives a list unless parsing throws.
     */
    @Override
    public void loadCommunityFriends(String areaId) {
        ApiClient.loadPartyBranchPage(areaId, "0", "shequshouye", "", "shequshouye", new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                try {
                    List<FriendListBean> friends = new ArrayList<>();
                    if (errCode == 0) {
                        JSONArray items = content.getJSONArray("friends");
                        if (items != null) {
                            for (int i = 0, size = items.size(); i < size; i++) {
                                FriendListBean item = items.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(item.userId)) {
                                    friends.add(item);
                                }
                            }
                        }
                    }
                    view.showFriendList(friends);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes only when both name and code pass isEmptyValue; otherwise no navigation happens.
     */
    @Override
    public void handleMenuClick(Context mContext, String modelName, String modelCode) {
        BaseTitleGridBean data = new BaseTitleGridBean();
        if (CommonUtils.isEmptyValue(modelName) || CommonUtils.isEmptyValue(modelCode)) {
            return;
        }
        data.TitleName = modelName;
        data.itemscode = modelCode;
        ItemRouter.dispatchGridItem(mContext, data);
    }

    /**
     * Always gives the view one partner: the first from the response, or an empty PartnersBean
     * when the request fails or the list is null or empty.
     */
    @Override
    public void loadPartners(String areaCode) {
        ApiClient.loadByStringId(areaCode, new CachedGenericCallback<Parterner>() {
            @Override
            public void onResult(int errCode, Parterner response, String errMsg, int flag) {
                if (errCode == 0) {
                    if (response != null && response.partners != null && response.partners.size() > 0) {
                        view.showPartner(response.partners.get(0));
                    } else {
                        view.showPartner(new Parterner.PartnersBean());
                    }
                } else {
                    view.showPartner(new Parterner.PartnersBean());
                }


            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public void load() {

    }
}
