/*
 * Finds merchants near a map point for a map-and-list screen and feeds them to a PositionView. The
 * constructor takes the center and area from UserSession.currentPosition. loadNearby then pages
 * through merchants around that center, keeping the page cursor in pageIndex and every loaded row
 * in positions. loadPositionsByKeyword replaces nearbyModels with one unpaged result set that the
 * map reads. searchDictionary and selectResult set the category code used as keyword, search and
 * geocodeAddress resolve a district to an area code or map point before loading, and resetSearch
 * restarts paging from page 1.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.commlib.common.view.callback.PositionContract;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class NearbyPositionPresenter implements PositionContract.PositionPresenter {


    private PositionContract.PositionView view;

    /**
     * Category code sent to both merchant queries; it stays empty until searchDictionary or
     * selectResult sets it from a dictionary entry's code.
     */
    private String keyword = "";
    private String districtName;
    /**
     * Area code passed as the region filter to both merchant queries. resolveArea sets it first;
     * search() and setDistrictCode can replace it, search() using the code looked up from
     * districtName.
     */
    private String districtCode;
    private LatLng center;    //中心点的经纬度
    /**
     * Point the map last moved to in geocodeAddress; it starts as the same LatLng object as
     * center. The merchant queries use center, not this.
     */
    private LatLng searchPoint;

    /**
     * Next page loadNearby requests, 1-based; it advances only after a response has been passed to
     * the view.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Total page count from the last nearby response; hasMorePages compares pageIndex against it.
     */
    private int totalPages;    //总共多少页

    /**
     * Holds the rows of every nearby page since the last resetSearch; toPositionModels appends to
     * it and hands the whole list to the view.
     */
    private ArrayList<PositionModel> positions = new ArrayList<>();    //存储已经获取的list
    /**
     * Last dictionary matches, indexed by selectResult with the position the view reports.
     */
    private List<ZiDian.ResultBean> searchResults = new ArrayList<>();    //搜索结果

    /**
     * Marker data from loadPositionsByKeyword, replaced whole on each response and read through
     * getNearbyModels and getNearbyLatLngs.
     */
    private List<PositionModel> nearbyModels = new ArrayList<>();

    public NearbyPositionPresenter(PositionContract.PositionView view, int areaType) {
        this.view = view;
        // Reads the shared session position, so UserSession.currentPosition must be filled before
        // this presenter is built.
        center = new LatLng(UserSession.currentPosition.latitue, UserSession.currentPosition.longitude);
        searchPoint = center;
        resolveArea(areaType);
    }

    /**
     * Picks the display name and area code used as the search filter. Type 3 uses the district
     * name, type 4 uses the street name, and both pass the session country code and areaType to
     * CommonUtils.truncateRegionCode. Any other type uses the district name with the session's
     * districtCode unchanged.
     */
    private void resolveArea(int areaType) {
        if (areaType == 3) {
            districtName = UserSession.currentPosition.district;
            districtCode = CommonUtils.truncateRegionCode(UserSession.currentPosition.countryCode, areaType);
        } else if (areaType == 4) {
            districtName = UserSession.currentPosition.street;
            districtCode = CommonUtils.truncateRegionCode(UserSession.currentPosition.countryCode, areaType);
        } else {
            districtName = UserSession.currentPosition.district;
            districtCode = UserSession.currentPosition.districtCode;
        }
    }


    @Override
    public void loadNearby() {
        // Sends longitude before latitude, and the page index and size as strings; the two
        // empty-string arguments are left empty on this screen.
        ApiClient.loadNearbyMerchants(String.valueOf(center.longitude), String.valueOf(center.latitude),
                String.valueOf(pageIndex), String.valueOf(pageSize),
                keyword, "", districtCode, "", new CachedGenericCallback<LifeList>() {
                    @Override
                    public void onResult(int what, LifeList result, String msg, int rawResult) {
                        if (what == 0) {
                            if (result == null) {
                                return;
                            }

                            if (view != null) {
                                totalPages = (int) result.totalpage;
                                // An empty first page means there are no merchants at all. An
                                // empty later page still takes the else branch, so showPositions
                                // gets the unchanged accumulated list and pageIndex still moves
                                // on.
                                if (pageIndex == 1 && result.list.size() == 0) {
                                    view.showEmptyView();
                                } else {
                                    // toPositionModels returns the full accumulated list, not just
                                    // this page, so the view gets every row loaded so far.
                                    view.showPositions(toPositionModels(result.list));
                                    pageIndex++;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void searchDictionary(String keyword) {
        MiscApi.loadById(keyword, (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int what, ZiDian result, String msg, int rawResult) {
                if (what == 0) {
                    // No matches leaves both searchResults and keyword as they were, and the view
                    // is not called.
                    if (result.result == null || result.result.size() <= 0) {
                        return;
                    }

                    searchResults.clear();
                    searchResults.addAll(result.result);

                    // The first match becomes the active keyword at once, so a later load uses it
                    // even if the user picks nothing; selectResult can replace it.
                    ZiDian.ResultBean bean = searchResults.get(0);
                    NearbyPositionPresenter.this.keyword = bean.code;

                    view.showClassifications(result.result);
                }
            }
        });
    }

    @Override
    public void loadPositionsByKeyword() {
        // Sends only the keyword and area code, with no coordinates or paging, and unlike
        // loadNearby keeps the full address.
        ApiClient.loadIndustryVerify(keyword, "", districtCode, "", new CachedGenericCallback<LifeList>() {
            @Override
            public void onResult(int what, LifeList result, String msg, int rawResult) {
                if (what == 0) {
                    if (view == null || result == null) {
                        return;
                    }

                    List<LifeList.Life> data = result.list;
                    // Cleared only once a non-null response arrives, so a failed call keeps the
                    // previous markers.
                    nearbyModels.clear();

                    for (int i = 0; i < data.size(); i++) {
                        PositionModel model = new PositionModel();
                        LifeList.Life bean = data.get(i);
                        model.title = bean.businessName;
                        model.address = bean.address;
                        // Double.valueOf throws on a missing or non-numeric coordinate string,
                        // which stops the whole loop with the list partly filled.
                        model.latitue = Double.valueOf(bean.latitude);
                        model.longitude = Double.valueOf(bean.longitude);
                        model.distance = bean.distanceDesc;
                        model.id = bean.id;
                        model.verifyStatus = bean.verifyStatus;
                        model.classification = bean.categoriesname;
                        // Only the first attachment is used as the image; a missing or empty list
                        // gives an empty string.
                        if (bean.attacheid != null && bean.attacheid.size() > 0) {
                            model.image = bean.attacheid.get(0);
                        } else {
                            model.image = "";
                        }

                        nearbyModels.add(model);
                    }

                    // The list is not passed here; getNearbyModels and getNearbyLatLngs expose it.
                    view.onDataLoaded();
                }
            }
        });
    }

    @Override
    public void search() {
        // When getKeyword() returns a non-empty value, both queries run with the current state.
        // Otherwise the district name is first resolved to an area code. With neither value,
        // nothing is loaded.
        if (!TextUtils.isEmpty(getKeyword())) {
            loadNearby();
            loadPositionsByKeyword();
        } else if (!TextUtils.isEmpty(getDistrictName())) {
            // Looks the name up with type "3" and takes orgAreacode from the first match; an empty
            // or missing result array loads nothing.
            RegionApi.queryAddressByType(getDistrictName(), "3", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int what, JSONObject result, String msg, int rawResult) {
                    if (what == 0) {
                        JSONArray arr = result.getJSONArray("result");
                        if (arr != null && arr.size() > 0) {
                            String districtCode = arr.getJSONObject(0).getString("orgAreacode");
                            NearbyPositionPresenter.this.setDistrictCode(districtCode);
                            loadNearby();
                            loadPositionsByKeyword();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadMore() {
        // pageIndex already points at the next page.
        loadNearby();
    }

    /**
     * Starts paging over: it clears the accumulated rows and resets pageIndex, then reloads both
     * the paged list and the marker set. The paged load is skipped while center is null.
     */
    public void resetSearch() {
        positions.clear();
        pageIndex = 1;
        if (center != null) loadNearby();
        loadPositionsByKeyword();
    }

    /**
     * The index must fall within the last searchDictionary results. Only keyword changes, so a
     * load call must follow before new data appears.
     */
    public void selectResult(int postion) {
        ZiDian.ResultBean bean = searchResults.get(postion);
        keyword = bean.code;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public LatLng getSearchPoint() {
        return searchPoint;
    }

    /**
     * Geocodes the trimmed districtName with the city argument "29", asynchronously. On result
     * code 1000 with at least one address, the first address becomes searchPoint, the map animates
     * there and resetSearch reloads. Any other result is ignored.
     */
    public void geocodeAddress() {
        GeocodeSearch mGeocodeSearch =
                new GeocodeSearch(view.getContext());
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        double latitue = address.getLatLonPoint().getLatitude();
                        double longitude = address.getLatLonPoint().getLongitude();
                        searchPoint = new LatLng(latitue, longitude);
                        view.animateToLocation(searchPoint);
                        resetSearch();
                    }
                }
            }
        });

        GeocodeQuery query = new GeocodeQuery(districtName.trim(), "29");
        mGeocodeSearch.getFromLocationNameAsyn(query);
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getKeyword() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public List<PositionModel> getNearbyModels() {
        return nearbyModels;
    }

    /**
     * Builds a new list on each call, with one LatLng per entry of nearbyModels in the same order.
     */
    public List<LatLng> getNearbyLatLngs() {
        List<LatLng> latLngList = new ArrayList<>();

        for (PositionModel model : nearbyModels) {
            LatLng ll = new LatLng(model.latitue, model.longitude);
            latLngList.add(ll);
        }
        return latLngList;
    }

    /**
     * 将lifeList的Life对象（附近数据中的对象）转化为PositionModel对象
     */
    private ArrayList<PositionModel> toPositionModels(List<LifeList.Life> data) {
        // Appends the converted page to positions and returns that shared list, so callers receive
        // every row since the last resetSearch, not only the rows in data.
        ArrayList<PositionModel> models = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PositionModel model = new PositionModel();
            LifeList.Life bean = data.get(i);
            model.title = bean.businessName;
            // Addresses here are shortened by trimAddress; loadPositionsByKeyword keeps them
            // whole.
            model.address = trimAddress(bean.address);
            model.latitue = Double.valueOf(bean.latitude);
            model.longitude = Double.valueOf(bean.longitude);
            model.distance = bean.distanceDesc;
            model.id = bean.id;
            model.verifyStatus = bean.verifyStatus;
            model.classification = bean.categoriesname;
            if (bean.attacheid != null && bean.attacheid.size() > 0) {
                model.image = bean.attacheid.get(0);
            } else {
                model.image = "";
            }

            models.add(model);
        }

        positions.addAll(models);
        return positions;
    }

    /**
     * Drops everything before the first occurrence of the district name. For example, with
     * district "East District", the address "City, East District, 1 Road" becomes "East District,
     * 1 Road". An address without the name is returned unchanged.
     */
    private String trimAddress(String address) {
        String value = address;
        if (value.contains(getDistrictName())) {
            int index = value.indexOf(getDistrictName());
            return value.substring(index);
        }
        return value;
    }

    /**
     * True while the next page to request is below the total; for example, with totalPages 3,
     * after the first page pageIndex is 2 and this returns true.
     */
    public boolean hasMorePages() {
        return pageIndex < totalPages;
    }

}
