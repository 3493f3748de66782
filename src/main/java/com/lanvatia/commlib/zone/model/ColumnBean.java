/*
 * Bean with private fields and one getter and one setter per field, so both parsing and callers go
 * through accessors.
 */
package com.lanvatia.commlib.zone.model;

/**
 * One article of a CMS column list. The setters are there for fastjson, which fills the bean from
 * the list item's keys.
 */
public class ColumnBean {

    /**
     * All fields are strings and stay null until set, for example when the list item lacks the
     * key.
     */
    private String title;
    private String subhead;
    /**
     * Link the article opens.
     */
    private String url;
    /**
     * Cover images as JSON array text, e.g. ["https://…/a.jpg"].
     */
    private String coverimg;
    private String areacode;
    /**
     * User group the article is meant for, e.g. "zhengxieAdmin".
     */
    private String groupcode;

    /**
     * Each getter returns its field as stored, with no defaults or trimming.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the raw array text, not a list; callers must parse it themselves to get the image
     * URLs.
     */
    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }
}
