/*
 * Checks the shop listing form, reached through ItemRouter.openYellowPageSpecial or
 * YellowPageNavigator.openPutPageWithTitle. The tests cover a full two-step submission, refusals
 * on the first step, district lookups for the region, the order in which a saved label and the
 * label list arrive, and loading an existing shop. Tests share the static
 * UserSession.currentPosition, which some fill before the screen opens. The @After method replaces
 * it with a new PositionEntity so one test's district and address do not carry into the next. One
 * test takes over the RxJava io scheduler and narrows the OkHttp dispatcher to control the order
 * in which replies are handled.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.widget.TypePickerDialog;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import com.lanvatia.nflib.model.PositionEntity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List my shop in the yellow pages. */
public class YelloPagePutActivityTest extends ServerTestCase {

    @After
    public void forgetPosition() {
        UserSession.currentPosition = new PositionEntity();
    }

    @Test
    public void shopIsListedWithPhotoRegionAndCategory() throws Exception {
        // The user id and the position address set here are what the saved body must carry as
        // userid and address.
        UserSession.setUserId("1");
        UserSession.currentPosition.district = "赫山区";
        UserSession.currentPosition.latitue = 28.2;
        UserSession.currentPosition.longitude = 112.9;
        UserSession.currentPosition.address = "龙光桥镇新街8号";
        String upload = new URL(AppConfig.ApiHost.UPLOAD_HOST + "image/3/upload.html").getPath();
        // The upload reply's imageKey shop/a.png is what the saved attacheid list must hold, not
        // its url.
        reply(upload, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"data\":{\"imageKey\":\"shop/a.png\",\"url\":\"http://127.0.0.1/a.png\"}}}");
        // Entry id 12 is the first category the picker offers, and the body saves categories as
        // that id.
        reply(new URL(ApiUrls.dictionaryUrl()).getPath() + "/tesefuwu_huangye.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":12,\"code\":\"nongzi\",\"name\":\"农资店\"}]}}");
        String save = new URL(AppConfig.BusinessPut()).getPath();
        reply(save, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.openYellowPageSpecial(host);
        // Started from a host activity, so the intent is taken from the host's shadow.
        YelloPagePutActivity put = Robolectric.buildActivity(YelloPagePutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) put.findViewById(R.id.et_found_shop)).setText("张家农资");
        ((EditText) put.findViewById(R.id.et_found_phone)).setText("13800000000");
        ((EditText) put.findViewById(R.id.name_et)).setText("张三");
        ((EditText) put.findViewById(R.id.et_found_scope)).setText("化肥 种子");

        put.findViewById(R.id.ll_found_rigion).performClick();
        ShadowActivity.IntentForResult region = shadowOf(put).getNextStartedActivityForResult();
        // The region result comes back with result code 10, and its id 430903101 is what the body
        // saves as region.
        shadowOf(put).receiveResult(region.intent, 10, new Intent().putExtra("name", "龙光桥镇").putExtra("id", "430903101"));

        UploadImageGridView photos = put.findViewById(R.id.ui_gv);
        // The last grid cell is the one tapped to add a photo; tapping it starts the picker
        // answered below.
        int add = photos.getAdapter().getCount() - 1;
        photos.performItemClick(photos.getAdapter().getView(add, null, photos), add, 0);
        ShadowActivity.IntentForResult picker = shadowOf(put).getNextStartedActivityForResult();
        shadowOf(put).receiveResult(picker.intent, Activity.RESULT_OK, pickedPhoto("shop.png", 200, 200));
        // The upload request is awaited, then settled, so its key is in the form before
        // submitting.
        await(() -> server.requests(upload).size() == 1);
        settle();

        // With name, phone, contact and scope filled, the first ll_put tap shows the second step
        // instead of saving.
        put.findViewById(R.id.ll_put).performClick();
        assertTrue(put.findViewById(R.id.ll_second).getVisibility() == View.VISIBLE);
        put.findViewById(R.id.ll_categories).performClick();
        // The dialog is awaited rather than read at once after the tap.
        await(() -> ShadowDialog.getLatestDialog() instanceof TypePickerDialog);
        TypePickerDialog categories = (TypePickerDialog) ShadowDialog.getLatestDialog();
        RecyclerView types = categories.findViewById(R.id.rv_Type);
        // The dialog's RecyclerView binds no view holders until it is measured and laid out.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        // Position 0 is 农资店 with id 12, the category later saved.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type).performClick();
        categories.commitButton.performClick();
        ClickThrottle.lastTime = 0; // the user's taps on the form are far apart
        // This second ll_put tap, made from the second step, is the one that saves.
        put.findViewById(R.id.ll_put).performClick();

        await(put::isFinishing);
        String sent = server.requests(save).get(0).lanvaTiaJson();
        // Each field is matched as a substring of the sent JSON, and the body is the message so a
        // failure shows what was sent.
        assertTrue(sent, sent.contains("\"businessName\":\"张家农资\"") && sent.contains("\"categories\":\"12\"")
                && sent.contains("\"attacheid\":[\"shop/a.png\"]") && sent.contains("\"address\":\"龙光桥镇新街8号\"")
                && sent.contains("\"userid\":\"1\"") && sent.contains("\"region\":\"430903101\""));
    }

    @Test
    public void shopWithoutNameOrScopeIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.openYellowPageSpecial(host);
        YelloPagePutActivity put = Robolectric.buildActivity(YelloPagePutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // An empty form is refused on the name first.
        put.findViewById(R.id.ll_put).performClick();
        assertTrue(ShadowToast.showedToast("请输入商家名称"));
        ((EditText) put.findViewById(R.id.et_found_shop)).setText("张家农资");
        ((EditText) put.findViewById(R.id.et_found_phone)).setText("13800000000");
        ((EditText) put.findViewById(R.id.name_et)).setText("张三");
        // With name, phone and contact set but no scope, this tap is refused on scope and the form
        // stays on ll_first.
        put.findViewById(R.id.ll_put).performClick();
        assertTrue(ShadowToast.showedToast("请输入经营范围"));
        assertTrue(put.findViewById(R.id.ll_first).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mapPickLooksUpTheAreaCodeOfItsDistrict() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.openYellowPageSpecial(host);
        YelloPagePutActivity put = Robolectric.buildActivity(YelloPagePutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CarAddress.CarAddressThree picked = new CarAddress.CarAddressThree();
        picked.data = new PositionEntity();
        picked.data.district = "赫山区";
        picked.data.address = "龙光桥镇新街8号";
        put.getAddressStart(picked); // as the map posts the picked place

        // No reply is stubbed for the lookup; only the request itself is checked.
        String lookup = new URL(AppConfig.addressUrl()).getPath();
        await(() -> server.requests(lookup).size() == 1);
        // The address query is the district 赫山区, not the street address of the picked place.
        assertEquals("赫山区", server.requests(lookup).get(0).query.get("address"));
    }

    @Test
    public void regionPickerStartsAtTheDistrictsAreaCode() throws Exception {
        // The district is set before the screen opens, and the lookup is awaited with no tap, so
        // creating the screen sends it.
        UserSession.currentPosition.district = "赫山区";
        String lookup = new URL(AppConfig.addressUrl()).getPath();
        reply(lookup, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"id\":\"5\",\"orgAreacode\":\"430903\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemRouter.openYellowPageSpecial(host);
        YelloPagePutActivity put = Robolectric.buildActivity(YelloPagePutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> server.requests(lookup).size() == 1);
        // Requests are finished before the tap so the picker's start id comes from the handled
        // reply.
        finishRequests();

        put.findViewById(R.id.ll_found_rigion).performClick();
        // startAddressId is the reply's orgAreacode 430903, not its id 5.
        assertEquals("430903", shadowOf(put).getNextStartedActivityForResult().intent.getStringExtra("startAddressId"));
    }

    @Test
    public void savedLabelStaysPickedWhenTheLabelsArriveAfterTheShop() throws Exception {
        String detail = new URL(ApiClient.buildHtmlPath(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail", "7")).getPath();
        // The shop's lables entry 12 matches id 12 in the dictionary reply below.
        reply(detail, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"7\",\"businessName\":\"张家农资\",\"lables\":[{\"lableid\":\"12\"}]}}}");
        reply(new URL(ApiUrls.dictionaryUrl()).getPath() + "/chazhoubiantesefuwu.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":12,\"name\":\"送货上门\"}]}}");
        // Tasks handed to the io scheduler are collected here in the order they are scheduled, so
        // index 0 is the labels and index 1 the shop.
        List<Runnable> replies = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(replies::add)); // each reply is read when the test says
        // The shared OkHttpUtils client's dispatcher, narrowed below and restored after the wait.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        calls.setMaxRequests(1); // the labels are asked for first, so they are answered first
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YellowPageNavigator.openPutPageWithTitle(host, "7", "修改");
        YelloPagePutActivity put = Robolectric.buildActivity(YelloPagePutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        try {
            // Two collected tasks mean both replies are in and being held.
            await(() -> replies.size() == 2);
        } finally {
            // Put back to 64, OkHttp's default, even if the wait fails, because the client is
            // shared with later tests.
            calls.setMaxRequests(64);
        }

        replies.get(1).run(); // the shop's reply is read first
        await(() -> "张家农资".equals(((EditText) put.findViewById(R.id.et_found_shop)).getText().toString()));
        // The labels are handled only now, after the shop and its saved label 12 have been
        // applied.
        replies.get(0).run();
        TagFlowLayout labels = put.findViewById(R.id.tfl_lables);
        await(() -> labels.getAdapter() != null);
        // Item 0 must still be selected even though its list arrived after the shop.
        assertTrue(((ZiDian.ResultBean) labels.getAdapter().getItem(0)).isSelect);
    }

    @Test
    public void shopToChangeIsLoadedIntoTheForm() throws Exception {
        String detail = new URL(ApiClient.buildHtmlPath(AppConfig.ApiHost.baseUrl + "yellowpage/business/detail", "7")).getPath();
        // The reply's special field is expected in et_found_scope.
        reply(detail, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"info\":{\"id\":\"7\",\"businessName\":\"张家农资\",\"special\":\"化肥 种子\"}}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the merchant page's 修改 opens it
        YellowPageNavigator.openPutPageWithTitle(host, "7", "修改");
        YelloPagePutActivity put = Robolectric.buildActivity(YelloPagePutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        await(() -> "张家农资".equals(((EditText) put.findViewById(R.id.et_found_shop)).getText().toString()));
        assertEquals("化肥 种子", ((EditText) put.findViewById(R.id.et_found_scope)).getText().toString());
        // Loading a shop to change must send nothing to the BsCtryAttachDel path for id 7.
        assertEquals(0, server.requests(new URL(ApiClient.buildHtmlPath(AppConfig.BsCtryAttachDel(), "7")).getPath()).size());
    }
}
