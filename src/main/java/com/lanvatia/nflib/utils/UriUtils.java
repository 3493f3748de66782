/*
 * getPath decides by scheme. No scheme or a file scheme gives the uri's own path, and a document
 * uri on KitKat and later goes to documentPath. Any other content uri queries its data column
 * through dataColumn. A path is kept only when the file can be read; otherwise copyToCache streams
 * the content into the cache folder under a name built by displayName. Nothing is remembered
 * between calls, so each call for such a uri makes a new copy. Successful copies are never removed
 * here.
 */
package com.lanvatia.nflib.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the uri a picker or the camera hands back into a file path that can be read and
 * uploaded.
 * <p>
 * A file uri gives its path. A media or document uri gives the file the media store records for
 * it. When no such file can be named (another app's provider, a FileProvider uri, scoped
 * storage), the content is copied into the app's cache folder and that copy's path is returned.
 * Null is returned only when the uri cannot be read at all.
 */
public class UriUtils {

    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated as a plain path already.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // The document check comes first because document uris also use the content scheme but
        // need the provider-specific handling in documentPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = documentPath(context, uri);
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            path = dataColumn(context, uri, null, null);
        }
        // A recorded path the app cannot read falls through to copying, and so does a null path.
        // The caller therefore gets either a readable path or the result of copyToCache.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * getPathFromUri and getFilePath return exactly what getPath returns.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    private static String documentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        // External storage ids look like "primary:DCIM/a.jpg", which maps to the external storage
        // directory plus "/DCIM/a.jpg". Ids for other volumes give null, and the content is copied
        // instead.
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Downloads ids are either "raw:" followed by a full path, or a numeric row id looked
            // up in the public downloads table. Any other id fails parseLong and gives null, which
            // leads to a copy.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return dataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids look like "image:42". The prefix picks the media table, and the number is
            // matched against its _ID column through the selection argument.
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return dataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. Only the first row is read, so a query that
            // matches several rows uses the first one.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // An empty cursor, or a column the provider does not return, gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // The provider has no data column or refuses the query: the content is copied instead.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Copies go in a "picked" subfolder of the app cache, which the system may clear when
        // storage runs low.
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in milliseconds is put in front of the name, so repeated picks of the
        // same file get separate copies, such as "<millis>_photo.jpg".
        File target = new File(dir, System.currentTimeMillis() + "_" + displayName(context, uri));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A provider that opens no stream counts as unreadable, and nothing is written.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read returns -1 at the end of the stream, so a large
            // video is never held whole in memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes its partial file, so no truncated file is left behind under
            // picked.
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            // DISPLAY_NAME is the name the provider shows to users, such as "photo.jpg". A
            // provider that refuses the query is ignored, and the fallbacks below apply.
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // The fallbacks come in order: first the uri's last path segment, then the fixed name
            // "file".
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file";
        }
        // A slash in the name would point into a subfolder of picked that does not exist, so
        // slashes become underscores.
        name = name.replace('/', '_');
        // A name with no dot gets an extension from the uri's MIME type; image/jpeg, for example,
        // adds ".jpg". An unknown type adds nothing.
        if (name.indexOf('.') < 0) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (!TextUtils.isEmpty(ext)) {
                name = name + "." + ext;
            }
        }
        return name;
    }
}
