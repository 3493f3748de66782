/*
 * Works out every folder from one bound application Context, falling back to BaseApplication's
 * context when none is bound. It uses the external private storage when that is mounted and
 * internal storage otherwise. Each getter builds its path from filesRoot or cacheRoot and passes
 * it through ensure. The Context is the only shared state: init, clear and context are
 * synchronized on the class, but the getters are not. Size and clean-up walk the folder trees
 * recursively with folderSize and deleteContents.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.os.Environment;

import com.lanvatia.nflib.app.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * The app's working folders. Every getter returns an absolute path that ends with the path
 * separator and makes sure the folder exists, so callers write "dir + fileName" directly.
 * <p>
 * Files that belong to the signed-in user (QR codes, invite cards) go to the session folder, which
 * {@link #clear()} removes on logout. Cache folders are what {@link #getCacheSize()} measures and
 * {@link #clearCache()} empties.
 */
public class AppSessionUtils {

    /**
     * The application Context that the roots come from; it is null until init or the first getter
     * runs, and null again after clear.
     */
    private static Context appContext;

    private AppSessionUtils() {
    }

    /**
     * Binds the folders to the application's storage and creates them. Getters call this on
     * first use, so calling it is only needed again after {@link #clear()}.
     */
    public static synchronized void init(Context context) {
        // A null context is ignored, and any earlier binding stays in place.
        if (context == null) {
            return;
        }
        // Keeps the application context rather than the given one (for example an Activity), so
        // the static field does not keep a screen alive; the given context is used only when there
        // is no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getAppDir();
        getCacheDir();
        getImageDir();
        getSessionDir();
    }

    /**
     * Deletes the signed-in user's session folder and unbinds the folders; the next getter or
     * {@link #init(Context)} sets them up again.
     */
    public static synchronized void clear() {
        if (appContext != null) {
            // This runs only when a context was bound; the session folder itself stays, now empty.
            deleteContents(new File(filesRoot(), "session"));
        }
        appContext = null;
    }

    private static synchronized Context context() {
        // Binds lazily from BaseApplication. If that is also null, the result is null, and the
        // callers below need a non-null result before they use it.
        if (appContext == null) {
            Context app = BaseApplication.getAppContext();
            if (app != null) {
                appContext = app;
            }
        }
        return appContext;
    }

    /** Private app storage, external when mounted. */
    private static File filesRoot() {
        Context context = context();
        File dir = null;
        // External private storage needs mounted media, and getExternalFilesDir may still return
        // null, so the code falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        return dir != null ? dir : context.getFilesDir();
    }

    /** App cache storage, external when mounted. */
    private static File cacheRoot() {
        Context context = context();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * mkdirs also creates any missing parents, for example the image folder under a fresh external
     * root.
     */
    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Root folder of the app's own files. */
    public static String getAppDir() {
        return ensure(filesRoot());
    }

    /** Cache root; its contents are counted by getCacheSize and removed by clearCache. */
    public static String getCacheDir() {
        return ensure(cacheRoot());
    }

    /**
     * Returns exactly getCacheDir(), as getCachePath below also does.
     */
    public static String getCacheDirPath() {
        return getCacheDir();
    }

    public static String getCachePath() {
        return getCacheDir();
    }

    /** Cached copies of images made for sharing or uploading. */
    public static String getImageCachePath() {
        return ensure(new File(cacheRoot(), "image"));
    }

    /** Images the app renders and keeps, such as footprint and poster pictures. */
    public static String getImageDir() {
        return ensure(new File(filesRoot(), "image"));
    }

    /** Compressed copies of picked pictures (cache). */
    public static String getCompressDir() {
        return ensure(new File(cacheRoot(), "compress"));
    }

    public static String getCompressSavePath() {
        return getCompressDir();
    }

    /** Pictures the user saves; under the public Pictures folder when storage is mounted. */
    public static String getSaveDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // This is the Pictures folder inside the app's external files area; when the media is
            // not mounted or the call returns null, a "pictures" folder under filesRoot is used
            // instead.
            dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(filesRoot(), "pictures");
        }
        return ensure(dir);
    }

    public static String getSavePath() {
        return getSaveDir();
    }

    public static String getImageSaveDir() {
        return getSaveDir();
    }

    /** Files downloaded from web pages. */
    public static String getDownloadDir() {
        return ensure(new File(filesRoot(), "download"));
    }

    /** Files of the signed-in user; removed on logout. */
    public static String getSessionDir() {
        return ensure(new File(filesRoot(), "session"));
    }

    /** Folder where the camera screen keeps the videos it records. */
    public static String getCameraOption() {
        return ensure(new File(filesRoot(), "video"));
    }

    /**
     * Size of everything in the cache folders (internal and external), in megabytes with two
     * decimals, e.g. "12.34M".
     */
    public static String getCacheSize() {
        Context context = context();
        // Reads the framework cache folders directly rather than through cacheRoot, so both the
        // internal and the external cache are counted.
        long size = folderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // Skips the external folder when it is the same as the internal one, so nothing is counted
        // twice.
        if (external != null && !external.equals(context.getCacheDir())) {
            size += folderSize(external);
        }
        // Converts bytes to megabytes in units of 1024, and Locale.US keeps the decimal mark a
        // dot; for example, 12,939,428 bytes / 1024 / 1024 is about 12.34, which gives "12.34M".
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }

    /**
     * Deletes everything inside the cache folders (internal and external), image caches
     * included. The folders themselves stay.
     */
    public static void clearCache() {
        Context context = context();
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }

    /**
     * Sums file lengths recursively. A missing path counts as 0, and a folder whose listFiles
     * returns null adds nothing.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null, missing or unlistable folder is left alone.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first, because File.delete removes a directory only when it
            // is empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
