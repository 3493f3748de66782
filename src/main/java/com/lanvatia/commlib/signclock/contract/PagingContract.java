/*
 * Declares a generic paging pair: the view learns which page loaded and how many exist, and the
 * presenter offers next page and refresh.
 */
package com.lanvatia.commlib.signclock.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface PagingContract {

    interface PagingView extends Marker2 {

        void onPageLoaded(int page);

        void onPageCount(int count);
    }

    /**
     * 分页管理器
     */
    interface PagingPresenter extends Loadable {

        void loadNextPage();

        void refresh();
    }

}
