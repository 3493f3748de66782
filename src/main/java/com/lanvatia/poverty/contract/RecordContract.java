package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.poverty.model.RemarkListBean;

public interface RecordContract {

    /**
     * Implemented by RecordDetailsPresenter. Every id is a record id.
     */
    interface Presenter extends Loadable {
        void loadRecordDetail(String id);

        /**
         * Asks whether the current user has praised the record; the answer arrives through
         * View2.updateLikeState.
         */
        void checkPraiseState(String id);

        void addPraise(String id);

        void cancelPraise(String id);

        void loadPraises(String id);

        void loadRemarks(String id);
    }

    /**
     * Implemented by RecordDetailsActivity.
     */
    interface View2 extends BaseView {
        void showRecord(PovertyRecordInfo.ListBean item);

        /**
         * Takes two separate flags: the praise state, and whether a click caused the change.
         */
        void updateLikeState(boolean liked, boolean userAction);

        void showRemarks(RemarkListBean data);

        /**
         * Adds the current user's new praise to the praise list on screen.
         */
        void addPraise(PraiseBean.ListBean item);

        /**
         * Takes the current user's praise off the praise list on screen.
         */
        void removeMyPraise();

        void showPraises(PraiseBean data);

    }
}
