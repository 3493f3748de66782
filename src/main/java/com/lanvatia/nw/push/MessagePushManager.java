/* Plain stand-in for the push service: no push SDK is available here, so binding an alias only
   records it in the app preferences (key "push_alias") and logs it; nothing is sent to a push
   server and no push message ever arrives. */
package com.lanvatia.nw.push;

import android.text.TextUtils;

import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.Logger;

/**
 * 推送别名管理: the alias is the logged-in user's id, so pushes can be addressed to that user.
 */
public class MessagePushManager {

    private static final String TAG = "MessagePushManager";
    /**
     * The alias currently bound; "" when none is.
     */
    private static final String KEY_ALIAS = "push_alias";
    /**
     * The settings switch written by SettingPresenter; pushes are on by default.
     */
    private static final String KEY_SWITCH = "key_switch_msg_push";

    /**
     * 注册推送: binds the user's alias when someone is logged in and the push switch is on.
     */
    public static void bindAlias() {
        if (!UserSession.isLoggedIn()) {
            Logger.info(TAG, "bindAlias skipped: no user logged in");
            return;
        }
        // The default true makes a switch that was never written count as on.
        if (!AppPrefs.getInstance().getCreativeBoolean(KEY_SWITCH, true)) {
            Logger.info(TAG, "bindAlias skipped: message push switched off");
            return;
        }
        // bindAlias only adds the two checks; setAlias makes neither, so the settings screen can
        // call it directly when the switch goes on.
        setAlias();
    }

    /**
     * Sets the alias to the current user id (the settings switch was turned on).
     */
    public static void setAlias() {
        String alias = UserSession.getUserId();
        // Without a user id the stored alias is left as it was, not cleared.
        if (TextUtils.isEmpty(alias)) {
            Logger.info(TAG, "setAlias skipped: no user id");
            return;
        }
        // Binding again overwrites the previous alias, so at most one is ever stored.
        AppPrefs.getInstance().setAppString(KEY_ALIAS, alias);
        Logger.info(TAG, "alias set: " + alias);
    }

    /**
     * Removes the alias (the settings switch was turned off).
     */
    public static void deleteAlias() {
        // The previous alias is read only so that the log can name it.
        String old = AppPrefs.getInstance().getAppString(KEY_ALIAS, "");
        // Deleting twice just writes "" again and logs an empty old alias.
        AppPrefs.getInstance().setAppString(KEY_ALIAS, "");
        Logger.info(TAG, "alias deleted: " + old);
    }

    /**
     * 退出登录时解除别名, so the device no longer receives the user's pushes.
     */
    public static void unbindAlias() {
        // Logout and switching pushes off do the same thing: they clear the stored alias.
        deleteAlias();
    }
}
