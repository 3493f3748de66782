/*
 * Pairs the friend list view with its presenter. The presenter loads a page and reports back
 * through showFriends, setLastId and setNoMore.
 */
package com.lanvatia.commlib.friendCircle.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public interface FriendCircleContract {
    interface FriendListView extends BaseView {
        void showFriends(List<FriendListBean> list);

        void setLastId(String lastId);

        void setNoMore();

    }

    interface FriendListPresenter extends Loadable {
        void loadFriends(String areaCode, String lastId, String userId, String homeFriend, String column);
    }
}
