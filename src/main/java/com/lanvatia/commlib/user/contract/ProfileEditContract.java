package com.lanvatia.commlib.user.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface ProfileEditContract {

    /**
     * Each load method is an independent request; its result goes to the matching View2 method.
     */
    interface Presenter extends Loadable {

        void loadUserInfo(String userId);

        void loadFocusCount(String userId);

        void loadFansCount(String userId);

        /**
         * 活跃值
         */
        void loadScore(String userId);

        /**
         * 查询关注状态
         */
        void checkFollow(String beFocusId);

        void follow(String beFocusId);

        void unfollow(String beFocusId);

        /**
         * 按手机号查询职务
         */
        void loadJobs(String mobile);

        /**
         * 实名认证状态
         */
        void loadVerifyStatus(String userId);

        /**
         * 党员认证状态
         */
        void loadPartyMember(String userId);

    }

    interface View2 extends Marker2 {

        /**
         * 设置头像、姓名、住址
         */
        void showUserInfo(String name, String address, String avatar, String work, String userId);

        void showFocusCount(int count);

        /**
         * @param flag 0 时设置为 count，1 时加1，-1 时减1
         */
        void showFansCount(int count, int flag);

        void showActiveValue(int count);

        void showLabel(String label);

        /**
         * 0 未关注，1、2 已关注
         */
        void showFocusState(String state);

        void showAuthStatus(int status);

        void showPartyStatus(int status);
    }
}
