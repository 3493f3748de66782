/*
 * Groups, as public interfaces nested in a class, a list view with action-result, loading and
 * column callbacks and a presenter whose only request is loadList.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public class ListContract {
    public interface View2 extends Marker2 {
        void onActionResult(boolean status, String  message);

        void onListLoaded();

        void showLoading();

        void onColumnLoaded();
    }

    public interface Presenter extends Loadable {
        void loadList();
    }
}
