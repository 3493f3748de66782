package com.lanvatia.commlib.user.contract;

import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.List;

public interface ManagerContract {

    interface View2 extends Marker2 {

        /**
         * hasMore tells the view whether further pages exist. showEmptyView covers a result with
         * no managers.
         */
        void showManagers(List<ManagerInfoBean> managerInfoBeans, boolean hasMore);

        void showEmptyView();
    }

    /**
     * The page is passed as a String, not an int.
     */
    interface Presenter extends Loadable {
        /**
         * 加载管理员信息
         */
        void loadManagers(String code, String name, String areaMore, String page);
    }
}
