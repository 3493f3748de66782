/*
 * Fetches the party index figures and activity rankings for the view, sending one request per call
 * and passing each answer to a view method. loadPartyIndex stores the organisation code, and
 * loadRegisterStatistics reads it later, so register figures can only be requested after an index
 * load. The top, organisation, city and rank loaders all go through loadActive and end in
 * showOrgActive. The index and rate loaders end in showStatistics instead. Each callback reports
 * on its own request, so several requests can be pending at once.
 */
package com.lanvatia.commlib.party.presenter;

import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.contract.PartyContract;
import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * Loads the party index figures and rankings through PartyApi and hands each parsed page to the
 * view. A failed ranking or statistics request is handed on as null.
 */
public class PartyPresenter implements PartyContract.PartyIndexPresenter {

    /**
     * Set once in the constructor; every callback in this class reports to this view.
     */
    private PartyContract.PartyIndexView view;
    /**
     * The organisation of the last loadPartyIndex, used by loadRegisterStatistics.
     */
    private String orgCode;

    public PartyPresenter(PartyContract.PartyIndexView view) {
        this.view = view;
    }

    @Override
    public void loadPartyIndex(String orgCode) {
        // Stored before the request is sent, so loadRegisterStatistics can use the code even while
        // the index request is still pending.
        this.orgCode = orgCode;
        // The index always asks for page "1" with size "20", whatever the screen shows. Any code
        // other than 0 hands null to the view, even if data came back.
        PartyApi.listPartyRecords(orgCode, "1", "20", new CachedGenericCallback<PartyOrgStatistics>() {
            @Override
            public void onResult(int code, PartyOrgStatistics data, String resMsg, int id) {
                view.showStatistics(code == 0 ? data : null);
            }
        });
    }

    @Override
    public void loadRegisterStatistics() {
        // Nothing is known to ask for before loadPartyIndex has named the organisation.
        if (CommonUtils.isEmptyValue(orgCode)) {
            return;
        }
        PartyApi.loadPartyInfo(orgCode, new CachedGenericCallback<PartyRegisterStatistics>() {
            @Override
            public void onResult(int code, PartyRegisterStatistics data, String resMsg, int id) {
                // Only a successful answer replaces the figures on screen.
                if (code == 0 && data != null) {
                    view.showRegisterStatistics(data);
                }
            }
        });
    }

    @Override
    public void loadActiveTop(String orgCode, String page, String pageSize) {
        // The top, organisation and rank loaders differ only in name. All of them take the same
        // loadActive route and reach the same view method.
        loadActive(orgCode, page, pageSize);
    }

    @Override
    public void loadOrgActive(String orgCode, String page, String pageSize) {
        loadActive(orgCode, page, pageSize);
    }

    @Override
    public void loadCityOrgActive(String cityCode, String page, String pageSize) {
        // The city code stands for the top organisation, so its ranking covers the whole city.
        loadActive(cityCode, page, pageSize);
    }

    @Override
    public void loadActiveRank(String orgCode, String page, String pageSize) {
        loadActive(orgCode, page, pageSize);
    }

    @Override
    public void loadRateRank(String orgCode, String page, String pageSize) {
        // Parsed as PartyOrgStatistics, so rate rankings reach the view through showStatistics,
        // the same method the index figures use.
        PartyApi.listPartyActivities(orgCode, page, pageSize, new CachedGenericCallback<PartyOrgStatistics>() {
            @Override
            public void onResult(int code, PartyOrgStatistics data, String resMsg, int id) {
                view.showStatistics(code == 0 ? data : null);
            }
        });
    }

    /**
     * The activity ranking of the organisations under orgCode.
     */
    private void loadActive(String orgCode, String page, String pageSize) {
        PartyApi.listPartyItemsPaged(orgCode, page, pageSize, new CachedGenericCallback<PartyOrgActive>() {
            @Override
            public void onResult(int code, PartyOrgActive data, String resMsg, int id) {
                view.showOrgActive(code == 0 ? data : null);
            }
        });
    }
}
