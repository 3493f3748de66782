/*
 * Renders a known string as a PNG QR image, queues it as the camera stub's frame and grants the
 * camera permission. It then starts the scan screen and waits for it to finish on its own. The
 * result must carry RESULT_OK, a result_type of 1 and the exact encoded string.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.lanvatia.nflib.ServerTestCase;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scan a QR code. */
public class TwoCodeActivityTest extends ServerTestCase {

    @Test
    public void scannedCodeIsReturned() throws Exception {
        String content = "yicun:///doworkrecord?id=7";
        File image = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless and its quality argument is ignored, so the decoded text matches the
            // input exactly.
            CodeUtils.createImage(content, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing first drops frames queued by earlier tests, so the scanner sees only this
        // image.
        CameraManager.clearFrames();
        CameraManager.addImage(image);
        // The grant comes before the activity is built, because setup() runs the whole lifecycle
        // in one call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        TwoCodeActivity scan = Robolectric.buildActivity(TwoCodeActivity.class).setup().get();
        // Finishing is the sign that a code was decoded and the result was set, so the wait ends
        // once isFinishing is true.
        await(scan::isFinishing);

        ShadowActivity shadow = shadowOf(scan);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default 0 makes a missing extra fail the check instead of passing it.
        assertEquals(1, shadow.getResultIntent().getIntExtra("result_type", 0));
        assertEquals(content, shadow.getResultIntent().getStringExtra("result_string"));
    }
}
