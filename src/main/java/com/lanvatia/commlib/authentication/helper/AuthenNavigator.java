/*
 * Opens the real-name verification screen with a title extra; RealnameAuthenAct shows it in its
 * header and falls back to its default when it is empty.
 */
package com.lanvatia.commlib.authentication.helper;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.authentication.view.activity.RealnameAuthenAct;

public class AuthenNavigator {

    public static void startRealnameAuthen(Context context, String title) {
        Intent intent = new Intent(context, RealnameAuthenAct.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 认证中心
     */
    public static void openAuthCenter(Context context, String title) {
        startRealnameAuthen(context, title);
    }
}
