package com.lanvatia.commlib.village.contract;

import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

/**
 * Pairs a member view with loading a community's contact and its nearby service point.
 */
public interface CommunityMemberContract {

    interface View2 extends Marker2 {
        void showEmpty();

        void showMember(CommunityMemberModel model);

        /**
         * found tells whether a nearby service point was found for the community.
         */
        void showState(boolean found);
    }

    interface Presenter extends Loadable {
        void loadContacts(String code);

        void loadNearbyService(String address);
    }

}
