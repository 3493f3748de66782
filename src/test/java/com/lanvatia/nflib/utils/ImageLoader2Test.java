/*
 * Checks that a camera photo path ending in an upper-case .JPG extension counts as an image file.
 */
package com.lanvatia.nflib.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    @Test
    public void aCameraPhotoEndingInUpperCaseJpgIsAnImage() {
        assertTrue(ImageLoader2.isImageFile("/sdcard/DCIM/Camera/IMG_0001.JPG"));
    }
}
