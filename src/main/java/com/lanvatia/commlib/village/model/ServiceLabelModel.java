/*
 * Plain holder for one label's id and display name, referenced by local-life entries through their
 * lables list.
 */
package com.lanvatia.commlib.village.model;

/**
 * 本地生活标签
 */

public class ServiceLabelModel {
    public String lableid;
    public String lableName;
}
