package com.lanvatia.commlib.user.contract;

import com.lanvatia.commlib.user.model.FriendsBean;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * Contract for paged friend lists of one member.
 */
public interface FriendsContract {

    /**
     * Every list loader takes page then pageSize. Its result reaches View2.showFriends with a flag
     * naming the list: 1 official accounts, 2 area friends, 3 search, 4 the current user's list.
     */
    interface Presenter extends Loadable {

        /**
         * 加载地区好友
         */
        void loadFriends(String areaCode, int page, int pageSize);

        /**
         * 搜索好友
         */
        void searchFriends(String keyword, int page, int pageSize);

        /**
         * 关注
         *
         * @param position 用户在列表中的位置
         */
        void follow(String friendId, String userId, int position);

        /**
         * 取消关注
         *
         * @param action 1 时从列表中移除
         */
        void unfollow(int action, String friendId, String userId, int position);

        /**
         * 加载当前用户的列表
         */
        void loadUsers(String userId, int pageNum, int pageSize);

        /**
         * 加载官方账号
         */
        void loadOfficialAccounts(String type, int page, int pageSize);
    }

    /**
     * onFollowChanged carries the new follow state (1 followed, 2 unfollowed) together with the
     * position of the changed item.
     */
    interface View2 extends Marker2 {

        /**
         * 分页显示结果
         *
         * @param flag 列表来源
         */
        void showFriends(FriendsBean friendsBean, int flag);

        /**
         * 从列表中移除
         */
        void removeItem(int position);

        /**
         * 关注状态变化
         */
        void onFollowChanged(int isfollow, int position);
    }
}
