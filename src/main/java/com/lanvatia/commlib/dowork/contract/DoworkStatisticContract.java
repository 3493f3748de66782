/*
 * Defines the statistics screen contract. The presenter fetches area statistics for an area code,
 * a cenji value, a page and a page size named total. It pushes results back through the view's
 * list, current-amount, total-page and hide-loading callbacks.
 */
package com.lanvatia.commlib.dowork.contract;

import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

import java.util.List;

public class DoworkStatisticContract {
    public  interface Presenter extends Loadable {
        void loadAreaList(String areacode, Integer cenji, Integer page, Integer total);
        void loadAmountAndPages(String areacode, Integer cenji, Integer page, Integer total);
    }

    public  interface  View extends BaseView {
        void showStatistics(List<DoworkStatisticBean> list);
        void showCurrentAmount(Integer amount);
        void showTotalPage(Integer total);
        void hideLoading();
    }
}
