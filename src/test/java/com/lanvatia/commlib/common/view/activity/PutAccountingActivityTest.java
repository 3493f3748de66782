/*
 * Reaches the entry screen the way a user would: the "jirenqing" grid item opens
 * AccountBookActivity, and toggling its floating menu starts PutAccountingActivity. One test fills
 * amount and remark, picks income and saves. It expects the success toast, the screen to finish,
 * and a request with money, remark, type "2" and favortype "1" but no id. The other test leaves
 * the amount empty and expects a dialog and no request at all.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keep a gift-money ledger, from the menu to a saved entry. */
public class PutAccountingActivityTest extends ServerTestCase {

    /**
     * Both tests go through this path, so a change to the routing or to what the menu toggle
     * starts breaks both.
     */
    private PutAccountingActivity openFromMenu() {
        UserSession.setUserId("1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "jirenqing";
        item.TitleName = "及人情";
        ItemRouter.dispatchGridItemWithArea(host, item, "430900000000");
        Intent toBook = shadowOf(host).getNextStartedActivity();
        AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class, toBook).setup().get();
        ((FloatingActionMenu) book.findViewById(R.id.menu)).toggle(false);
        Intent toPut = shadowOf(book).getNextStartedActivity();
        return Robolectric.buildActivity(PutAccountingActivity.class, toPut).setup().get();
    }

    @Test
    public void newEntryIsSaved() throws Exception {
        String path = new URL(AppConfig.getFavorUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"id\":\"31\"}}");
        PutAccountingActivity put = openFromMenu();
        ((EditText) put.findViewById(R.id.edit_favor_money)).setText("200");
        ((EditText) put.findViewById(R.id.edit_favor_content)).setText("张三结婚");
        put.findViewById(R.id.tv_income).performClick();
        put.findViewById(R.id.txt_header_right).performClick();

        await(put::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // No "id" key may appear in the request even though the reply hands back id "31".
        assertTrue(sent, sent.contains("\"money\":\"200\"") && sent.contains("\"remark\":\"张三结婚\"")
                && sent.contains("\"type\":\"2\"") && sent.contains("\"favortype\":\"1\"") && !sent.contains("\"id\""));
    }

    @Test
    public void missingAmountIsRefusedWithATip() throws Exception {
        PutAccountingActivity put = openFromMenu();
        ((EditText) put.findViewById(R.id.edit_favor_content)).setText("张三结婚");
        put.findViewById(R.id.txt_header_right).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests(new URL(AppConfig.getFavorUrl()).getPath()).isEmpty());
    }
}
