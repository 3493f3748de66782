/*
 * Serializable topic summary whose helpers derive a cover attachment id, a recommended flag and a
 * title wrapped in hash marks.
 */
package com.lanvatia.nflib.model;

import java.io.Serializable;
import java.util.List;

public class TopicModel implements Serializable {


    public List<String> attachid;
    public String id;
    public int isRecommand;
    public String classifyCode;
    public String title;
    public int publishcount;
    public String themealias;

    public String getTopicImg() {
        if (attachid == null || attachid.size() == 0) {
            return "";
        }
        return attachid.get(0);
    }


    public boolean isRecommand() {
        // Only the value 1 counts as recommended. 0, 2 or any other number gives false.
        return isRecommand == 1;
    }

    public String getSeparatorTitle() {
        // Wraps the title in hash marks, so "abc" becomes "#abc#". A null title gives "#null#".
        return "#" + title + "#";
    }
}
