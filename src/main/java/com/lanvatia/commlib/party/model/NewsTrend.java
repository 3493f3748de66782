/*
 * One row of the member trends list: the poster's avatar and id, the text, the time, and a url
 * that decides what a tap opens.
 */
package com.lanvatia.commlib.party.model;

/**
 * One row of the party member trends list. url is "url" for a trend that opens the poster's home
 * page, otherwise a link.
 */
public class NewsTrend {
    public String headimg;
    public String content;
    /**
     * Milliseconds as text.
     */
    public String addtime;
    public String url;
    public String adduserid;
}
