/*
 * Loads one day's clock records for a user and group into records, which the view reads through
 * getRecords after showRecords. Each parsed record is stamped with the day's range and clockMode,
 * and with whether the day has a single record. The last record kept is flagged isLastRecord.
 */
package com.lanvatia.commlib.signclock.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.nflib.data.CachedStringCallback;

import java.util.ArrayList;

public class ClockRecordPresenterImpl extends ClockGroupPresenterImpl implements SignClockContract.ClockRecordPresenter {

    SignClockContract.ClockRecordView view3;

    /**
     * Filled again on each successful reply, and never left empty after one.
     */
    private ArrayList<ClockRecord> records = new ArrayList<>(4);

    public ArrayList<ClockRecord> getRecords() {
        return records;
    }

    public ClockRecordPresenterImpl(SignClockContract.ClockRecordView view) {
        super(view);
        this.view3 = view;
    }

    @Override
    public void loadClockRecords(String userId, String groupId, String time) {
        SignClockApi.getDayRecords(userId, groupId, time, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int fromCache) {
                if (code == 0) {
                    records.clear();
                    if (data != null && data.size() > 0 && data.containsKey("list")) {
                        // A missing clockMode defaults to "3" and a missing range to 0.
                        String clockMode = "3";
                        boolean isOneClock = false;
                        int range = data.containsKey("range") ? data.getInteger("range") : 0;
                        clockMode = data.containsKey("clockMode") ? data.getString("clockMode") : clockMode;
                        JSONArray arr = data.getJSONArray("list");
                        if (arr != null && arr.size() > 0) {
                            int size = arr.size();
                            // True only when the reply list has exactly one entry, measured before
                            // any records are cut off.
                            isOneClock = size == 1;
                            for (int i = 0; i < size; i++) {
                                ClockRecord clockRecord = arr.getJSONObject(i).toJavaObject(ClockRecord.class);
                                clockRecord.range = range;
                                clockRecord.clockMode = clockMode;
                                clockRecord.isOneClock = isOneClock;
                                records.add(clockRecord);
                                // Stops after the first record whose whetherClock is 1, keeping
                                // that record. For a list of four where the second has
                                // whetherClock 1, only two are kept.
                                if(clockRecord.whetherClock==1){
                                    break;
                                }
                            }
                            // The flag goes on the last record kept, which may come before the end
                            // of the reply list.
                            if(records.size()>0){
                                records.get(records.size()-1).isLastRecord=true;
                            }
                        }
                    }
                    // A successful reply with no usable list leaves one blank ClockRecord so the
                    // view has a row to show.
                    if (records.size() == 0) {
                        records.add(new ClockRecord());
                    }
                }
                // Called on failure too, in which case records keep their previous contents, since
                // they are cleared only on success.
                view3.showRecords();
            }
        });
    }
}
