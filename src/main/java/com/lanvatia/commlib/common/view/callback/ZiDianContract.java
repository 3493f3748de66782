package com.lanvatia.commlib.common.view.callback;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ZiDian;

/**
 * Presenter and view pair for one ZiDian. The view receives the data through onLabelChanged.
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

        /*
         * Status callbacks DictionaryLoader never makes; HomePresenter2 and HomePresenter3
         * override the ones they take, doing nothing.
         */
        default void onShowEmpty() {
        }

        default void onShowError() {
        }

        default void onHideLoading() {
        }

        default void onShowNothing() {
        }

        default void onRefreshDone() {
        }

        default void onLoadDone() {
        }
    }
}
