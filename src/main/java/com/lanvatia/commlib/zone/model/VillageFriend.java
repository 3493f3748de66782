/*
 * Plain serializable holder: the outer object and each ItemBean implement Serializable, so the
 * whole member list can go into an intent. ItemBean mixes server fields with local flags used by
 * pinyin-grouped lists and pickers.
 */
package com.lanvatia.commlib.zone.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of village members (friends). Serializable, because member selections travel between
 * screens as intent extras.
 */
public class VillageFriend implements Serializable {

    /**
     * Fixed version id; Java serialization checks it when reading an instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so members can be added to a new instance.
     */
    public List<ItemBean> list = new ArrayList<>();

    /**
     * Must stay Serializable as well, because the list's entries are serialized together with the
     * outer object.
     */
    public static class ItemBean implements Serializable {

        /**
         * ItemBean carries its own fixed version id, separate from the outer class's.
         */
        private static final long serialVersionUID = 1L;

        /**
         * User id of the member.
         */
        public String id;
        public String name;
        public String headimg;
        /**
         * Mobile number the member logs in with.
         */
        public String loginid;
        /**
         * Short (group) phone number; "0" or empty when none.
         */
        public String shortNumber;
        /**
         * "1" male, "0" female.
         */
        public String sex;
        public String work;
        /**
         * Pinyin of the name, for grouping by initial.
         */
        public String pinyinCode;
        /**
         * Local: this entry is a group header (the initial in pinyinCode), not a member.
         */
        public boolean isSeperator;
        /**
         * Local: chosen in a member picker.
         */
        public boolean isSelect;
    }
}
