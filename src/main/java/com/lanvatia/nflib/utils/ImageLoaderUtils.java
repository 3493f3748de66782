/*
 * Adds nothing to ImageLoader2. The private constructor and final stop it from being created or
 * extended.
 */
package com.lanvatia.nflib.utils;

/**
 * The image loader of {@link ImageLoader2} under the name some callers use: loadUrl and
 * loadAvatar are ImageLoader2's own, reached through this name.
 */
public final class ImageLoaderUtils extends ImageLoader2 {

    private ImageLoaderUtils() {
    }
}
