/*
 * Holds an enumeration's options as a list of key/value string pairs in nested EnumListBean
 * objects.
 */
package com.lanvatia.nflib.model;

import java.util.List;

/**
 * Key/value choices of one enumeration (e.g. family member status).
 */
public class EnumBean {
    public List<EnumListBean> enumList;

    public static class EnumListBean {
        public String key;
        public String value;
    }
}
