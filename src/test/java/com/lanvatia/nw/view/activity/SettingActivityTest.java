/*
 * Covers the settings screen and what it leads to: the version check with download and install,
 * the push switch, logout through a dispatched message, and the about text. Each test starts
 * logged in as user 77, with the static ClickThrottle.lastTime set back to 0 so a click made in an
 * earlier test leaves nothing behind. openSettings opens SettingActivity the way the menu does,
 * taking the intent the navigator started on the application. Replies are stubbed per path before
 * the click that sends the request.
 */
package com.lanvatia.nw.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.api2.ApiRequest;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.ApiParams;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nw.R;
import com.lanvatia.nw.widget.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about the app, logout. */
public class SettingActivityTest extends LogOutTestCase {

    @Before
    public void loggedIn() {
        UserSession.setUserId("77");
        ClickThrottle.lastTime = 0;
    }

    /** Opens settings as the "gerenzhongxinshezhi" menu item does. */
    private SettingActivity openSettings() {
        RouteNavigator.openSetting(RuntimeEnvironment.getApplication(), "设置");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private String versionPath() throws Exception {
        // The version request path is built for "android_nw"; the app's request must hit the same
        // path for the stub to answer.
        return new URL(ApiUrls.versionUrl("android_nw")).getPath();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Storage permissions are granted up front so the download is not held back by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // versioncode 99 is taken as newer, so the update dialog is offered; the download URL
        // points back at the stub server, which serves a short body for the apk path.
        reply(versionPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"versioncode\":99,\"versionname\":\"3.0.0\","
                + "\"content\":\"修复了问题\",\"downloadurl\":\"" + server.url() + "/apk/nw.apk\",\"forceupdate\":\"0\"}}}");
        reply("/apk/nw.apk", "apk bytes");
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.rl_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog shows the versionname prefixed with "V", so "3.0.0" becomes "V3.0.0".
        assertEquals("V3.0.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        // The version request carries the user id as the userid query parameter.
        assertEquals("77", server.requests(versionPath()).get(0).query.get("userid"));

        update.findViewById(R.id.abt_progress).performClick();
        // The install intent is started from settings only after the download ends, so it is
        // polled with peek before being taken.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void currentVersionIsSaidToBeTheLatest() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // versioncode 1 is not newer, so only a toast says the app is up to date.
        reply(versionPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"versioncode\":1,\"downloadurl\":\"x\"}}}");
        openSettings().findViewById(R.id.rl_update).performClick();
        await(() -> ShadowToast.showedToast("当前已是最新版本"));
    }

    @Test
    public void pushSwitchBindsAndDropsTheAlias() {
        SettingActivity settings = openSettings();
        CheckBox push = settings.findViewById(R.id.cb_message);
        // Push is on by default.
        assertTrue(push.isChecked());

        push.setChecked(false);
        // Turning push off writes false under key_switch_msg_push and empties push_alias; turning
        // it on sets the alias to the user id "77".
        assertFalse(AppPrefs.getInstance().getCreativeBoolean("key_switch_msg_push", true));
        assertEquals("", AppPrefs.getInstance().getAppString("push_alias", ""));
        push.setChecked(true);
        assertEquals("77", AppPrefs.getInstance().getAppString("push_alias", ""));
        // the switch is kept for the next visit
        push.setChecked(false);
        // A fresh settings screen reads the stored switch, so it opens unchecked.
        assertFalse(((CheckBox) openSettings().findViewById(R.id.cb_message)).isChecked());
    }

    @Test
    public void logoutClearsTheUserAndReturnsHome() {
        // The first-start flag is cleared before MainActivity is built.
        AppPrefs.setFirstStart(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The session ends after this dispatch; the alias is then empty and MainActivity stays
        // open rather than finishing.
        MessageDispatcher.getInstance().send(10015);
        await(() -> !UserSession.isLoggedIn());
        assertEquals("", AppPrefs.getInstance().getAppString("push_alias", ""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aboutShowsTheAboutColumnsText() throws Exception {
        // The stored city code is "430100000000", while the info list path is expected with
        // "430000000000", the same code with every digit after the first two set to zero.
        AppPrefs.getInstance().setCreativeString("citycode", "430100000000");
        // The column list comes first; the column with alias guanyuwomen supplies the id c9 used
        // in the info list path.
        reply(new URL(ApiRequest.buildHtmlUrl(ApiUrls.cmsUrl(), ApiParams.appCode, "setting", "columnlist")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"colomns\":[{\"id\":\"c1\",\"alias\":\"xieyi\"},"
                        + "{\"id\":\"c9\",\"alias\":\"guanyuwomen\"}]}}");
        reply(new URL(ApiRequest.buildHtmlUrl(ApiUrls.cmsUrl(), "430000000000", ApiParams.appCode, "setting", "c9", "infolist")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"subhead\":\"为农民服务的应用\"}]}}");
        RouteNavigator.openAbout("关于我们");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        TextView content = about.findViewById(R.id.tv_content);
        // The about screen shows the subhead of the first list item.
        await(() -> "为农民服务的应用".equals(content.getText().toString()));
    }
}
