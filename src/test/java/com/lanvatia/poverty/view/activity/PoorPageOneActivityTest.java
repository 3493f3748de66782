/*
 * Robolectric tests drive the screens for registering a poor household against a local server
 * whose answers are primed with reply(). Each test then checks what the screen showed or started,
 * and the JSON the screen sent, read back through server.requests(...). Two pieces of process-wide
 * state join the tests: the default EventBus, which carries records between pages as sticky
 * events, and UserSession. The first is emptied before each test and the second after it. The
 * helpers pickFirst and type fill form fields the same way in every test.
 */
package com.lanvatia.poverty.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorListEvent;
import com.lanvatia.poverty.model.PoorManInfo;
import com.luck.picture.lib.PictureSelector;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register a poor household: page one of the form (basic family information) and the last page. */
public class PoorPageOneActivityTest extends ServerTestCase {

    @Before
    public void noRecordFromAnEarlierForm() {
        // the form hands its record on as a sticky event, which outlives a test's Application
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Runs after each test, so a mobile number set with UserSession.setMobile cannot reach a later
     * test as the logged-in helper.
     */
    @After
    public void loggedOut() {
        UserSession.clearUser();
    }

    /**
     * Opens the wheel picker behind a field and accepts its default entry. The await makes sure
     * the latest dialog is a showing WheelPickerDialog before OK is clicked, so the button is
     * never looked up on an older dialog.
     */
    private void pickFirst(PoorPageOneActivity page, int field) {
        page.findViewById(field).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof WheelPickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_ok).performClick();
    }

    /**
     * The cast means the field must be an EditText; any other view throws ClassCastException.
     */
    private void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    /**
     * The reply for vsc_nation lists one nation, with id 1. Picking the first entry therefore
     * sends "nation":"1". The second reply answers the save and gives back the stored household
     * with id 77.
     */
    @Test
    public void filledPageIsSavedAndLeadsToPageTwo() throws Exception {
        // This mobile is what the request body later carries as helpMoblie, so the assertion
        // depends on it.
        UserSession.setMobile("13800000000");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "vsc_nation")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":1,\"name\":\"汉族\"}]}}");
        reply(new URL(AppConfig.getSubmitPoorManUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"poverty\":{\"id\":\"77\",\"idCard\":\"430902199001011234\"}}}");
        PoorPageOneActivity page = Robolectric.buildActivity(PoorPageOneActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(page);
        type(page, R.id.tv_newpoorname, "李四");
        type(page, R.id.tv_npoor_count, "430902199001011234");
        type(page, R.id.tv_newpoorphone, "13900000000");

        // The region picker is started for a result, and the test answers it with result code 10.
        // The id 430902001001, not the name, is what the save sends as region.
        page.findViewById(R.id.ib_region).performClick();
        Intent region = new Intent().putExtra("name", "桃花村").putExtra("id", "430902001001");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 10, region);
        page.findViewById(R.id.tv_newpovertyReason).performClick();
        Intent reasons = new Intent().putStringArrayListExtra("reasonId", new ArrayList<>(Arrays.asList("3")))
                .putStringArrayListExtra("reasonName", new ArrayList<>(Arrays.asList("因病")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 11, reasons);
        pickFirst(page, R.id.tv_newnation);
        for (int field : new int[]{R.id.tv_neweducation, R.id.tv_newhealth, R.id.tv_newproperty, R.id.tv_migrantWorkers}) {
            pickFirst(page, field);
        }
        // The region and reason pickers are still queued as started activities, so without this
        // the next check would find one of them instead of page two.
        shadow.clearNextStartedActivities();
        page.findViewById(R.id.btn_savepoorone).performClick();

        // The save waits for the server's answer before moving on, so the test polls until some
        // activity has been started.
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(PoorPageTwoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("新增并且结对成功"));
        // sent doubles as the assertion message, so a failed check prints the whole body that was
        // sent.
        String sent = server.requests("/poverty/save.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"name\":\"李四\"") && sent.contains("\"region\":\"430902001001\"")
                && sent.contains("\"nation\":\"1\"") && sent.contains("\"education\":\"1\"")
                && sent.contains("\"povertyReason\":[\"3\"]") && sent.contains("\"helpMoblie\":\"13800000000\""));
    }

    /**
     * Validation stops at the first empty required field, and the order is fixed: name first, then
     * phone once name and ID card are filled, then the family address.
     */
    @Test
    public void pageRefusesMissingFieldsInOrder() {
        PoorPageOneActivity page = Robolectric.buildActivity(PoorPageOneActivity.class).setup().get();
        page.findViewById(R.id.btn_savepoorone).performClick();
        assertTrue(ShadowToast.showedToast("请输入姓名"));
        type(page, R.id.tv_newpoorname, "李四");
        type(page, R.id.tv_npoor_count, "430902199001011234");
        page.findViewById(R.id.btn_savepoorone).performClick();
        assertTrue(ShadowToast.showedToast("请输入手机号码"));
        type(page, R.id.tv_newpoorphone, "13900000000");
        page.findViewById(R.id.btn_savepoorone).performClick();
        assertTrue(ShadowToast.showedToast("请选择家庭地址"));
        // settle() lets any pending work run out first, so an empty request list really means no
        // save was attempted.
        settle();
        assertTrue(server.requests("/poverty/save.html").isEmpty());
    }

    /**
     * Page one's record reaches page four as a sticky PoorManInfo. Saving there must send the
     * carried id and name along with the new description, open the "my households" list and remove
     * the sticky record.
     */
    @Test
    public void lastPageSavesTheRecordCarriedFromTheFirstAndOpensMyHouseholds() throws Exception {
        reply(new URL(AppConfig.getSubmitPoorManUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PoorManInfo record = new PoorManInfo();
        record.id = "77";
        record.name = "李四";
        record.idCard = "430902199001011234";
        EventBusUtils.postSticky(record);
        // A bare host Activity lets the navigator build its real Intent, which is then captured
        // and used to launch page four.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPoorPageFour(host, false);
        PoorPageFourActivity page = Robolectric.buildActivity(PoorPageFourActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        type(page, R.id.et_description, "因病致贫，已公示");
        page.findViewById(R.id.btn_savepoorfour).performClick();

        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PoorListMyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        String sent = server.requests("/poverty/save.html").get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"id\":\"77\"") && sent.contains("\"name\":\"李四\"") && sent.contains("\"description\":\"因病致贫，已公示\""));
        assertNull(EventBus.getDefault().getStickyEvent(PoorManInfo.class));
    }

    /**
     * A sticky PoorListEvent is already waiting when the list opens, and the household from the
     * primed reply must still appear.
     */
    @Test
    public void myHouseholdsOpenedWithAPendingListEventTakeItWithoutFailing() throws Exception {
        UserSession.setMobile("13800000000");
        reply(new URL(AppConfig.getPovertyMobileInfoUrl()).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"poverty\":[{\"id\":\"77\",\"name\":\"李四\"}]}}");
        EventBusUtils.postSticky(new PoorListEvent());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPoorListMy(host);
        PoorListMyActivity mine = Robolectric.buildActivity(PoorListMyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // The rows have to be laid out before their text can be found.
        await(() -> layout(list) && findText(list, "李四") != null);
        // the bus catches a failing handler and only logs it
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.contains("NullPointerException")));
    }

    /**
     * The upload has no primed answer and fails. After the failure toast, the loading dialog
     * opened for the upload must be closed.
     */
    @Test
    public void failedAvatarUploadClosesTheLoadingDialog() throws Exception {
        // Granting storage permission up front lets the album choice go straight to picking a
        // photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // pickedPhoto builds a picker result, and its first entry's path becomes the file Uri that
        // is handed back as the album's result.
        String photo = PictureSelector.obtainMultipleResult(pickedPhoto("face.png", 40, 30)).get(0).getPath();
        PoorPageOneActivity page = Robolectric.buildActivity(PoorPageOneActivity.class).setup().get();
        page.findViewById(R.id.ll_modify_face).performClick();
        await(() -> findText(page.getWindow().getDecorView(), "相册") != null);
        findText(page.getWindow().getDecorView(), "相册").performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo))));

        // the server stand-in has no answer for the upload, so it fails
        await(() -> ShadowToast.showedToast("上传失败"));
        // loadingDialog is read directly from the activity, so this depends on that field staying
        // visible to the test.
        assertFalse(page.loadingDialog.isShowing());
    }

    @Test
    public void pageTwoOpenedWithoutARecordGoesOnToPageThree() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PovertyNavigator.openPoorPageTwo(host, false);
        PoorPageTwoActivity page = Robolectric.buildActivity(PoorPageTwoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.btn_toNext).performClick();
        assertEquals(PoorPageThreeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first search reports two pages. The first load-more gets errcode 1 and must not count
     * page 2 as loaded. Traced through the requests: request 0 is the search, request 1 is the
     * failed page 2, and request 2 must ask for page 2 again. The retry adds 王五 to 李四, which gives
     * two rows.
     */
    @Test
    public void householdSearchAsksAgainForTheNextPageWhenItFailed() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900000000");
        String path = new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyRecordsByParamUrl(), "430900000000", "list")).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"poverty\":[{\"name\":\"李四\"}]}}");
        PoorSelectActivity select = Robolectric.buildActivity(PoorSelectActivity.class).setup().get();
        select.findViewById(R.id.tv_select).performClick();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        TwinklingRefreshLayout more = select.findViewById(R.id.refresh_layout);
        for (String answer : new String[]{"{\"errcode\":1,\"errmsg\":\"服务器繁忙\",\"data\":{}}",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":2,\"poverty\":[{\"name\":\"王五\"}]}}"}) {
            // Earlier requests are finished before the answer is replaced, so each answer meets
            // only the load-more that follows it.
            finishRequests();
            reply(path, answer);
            more.startLoadMore();
            // startLoadMore works through the main looper, so the looper is idled before waiting
            // for loading to end.
            shadowOf(Looper.getMainLooper()).idle();
            await(() -> !more.isLoadingMore());
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", server.requests(path).get(2).query.get("page"));
    }

    /**
     * The first search returns a household with isbind "0". The second returns one with no isbind
     * at all, and its row must not inherit the earlier pairing state.
     */
    @Test
    public void householdWithoutPairingStateDoesNotPairTheOneShownBefore() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900000000");
        String found = new URL(ApiClient.buildHtmlPath(AppConfig.getPovertyRecordsByParamUrl(), "430900000000", "list")).getPath();
        reply(found, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"poverty\":"
                + "[{\"name\":\"李四\",\"sex\":\"1\",\"idCard\":\"430902199001011234\",\"isbind\":\"0\"}]}}");
        PoorSelectActivity select = Robolectric.buildActivity(PoorSelectActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        select.findViewById(R.id.tv_select).performClick();
        await(() -> layout(list) && findText(list, "李四") != null);

        reply(found, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"poverty\":"
                + "[{\"name\":\"王五\",\"sex\":\"1\",\"idCard\":\"430902198001015678\"}]}}");
        select.findViewById(R.id.tv_select).performClick();
        await(() -> layout(list) && findText(list, "王五") != null);
        View pair = list.findViewById(R.id.ll_addPoor);
        // This passes when the pair button is hidden, or when it is shown but has no click
        // listener, since performClick then returns false.
        assertFalse(pair.isShown() && pair.performClick());
    }
}
