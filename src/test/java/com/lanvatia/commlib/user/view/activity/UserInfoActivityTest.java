/*
 * Edits the profile screen opened through ARouter and checks that changes are posted and shown.
 * open() logs in a user, navigates to "/comm/info" and builds UserInfoActivity from the resulting
 * intent. row() reaches one field view inside a given list position. The tests change the name
 * through ModifyRealNameActivity and the sex through a chooser dialog, and check that saving only
 * a WeChat id leaves the stored QR code in place.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile. */
public class UserInfoActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Success body with empty data, used for every form-post reply.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}";

    /**
     * Lays the rows out 5000 pixels tall so that later positions such as 7 are bound too, then
     * returns the view with viewId inside the holder at position.
     */
    private static <T extends View> T row(UserInfoActivity info, int position, int viewId) {
        RecyclerView rows = info.findViewById(R.id.farming_user_info_recycle);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private ActivityController<UserInfoActivity> open() {
        UserSession.setUserId("7");
        UserSession.setNickname("老王");
        // The ARouter navigation starts the screen through the application context, so its intent
        // is read from the application's shadow.
        ARouter.getInstance().build("/comm/info").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
    }

    @Test
    public void changedNameIsSavedAndShownInTheProfile() throws Exception {
        String path = new URL(AppConfig.getFormPostUrl()).getPath();
        reply(path, OK);
        ActivityController<UserInfoActivity> screen = open();
        UserInfoActivity info = screen.get();
        // Position 1 is the name row, showing the session nickname.
        assertEquals("老王", ((TextView) row(info, 1, R.id.item_user_info_value)).getText().toString());

        row(info, 1, R.id.farming_recycle_item_container).performClick();
        Intent toName = shadowOf(info).getNextStartedActivity();
        ModifyRealNameActivity modify = Robolectric.buildActivity(ModifyRealNameActivity.class, toName).setup().get();
        ((EditText) modify.findViewById(R.id.edit_realname)).setText("  ");
        modify.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("姓名不能为空"));
        ((EditText) modify.findViewById(R.id.edit_realname)).setText("王大山");
        modify.findViewById(R.id.btn_save).performClick();
        await(modify::isFinishing);

        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("王大山") && sent.contains("\"7\""));
        // Pausing and resuming makes the profile re-read its values, so row 1 shows the saved
        // name.
        screen.pause().resume();
        assertEquals("王大山", ((TextView) row(info, 1, R.id.item_user_info_value)).getText().toString());
    }

    @Test
    public void chosenSexIsSentAndShown() throws Exception {
        String path = new URL(AppConfig.getFormPostUrl()).getPath();
        reply(path, OK);
        UserInfoActivity info = open().get();

        // Row 7 opens the sex chooser; choosing item 1 must send sex "1" and show "女".
        row(info, 7, R.id.farming_recycle_item_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);

        // The update is asynchronous, so the test waits for its success toast.
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests(path).get(0).lanvaTiaJson().contains("\"sex\":\"1\""));
        assertEquals("女", ((TextView) row(info, 7, R.id.item_user_info_value)).getText().toString());
    }

    @Test
    public void changingOnlyTheWeChatIdKeepsTheBoundQrCode() throws Exception {
        reply(new URL(AppConfig.getFormPostUrl()).getPath(), OK);
        UserSession.setUserId("7");
        // A QR code pref is stored before the WeChat id is changed.
        AppPrefs.getInstance().setCreativeString("wxqrcode", "http://img.example.com/qr.png");
        ModifyWeChatActivity modify = Robolectric.buildActivity(ModifyWeChatActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_name)).setText("laowang88");
        modify.findViewById(R.id.btn_ok).performClick();
        await(modify::isFinishing);

        ModifyWeChatActivity again = Robolectric.buildActivity(ModifyWeChatActivity.class).setup().get();
        // A fresh screen must still hide the QR tips, which the test reads as the stored QR code
        // having survived the id change.
        assertEquals(View.GONE, again.findViewById(R.id.tv_2code_tips).getVisibility());
    }
}
