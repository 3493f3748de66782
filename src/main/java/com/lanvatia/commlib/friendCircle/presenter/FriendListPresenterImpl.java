/*
 * Requests one page of friend entries from ApiClient and hands the outcome to the view. A
 * successful response is parsed into FriendListBean objects and shielded users are dropped. The
 * view gets the paging cursor or a no-more signal before it gets the list itself. load and release
 * do nothing.
 */
package com.lanvatia.commlib.friendCircle.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.friendCircle.contract.FriendCircleContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ShieldUserUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListPresenterImpl implements FriendCircleContract.FriendListPresenter {
    FriendCircleContract.FriendListView view;

    public FriendListPresenterImpl(FriendCircleContract.FriendListView view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void loadFriends(String areaCode, String lastId, String userId, String homeFriend, String column) {
        // The userId argument is not forwarded; null is sent in its place.
        ApiClient.loadInfoListByClass(areaCode, lastId, null, homeFriend, column, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                // Code 0 carries data. Other codes hand the view an empty list.
                if (code == 0) {
                    try {
                        List<FriendListBean> friends = new ArrayList<>();
                        String lastid = jsonObject.getString("lastid");
                        JSONArray infos = jsonObject.getJSONArray("friends");
                        // A missing friends array is read as the end of paging, so the view gets
                        // setNoMore and then an empty list.
                        if (infos != null) {
                            int length = infos.size();
                            for (int i = 0; i < length; i++) {
                                FriendListBean info = infos.getJSONObject(i).toJavaObject(FriendListBean.class);
                                if (!ShieldUserUtils.isUserShielded(info.userId)) {
                                    friends.add(info);
                                }
                            }

                            // The cursor is stored even when every entry on the page was filtered
                            // out as shielded.
                            view.setLastId(lastid);
                        } else {
                            view.setNoMore();
                        }
                        view.showFriends(friends);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.showFriends(new ArrayList<FriendListBean>());
                }

            }
        });
    }

    @Override
    public void release() {

    }
}
