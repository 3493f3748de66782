/*
 * Matches phone contacts against registered users and pages through them. loadContacts fills the
 * contact list from a ContactsLoader callback. refreshFriends, loadMore and searchFriends each
 * pick first phone numbers from that list and send them to UserApi.loadFriendsByMobiles; the
 * results get contact names filled in and go into the friends list that the view reads through
 * getFriends. pageIndex and hasMore track paging and are shared by all three. release detaches the
 * view, so later callbacks are dropped.
 */
package com.lanvatia.commlib.user.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.user.api.ContactsLoader;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.contract.FriendContract;
import com.lanvatia.commlib.user.model.ContactsModel;
import com.lanvatia.commlib.user.model.FriendListModel;
import com.lanvatia.commlib.user.model.FriendModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendPresenter implements FriendContract.Presenter {

    /**
     * Number of contacts whose numbers go into one request, and the cap on search matches.
     */
    private static final int PAGE_SIZE = 20;
    private static final String TAG = "a";
    private FriendContract.View2 view;
    private List<ContactsModel> contacts = new ArrayList<>();
    private List<FriendModel> friends = new ArrayList<>();
    /**
     * Index of the next page to request. It advances only after a successful load and is reset to
     * 0 by refreshFriends and searchFriends.
     */
    private int pageIndex = 0;
    /**
     * Becomes false once a page reaches the end of the contacts, or after a search; hasMore()
     * exposes it.
     */
    private boolean hasMore = true;


    public FriendPresenter(FriendContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadContacts() {
        new ContactsLoader(new ContactsLoader.ContactsListener() {
            @Override
            public void onContactsLoaded(List<ContactsModel> contactsModelList) {
                contacts.clear();
                contacts.addAll(contactsModelList);
                if (view != null) {
                    view.showContacts();
                }
            }
        }).start();
    }

    @Override
    public void loadMore() {
        loadFriends(false, getPhoneNumsForPage());
    }

    private List<String> getPhoneNumsForPage() {
        Logger.warn(TAG, "pageIndex:" + pageIndex);
        List<String> list = new ArrayList<>();
        //索引计算
        int s = pageIndex * PAGE_SIZE;
        int e = (pageIndex + 1) * PAGE_SIZE;
        if (e > contacts.size()) {
            e = contacts.size();
            hasMore = false;
        }
        for (int i = s; i < e; i++) {
            // Only the first phone number of each contact is sent, and each contact needs at least
            // one.
            list.add(contacts.get(i).getPhoneNums().get(0));
        }
        return list;
    }

    private List<String> getPhoneNumsByName(String name) {
        List<String> list = new ArrayList<>();
        for (ContactsModel model : contacts) {
            // Takes contacts, in list order, whose name contains the given text, and stops at 20
            // matches; an empty name matches every contact.
            if (model.getName().contains(name)) {
                list.add(model.getPhoneNums().get(0));
            } else {
                continue;
            }
            if (list.size() >= PAGE_SIZE) {
                break;
            }
        }
        return list;
    }

    private void loadFriends(boolean clearOld, List<String> phoneNums) {
        UserApi.loadFriendsByMobiles(phoneNums, new CachedGenericCallback<FriendListModel>() {
            @Override
            public void onResult(int errorCode, FriendListModel result, String msg, int fromCache) {
                if (view == null) {
                    return;
                }
                if (errorCode == 0) {
                    // A result for page 0 replaces the old friends instead of appending to them.
                    if (pageIndex == 0) {
                        friends.clear();
                    }
                    pageIndex++;
                    if (result.getList() != null) {
                        fillContactNames(result.getList());
                        friends.addAll(result.getList());
                    }
                    // Refresh and search report through showFriends. Load-more reports only
                    // through setNoMoreData(true), and a failed request sends
                    // setNoMoreData(false).
                    if (clearOld) {
                        view.showFriends();
                    } else {
                        view.setNoMoreData(true);
                    }
                } else {
                    view.setNoMoreData(false);
                }
            }
        });
    }

    private void fillContactNames(List<FriendModel> list) {
        if (list == null) {
            return;
        }
        for (FriendModel friendModel : list) {
            for (ContactsModel contact : contacts) {
                // A friend is matched on the first phone number of each contact and takes the name
                // of the first contact that matches.
                if (friendModel.getMobile().equals(contact.getPhoneNums().get(0))) {
                    friendModel.setName(contact.getName());
                    break;
                }
            }
        }
    }

    @Override
    public void refreshFriends() {
        pageIndex = 0;
        hasMore = true;
        List<String> list = getPhoneNumsForPage();
        // With no contacts on the page the view is told at once; the request is still sent with
        // the empty list.
        if (list.size() == 0) {
            view.showFriends();
        }
        loadFriends(true, list);
    }

    @Override
    public void load() {
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void inviteFriend(FriendModel friendModel) {
        ApiClient.loadByMobile(friendModel.getMobile(), new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int fromCache) {
                if (errorCode == 0) {
                    // Marks the model itself as invited on success, so whatever holds it sees the
                    // change. The toast is shown even after release.
                    friendModel.setIsInvite(1);
                    if (view != null) {
                        view.onInviteResult(true);
                    }
                    ToastUtils.show("邀请成功");
                } else {
                    if (view != null) {
                        view.onInviteResult(false);
                    }
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void followFriend(FriendModel friendModel) {
        ApiClient.followUser(friendModel.getMemberid(), UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int fromCache) {
                if (errorCode == 0) {
                    // Same pattern as inviteFriend, marking the model as followed.
                    friendModel.setIsFollow(1);
                    if (view != null) {
                        view.onFollowResult(true);
                    }
                    ToastUtils.show("关注成功");
                } else {
                    if (view != null) {
                        view.onFollowResult(false);
                    }
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void searchFriends(String name) {
        pageIndex = 0;
        List<String> list = getPhoneNumsByName(name);
        // Search results come as a single batch, so paging stops.
        hasMore = false;
        loadFriends(true, list);
    }

    public List<FriendModel> getFriends() {
        return friends;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
