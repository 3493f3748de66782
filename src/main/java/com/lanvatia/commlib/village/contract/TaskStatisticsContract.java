/*
 * Pairs a task-progress view taking a percent string plus total, done and undone counts with a
 * presenter that loads tasks under an integer limit.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface TaskStatisticsContract {

    interface View2 extends Marker2 {
        void showTaskProgress(String progress, int total, int done, int undo);
    }

    interface Presenter extends Loadable {
        void loadTasks(int num);
    }

}
