/*
 * Mutable bean with private id and alias fields behind plain getters and setters; nothing checks
 * or derives values, so null or empty strings pass through unchanged.
 */
package com.lanvatia.nflib.model;

/**
 * One CMS column of a "colomns" list.
 */
public class ColumnlistBean {
    private String id;
    private String alias;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
