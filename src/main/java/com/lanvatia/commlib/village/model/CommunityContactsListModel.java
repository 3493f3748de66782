/*
 * Wraps the staff list of a service point for JSON binding; the list may be null.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * The staff of a community service point.
 */
public class CommunityContactsListModel {

    private List<CommunityMemberModel> list;

    public List<CommunityMemberModel> getList() {
        return list;
    }

    public void setList(List<CommunityMemberModel> list) {
        this.list = list;
    }
}
