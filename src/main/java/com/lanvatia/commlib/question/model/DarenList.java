/*
 * Holds the ranking list, one Item per user.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题达人排行: users ordered by how many of their answers were recommended.
 **/
public class DarenList {

    /**
     * Starts as an empty list, so a response that was not filled can still be iterated without a
     * null check.
     */
    public List<Item> list = new ArrayList<>();

    public static class Item {
        public String userid;
        public String username;
        /**
         * Avatar urls; the first one is shown.
         */
        public List<String> headimg;
        /**
         * 回答次数
         */
        public String recommendcount;
    }
}
