package com.lanvatia.commlib.car.view.activity;

import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 43: edit my car and save it. */
public class CarEditCarInfoActivityTest extends ServerTestCase {

    @After
    public void dropStickyCar() {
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
        EventBus.getDefault().postSticky(mine);
        CarEditCarInfoActivity edit = Robolectric.buildActivity(CarEditCarInfoActivity.class).setup().get();
        assertEquals("湘H12345", ((EditText) edit.findViewById(R.id.et_caredit_number)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_caredit_size)).setText("");
        edit.findViewById(R.id.txt_header_right).performClick();
        assertTrue(ShadowToast.showedToast("座位信息不能为空"));

        ((EditText) edit.findViewById(R.id.et_caredit_size)).setText("5");
        edit.findViewById(R.id.txt_header_right).performClick();
        await(edit::isFinishing);
        String sent = server.requests(carPath).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"id\":\"8\"") && sent.contains("\"carSeat\":\"5\"") && sent.contains("湘H12345"));
    }
}
