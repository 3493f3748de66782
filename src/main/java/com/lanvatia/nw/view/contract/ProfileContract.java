package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Farm Q&amp;A tab. Every method on both sides takes no arguments and returns void. View2 is the
 * presenter side (QuestionListPresenter), Presenter the view side (QuestionFragment).
 */
public interface ProfileContract {

    interface View2 extends Loadable {

        void loadAnswers();

        void refresh();

        void loadExperts();

        void loadMore();

        void loadLabels();

        void loadIntroduce();
    }

    interface Presenter extends BasePresenter {

        void onListLoaded();

        void onListChanged();

        void onLabelsLoaded();

        void onDataChanged();
    }
}
