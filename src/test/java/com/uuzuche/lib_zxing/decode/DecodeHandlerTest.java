/*
 * Robolectric tests that save a bitmap as a PNG file, clear CameraManager's static frames, add
 * that file, then attach a CaptureFragment to a bare activity and record what its analyze callback
 * reports. scan pumps the main looper until the callback has added an entry or ten seconds pass.
 * Each test then compares results, as printed by List.toString, with the single entry it expects.
 */
package com.uuzuche.lib_zxing.decode;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.camera.CameraManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecodeHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled only by the callback; both tests expect exactly one entry, so a second callback would
     * show up as an extra element in the asserted string.
     */
    private final List<String> results = new ArrayList<>();

    private void scan(Bitmap picture) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the saved file keeps the
            // bitmap's pixels exactly.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These calls are static, so clearing first keeps a frame left by the other test from
        // being scanned here.
        CameraManager.clearFrames();
        CameraManager.addImage(file);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaptureFragment fragment = new CaptureFragment();
        fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                results.add(result);
            }

            @Override
            public void onAnalyzeFailed() {
                results.add("failed");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Posted callbacks run only when the main looper is idled, so the loop sleeps and idles
        // until a result lands; on timeout results stays empty and the assertion fails with []
        // instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void decodesTheCodeInTheFrame() throws Exception {
        // The query mixes ASCII with non-ASCII characters, so the test also checks that the
        // decoded text comes back unchanged.
        String content = "yicun:///doworkrecord?id=7&名=测试";
        scan(CodeUtils.createImage(content, 300, 300, null));
        assertEquals("[" + content + "]", results.toString());
    }

    @Test
    public void frameWithoutCodeFails() throws Exception {
        // A plain white bitmap holds no code, so the test expects onAnalyzeFailed.
        Bitmap blank = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        scan(blank);
        assertEquals("[failed]", results.toString());
    }
}
