/*
 * Pages through town records for one town code: loadNextPage requests currentPage, and each
 * successful reply advances the page, records the total page count, appends that page's towns and
 * reports totals with a percentage to the view. setTownCode should be called before the first
 * load, and hasMorePages compares the next page number with the last reported total.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.AcceptingTownContract;
import com.lanvatia.commlib.village.model.AcceptingTownModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AcceptingTownPresenter implements AcceptingTownContract.Presenter {

    private AcceptingTownContract.View2 view;

    private int currentPage;

    private int totalPages;

    private String townCode;

    private List<AcceptingTownModel.TownModel> towns;

    public AcceptingTownPresenter(AcceptingTownContract.View2 view) {
        this.view = view;

        towns = new ArrayList<>();
        // Pages start at 1 while totalPages starts at 0, so hasMorePages returns false until a
        // first reply arrives (1 <= 0 is false).
        currentPage = 1;
    }

    public List<AcceptingTownModel.TownModel> getTowns() {
        return towns;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    @Override
    public void loadNextPage() {
        ApiClient.loadRegionPage(currentPage, townCode,
                new CachedGenericCallback<AcceptingTownModel>() {
                    @Override
                    public void onResult(int errno, AcceptingTownModel result, String errmsg, int tag) {
                        if (errno == 0) {
                            // Only a successful reply advances the page, so after a failure the
                            // next call requests the same page number again.
                            currentPage++;
                            totalPages = result.totalpage;
                            if (result.list != null) {
                                towns.addAll(result.list);
                            }
                            view.showProgress(result.xinxinsheCount, result.checkCount,
                                    formatPercent(result.xinxinsheCount, result.checkCount));
                        }
                    }
                });
    }

    /**
     * Divides the second count by the first: a count of 8 and limited of 2 give 0.25, formatted as
     * 25% with no fraction digits. When both are zero, the method returns "0%" without formatting.
     */
    protected String formatPercent(int count, int limited) {
        if (count == 0 && limited == 0) {
            return "0%";
        }
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(0);
        return nt.format((float) limited / count);
    }

    @Override
    public void load() {

    }

    public boolean hasMorePages() {
        return currentPage <= totalPages;
    }

    @Override
    public void release() {

    }

}
