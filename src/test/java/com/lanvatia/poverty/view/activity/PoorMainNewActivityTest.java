/*
 * Checks the poverty-alleviation home and the cadre registration form it leads to. The home
 * requests the cadre record for the logged-in mobile, a menu and a member list. The tests answer
 * those requests, then check the cadre card, the form's prefilled fields, the saved request and
 * the form's own input checks. They also check the prompt shown when isleader is 1 and
 * villageRegion is empty. @Before sets a logged-in user and @After clears it, so no session
 * carries into the next test.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RegionUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.poverty.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poverty-alleviation home, and registering (editing) the user as a helping cadre. */
public class PoorMainNewActivityTest extends ServerTestCase {

    /**
     * Success envelope: the first %s is errmsg, which the save toast shows, and the second %s is
     * the data object.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"%s\",\"data\":%s}";

    @Before
    public void loggedIn() {
        UserSession.setUserId("11");
        UserSession.setMobile("13800000000");
        // This area value matches the one passed to the menu URL that the first test answers.
        UserSession.setAreaId("430902000000");
    }

    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    @Test
    public void cadreSeesHisCardAndSavesHisRegistration() throws Exception {
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyMobileUrl(), "fupingganbu")).getPath(), String.format(OK, "",
                "{\"villageRegion\":\"\",\"user\":{\"name\":\"王干部\",\"orgname\":\"农业局\",\"orgid\":\"5\",\"isleader\":\"0\"}}"));
        reply(new URL(RegionUrls.getMenuUrl("430902000000", "10")).getPath(), String.format(OK, "",
                "{\"list\":[{\"code\":\"fupin\",\"name\":\"扶贫\",\"level\":1},"
                        + "{\"code\":\"pinkuncun\",\"name\":\"贫困村\",\"level\":2,\"parentcode\":\"fupin\"}]}"));
        // An empty member list with totalpage 1 leaves the home list with no member rows.
        reply(new URL(AppConfig.getPovertyMembersUrl()).getPath(), String.format(OK, "", "{\"totalpage\":1,\"list\":[]}"));
        reply(new URL(AppConfig.getSubmitOrgMemberUrl()).getPath(), String.format(OK, "保存成功", "{}"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), PoorMainNewActivity.class).putExtra("title", "精准扶贫");
        PoorMainNewActivity home = Robolectric.buildActivity(PoorMainNewActivity.class, open).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_list);
        // RecyclerView creates rows only when it is measured and laid out, so each poll lays it
        // out before looking for the name view. The 3000-pixel height leaves room for rows below
        // the card.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            TextView name = list.findViewById(R.id.tv_ganbu_name);
            return name != null && "王干部".contentEquals(name.getText());
        });
        // The cadre record is requested with the logged-in mobile in its query.
        assertEquals("13800000000", server.requests("/fupingganbu.html").get(0).query.get("mobile"));

        // The edit button starts the form, which must show the name and unit from the loaded
        // record.
        list.findViewById(R.id.tv_ganbu_edit).performClick();
        Intent toVerify = shadowOf(home).getNextStartedActivity();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, toVerify).setup().get();
        assertEquals("王干部", verify.nameEdit.getText().toString());
        assertEquals("农业局", ((TextView) verify.findViewById(R.id.tv_danwei)).getText().toString());
        verify.nameEdit.setText("王二");
        verify.findViewById(R.id.bt_renzheng).performClick();

        // The form finishes after a successful save. The sent JSON must carry the edited name,
        // while orgid and orgname stay as loaded.
        await(verify::isFinishing);
        String sent = server.requests("/org/member/save.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"name\":\"王二\"") && sent.contains("\"orgid\":\"5\"") && sent.contains("\"orgname\":\"农业局\""));
        assertTrue(ShadowToast.showedToast("保存成功"));
        // After saving, the home is started again through the application.
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PoorMainNewActivity.class.getName(), reopened.getComponent().getClassName());
    }

    @Test
    public void registrationRefusesMissingNameOrStationedVillage() {
        // Built with no intent, so the form starts empty and holds only the fields set here.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.tv_danwei)).setText("农业局");
        verify.nameEdit.setText("");
        verify.findViewById(R.id.bt_renzheng).performClick();
        // An empty name is refused, and its toast comes first.
        assertTrue(ShadowToast.showedToast("信息不能为空！"));

        verify.nameEdit.setText("王二");
        // iv_swibt switches on the stationed-cadre choice. With no village picked, saving is
        // refused with its own toast.
        verify.findViewById(R.id.iv_swibt).performClick();
        verify.findViewById(R.id.bt_renzheng).performClick();
        assertTrue(ShadowToast.showedToast("驻村干部请选择驻村地点！"));
        // Pending work is let run before checking that neither refused attempt sent a save
        // request.
        settle();
        assertTrue(server.requests("/org/member/save.html").isEmpty());
    }

    @Test
    public void stationedCadreWithoutVillageIsSentToPickOne() throws Exception {
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyMobileUrl(), "fupingganbu")).getPath(), String.format(OK, "",
                "{\"villageRegion\":\"\",\"user\":{\"name\":\"王干部\",\"orgname\":\"农业局\",\"orgid\":\"5\",\"isleader\":\"1\"}}"));
        PoorMainNewActivity home = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming the dialog must open the form with its village section visible.
        findText(ask.getWindow().getDecorView(), "确认").performClick();

        Intent toVerify = shadowOf(home).getNextStartedActivity();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, toVerify).setup().get();
        // ll_invillage being visible shows that the form opened in the stationed-cadre state.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_invillage).getVisibility());
    }

    @Test
    public void summaryRowsShowWithoutTotalPage() throws Exception {
        // This answer has no totalpage, and its single row must still be shown.
        reply(new URL(AppConfig.getPovertyMembersUrl()).getPath(), String.format(OK, "",
                "{\"list\":[{\"id\":\"r1\",\"infotype\":\"1\",\"cadrename\":\"王干部\",\"addtime\":\"1700000000000\"}]}"));
        PoorMainNewActivity home = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_list);
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            TextView name = list.findViewById(R.id.tv_leader_name);
            return name != null && "王干部".contentEquals(name.getText());
        });
    }
}
