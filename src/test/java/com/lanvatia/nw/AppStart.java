/*
 * Runs the app's start without a device. A StubServer serving stubs/data is started, its host is
 * stored before AppConfig.init, the first-start flag is cleared, and SplashActivity is launched
 * with the launcher intent. The test follows up to five started activities, pumping the main
 * looper between hops. It then prints the last screen's visible texts, saves a PNG of its window,
 * and lists every request the server received.
 */
package com.lanvatia.nw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it: FarmingApplication, then the launcher SplashActivity, with the server
 * stand-in serving stubs/data. It follows the splash to the screen it leads to, prints that screen's visible
 * texts and saves a screenshot to target/start.png. -Dstart.user=1 starts with a stored (signed-in) user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/data"));
        // The value start returns is stored under KEY_SERVER_HOST before AppConfig.init runs.
        AppPrefs.getInstance().setAppString(AppConfig.KEY_SERVER_HOST, server.start(0));
        AppConfig.init();
        AppPrefs.setFirstStart(false);
        // Without the property the start runs with no stored user. With it set to 1, a user id and
        // mobile are stored first.
        if ("1".equals(System.getProperty("start.user"))) {
            UserSession.setUserId("1");
            UserSession.setMobile("13800000000");
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each hop gives replies and timers two seconds of real time, then takes the intent the
        // current screen started. The loop stops at a screen that starts nothing, or at an intent
        // with no component. The five-hop cap ends screens that keep starting each other.
        for (int hops = 0; hops < 5; hops++) {
            run(2_000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // The final screen gets three more seconds so that its own requests can fill it before it
        // is read.
        run(3_000);

        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts);
        // The bitmap matches the decor view's size. Drawing yields real pixels because the class
        // runs in native graphics mode.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Requests: " + server.requests().size());
        for (StubServer.Request r : server.requests()) {
            System.out.println("  " + r.method + " " + r.path);
        }
        server.stop();
    }

    /** Lets network replies arrive and the main looper handle them. */
    private static void run(long millis) throws InterruptedException {
        // Replies arrive on other threads and post back to the main looper, so idle is repeated
        // every 20 ms until the time is up, rather than once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its subtree. Non-empty TextView texts
     * are collected, and groups are walked depth first, so the list follows child order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
