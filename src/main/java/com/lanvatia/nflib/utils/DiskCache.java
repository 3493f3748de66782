/*
 * Keeps string values in files under the app cache directory. get hands out one shared instance;
 * put goes through write, which stores an expiry line followed by the value, and getString reads
 * that line first and deletes entries it finds expired. Expired files are removed only when their
 * key is read. Writes and reads synchronize on the instance.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A small string cache kept in files under the app's cache folder ("DiskCache"), one file per
 * key. An entry may carry a lifetime in seconds; once it has passed, reading the key gives null
 * and removes the file.
 */
public class DiskCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Written as the expiry line of entries stored without a lifetime.
     */
    private static final long NO_EXPIRY = -1;
    private static DiskCache instance;

    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DiskCache get(Context context) {
        File dir = new File(context.getCacheDir(), "DiskCache");
        // A new instance is made only when the cache directory path differs from the current one;
        // otherwise every caller shares one object.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new DiskCache(dir);
        }
        return instance;
    }

    /**
     * Stores value under key with no expiry, replacing any earlier value.
     */
    public void put(String key, String value) {
        write(key, value, NO_EXPIRY);
    }

    /**
     * Stores value under key for the given number of seconds.
     */
    public void put(String key, String value, int saveTimeSeconds) {
        // The multiplication is done in long: 30 days is 2592000 seconds, and 2592000 * 1000 is
        // beyond the int range.
        write(key, value, System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    /**
     * The stored value, or null when there is none or it has expired.
     */
    public synchronized String getString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            // The first line holds the expiry time; a missing or non-numeric line throws and is
            // caught below as an unreadable entry.
            long expiry = Long.parseLong(reader.readLine());
            if (expiry != NO_EXPIRY && System.currentTimeMillis() > expiry) {
                reader.close();
                reader = null;
                file.delete();
                return null;
            }
            // The rest of the file after the first newline is read as raw characters, so a value
            // may hold newlines of its own.
            StringBuilder value = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                value.append(buffer, 0, n);
            }
            return value.toString();
        } catch (Exception e) {
            // Unreadable entry: treat as missing.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private synchronized void write(String key, String value, long expiry) {
        if (key == null || value == null) {
            return;
        }
        // The folder is checked on every write, so it is made again if the cache directory was
        // cleared.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = fileFor(key);
        // The value goes to a temporary file that is renamed over the entry only after close, so a
        // reader finds a whole file or none, never a partly written one.
        File temp = new File(dir, file.getName() + ".tmp");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(temp), UTF8);
            writer.write(Long.toString(expiry));
            writer.write('\n');
            writer.write(value);
            writer.close();
            writer = null;
            if (!temp.renameTo(file)) {
                // When the rename fails, the old entry is deleted and the rename is tried once
                // more.
                file.delete();
                temp.renameTo(file);
            }
        } catch (IOException e) {
            // A failed write is only logged, and any earlier value for the key stays as it was.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File fileFor(String key) {
        // The file name is HashUtils.md5 of the key, so any key string maps to a plain name in the
        // folder.
        return new File(dir, HashUtils.md5(key));
    }
}
