package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ZiDian;

/**
 * Presenter and view pair for one ZiDian. The view receives the data through showItems.
 */
public interface ZiDianContract {

    interface ZiDianPresenter extends Loadable {

        void loadData();
    }

    interface ZiDianView extends BaseView {

        /**
         * @param ziDian 字典信息
         */
        void onLabelChanged(ZiDian ziDian);
    }
}
