/*
 * Fills the friends list supplied by the activity, in place, for a video list screen, and pages
 * through it with the lastId cursor. loadByType picks the source: tab 0 uses recommended friends,
 * and tab 1 uses the user's own page. If tab 1 comes back with nothing, it switches the activity
 * to tab 0 and loads recommendations instead. reset clears the list and the cursor, and hasMore
 * reads the cursor. The constructor also starts a dictionary request for a mask image.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.text.TextUtils;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.view.activity.VideoListActivity;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

public class VideoListPresenter {
  List<FriendListBean> friends;
  /**
   * "0" starts paging from the beginning. Each successful reply replaces it with the reply's
   * "lastid". "-1" or an empty value means there is nothing more to load.
   */
  private String lastId = "0";
  private String areaCode;
  private static final String VILLAGE_PLAN_TYPE = "cunzhuangguihua";
  VideoListActivity activity;

  public VideoListPresenter(VideoListActivity activity, List<FriendListBean> datas) {
    this.activity = activity;
    this.friends = datas;
    // This request starts during construction, so the activity must be ready for loadMaskImage as
    // soon as it returns.
    loadZhezhaoIcon();
  }

  public void setAreaCode(String value) {
    areaCode = value;
  }

  public void loadMoreFriends() {
    ApiClient.getRecommendFriends(areaCode, lastId, "20", VILLAGE_PLAN_TYPE
        , "", "2"
        , new CachedStringCallback() {
          @Override
          public void onResponse(int level, JSONObject data, String msg, int code) {
            try {
              if (level == 0) {
                String key_lastId = "lastid";
                lastId = data.getString(key_lastId);
                JSONArray array = data.getJSONArray("friends");
                if (array != null) {
                  int length = array.size();
                  for (int i = 0; i < length; i++) {
                    FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                    // Users filtered out here are not added, so a page can add fewer rows than the
                    // server returned.
                    if (!ShieldUserUtils.isUserShielded(bean.userId)) {//不是屏蔽用户
                      friends.add(bean);
                    }
                  }
                }
              }
              // Called on failure levels too, so the activity always hears back unless an
              // exception is thrown first.
              activity.onDataLoaded();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  public void refreshFriends() {
    ApiClient.loadUserPageDefault(UserSession.getUserId(), areaCode, lastId, ""
        , new CachedStringCallback() {
          @Override
          public void onResponse(int level, JSONObject data, String msg, int code) {
            try {
              if (level == 0) {
                String key_lastId = "lastid";
                lastId = data.getString(key_lastId);
                JSONArray array = data.getJSONArray("friends");
                if (array != null) {
                  int length = array.size();
                  for (int i = 0; i < length; i++) {
                    FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                    if (!ShieldUserUtils.isUserShielded(bean.userId)) {//不是屏蔽用户
                      friends.add(bean);
                    }
                  }
                }
              }

              // The check covers the whole list, not just this reply. Example: if the list already
              // holds 5 and the reply adds 0, onDataLoaded runs and there is no fallback.
              if (friends.size() == 0) { //如果该账号没有关注
                ToastUtils.show("关注列表暂无数据");
                // The cursor is reset before falling back, so recommendations start from the
                // beginning.
                lastId = "0";
                activity.setTabType(0);
                loadMoreFriends();
              } else {
                activity.onDataLoaded();
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * 加载广告电话
   */
  public void loadAdPhone() {
    MiscApi.loadById("ad_phone", new CachedGenericCallback<ZiDian>() {
      @Override
      public void onResult(int level, ZiDian data, String msg, int code) {
        // Passed on without checking level, so on failure the activity may receive null.
        activity.updateFilter(data);
      }
    });
  }

  public void loadZhezhaoIcon() {
    ApiClient.getDictionary("yicunvideo_zhezhao", new CachedGenericCallback<ZiDian>(true) {
      @Override
      public void onResult(int level, ZiDian data, String msg, int code) {
        // Only the first result's first icon is used. An empty url loads nothing.
        if (level == 0 && data.result != null && !data.result.isEmpty()) {
          String url = data.result.get(0).getFirstIcon();
          if(!TextUtils.isEmpty(url)){
            activity.loadMaskImage(url);
          }
        }
      }
    });
  }

  /**
   * 重置列表
   */
  public void reset() {
    lastId = "0";
    // Releases any active Jzvd players before the list is cleared.
    Jzvd.releaseAllVideos();
    friends.clear();
  }

  public boolean hasMore() {
    if (CommonUtils.isEmptyValue(lastId)) {
      return false;
    } else {
      // Example: "-1" gives false, and any other non-empty cursor gives true.
      return !"-1".equals(lastId);
    }
  }

  /**
   * 根据tabType加载数据
   */
  public void loadByType(int tabType) {
    // Any tabType other than 0 or 1 loads nothing.
    switch (tabType) {
      case 0:
        loadMoreFriends();
        break;
      case 1:
        refreshFriends();
        break;
    }
  }
}
