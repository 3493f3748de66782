/*
 * Pages through a user's footprint records from the server, with an optional keyword. When that
 * user is the session user, locally stored footprints are merged in on the first page. page is the
 * next page to request: each reply with a list advances it, hasMore compares it with the server's
 * total page count, and reload resets it to 1 so the next reply clears the list. The constructor
 * does not set userId, so setUserId must run before loading.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.FootPrintListModel;
import com.lanvatia.commlib.common.support.FootPrintDao;
import com.lanvatia.commlib.common.tracking.LocationApi;
import com.lanvatia.commlib.common.view.callback.ReloadContract;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FootPrintPresenter implements ReloadContract.ReloadPresenter {

    private ReloadContract.ReloadView view;
    private List<FootPrintListModel.FootPrintModel> footprints;
    private String userId;
    private int page = 1;
    private int totalPages;

    private String keyword;

    public FootPrintPresenter(ReloadContract.ReloadView view) {
        this.view = view;
        footprints = new ArrayList<>();
    }

    public List<FootPrintListModel.FootPrintModel> getFootprints() {
        return footprints;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void load() {

    }

    @Override
    public void loadFootprints() {
        LocationApi.loadLocationRecords(userId, page, keyword, new CachedGenericCallback<FootPrintListModel>() {
            @Override
            public void onResult(int errorCode, FootPrintListModel result, String errorMsg, int cacheConfig) {
                if (errorCode == 0) {
                    totalPages = result.totalpage;
                    // Only the first page clears the list and prepends local entries; later pages
                    // append to the same list.
                    if (page == 1) {
                        footprints.clear();
                        // The current user's unsynced local footprints come first
                        if (UserSession.getUserId().equals(userId)) {
                            List<FootPrintListModel.FootPrintModel> list = loadLocalFootprints();
                            if (list != null) {
                                footprints.addAll(list);
                            }
                        }
                    }
                    if (result.list != null) {
                        // A reply without a list leaves page unchanged, so the next load asks for
                        // the same page again.
                        page++;
                        footprints.addAll(result.list);
                    }

                    view.onDataLoaded();
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    private List<FootPrintListModel.FootPrintModel> loadLocalFootprints() {
        List<FootPringModel> l = FootPrintDao.getInstance().findAll();
        List<FootPrintListModel.FootPrintModel> ms = new ArrayList<>();
        if (l != null && !l.isEmpty()) {
            for (FootPringModel m : l) {
                // Local footprints without coordinates are skipped; those with points are
                // converted to list entries.
                if (!m.getLatLngs().isEmpty()) {
                    ms.add(m.conver());
                }
            }
            return ms;
        } else {
            return ms;
        }
    }

    public boolean hasMore() {
        // page is the next page to fetch, so after page 3 of 3 has loaded, page is 4 and this
        // returns false.
        return page <= totalPages;
    }

    @Override
    public void release() {

    }

    @Override
    public void reload() {
        page = 1;
        loadFootprints();
    }
}
