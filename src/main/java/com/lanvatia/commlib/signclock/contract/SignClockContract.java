/*
 * Defines the clock-in screens' view and presenter interfaces as two hierarchies rooted at
 * ClockGroupView and ClockGroupPresenter. As a result, every screen can load its clock group and
 * receive the group result alongside its own data. The list views are told to redraw through show
 * methods that take no arguments, so the data itself stays in the presenter.
 */
package com.lanvatia.commlib.signclock.contract;

import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.RecordMonthStatistic;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface SignClockContract {


    interface ClockGroupView extends Marker2 {

        void onGroupResult(int errCode, String msg);

        void showClockGroup(ClockGroup.ListBean group);
    }

    interface ClockGroupPresenter extends Loadable {

        void loadClockGroup(String userId, String groupId);
    }

    interface ClockRecordView extends ClockGroupView {

        void showRecords();
    }

    interface ClockRecordPresenter extends ClockGroupPresenter {

        void loadClockRecords(String userId, String groupId, String time);
    }

    /**
     * 申请列表
     */
    interface ApplyListView extends ClockGroupView {

        void showSupplyList();

        /**
         * In ApplyListPresenterImpl this is called with true once the last page has been reached.
         */
        void setNoMoreData(boolean isNoMore);

        void showApplyList();

        void showLoading();
    }

    interface ApplyListPresenter extends ClockGroupPresenter {

        void loadSupplyList();

        void loadApplyList(String type);
    }
    interface MonthStatisticView extends ClockGroupView {

        void showLoading() ;
        void hideLoading();

        void showStatistics(RecordMonthStatistic data);
    }

    /**
     * 管理
     */
    interface RecordManagePresenter extends ClockGroupPresenter {
        /**
         * These manage operations take only a time, a year and month, or a record id, so each
         * implementation must supply the user and group itself.
         */
        void loadRecords(String time);

        void loadStatistics(String year, String month);

        void saveRecord(String recordId, String type);
    }


}
