/*
 * Loads pages of user lists from several backends and hands each page to the view as a
 * FriendsBean, tagged with an integer source code: 1 for official accounts, 2 for area friends, 3
 * for search results and 4 for the current-user page. Follow and unfollow report their outcome
 * through onFollowChanged or removeItem and carry the caller's list position, so the view updates
 * a single row. Every network callback checks the view for null before using it. On a non-zero
 * response code every callback only shows the error text as a toast. convertVipAccount and
 * convertMyUser map the two other response models onto FriendsBean, so the view handles one type.
 */
package com.lanvatia.commlib.user.presenter;

import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.contract.FriendsContract;
import com.lanvatia.commlib.user.model.FriendsBean;
import com.lanvatia.commlib.user.model.MyUserBean;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.ObjectUtils;

public class FriendPresenter2 implements FriendsContract.Presenter {
    /**
     * Set once in the constructor and never reassigned here, yet each callback still null-checks
     * it before use.
     */
    private FriendsContract.View2 view;

    public FriendPresenter2(FriendsContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadFriends(String areaCode, int page, int pageSize) {
        // On success the result goes to the view unchanged with tag 2. On failure the view gets no
        // call at all, so it must not wait for a callback to end its loading state.
        ApiClient.loadAreaFriends(areaCode, page, pageSize,
                new CachedGenericCallback<FriendsBean>() {
                    @Override
                    public void onResult(int responseCode, FriendsBean result, String err, int resultCode) {
                        if (responseCode == 0) {
                            if (view != null) {
                                view.showFriends(result, 2);
                            }
                        } else {
                            ToastUtils.show(err);
                        }
                    }
                });
    }

    @Override
    public void searchFriends(String keyword, int page, int pageSize) {
        // Handled like loadFriends but tagged 3, which lets the view tell search results apart
        // from area lists.
        ApiClient.searchFriends(keyword, page, pageSize,
                new CachedGenericCallback<FriendsBean>() {
                    @Override
                    public void onResult(int responseCode, FriendsBean result, String err, int resultCode) {
                        if (responseCode == 0) {
                            if (view != null) {
                                view.showFriends(result, 3);
                            }
                        } else {
                            ToastUtils.show(err);
                        }
                    }
                });
    }

    /**
     * On success the view is told that the row at position is now in follow state 1. The unfollow
     * path reports state 2 for the same row.
     */
    @Override
    public void follow(String friendId, String userId, int position) {
        // The API takes the followed id first and the following (session) user second.
        ApiClient.followUser(userId, UserSession.getUserId(), new CachedGenericCallback<ObjectUtils.Null>() {
            // The callback is bound to the position passed in. If the list changes before the
            // response arrives, the update lands on whatever row now sits at that index.
            @Override
            public void onResult(int responseCode, ObjectUtils.Null result, String err, int resultCode) {
                if (responseCode == 0) {
                    if (view != null) {
                        view.onFollowChanged(1, position);
                    }
                } else {
                    ToastUtils.show(err);
                }
            }
        });
    }

    /**
     * action chooses what happens on success: 1 removes the row at position, and any other value
     * keeps the row but reports state 2. The follow/unfollow argument order is the same as in
     * follow.
     */
    @Override
    public void unfollow(int action, String friendId, String userId, int position) {
        ApiClient.unfollowUser(userId, UserSession.getUserId(), new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int responseCode, ObjectUtils.Null result, String err, int resultCode) {
                if (responseCode == 0) {
                    if (view != null) {
                        if (action == 1) {
                            view.removeItem(position);
                        } else {
                            view.onFollowChanged(2, position);
                        }
                    }
                } else {
                    ToastUtils.show(err);
                }
            }
        });
    }

    @Override
    public void loadUsers(String userId, int pageNum, int pageSize) {
        // The page number and page size are sent as decimal strings, e.g. page 2 with size 20 goes
        // out as "2" and "20".
        UserApi.loadCurrentUserPage(String.valueOf(pageNum), String.valueOf(pageSize),
                new CachedGenericCallback<MyUserBean>() {
                    @Override
                    public void onResult(int i, MyUserBean myUserBean, String s, int j) {
                        if (i == 0) {
                            // The try covers the conversion: a response whose list is null makes
                            // convertMyUser throw, the trace is printed, and the view gets no
                            // call.
                            try {
                                if (view != null) {
                                    view.showFriends(convertMyUser(myUserBean), 4);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(s);
                        }
                    }
                });
    }

    @Override
    public void loadOfficialAccounts(String type, int page, int pageSize) {
        // The group filter is a one-element list holding a fixed group name.
        ArrayList<String> groups = new ArrayList<>();
        groups.add("guanfangzhanghao");
        // The page size sent is always the constant 50, whatever pageSize was passed. The area
        // argument is the session area id after CommonUtils.truncateRegionCode with level 1.
        UserApi.loadVipAccounts(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1),
                groups, page, 50, true, true, "huoyuezhixing",
                new CachedGenericCallback<VipAccount>() {
                    @Override
                    public void onResult(int i, VipAccount vipAccount, String s, int j) {
                        if (i == 0) {
                            // As in loadUsers, a conversion failure is only printed and the view
                            // is not called.
                            try {
                                if (view != null) {
                                    view.showFriends(convertVipAccount(vipAccount), 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(s);
                        }
                    }
                });

    }

    /**
     * VipAccount转换为Friends
     *
     * @param vipAccount
     * @return
     */
    FriendsBean convertVipAccount(VipAccount vipAccount) {
        // Copies the paging totals, then builds one Friend per VipAccount entry in the same order.
        // An empty list gives a bean with an empty list and the copied totals.
        FriendsBean result = new FriendsBean();
        result.total = vipAccount.total;
        result.totalpage = vipAccount.totalpage;
        result.list = new ArrayList<>();
        VipAccount.ListBean listBean;
        // vipAccount.list must be non-null. A null list throws here, and the caller's try catches
        // it.
        for (int i = 0, size = vipAccount.list.size(); i < size; i++) {
            listBean = vipAccount.list.get(i);
            FriendsBean.Friend friend = new FriendsBean.Friend();
            friend.userNick = listBean.name;
            friend.tel = listBean.mobile;
            friend.userId = listBean.userid;
            friend.homeareaname = listBean.areaname;
            // Only the first avatar URL is used. When headimg is null or empty, userAvatar stays
            // at the Friend default.
            if (listBean.headimg != null && listBean.headimg.size() > 0) {
                friend.userAvatar = listBean.headimg.get(0);
            }
            // isfollowed is turned into text with String.valueOf, so the view always receives a
            // string, e.g. a value 1 becomes "1".
            friend.isfollow = String.valueOf(listBean.isfollowed);
            result.list.add(friend);
        }
        return result;
    }

    FriendsBean convertMyUser(MyUserBean myUserBean) {
        FriendsBean result = new FriendsBean();
        result.total = myUserBean.total;
        // The explicit cast narrows totalpage to int to fit the FriendsBean field.
        result.totalpage = (int) myUserBean.totalpage;
        result.list = new ArrayList<>();
        MyUserBean.User user;
        // Entries map one to one in order. As in convertVipAccount, a null list throws and is
        // caught by the caller.
        for (int i = 0, size = myUserBean.list.size(); i < size; i++) {
            user = myUserBean.list.get(i);
            FriendsBean.Friend friend = new FriendsBean.Friend();
            friend.userNick = user.name;
            friend.tel = user.mobile;
            friend.userId = user.id;
            friend.userAvatar = user.avatar;
            friend.isfollow = user.isfollow;
            result.list.add(friend);
        }
        return result;
    }

    /**
     * No cleanup is needed: the presenter keeps no timers or listeners, only the view reference.
     */
    @Override
    public void release() {

    }

    @Override
    public void load() {

    }
}
