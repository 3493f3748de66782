/*
 * Builds the rows of the user profile editor from the session and saved preferences.
 * buildUserInfoList returns a fixed order of head, item, spacer and footer rows. Every row but the
 * spacer carries a UserInfoType constant telling what it holds, and getSexText turns the stored
 * sex code into the label shown.
 */
package com.lanvatia.commlib.user.presenter;

import com.lanvatia.commlib.user.model.UserInfoFooterObject;
import com.lanvatia.commlib.user.model.UserInfoHeadObject;
import com.lanvatia.commlib.user.model.UserInfoItemObject;
import com.lanvatia.commlib.user.model.UserInfoModel;
import com.lanvatia.commlib.user.model.UserInfoSpaceObject;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class UserInfoProvider {

    public static List<UserInfoModel> buildUserInfoList() {
        List<UserInfoModel> list = new ArrayList<>();
        String headImg = UserSession.getHeadImg();
        list.add(new UserInfoHeadObject(headImg, UserInfoType.HEAD));
        String nck = UserSession.getNickname();
        list.add(new UserInfoItemObject("昵称", nck, "请输入", UserInfoType.NICKNAME));
        String mobile = UserSession.getMobile();
        list.add(new UserInfoItemObject("手机号", mobile, "请输入", UserInfoType.MOBILE));
        String sh = UserSession.getShortNumber();
        list.add(new UserInfoItemObject("短号", sh, "请输入", UserInfoType.SHORT_NUMBER));
        String homeTown = UserSession.getHomeTownName();
        list.add(new UserInfoItemObject("家乡", homeTown, "请输入", UserInfoType.HOME_TOWN));
        list.add(new UserInfoSpaceObject());
        // The password and signature rows carry an empty value, so only their hint text shows.
        list.add(new UserInfoItemObject("登录密码", "", "设置密码", UserInfoType.PASSWORD));
        // Preference reads default to "", so getSexText never receives null from here.
        String sex = AppPrefs.getInstance().getCreativeString("sex", "");
        list.add(new UserInfoItemObject("性别", getSexText(sex), "请填写", UserInfoType.SEX));
        String bir = AppPrefs.getInstance().getCreativeString("birthday", "");
        list.add(new UserInfoItemObject("生日", bir, "请填写", UserInfoType.BIRTHDAY));
        list.add(new UserInfoItemObject("个人简介", "", "请填写", UserInfoType.SIGNATURE));
        String wx = AppPrefs.getInstance().getCreativeString("wxcode", "");
        list.add(new UserInfoItemObject("微信号", wx, "请绑定", UserInfoType.WECHAT));
        String add = AppPrefs.getInstance().getCreativeString("addtime", "");
        // The register time row has no hint and shows only the stored value.
        list.add(new UserInfoItemObject("注册时间", add, "", UserInfoType.REGISTER_TIME));
        // The background row shows a fixed prompt as its value.
        list.add(new UserInfoItemObject("个性化背景", "请选择", "", UserInfoType.PERSONAL_BACKGROUND));
        list.add(new UserInfoFooterObject(UserInfoType.FOOTER));
        return list;
    }

    public static String getSexText(String sex) {
        // "0" gives 男 and "1" gives 女; anything else, including "", gives an empty label. sex must
        // not be null.
        if (sex.equals("0")) {
            return "男";
        } else if (sex.equals("1")) {
            return "女";
        } else {
            return "";
        }
    }

    /**
     * Row kinds numbered 0 to 12, in the same order in which buildUserInfoList adds them, leaving
     * out the spacer row.
     */
    public static class UserInfoType {
        public static final int HEAD = 0;

        public static final int NICKNAME = 1;

        public static final int MOBILE = 2;

        public static final int SHORT_NUMBER = 3;

        public static final int HOME_TOWN = 4;

        public static final int PASSWORD = 5;

        public static final int SEX = 6;

        public static final int BIRTHDAY = 7;

        public static final int SIGNATURE = 8;

        public static final int WECHAT = 9;

        public static final int REGISTER_TIME = 10;

        public static final int PERSONAL_BACKGROUND = 11;

        public static final int FOOTER = 12;
    }
}
