package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface SettingContract {

    /**
     * Implemented by PoorMainPresenter, the poverty home page.
     */
    interface Presenter extends Loadable {
        /**
         * Loads the cadre information for the given mobile number and redraws the header.
         */
        void loadGanbuInfo(String mobile);

        void loadColumnDescription();

        void loadBanners(String areaCode);

        void loadMenus(String parentcode, boolean isLeader);

        /**
         * type 0 loads the summary list, any other value the notice list.
         */
        void loadData(int type);
    }

    /**
     * What PoorMainPresenter reports to.
     */
    interface View2 extends BaseView {
        /**
         * Redraws one row of the home list. 0 redraws every row, and a negative value is a full
         * reload that also scrolls back to the list section.
         */
        void refreshItem(int position);

        /**
         * Tells the screen whether the user is stationed in a village (can clock in there).
         */
        void setInVillage(boolean inVillage);

        void finishRefresh();

        void finishLoadMore();
    }

    /**
     * The home screen itself (PoorMainNewActivity).
     */
    interface MainView extends View2 {
        /**
         * Redraws every row from the given position to the end.
         */
        void notifySectionRangeChanged(int position);
    }
}
