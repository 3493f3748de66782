package com.lanvatia.commlib.village.contract;

import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * Pairs a member view with adding and deleting members by id.
 */
public interface CommunityMemberContract {

    interface View2 extends Marker2 {
        void showEmpty();

        void showMember(CommunityMemberModel model);

        /**
         * Toggles whether the shown member may be edited.
         */
        void setEditable(boolean editable);
    }

    interface Presenter extends Loadable {
        void deleteMember(String id);

        void addMember(String id);
    }

}
