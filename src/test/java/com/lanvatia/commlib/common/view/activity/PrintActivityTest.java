/*
 * Exercises the label printer screens against a local PrinterStub and a shadow Bluetooth adapter
 * with one bonded device. Before each test the stub is started and its returned value stored under
 * PrinterConnection.KEY_HOST. Bluetooth is enabled with that device bonded and a user id set, and
 * the stub is stopped after each test. The tests cover activation from PrintDescActivity, a test
 * print from the "dayinjiceshi" grid item, and a selection that must be dropped when the device is
 * unbonded while the screen is paused.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.h.printer.PrinterConnection;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Collections;

import printerstub.PrinterStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activate a label printer and print a QR label on it. */
public class PrintActivityTest extends ServerTestCase {

    /**
     * Each test instance gets its own stub; pages() is polled until at least one label has reached
     * it.
     */
    private final PrinterStub printer = new PrinterStub();

    @Before
    public void printerPaired() throws Exception {
        AppPrefs.getInstance().setAppString(PrinterConnection.KEY_HOST, printer.start(0));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A single bonded device gives the device list one row at position 0, which every test
        // taps.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        UserSession.setUserId("1");
    }

    @After
    public void printerOff() {
        printer.stop();
    }

    @Test
    public void activationPrintsTheLabelAndReportsSuccess() throws Exception {
        reply(new URL(ApiUrls.printActiveUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PrintDescActivity desc = Robolectric.buildActivity(PrintDescActivity.class).setup().get();
        desc.findViewById(R.id.activation_btn).performClick();
        Intent toPrint = shadowOf(desc).getNextStartedActivity();
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, toPrint).setup().get();

        RecyclerView devices = print.findViewById(R.id.recycler_view);
        // Layout makes the RecyclerView create the row holder that is clicked next.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> true);
        print.findViewById(R.id.print_btn).performClick();

        await(() -> printer.pages() >= 1);
        // After the page arrives the screen is expected to finish and start the result screen with
        // isSuccess true; the activation request must carry the bonded device's address.
        await(() -> print.isFinishing());
        Intent result = shadowOf(print).getNextStartedActivity();
        assertEquals(PrintActivationResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertTrue(server.requests("/op/print/active.html").get(0).lanvaTiaJson().contains("AA:BB:CC:DD:EE:FF"));
    }

    @Test
    public void testPrintFromTheMenuPrintsTheDefaultLabel() throws Exception {
        // The validity check is answered with isValid 1, and the test passes once the stub
        // receives a page.
        reply(new URL(ApiUrls.printValidUrl()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"isValid\":1}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "dayinjiceshi";
        ItemRouter.dispatchGridItemWithArea(host, item, "430100000000");
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView devices = print.findViewById(R.id.recycler_view);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        print.findViewById(R.id.print_btn).performClick();
        await(() -> printer.pages() >= 1);
    }

    @Test
    public void aPrinterUnpairedWhileAwayIsNoLongerSelected() {
        ActivityController<PrintActivity> screen = Robolectric.buildActivity(PrintActivity.class).setup();
        PrintActivity print = screen.get();
        RecyclerView devices = print.findViewById(R.id.recycler_view);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        // The bonds are cleared before pausing and resuming, so printing afterwards must show the
        // 请选择设备 toast rather than use the earlier selection.
        screen.pause().resume();
        print.findViewById(R.id.print_btn).performClick();
        assertTrue(ShadowToast.showedToast("请选择设备"));
    }
}
