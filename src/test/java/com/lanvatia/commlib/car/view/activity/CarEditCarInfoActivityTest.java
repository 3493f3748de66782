/*
 * Covers editing a car and managing one's own rides against the fake server. The car to edit
 * arrives as a sticky EventBus event posted before the activity is built, and the @After removes
 * it. Validation failures show as toasts, and a successful save finishes the activity after the
 * server replies. The rides test opens the list through ItemRouter, switches it into delete mode
 * from the header, ticks a row, and confirms in a dialog reached by walking its view tree.
 */
package com.lanvatia.commlib.car.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my car and save it; manage my rides. */
public class CarEditCarInfoActivityTest extends ServerTestCase {

    @After
    public void dropStickyCar() {
        // Sticky events stay on the default bus after a test ends, so a later screen would
        // otherwise receive this car.
        EventBus.getDefault().removeStickyEvent(Car.class);
    }

    @Test
    public void carIsFilledInCheckedAndSaved() throws Exception {
        UserSession.setUserId("1");
        String carPath = new URL(AppConfig.carInfoUrl()).getPath();
        reply(carPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":{\"id\":\"8\"}}}");
        Car mine = new Car();
        mine.id = "8";
        mine.carModels = "五菱宏光";
        mine.carPlate = "湘H12345";
        mine.carColors = "白色";
        mine.carSeat = "7";
        // The car is posted before the activity is built, so it is already waiting when the screen
        // fills in its fields.
        EventBus.getDefault().postSticky(mine);
        CarEditCarInfoActivity edit = Robolectric.buildActivity(CarEditCarInfoActivity.class).setup().get();
        assertEquals("湘H12345", ((EditText) edit.findViewById(R.id.et_caredit_number)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_caredit_size)).setText("");
        edit.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("座位信息不能为空"));

        ((EditText) edit.findViewById(R.id.et_caredit_size)).setText("5");
        edit.findViewById(R.id.txt_header_right).performClick();
        // The screen finishes only after a successful save, so once it is finishing the request
        // body can be checked for the id, the new seat count and the plate.
        await(edit::isFinishing);
        String sent = server.requests(carPath).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"id\":\"8\"") && sent.contains("\"carSeat\":\"5\"") && sent.contains("湘H12345"));
    }

    @Test
    public void myRidesFromTheMenuAreListedAndDeleted() throws Exception {
        UserSession.setUserId("1");
        String rides = new URL(AppConfig.rideUrl()).getPath();
        // The stubbed list holds one row, id r7, whose delete request is awaited at the end.
        reply(rides + "/1/list.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"r7\",\"classify\":\"owner\",\"status\":\"1\","
                + "\"startedAddress\":\"团头湖村\",\"finishedAddress\":\"长沙站\",\"startedTime\":\"2024-05-01 08:00:00\",\"seat\":\"3\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "user_shunfc";
        // The user_shunfc item code routes to CarReleaseMyActivity, which the next line checks by
        // class name.
        ItemRouter.dispatchGridItemWithArea(host, item, "430100000000");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CarReleaseMyActivity.class.getName(), opened.getComponent().getClassName());
        CarReleaseMyActivity mine = Robolectric.buildActivity(CarReleaseMyActivity.class, opened).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recyclev_releasemy);
        // The rows arrive after the list reply has been handled, so the test polls until the
        // adapter holds one.
        await(() -> rows.getAdapter().getItemCount() == 1);

        mine.findViewById(R.id.txt_header_right).performClick();
        // The list is measured and laid out by hand so that a view holder exists for row 0 and its
        // children have real sizes.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // the tick sits in the area the row listens on, and the recommend control has a word to tap
        assertTrue(row.findViewById(R.id.ll_car_imageDelete).getHeight() > 0 && row.findViewById(R.id.tv_car_recommend).getWidth() > 0);
        // Tapping the tick area marks row 0 for deletion while the list is in delete mode.
        row.findViewById(R.id.ll_car_imageDelete).performClick();
        mine.findViewById(R.id.txt_header_right).performClick();
        // Runs the pending main-looper tasks so the confirmation dialog is showing before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog's buttons row: 取消, a divider, 确定
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(2)).getChildAt(2).performClick();
        // Deletion sends a request to the row's own path; only after it is made is the adapter
        // expected to be empty.
        await(() -> !server.requests(rides + "/r7.html").isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
