/*
 * Holds a content item with its counts and an image list. Two helpers read that list and treat
 * null the same as empty.
 */
package com.lanvatia.nflib.model;

import java.util.ArrayList;
import java.util.List;

public class CmsDetailForServer {

    public String id;
    public String title;
    public String url;
    public String content;
    public String columnid;
    public String addtime;
    public String author;
    public String areaName;
    public int readnum;
    public int praisenum;
    public int commentnum;
    public String infotype;
    public String coverimg;
    public List<String> imgs = new ArrayList<>();
    public String alias;

    public boolean hasImgs() {
        if (imgs == null || imgs.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first image, or an empty string when the list is null or empty. hasImgs reports
     * the same condition as a boolean.
     */
    public String getFirstImg() {
        if (imgs == null || imgs.isEmpty()) {
            return "";
        } else {
            return imgs.get(0);
        }
    }
}
