/*
 * Holds one 百事通 post in the form the list rows display: the author, location, text, images,
 * counters and the current user's praise state. Server values such as readnum and timestamp are
 * stored already formatted, so rows show them as they are. The praise map, checked and
 * requestCount together track the current user's praise while a request is in flight.
 */
package com.lanvatia.commlib.knowall.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百事通 post as the lists show it. KnowAllListPresenter fills it from one entry of the
 * "friends" array; the k* fields and the praise state are worked out on the client.
 */
public class KnowAll {
    public String id;
    public String userId;
    public String userNick;
    public String userAvatar;
    public String tel;
    public String address;
    public String areaname;
    /**
     * 分类 name, e.g. "求职"; empty when the post has none.
     */
    public String classify;
    public String textField;
    /**
     * textField with room left in front for the classify label.
     */
    public String kAllContent;
    /**
     * Already formatted: "浏览" followed by the count.
     */
    public String readnum;
    /**
     * Already formatted publish time.
     */
    public String timestamp;
    public String ispartner;
    public String partnerRegionName;
    /**
     * Image urls; starts empty, so a post without images needs no null check.
     */
    public List<String> imgs = new ArrayList<>();
    /**
     * Comment count as an int, unlike the text counters such as readnum.
     */
    public int kCommentCount;
    /**
     * userId of each user who praised the post → id of that praise.
     */
    public Map<String, String> kPraiseMap = new HashMap<>();
    /**
     * Whether the current user has praised the post.
     */
    public boolean checked;
    /**
     * State of the praise request: 0 none, 1 in flight, 2 praise answered, 3 cancel answered.
     */
    public int requestCount;
}
