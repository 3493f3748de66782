/*
 * Collects the fields of a content request through chained setters. Each setter stores its
 * argument as given and returns the same instance, so a request can be built in one expression,
 * for example new CmsRequestBean().setTitle(t).setContent(c).setUserid(u). No field is validated
 * or given a default, so any field never set stays null.
 */
package com.lanvatia.nflib.model;

import java.util.List;

public class CmsRequestBean {

    private String id;

    private String title;

    private String content;

    /**
     * A single string, unlike coverimg, which holds a list.
     */
    private String attacheid;

    /**
     * setCoverimg keeps the caller's own list, so later changes to that list show up in this
     * request.
     */
    private List<String> coverimg;

    private String infotype;

    private String areacode;

    private String channelalias;

    private String columnalias;

    private String userid;

    private String cmsType;

    private String state;

    private String author;

    private String templateId;

    public String getId() {
        return id;
    }

    /**
     * Returns this rather than void. New setters should keep that form so existing call chains
     * still compile.
     */
    public CmsRequestBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CmsRequestBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CmsRequestBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getAttacheid() {
        return attacheid;
    }

    public CmsRequestBean setAttacheid(String attacheid) {
        this.attacheid = attacheid;
        return this;
    }

    public List<String> getCoverimg() {
        return coverimg;
    }

    public CmsRequestBean setCoverimg(List<String> coverimg) {
        this.coverimg = coverimg;
        return this;
    }

    public String getInfotype() {
        return infotype;
    }

    public CmsRequestBean setInfotype(String infotype) {
        this.infotype = infotype;
        return this;
    }

    public String getAreacode() {
        return areacode;
    }

    public CmsRequestBean setAreacode(String areacode) {
        this.areacode = areacode;
        return this;
    }

    public String getChannelalias() {
        return channelalias;
    }

    public CmsRequestBean setChannelalias(String channelalias) {
        this.channelalias = channelalias;
        return this;
    }

    public String getColumnalias() {
        return columnalias;
    }

    public CmsRequestBean setColumnalias(String columnalias) {
        this.columnalias = columnalias;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public CmsRequestBean setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getCmsType() {
        return cmsType;
    }

    public CmsRequestBean setCmsType(String cmsType) {
        this.cmsType = cmsType;
        return this;
    }

    public String getState() {
        return state;
    }

    public CmsRequestBean setState(String state) {
        this.state = state;
        return this;
    }

    public String getAuthor() {
        return author;
    }

    public CmsRequestBean setAuthor(String author) {
        this.author = author;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Like the other setters, this overwrites any earlier value, so setting a field twice keeps
     * the second value.
     */
    public CmsRequestBean setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }
}
