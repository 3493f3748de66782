package com.lanvatia.commlib.user.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface ProfileEditContract {

    /**
     * Each update method changes a single profile field. The outcome is reported through
     * View2.onUpdateResult.
     */
    interface Presenter extends Loadable {

        void updateNickname(String nickname);

        void updateMobile(String mobile);

        void updateShortNumber(String shortNumber);

        void updateHomeTown(String hometown);

        void updateBirthday(String birthday);

        void updateSex(String sex);

        void updateWeChat(String wechat);

        void updateSignature(String s);

        void updateAddress(String address);

        void updateHeadImg(String headImg);

    }

    interface View2 extends Marker2 {
        /**
         * 进行数据更新时的回调
         *
         * @param status 更改是否成功
         */
        void onUpdateResult(int status);

        /**
         * 生日变更后的体现
         */
        void onDateSelected(int page, int code);

        void showMessage(String msg);

        void onSexChanged(int sx);

        void showUserInfo(String headImg, String nickname, String hometown, String birthday, String sex);

        void showHeadImg(String headImg);
        /**
         * 选择保存
         */
        void onSaveStatus(int status);

        void onVerifyResult(int firstSave);
    }
}
