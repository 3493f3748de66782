package com.lanvatia.nflib.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a String map in one expression: {@code ChainMap.create().put("name", name).getMap()}.
 */
public class ChainMap {
    private final Map<String, String> map = new HashMap<>();

    public static ChainMap create() {
        return new ChainMap();
    }

    public ChainMap put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
