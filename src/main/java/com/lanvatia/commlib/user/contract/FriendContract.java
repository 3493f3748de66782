/*
 * Contract between a presenter that finds users among the phone's contacts and the screen showing
 * them. The Presenter loads contacts, refreshes, pages or searches friends, and invites or follows
 * one. View2 hears when data is ready and how an invite or follow turned out.
 */
package com.lanvatia.commlib.user.contract;

import com.lanvatia.commlib.user.model.FriendModel;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface FriendContract {

    interface Presenter extends Loadable {

        /**
         * 查询联系人的信息列表
         */
        void loadContacts();

        /**
         * 根据联系人信息加载用户信息
         */
        void refreshFriends();


        /**
         * 邀请好友
         *
         * @param friendModel 发起邀请的好友
         */
        void inviteFriend(FriendModel friendModel);

        /**
         * 关注好友
         *
         * @param friendModel 关注的好友
         */
        void followFriend(FriendModel friendModel);

        /**
         * 根据姓名检索好友
         */
        void searchFriends(String name);

        /**
         * 加载更多用户
         */
        void loadMore();
    }

    interface View2 extends Marker2 {
        /**
         * 加载联系人店成功回调
         */
        void showContacts();

        /**
         * FriendPresenter passes true after a successful load-more and false after a failed
         * request.
         */
        void setNoMoreData(boolean nomore);

        /**
         * 显示查询好友成功
         */
        void showFriends();

        /**
         * 发送邀请后的回调
         * 根据返回的code code为0说明成功，其余为失败
         */
        void onInviteResult(boolean success);

        /**
         * 关注好友后回调
         */
        void onFollowResult(boolean success);
    }

}
