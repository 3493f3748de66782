/*
 * Pairs a loadable presenter with a view that is told to redraw whenever the presenter's data
 * changes.
 */
package com.lanvatia.commlib.dowork.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface DoworkContract {
    interface Presenter extends Loadable {

    }

    interface View extends BaseView {
        void onDataChanged();
    }
}
