package com.lanvatia.commlib.user.contract;

import com.lanvatia.commlib.user.model.FriendsBean;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * Contract for paged friend lists of one member.
 */
public interface FriendsContract {

    /**
     * Paging arguments are not in one order. loadFriendPage takes page then pageSize, while
     * loadFollowers, loadFollowing and loadMutualFriends take pageSize then page.
     */
    interface Presenter extends Loadable {

        /**
         * 加载好友列表
         *
         * @param type     列表类型
         * @param memberId 用户的id
         * @param name     用户昵称/姓名
         * @param page     页码
         */
        void loadFriendsByType(int type, String memberId, String name, int page);

        /**
         * 加载全部好友
         * @param memberId 用户的id
         * @param page 页码
         * @param pageSize 分页大小
         */
        void loadFriendPage(String memberId, int page, int pageSize);


        /**
         * 用户搜索全部类型的好友
         * @param memberId /用户id
         * @param name 用户昵称/姓名
         * @param page 页码
         */
        void searchFriends(String memberId, String name, int page);

        /**
         * 加载用户的粉丝列表
         *
         * @param memberId 用户id
         */
        void loadFollowers(String memberId, int pageSize, int page);

        /**
         * 加载用户关注的列表
         *
         * @param memberId 用户id
         */
        void loadFollowing(String memberId, int pageSize, int page);

        /**
         * 加载用户互相关注
         *
         * @param memberId 用户id
         */
        void loadMutualFriends(String memberId, int pageSize, int page);
    }

    /**
     * onItemUpdated carries the changed item together with its position in the list. onPageLoaded
     * reports which page was loaded and at what size.
     */
    interface View2 extends Marker2 {
        /**
         * 显示查询到的好友数量
         *
         * @param count 好友数量
         */
        void showTotalCount(int count);

        /**
         * 分页显示结果
         *
         * @param pageIndex 第几页的结果
         * @param pageSize  分页大小
         */
        void onPageLoaded(int pageIndex, int pageSize);

        /**
         * 用户在列表中的位置
         *
         * @param friendsBean 查询到的用户对象
         * @param position    用户在列表中的位置
         */
        void onItemUpdated(FriendsBean friendsBean, int position);
    }
}
