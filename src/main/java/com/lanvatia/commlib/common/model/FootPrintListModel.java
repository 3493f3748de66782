/*
 * A paged list of track summaries. FootPringModel.conver fills each FootPrintModel, and each one
 * formats its own duration and date from beginTime and endTime.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class FootPrintListModel {

    public List<FootPrintModel> list;

    public int totalpage;
    public int total;

    public static class FootPrintModel {

        public int localId;
        public int status;
        public String beginAddress;
        public long beginTime;
        public String endAddress;
        public long endTime;
        public String distance;
        public int locationId;

        public String getTotalTime() {
            // Duration between the stored begin and end times.
            String time = DateUtils.formatDuration(beginTime, endTime);
            return time;
        }

        public String getDate() {
            // Formats endTime as year, month and day followed by weekday text, so the date shown
            // is the day the track ended.
            String time = DateUtils.formatTime(endTime + "", "yyyy年MM月dd日") + DateUtils.getWeekText(endTime);
            return time;
        }
    }
}
