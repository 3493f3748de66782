/*
 * Plain holder of one list field; the list stays null until set, so readers must check it first.
 */
package com.lanvatia.commlib.user.model;

import java.util.List;

/**
 * Reply of the friends-by-mobiles query: the app users among the given phone numbers.
 */
public class FriendListModel {

    private List<FriendModel> list;

    public List<FriendModel> getList() {
        return list;
    }

    public void setList(List<FriendModel> list) {
        this.list = list;
    }
}
