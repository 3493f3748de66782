package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nw.model.ShareRankResultModel;

/**
 * Share ranking. Only Presenter.showMyRank takes data, a ShareRankResultModel; all other calls
 * take no arguments. View2 is the presenter side (ShareRankPresenter), Presenter the view side
 * (ShareRankActivity).
 */
public interface RankContract {

    interface View2 extends Loadable {

        void loadRankList();

        void loadRankResult();
    }

    interface Presenter extends BasePresenter {

        void showMyRank(ShareRankResultModel data);

        void onDataLoaded();
    }
}
