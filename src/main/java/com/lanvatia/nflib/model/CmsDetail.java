/*
 * Holds a content item read for display, with its cover image values kept in coverimg and
 * coverimgkey.
 */
package com.lanvatia.nflib.model;

import java.util.ArrayList;
import java.util.List;

public class CmsDetail {
    public String id;
    public String title;
    public String content;
    public String author;
    public String addtime;
    public String infotype;
    public String columnid;
    public String areaName;
    public String ispraise;
    public int readnum;
    public String alias;
    public List<String> attacheid;
    public ArrayList<String> coverimg = new ArrayList<>();
    public ArrayList<String> coverimgkey= new ArrayList<>();

    /**
     * Returns the first coverimg entry, or an empty string when the list is null or empty, so
     * callers can bind the result without checking it.
     */
    public String getFirstCoverImg() {
        if (coverimg == null) {
            return "";
        }
        if (coverimg.size() == 0) {
            return "";
        }
        return coverimg.get(0);
    }
}
