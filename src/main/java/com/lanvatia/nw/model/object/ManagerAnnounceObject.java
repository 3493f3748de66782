/*
 * Holds a list of FriendListBean entries as a ManagerModel item with type code 2; the list
 * reference is stored as given.
 */
package com.lanvatia.nw.model.object;

import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nw.model.ManagerModel;

import java.util.List;

public class ManagerAnnounceObject implements ManagerModel {
    private int type = 2;
    public List<FriendListBean> contentList;

    public ManagerAnnounceObject(List<FriendListBean> contentList) {
        this.contentList = contentList;
    }

    @Override
    public int getType() {
        return type;
    }
}
