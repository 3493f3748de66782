/*
 * Loads one user's attendance data for a group and passes it to ClockStatisticFragment: monthly
 * totals, per-day calendar entries, and the records of a single day. groupId and time are set
 * through setters before any load and default to empty strings. The lists are exposed by
 * reference, so the fragment reads the same instances that the callbacks clear and refill, while
 * statistic is replaced by a new object on each response.
 */
package com.lanvatia.commlib.signclock.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.model.CaledarClockRecord;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.RecordMonthStatistic;
import com.lanvatia.commlib.signclock.view.fragment.ClockStatisticFragment;
import com.lanvatia.nflib.data.CachedStringCallback;

import java.util.ArrayList;

public class ClockStatisticPresenter extends ClockGroupPresenterImpl implements SignClockContract.RecordManagePresenter {
    private String groupId = "";
    /**
     * The presenter's own time, sent alongside the time passed to each monthly call; loadRecords
     * sends only this one.
     */
    private String time = "";

    private RecordMonthStatistic statistic = new RecordMonthStatistic();
    private ArrayList<ClockRecord> records = new ArrayList<>(4);
    private ArrayList<CaledarClockRecord> calendarRecords = new ArrayList<>();
    ClockStatisticFragment fragment;
    Context context;

    public ClockStatisticPresenter(ClockStatisticFragment fragment, Context context) {
        super(fragment);
        this.fragment = fragment;
        this.context = context;
    }

    public RecordMonthStatistic getStatistic() {
        return statistic;
    }

    public ArrayList<CaledarClockRecord> getCalendarRecords() {
        return calendarRecords;
    }

    public ArrayList<ClockRecord> getRecords() {
        return records;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void loadStatistics(String userId, String time) {
        // userId and time come from the caller, while groupId and this.time come from the setters.
        SignClockApi.getMonthStatistics(groupId, this.time, userId, time, new CachedStringCallback(){
            @Override
            public void onResponse(int errorCode, JSONObject response, String errorMessage, int fromCache) {
                // A new object for each response means a failed call shows a default statistic
                // rather than the previous one.
                statistic = new RecordMonthStatistic();
                if(errorCode == 0 && response != null) {

                    statistic.errorCount = response.getInteger("errorCount");
                    statistic.lackCount = response.getInteger("lackCount");
                    statistic.lateAndEarlyCount = response.getInteger("lateAndEarlyCount");
                    statistic.normalCount = response.getInteger("normalCount");
                    statistic.timeErrorCount = response.getInteger("timeErrorCount");
                }

                fragment.showStatistics(statistic);
            }
        });
    }

    @Override
    public void saveRecord(String userId, String time) {
        SignClockApi.getMonthRecords(groupId, this.time, userId, time, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject response, String errorMessage, int fromCache) {
                // Cleared before parsing, so a failure or an empty reply leaves no calendar
                // entries; hideLoading runs in every case.
                calendarRecords.clear();
                if (errorCode == 0 && response != null && response.size() > 0) {
                    if (response.containsKey("list")) {
                        JSONArray jsonArr = response.getJSONArray("list");
                        for (int i = 0, count = jsonArr.size(); i < count; ++i) {
                            CaledarClockRecord caledarClockRecord = jsonArr.getJSONObject(i).toJavaObject(CaledarClockRecord.class);
                            calendarRecords.add(caledarClockRecord);
                        }
                    }
                }
                fragment.hideLoading();
            }
        });
    }

    @Override
    public void loadRecords(String date) {

        SignClockApi.getDayRecords(groupId, time, date, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject response, String errorMessage, int fromCache) {
                if (errorCode == 0) {
                    // Cleared only on success; on error the previous day's records stay and the
                    // fragment is not called.
                    records.clear();
                    if (response != null && response.size() > 0) {
                        if (response.containsKey("list")) {
                            int range = 0;
                            // These defaults are used when the reply lacks range or clockMode, and
                            // each record then gets the same values, overriding ClockRecord's own
                            // default mode of "1".
                            String mode = "3";
                            if(response.containsKey("range")){
                                range = response.getInteger("range");
                            }
                            if(response.containsKey("clockMode")){
                                mode = response.getString("clockMode");
                            }

                            JSONArray jsonArr = response.getJSONArray("list");

                            if (jsonArr != null && jsonArr.size() > 0) {
                                for (int i = 0, count = jsonArr.size(); i < count; ++i) {
                                    ClockRecord record = jsonArr.getJSONObject(i).toJavaObject(ClockRecord.class);
                                    record.range = range;
                                    record.clockMode = mode;

                                    // stop at the first record that can still be clocked
                                    if (record.whetherClock == 1) {
                                        break;
                                    }

                                    records.add(record);
                                }

                                // Marks the last record kept, which is either the one before the
                                // first clockable record or the final one in the list.
                                if (records.size() > 0) {
                                    records.get(records.size() - 1).isLastRecord = true;
                                }
                            }
                        }
                    }
                    if (records.size() == 0) {
                        // When nothing was kept, a blank ClockRecord, whose isEmpty is true,
                        // stands in, so the list is never empty after a success.
                        records.add(new ClockRecord());
                    }

                    fragment.showLoading();
                }
            }
        });
    }
}
