/*
 * Resolves a resource name to an id at run time through getIdentifier on the app context, trying
 * mipmap before drawable. The alias methods all return getResourceId's value.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;

import com.lanvatia.nflib.app.BaseApplication;

/**
 * Looks up image resources by name, for art that differs between app builds (logo, QR code).
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Id of the image called name, looked for first among the mipmaps and then among the
     * drawables of the app; 0 when neither has it.
     */
    public static int getResourceId(String name) {
        int id = lookup(name, "mipmap");
        // A name found in both types gives the mipmap. Only a 0 from the first lookup sends the
        // search on to the drawables.
        return id != 0 ? id : lookup(name, "drawable");
    }

    public static int getResId(String name) {
        return getResourceId(name);
    }

    public static int getDrawableId(String name) {
        return getResourceId(name);
    }

    private static int lookup(String name, String type) {
        Context context = BaseApplication.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        // The name is matched without its extension, in the app's own package. getIdentifier
        // returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
