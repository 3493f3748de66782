/*
 * Loads the key/value pairs of the system build.prop file into a java.util.Properties and exposes
 * read-only style queries over it. Every query delegates straight to the loaded Properties. Each
 * getInstance call parses the file again from disk.
 */
package com.lanvatia.nflib.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProp {
    private final Properties properties;

    /**
     * The file is looked up as build.prop under Environment.getRootDirectory(). If it is missing
     * or unreadable, the IOException propagates to getInstance.
     */
    private BuildProp() throws IOException {
        this.properties = new Properties();
        FileInputStream inputStream = new FileInputStream(
                new File(Environment.getRootDirectory(), "build.prop"));
        this.properties.load(inputStream);
    }

    public boolean containsKey(Object key) {
        return this.properties.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return this.properties.containsValue(value);
    }

    /**
     * Returns the Properties entry set itself, which is backed by the loaded table rather than
     * being a snapshot.
     */
    public Set<Map.Entry<Object, Object>> entries() {
        return this.properties.entrySet();
    }

    public String getValue(String key) {
        return this.properties.getProperty(key);
    }

    /**
     * Falls back to defaultValue only when the key is absent; a key that is present with an empty
     * value returns the empty string.
     */
    public String getValueOrDefault(String key, String defaultValue) {
        return this.properties.getProperty(key, defaultValue);
    }

    public boolean isEmpty() {
        return this.properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return this.properties.keys();
    }

    public Set<Object> keySet() {
        return this.properties.keySet();
    }

    public int size() {
        return this.properties.size();
    }

    public Collection<Object> values() {
        return this.properties.values();
    }

    /**
     * A new BuildProp is created on each call, so callers that query often should keep the
     * returned instance.
     */
    public static BuildProp getInstance() throws IOException {
        return new BuildProp();
    }
}
