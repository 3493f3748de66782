/*
 * Opens the party web screen from the theme-day menu and calls its JS bridge methods directly, as
 * the page script would, to check which screen each call starts and with which extras. A fresh
 * PartyWebPage is built before every test, so each starts with a new activity and bridge. The
 * share tests check that the header button's dialog uses the data given to showShareDialog,
 * whichever of showMenu and showShareDialog arrives first.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.ModyfyIdnumberActivity;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.commlib.volunteers.activity.ZhiYuanZheCreateActivitie;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The party page's calls that open a screen, and its share, as the page makes them through the bridge. */
public class PartyWebActivityTest extends MemberTestCase {

    /**
     * Rebuilt before every test; holds both the screen and the bridge its page calls.
     */
    private PartyWebPage themeDays;

    @Before
    public void openPage() {
        // The area id is set before the page is built so the menu opens with it in place.
        UserSession.setAreaId("430101001001");
        themeDays = new PartyWebPage("party_zhutihuodong", "主题党日");
    }

    @Test
    public void changeActivityOpensTheCreateScreenToEditIt() {
        // With only an id, changeActivity opens the party-day create screen to edit that activity.
        themeDays.page.changeActivity("a1");
        Intent edit = themeDays.started();
        assertEquals(PartyDayActivitiesCreateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a1", edit.getStringExtra("id"));
        // With an org type as well, the same call opens the volunteer create screen instead and
        // passes both id and orgType on.
        themeDays.page.changeActivity("v2", "xiehui");
        edit = themeDays.started();
        assertEquals(ZhiYuanZheCreateActivitie.class.getName(), edit.getComponent().getClassName());
        assertEquals("v2", edit.getStringExtra("id"));
        assertEquals("xiehui", edit.getStringExtra("orgType"));
    }

    @Test
    public void showAllMemberOpensTheBranchMembers() {
        // The branch id and name must arrive on the member list screen as targetId and title.
        themeDays.page.showAllMember("b1", "第一支部");
        Intent members = themeDays.started();
        assertEquals(AllPersonNewAdressActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("b1", members.getStringExtra("targetId"));
        assertEquals("第一支部", members.getStringExtra("title"));
    }

    @Test
    public void putPartyDynamicPostsToTheForumOnceCertified() {
        // Without the dangyuanrenzhen preference, posting is routed to the id-number screen first.
        themeDays.page.putPartyDynamic("a1", "重温入党誓词");
        assertEquals(ModyfyIdnumberActivity.class.getName(), themeDays.started().getComponent().getClassName());
        // Once dangyuanrenzhen is 1, the same call opens the post screen with xianfengluntan as
        // theme alias and the activity id as huoDongId.
        AppPrefs.getInstance().setCreativeInt("dangyuanrenzhen", 1);
        themeDays.page.putPartyDynamic("a1", "重温入党誓词");
        Intent put = themeDays.started();
        assertEquals(PutVillageActivity.class.getName(), put.getComponent().getClassName());
        assertEquals("xianfengluntan", put.getStringExtra("themealias"));
        assertEquals("a1", put.getStringExtra("huoDongId"));
    }

    @Test
    public void headerShareOpensTheDialogWithThePagesShare() {
        themeDays.page.showMenu("zhutihuodong");
        themeDays.page.showShareDialog("重温入党誓词", "全体党员重温入党誓词", "", "http://127.0.0.1/h5/huodong/a1.html");
        // Idling the main looper lets the work queued by both bridge calls run before the header
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        themeDays.screen.findViewById(R.id.txt_header_right).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The dialog's title field is read by reflection to tie it to the first argument of
        // showShareDialog.
        assertEquals("重温入党誓词", ReflectionHelpers.getField(share, "title"));
        // The dialog's views are laid out first so findText can reach the copy-link label; the
        // click goes to its parent.
        layout(share.getWindow().getDecorView());
        ((View) findText(share.getWindow().getDecorView(), "复制链接").getParent()).performClick();
        ClipboardManager clipboard = (ClipboardManager) themeDays.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the prefix is checked: the copied text is the page's link followed by a query.
        assertTrue(clipboard.getText().toString().startsWith("http://127.0.0.1/h5/huodong/a1.html?"));
    }

    @Test
    public void shareHandedOverAsThePagesFirstCallIsKept() {
        // Here the share data comes before showMenu and must still feed the header button's dialog
        // once the menu is set up.
        themeDays.page.showShareDialog("重温入党誓词", "全体党员重温入党誓词", "", "http://127.0.0.1/h5/huodong/a1.html");
        themeDays.page.showMenu("zhutihuodong");
        shadowOf(Looper.getMainLooper()).idle();
        themeDays.screen.findViewById(R.id.txt_header_right).performClick();
        assertEquals("重温入党誓词", ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "title"));
    }
}
