package com.lanvatia.commlib.user.contract;

import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.List;

public interface ManagerContract {

    interface View2 extends Marker2 {

        /**
         * firstPage tells the view to replace its list instead of appending. showNoMore ends
         * paging.
         */
        void showList(List<ManagerInfoBean> managerInfoBeans, boolean firstPage);

        void showNoMore();
    }

    /**
     * loadType selects the list; the three other arguments are passed on to that list's loader.
     */
    interface Presenter extends Loadable {
        /**
         * 加载管理信息列表
         */
        void loadData(String loadType, String parseType, String key, String showType);
    }
}
