/*
 * Walks the app with simulated finger taps. It goes from the splash through the welcome screen to
 * sign-in, then, as a signed-out user, across the main tabs, using stub files copied into the
 * server's folder first. Every step goes through touch, which checks that the control is on screen
 * and taps its centre through the window. open then checks that the started intent names the
 * expected screen and builds that screen. The same welcome activity object serves both branches.
 */
package com.lanvatia.nw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import com.lanvatia.commlib.user.view.activity.LoginActivity;
import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nw.view.activity.MainActivity;
import com.lanvatia.nw.view.activity.SplashActivity;
import com.lanvatia.nw.view.activity.VerificationLoginActivtity;
import com.lanvatia.nw.view.activity.WelcomeSplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the first screen on a phone of 360 by 740 dp, by touch, with the server stand-in serving
 * stubs/data: each control is touched at its centre, as a finger does, and must have a size, lie on the screen and
 * be reached by the touch, which the screen or tab that follows shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartWalkTest extends LogOutTestCase {

    @Test
    public void touchesLeadFromTheWelcomeScreenToSignInAndThroughTheTabs() throws Exception {
        // Every regular file under stubs/data is copied to the same relative path in the server's
        // folder, overwriting what is there. Directories are created as needed.
        Path data = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(data)) {
            // A Stream is not Iterable, so its iterator method is cast to Iterable to allow a
            // for-each. The surrounding try closes the walk.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path copy = server.folder().toPath().resolve(data.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        AppPrefs.setFirstStart(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen later rather than during setup. peek leaves the intent
        // queued so the next line can take it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity welcome = open(shadowOf(splash).getNextStartedActivity(), WelcomeSplash.class);

        Activity login = open(touch(welcome, R.id.farming_welcome_login), LoginActivity.class);
        // Tapping the verification login while the privacy box is unchecked opens a dialog instead
        // of a screen. After 确定 closes it and the box is checked, the same tap must open
        // VerificationLoginActivtity.
        touch(login, R.id.login_tv_verfy_login);
        Dialog unchecked = ShadowDialog.getLatestDialog();
        touch(unchecked.getWindow(), findText(unchecked.getWindow().getDecorView(), "确定"));
        assertFalse("the privacy prompt closes", unchecked.isShowing());
        touch(login, R.id.cb_privacy);
        assertTrue(((CheckBox) login.findViewById(R.id.cb_privacy)).isChecked());
        open(touch(login, R.id.login_tv_verfy_login), VerificationLoginActivtity.class);

        MainActivity main = (MainActivity) open(touch(welcome, R.id.farming_welcome_go_home), MainActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabbar_container)).getChildAt(0);
        // Tabs 1, 3 and 4 are tapped through their rlayout child, and the fragment at the same
        // index must become visible. Index 2 is reached through img_center below.
        for (int tab : new int[]{1, 3, 4}) {
            touch(main.getWindow(), tabs.getChildAt(tab).findViewById(R.id.rlayout));
            assertTrue("tab " + tab + " shown", main.fragments.get(tab).isVisible());
        }
        // With no signed-in user, touching the head image must lead to LoginActivity.
        open(touch(main, R.id.fragment_my_iv_head), LoginActivity.class);
        touch(main, R.id.img_center);
        assertTrue("centre tab shown", main.fragments.get(2).isVisible());
        // Back on tab 0, the first grid entry only has to start some screen; which screen is not
        // checked.
        touch(main.getWindow(), tabs.getChildAt(0).findViewById(R.id.rlayout));
        ViewGroup grid = main.findViewById(R.id.grid_head);
        assertTrue("a grid entry opens its service", touch(main.getWindow(), grid.getChildAt(0)) != null);
        open(touch(main, R.id.release_btn), LoginActivity.class);
    }

    /** Touches the screen's control with this id, see touch(Window, View). */
    private static Intent touch(Activity screen, int id) {
        return touch(screen.getWindow(), screen.findViewById(id));
    }

    /** Touches the control at its centre through its window; gives the screen this starts, or null. */
    private static Intent touch(Window screen, View control) {
        // The name is used only in failure messages: it is the resource entry name, or toString
        // for a view with no id.
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        View window = screen.getDecorView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The centre is taken in window coordinates. For example, a 200 by 80 px control at (40,
        // 100) is tapped at (140, 140), and it fails if it has no size or if that point lies
        // outside the decor view.
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP, 50 ms later at the same point, go to the decor view. Any view laid
        // over the control takes the tap first, just as it would on a device.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a list's item click waits for the pressed state
        settle();
        // This returns the next intent the application started and removes it from the queue, or
        // null if the tap opened nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // This fails with the expected screen's name when the tap started nothing. Otherwise it
        // compares class names and builds the screen from the intent it was given.
        assertTrue("a touch reached no control that opens " + expected.getSimpleName(), intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
