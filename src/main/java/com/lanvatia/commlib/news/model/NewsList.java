/*
 * Data holder for one page of news results: a total page count plus a list of News entries, each
 * carrying its id, title, channel, author, area, cover image URLs and add time.
 */
package com.lanvatia.commlib.news.model;

import java.util.ArrayList;
import java.util.List;

public class NewsList {

    public int totalpage;
    /**
     * Starts as an empty list, so a NewsList that is built but never filled reads as zero items
     * instead of null.
     */
    public List<News> list = new ArrayList<>();

    public static class News {
        public String id;
        public String channelalias;
        public String title;
        public String infotype;
        public String channelname;
        public String adduserid;
        public String author;
        public String areaName;
        public String module;
        public List<String> coverimg = new ArrayList<>();
        public String url;
        public long addtime;
    }
}
