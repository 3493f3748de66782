/* Stand-in for PictureSelector 2.x (LuckSiege): the picker's file work. Picked items that are not
   readable files already are copied into the picker's cache folder, and compressed copies go there
   when no compressSavePath is given; deleteCacheDirFile empties that folder (stubs/, not the real library) */
package com.luck.picture.lib.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureFileUtils {

    private static final String CACHE_FOLDER = "picture_selector";

    private PictureFileUtils() {
    }

    /** The folder the picker keeps its copies in (created if needed). */
    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, CACHE_FOLDER);
        dir.mkdirs();
        return dir;
    }

    /** Deletes the files the picker copied or compressed into its cache folder. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * A readable file path for uri: the file itself for file: URIs and for media rows whose DATA
     * file can be read, else a copy of the content in the cache folder. Null if it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the URI itself is queried here, whereas the library first unwraps DocumentsContract
        // URIs (external storage, downloads, media documents) before reading DATA.
        String data = queryData(context, uri);
        if (data != null && new File(data).canRead()) {
            return data;
        }
        // The library's getPath copies nothing and returns null when no DATA path is found,
        // whereas this stub falls back to a copy in its cache folder.
        return copyToDir(context, uri, getCacheDir(context));
    }

    private static String queryData(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (RuntimeException e) {
            // Providers other than MediaStore may not have a DATA column.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Copies the content of uri into a new file in dir; its path, or null if it cannot be read. */
    public static String copyToDir(Context context, Uri uri, File dir) {
        String type = context.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null && uri.getPath() != null) {
            String name = new File(uri.getPath()).getName();
            int dot = name.lastIndexOf('.');
            extension = dot > 0 ? name.substring(dot + 1) : null;
        }
        dir.mkdirs();
        File target = new File(dir, "PICK_" + System.currentTimeMillis() + "_"
                + Math.abs(uri.hashCode()) + (extension == null ? "" : "." + extension));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to do with a stream that will not close.
            }
        }
    }
}
