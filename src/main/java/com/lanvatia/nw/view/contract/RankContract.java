package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nw.model.ShareRankResultModel;

/**
 * Only Presenter.a takes data, a ShareRankResultModel; all other calls take no arguments.
 */
public interface RankContract {

    interface View extends Loadable {

        void b();

        void d();
    }

    interface Presenter extends BasePresenter {

        void a(ShareRankResultModel model);

        void b();
    }
}
