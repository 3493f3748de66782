/*
 * Public-field holder for the id, code and name of that area.
 */
package com.lanvatia.nflib.model;

/**
 * The business ("global") area an area code belongs to.
 */
public class GlobalArea {
    public String globalAreaId;
    public String globalAreacode;
    public String globalAreaName;
}
