/*
 * Holds a paged summary response together with a type code. PoorMainModel uses this code as the
 * item type for every row from position 2 on, and uses getCount to decide how many such rows there
 * are.
 */
package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

public class PovertySummarizedInfo {
    public int total;
    public int totalpage;
    public List<ListBean> list = new ArrayList<>();




    /**
     * Defaults to 100000, one of the codes that getCount treats as a single row.
     */
    private int mType = 100000;

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Codes 100002, 100000 and 100003 always count as one row, whatever the list holds; any other
     * code counts the list entries, and a null or empty list gives 0.
     */
    public int getCount() {
        if (mType == 100002 || mType == 100000 || mType == 100003) {
            return 1;
        }
        if (list == null||list.size()==0) {
            return 0;
        }
        return list.size();
    }

    public static class ListBean {
        public String infotype;//类别
        public String infotypename;
        /**
         * Defaults to an empty string instead of null.
         */
        public String id = "";
        public String title;
        public String content;
        public List<String> attachid;//附件id
        public List<String> attachkey;//附件（图片）key
        public String address;
        public String addtime;
        public String author;
        public String name;
        public String orgname;
        public String regionName;
        public String cadrename;
        public Integer ispraise;
        public String headimg;
        /**
         * Starts as an empty list, so it is non-null unless set otherwise.
         */
        public List<String> imgs = new ArrayList<>();

        public String areaName;
        public String helpmobile;
        public String coverimg;


    }
}
