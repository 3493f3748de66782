package com.lanvatia.poverty.contract;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.poverty.model.RemarkListBean;

public interface RecordContract {

    interface Presenter extends Loadable {
        void loadRecordDetail(String id);

        void loadPraiseList(String id);

        void loadRemarkList(String id);

        void praiseRecord(String id);

        void cancelPraise(String id);

        void deleteRemark(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void showRecord(PovertyRecordInfo.ListBean item);

        void showPraiseItem(PraiseBean.ListBean item);

        void showPraiseList(PraiseBean data);

        void showRemarkList(RemarkListBean data);

        /**
         * Takes two separate flags: the praise state, and whether a click caused the change.
         */
        void setPraiseState(boolean isPraiserd, boolean clicked);

    }
}
