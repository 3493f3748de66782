/*
 * Drives a personal page: it builds a fixed list of entry rows, loads a configuration menu,
 * fetches four counters and looks up an information link. Each counter request reports its value
 * as a string to the view, using "0" as the fallback on failure. refreshCounts starts all four
 * counter requests at once, and their replies arrive in any order. loadActiveLink makes two
 * requests in a row: first it reads a column list, then for each matching column it loads an info
 * list and opens the first url it finds.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.ItemSpaceingObject;
import com.lanvatia.commlib.common.model.MyItemObject;
import com.lanvatia.commlib.common.model.MyModel;
import com.lanvatia.commlib.common.view.callback.MenuContract;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.MyUserBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter implements MenuContract.MenuPresenter {
  private MenuContract.MenuView view;

  public MinePresenter(MenuContract.MenuView view) {
    this.view = view;
  }

  /**
   * Builds a new list on each call with nine entries: three items, a spacer, three items, a
   * spacer, then one item. Each ItemBean holds a label, a key string and an icon resource.
   */
  public List<MyModel> getMineItems() {
    List<MyModel> items = new ArrayList<>();
    items.add(new MyItemObject(new ItemBean("相册", "gerenzhongxingerenzhuye", R.mipmap.farming_my_item_iv_ic_camera)));
    items.add(new MyItemObject(new ItemBean("收藏", "gerenzhongxinshoucang", R.mipmap.farming_my_item_iv_ic_collection)));
    items.add(new MyItemObject(new ItemBean("订单", "chuankeOrderList", R.mipmap.farming_my_item_iv_ic_order)));
    items.add(new ItemSpaceingObject());
    items.add(new MyItemObject(new ItemBean("消息", "gerenzhongxinxiaoxitixing", R.mipmap.farming_my_item_iv_ic_message)));
    items.add(new MyItemObject(new ItemBean("客服", "user_kefu_center", R.mipmap.farming_my_item_iv_iv_service)));
    items.add(new MyItemObject(new ItemBean("扫一扫", "gerenzhongxinsaoyisao", R.mipmap.farming_my_item_iv_ic_sweep)));
    items.add(new ItemSpaceingObject());
    items.add(new MyItemObject(new ItemBean("设置", "gerenzhongxinshezhi", R.mipmap.farming_my_item_iv_ic_setting)));
    return items;
  }

  @Override
  public void loadMenu() {
    MiscApi.getConfigMenu(UserSession.getAreaId(), "6", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
      @Override
      public void onResult(int level, ConfigMenu data, String msg, int code) {
        // A successful reply with null data is handled like a failure.
        if (level == 0 && data != null) {
          view.showMenu(data);
        } else {
          view.showLoadError();
        }
      }
    });
  }

  @Override
  public void load() {

  }

  @Override
  public void loadFansCount() {
    ApiClient.loadWithCallbackCast(UserSession.getUserId(), "1", "1", new CachedStringCallback(true) {
      @Override
      public void onResponse(int level, JSONObject results, String msg, int code) {
        // An empty reply object counts as a failure and shows "0".
        if (level == 0 && !results.isEmpty()) {
          // fastjson's getString returns null when the key is missing, so a reply without "total"
          // passes null to the view.
          String key_total = results.getString("total");
          view.showFansCount(key_total);
        } else {
          view.showFansCount("0");
        }
      }
    });
  }

  @Override
  public void loadFocusCount() {
    // Handled the same way as the fans count, but reported through showFocusCount.
    ApiClient.loadPagedData(UserSession.getUserId(), 1, 1, new CachedStringCallback(true) {
      @Override
      public void onResponse(int level, JSONObject results, String msg, int code) {
        if (level == 0 && !results.isEmpty()) {
          String key_total = results.getString("total");
          view.showFocusCount(key_total);
        } else {
          view.showFocusCount("0");
        }
      }
    });
  }

  @Override
  public void loadActiveValue() {
    UserApi.getScore(UserSession.getUserId(), new CachedStringCallback() {
      @Override
      public void onResponse(int level, JSONObject data, String msg, int code) {
        if (level == 0 && !data.isEmpty()) {
          String key = data.getString("score");
          view.showActiveValue(key);
          // The value is also saved in AppPrefs under "activevalue". A failure writes "0" there,
          // which overwrites any earlier score.
          AppPrefs.getInstance().setCreativeString("activevalue", key);
        } else {
          view.showActiveValue("0");
          AppPrefs.getInstance().setCreativeString("activevalue", "0");
        }
      }
    });
  }

  @Override
  public void loadDynamicCount() {
    UserApi.getFriendList("1", "100", new CachedGenericCallback<MyUserBean>() {
      @Override
      public void onResult(int level, MyUserBean data, String msg, int code) {
        if (level == 0) {
          try {
            // The count is the size of the list in this one reply. If data or its list is null,
            // the exception is caught and the view gets no call at all, unlike the failure branch,
            // which shows "0".
            view.showDynamicCount(String.valueOf(data.list.size()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          view.showDynamicCount("0");
        }
      }
    });
  }

  @Override
  public void loadActiveLink() {
    // onLoadFinish runs first in the callback for every level, so the loading state ends on any
    // response.
    view.onLoadStart();
    InfoApi.loadColumns("cunlifx", "setting", new CachedStringCallback(true, CachedStringCallback.INDEX_CACHETIME) {
      @Override
      public void onResponse(int level, JSONObject res, String msg, int code) {
        view.onLoadFinish();
        if (level == 0) {
          // The key is read exactly as spelled here, "colomns". If the array is missing or empty,
          // no second request is made.
          JSONArray menuArr = res.getJSONArray("colomns");
          if (menuArr != null && menuArr.size() > 0) {
            try {
              for (int i = 0; i < menuArr.size(); i++) {
                JSONObject menuObj = menuArr.getJSONObject(i);
                // Only columns with this alias trigger a second request. Each match sends its own
                // request, and each reply with a url calls openActiveLink.
                if ("gerenjifenshuoming".equals(menuObj.getString("alias"))) {
                  // This fixed code is used as both the cun and areaCode arguments.
                  String cun = "430900000000";
                  String lanmuId = menuObj.getString("id");
                  String infoType = "gerenjifenshuoming";
                  String areaCode = cun;
                  InfoApi.getInfoList(cun, lanmuId, infoType, "cunlifx", areaCode, new CachedStringCallback() {
                    @Override
                    public void onResponse(int level, JSONObject info, String msg, int code) {
                      if (level == 0) {
                        JSONArray infoArr = info.getJSONArray("list");
                        if (infoArr != null && infoArr.size() > 0) {
                          // Only the first entry is used. If it has no "url" key, nothing opens.
                          JSONObject infoObject = infoArr.getJSONObject(0);
                          if (infoObject.containsKey("url")) {
                            String url = infoObject.getString("url");
                            view.openActiveLink(url);
                          }
                        }
                      }
                    }
                  });
                }


              }
            } catch (Exception e) {
              // An exception ends the loop, so later columns are skipped. Requests already sent
              // still run.
              e.printStackTrace();
            }
          }
        }
      }
    });


  }

  @Override
  public void release() {

  }

  /**
   * Sends the four requests without waiting for any of them. The view fields update one by one as
   * replies arrive.
   */
  public void refreshCounts() {
    loadFansCount();
    loadFocusCount();
    loadActiveValue();
    loadDynamicCount();
  }
}
