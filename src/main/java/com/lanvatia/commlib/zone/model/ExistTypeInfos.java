/*
 * Plain holder answering, type by type, whether a village already holds an activity. Each entry
 * pairs the type with the exist flag and the existing activity's id.
 */
package com.lanvatia.commlib.zone.model;

import java.util.ArrayList;
import java.util.List;

/**
 * For each asked activity type of a village: whether the village already has such an activity.
 */
public class ExistTypeInfos {

    /**
     * Starts as an empty list, so entries can be added to a new instance.
     */
    public List<ExistTypeInfo> list = new ArrayList<>();

    public static class ExistTypeInfo {
        /**
         * Echoes one of the types that was asked about.
         */
        public String type;
        /**
         * 1 when an activity of this type exists, 0 when not.
         */
        public int exist;
        /**
         * Id of the existing activity.
         */
        public String id;
    }
}
