package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface FootPrintContract {

    interface FootPrintPresenter extends Loadable {

        void loadFootprints();

        void loadFriendFootprint();

        /**
         * 查询是否互相关注，结果交给 onPermissionResult
         */
        void followFriend(String targetId);
    }

    interface FootPrintView extends BaseView {

        void onDataLoaded();

        void showRanking(FriendFootPrintListModel.FriendFootPrintModel user);

        /**
         * Whether the current user may open the other user's footprints, with that user's id.
         */
        void onPermissionResult(boolean bAuthorize, String userId);
    }
}
