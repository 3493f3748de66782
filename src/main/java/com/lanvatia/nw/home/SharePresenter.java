/*
 * Pages through share records and loads share statistics. The record list, page and total page
 * count are shared by two loaders. Type 1 goes through loadAllRecords and any other type through
 * loadShareRecords with shareType. page is the next page to request. Setting it back to 1 makes
 * the next response replace the list instead of appending to it. requestSeq drops responses from
 * superseded requests.
 */
package com.lanvatia.nw.home;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nw.model.ShareRecordResultModel;
import com.lanvatia.nw.view.contract.TimeContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享任务
 */
public class SharePresenter implements TimeContract.View2 {

    private List<ShareRecordResultModel.ShareRecordModel> records;
    /**
     * Starts at 1 and is incremented only after a successful response.
     */
    private int page;
    /**
     * Taken from the last response's totalpage; hasMore compares page against it.
     */
    private long totalPages;
    private int shareType;
    /**
     * Increases with every records request; only the response to the latest request is applied.
     */
    private int requestSeq;

    private TimeContract.Presenter view;

    public SharePresenter(TimeContract.Presenter view) {
        this.view = view;
        this.records = new ArrayList<>();
        this.page = 1;
        this.totalPages = 1;
        this.shareType = 1;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
        // Reset so the first response for the new type clears the list.
        this.page = 1;
        if (this.shareType == 1) {
            loadAllRecords();
        } else {
            loadShareRecords();
        }
    }

    public void refresh() {
        page = 1;
        if (this.shareType == 1) {
            loadAllRecords();
        } else {
            loadShareRecords();
        }
        // Statistics are reloaded only on refresh, not on a type change or loadMore.
        loadShareStats();
    }

    /**
     * Requests the current page without resetting. Nothing here stops a request past the last
     * page; hasMore reports whether one remains.
     */
    public void loadMore() {
        if (this.shareType == 1) {
            loadAllRecords();
        } else {
            loadShareRecords();
        }
    }

    public List<ShareRecordResultModel.ShareRecordModel> getRecords() {
        return records;
    }

    @Override
    public void loadShareStats() {
        ApiClient.loadShareStatistic(new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject object, String msg, int reqType) {
                if (errno == 0) {
                    view.showShareStats(object.getIntValue("shareCount"), object.getIntValue("rank"), object.getIntValue
                            ("readCount"));
                }
            }
        });
    }

    @Override
    public void loadShareRecords() {
        // A new sequence number makes any request still in flight stale, e.g. a page-3 response
        // that arrives after a type switch is ignored.
        final int seq = ++requestSeq;
        MiscApi.loadInfoTypeList(shareType, page, new CachedGenericCallback<ShareRecordResultModel>() {
            @Override
            public void onResult(int errno, ShareRecordResultModel result, String msg, int reqType) {
                if (seq != requestSeq) return;
                if (errno == 0) {
                    totalPages = result.totalpage;
                    // Page 1 means a fresh load, so old records are dropped before new ones are
                    // added.
                    if (page == 1) records.clear();
                    records.addAll(result.list);
                    page++;
                }
                // The view is notified after failures too, but not for stale responses.
                view.onRecordsLoaded();
            }
        });
    }

    private void loadAllRecords() {
        final int seq = ++requestSeq;
        // Always requests type 1, whatever shareType is.
        MiscApi.loadInfoTypeList(1, page, new CachedGenericCallback<ShareRecordResultModel>() {
            @Override
            public void onResult(int errno, ShareRecordResultModel result, String msg, int reqType) {
                if (seq != requestSeq) return;
                if (errno == 0) {
                    totalPages = result.totalpage;
                    if (page == 1) records.clear();
                    records.addAll(result.list);
                    page++;
                }
                view.onRecordsLoaded();
            }
        });
    }

    public boolean hasMore() {
        // True while the next page is in range: after loading page 3 of 3, page is 4 and this
        // returns false.
        return page <= totalPages;
    }

}
