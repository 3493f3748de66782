package com.lanvatia.nflib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Dispatcher;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app (FarmingApplication from the manifest) in Robolectric with the server stand-in on this machine:
 * the stored server_host setting points AppConfig's hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StubServer server;

    /** Work on Rx's io threads that has not ended: the app reads a reply there after its request has ended. */
    private static final AtomicInteger reading = new AtomicInteger();
    private static final Executor readers = Executors.newCachedThreadPool();
    private static final Scheduler IO = Schedulers.from(work -> {
        reading.incrementAndGet();
        readers.execute(() -> {
            try {
                work.run();
            } finally {
                reading.decrementAndGet();
            }
        });
    });

    @Before
    public void startServer() throws Exception {
        server = new StubServer(folder.newFolder("server"));
        AppPrefs.getInstance().setAppString(AppConfig.KEY_SERVER_HOST, server.start(0));
        AppConfig.init();
        // the signed-in user is kept in a static field, which outlives the test that set it
        UserSession.setCurrentUser(null);
        UserSession.setAreaId("");
        // the tokens the app fetched at its start
        UserSession.saveYcToken("tok123", 7200);
        UserSession.saveNwToken("nw456", 7200);
        // ARouter keeps the Application it was first initialised with in a static field, while Robolectric makes a
        // new Application for every test in the same JVM: routes start from this test's Application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> IO);
    }

    @After
    public void stopServer() {
        finishRequests();
        server.stop();
    }

    /** Lets the requests still on their way finish and their replies be read here, so that none reaches the next test's screens. */
    public static void finishRequests() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5_000;
        // a reply handed to the main thread starts its reading there, so the main looper is run and the check made again
        do {
            while (calls.runningCallsCount() + calls.queuedCallsCount() + reading.get() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (reading.get() > 0 && System.currentTimeMillis() < end);
    }

    /** The server answers GETs and POSTs to this path (e.g. "/api/x.html") with this body. */
    protected void reply(String path, String body) throws IOException {
        File file = new File(server.folder(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** What the picture picker hands back when a new PNG of this size, made in the test's folder, is picked. */
    protected Intent pickedPhoto(String name, int width, int height) throws IOException {
        File photo = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        return PictureSelector.putIntentResult(Collections.singletonList(media));
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending replies arrive and be handled, for checks that nothing was delivered. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Measures and lays out the view on a screen of 1000 by 3000 pixels; true, to stand in await conditions. */
    protected static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 3000);
        return true;
    }

    /** Lays the list out 500 pixels high at its last row and ends the scroll there; gives the load-more footer. */
    protected static TextView scrollToEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 500);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        return (TextView) list.findViewHolderForAdapterPosition(last).itemView;
    }

    /** The first shown TextView in the view's tree that reads this text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks every TextView in the view's tree that reads this text. */
    protected static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
