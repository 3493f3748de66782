/*
 * Records blocked users as ShieldUserBean rows through LitePal and answers whether a given user id
 * has at least one such row.
 */
package com.lanvatia.nflib.utils;

import android.text.TextUtils;

import com.lanvatia.nflib.model.ShieldUserBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ShieldUserUtils {
    /**
     * 判断指定的用户是否被屏蔽
     */
    public static boolean isUserShielded(String userId) {
        // A null or empty id is never reported as blocked and skips the database query.
        if (TextUtils.isEmpty(userId))
            return false;
        List<ShieldUserBean> shieldUsers = DataSupport.select("userId").where("userId=?", userId).find(ShieldUserBean.class);
        return shieldUsers != null && shieldUsers.size() > 0;
    }

    public static void addShieldedUser(String userId, String userName, String headUrl) {
        ShieldUserBean shieldUser = new ShieldUserBean();
        shieldUser.userId = userId;
        shieldUser.userName = userName;
        shieldUser.userHead = headUrl;
        // save inserts a row on every call; isUserShielded only needs one matching row, so
        // repeated adds still answer true.
        shieldUser.save();
    }
}
