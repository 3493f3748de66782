/*
 * Row of the organisation picker: the ids of the organisation, its area and its parent, its name,
 * and the leaf flag held in tid.
 */
package com.lanvatia.commlib.party.model;

/**
 * One organisation in the choose-organisation list. ChoiceOrganizeActivity fills it from a
 * "result" row; tid holds the row's "leaf" flag, where "0" means the entry has children to open.
 */
public class Address {
    public String id;
    public String areaid;
    public String name;
    public String parentid;
    public String tid;
}
