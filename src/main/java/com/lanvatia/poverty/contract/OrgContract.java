/*
 * Declares the calls between the organisation screen and its presenter. The presenter loads an
 * organisation's details, its helpers page by page and its villages, and the view receives each
 * result.
 */
package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.model.OrgInfo;
import com.lanvatia.poverty.model.PovertyVillageByOrg;

import java.util.List;

public interface OrgContract {

    interface Presenter extends Loadable {
        void loadOrgInfo(String userId);

        void loadHelpMen(String userId, Integer page, Integer maxPage);

        void loadVillageList(String userId);
    }

    /**
     * Implemented by OrgMainActivity.
     */
    interface View2 extends BaseView {
        void showOrgInfo(OrgInfo info);

        /**
         * Receives the helper list's total page count, which OrgPresenter reports before that
         * page's rows.
         */
        void setTotalPage(Integer totalPage);

        void showVillages(List<PovertyVillageByOrg> data);

        void showHelpMen(List<HelpManBean> data);
    }
}
