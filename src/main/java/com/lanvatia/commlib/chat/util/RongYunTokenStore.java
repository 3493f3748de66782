/*
 * Process-wide singleton that writes the chat token into app preferences under TOKEN_KEY; clearing
 * stores an empty string rather than removing the key.
 */
package com.lanvatia.commlib.chat.util;

import android.content.Context;

import com.lanvatia.nflib.utils.AppPrefs;

/**
 * token 存储管理
 *
 */

public class RongYunTokenStore {
    public static final  String TOKEN_KEY="rong_yun_token";
    private static RongYunTokenStore INSTANCE = new RongYunTokenStore();

    public static RongYunTokenStore getInstance(){
        return INSTANCE;
    }

    /**
     * 清除Token
     */
    public  void clearToken(Context context) {
        // A null context turns clearing into a no-op; otherwise the context is not used.
        if (context==null){
            return;
        }
        getInstance().saveToken("");
    }

    /**
     * 保存Token
     */
    public void saveToken(String token) {
        AppPrefs.getInstance().setCreativeString(TOKEN_KEY, token);
    }

}
