/*
 * Presenter for address selection: it fetches region levels and hot cities from the region and
 * misc APIs, caches four address lists as JSON, and keeps a short list of recent villages in
 * preferences. Results go back through the injected view, and each region query is bracketed by
 * showLoading and hideLoading. Each cache key is a prefix (an area code or view index) joined to
 * one of the static key suffixes. saveAreaCache and loadCachedAreas must therefore use the same
 * prefix and the same suffix order for the data to round-trip.
 */
package com.lanvatia.nw.home;

import com.alibaba.fastjson.JSON;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nw.view.contract.AddressContract;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择接口实现
 */

public class CityPresenter implements AddressContract.View2 {

    /**
     * Callback target for all results; the two region-query callbacks return early when it is
     * null.
     */
    private AddressContract.Presenter view;

    public CityPresenter(AddressContract.Presenter view) {
        this.view = view;
    }

    /**
     * Key suffixes; a cache key is a prefix plus one of these, e.g. prefix "43" with cityCacheKey
     * gives "43cache_city_json".
     */
    public static String nationalCacheKey = "cache_national_json";
    public static String provinceCacheKey = "cache_province_json";
    public static String cityCacheKey = "cache_city_json";
    public static String districtCacheKey = "cache_district_json";
    public static String countryCacheKey = "cache_country_json";
    public static String villageCacheKey = "cache_village_json";
    /**
     * 30 * 24 * 3600 = 2,592,000 seconds, i.e. thirty days.
     */
    public static int cacheExpireSeconds = 30 * 24 * 3600;


    /**
     * 加载缓存的地址列表
     *
     * @param viewIndex 显示在哪个视图
     * @param areaCode  地区编码
     */

    @Override
    public boolean loadCachedAreas(int viewIndex, String areaCode) {

        // Only the first list decides the outcome: if it is missing or empty, false tells the
        // caller to fetch instead. The other three lists are read without this check.
        String areaJson = CacheHelper.getCache(areaCode + cityCacheKey);
        if (CommonUtils.isEmptyValue(areaJson)) return false;
        String cityJson = CacheHelper.getCache(areaCode + districtCacheKey);
        String districtJson = CacheHelper.getCache(areaCode + countryCacheKey);
        String countryJson = CacheHelper.getCache(areaCode + villageCacheKey);


        // Each string wraps its list in NfAddress.result, matching how saveAreaCache serialises
        // it.
        List<NfAddress.Address> address = JSON.parseObject(areaJson).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> city = JSON.parseObject(cityJson).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> district = JSON.parseObject(districtJson).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> country = JSON.parseObject(countryJson).toJavaObject(NfAddress.class).result;
        // Lists are passed in the order they were saved, addressData[0] to addressData[3].
        view.setAddressLists(address, city, district, country);
        return true;
    }

    @Override
    public void clearSelection(List<NfAddress.Address> list) {
        // A null list is a no-op; otherwise every item's isSelect flag is reset in place.
        if (list == null) return;
        for (NfAddress.Address address : list) {
            address.isSelect = false;
        }
    }

    /**
     * 保存地址缓存
     */
    @Override
    public void saveAreaCache(String viewIndex, List<NfAddress.Address>... addressData) {
        // One wrapper is reused, and each list is serialised right after it is set, so the four
        // JSON strings stay distinct. The method expects at least four lists.
        NfAddress nfAddress = new NfAddress();
        nfAddress.result = addressData[0];
        String jsonAddress = JSON.toJSONString(nfAddress);

        nfAddress.result = addressData[1];
        String jsonCity = JSON.toJSONString(nfAddress);

        nfAddress.result = addressData[2];
        String jsonDistrict = JSON.toJSONString(nfAddress);

        nfAddress.result = addressData[3];
        String jsonCountry = JSON.toJSONString(nfAddress);

        // Stored under viewIndex plus suffix, each expiring after cacheExpireSeconds;
        // loadCachedAreas reads the lists back with the same suffix order.
        CacheHelper.saveCache(jsonAddress, viewIndex + cityCacheKey, cacheExpireSeconds);
        CacheHelper.saveCache(jsonCity, viewIndex + districtCacheKey, cacheExpireSeconds);
        CacheHelper.saveCache(jsonDistrict, viewIndex + countryCacheKey, cacheExpireSeconds);
        CacheHelper.saveCache(jsonCountry, viewIndex + villageCacheKey, cacheExpireSeconds);

    }

    @Override
    public void addRecentAddress(final List<NfAddress.Address> recents, NfAddress.Address selectAddress) {
        // A null argument starts a fresh list; a non-null list is changed in place.
        List<NfAddress.Address> recentList = recents == null ? new ArrayList<NfAddress.Address>() : recents;

        // Duplicates are matched on village; a village already present leaves both the list and
        // the preferences untouched.
        for (NfAddress.Address recent : recentList) {
            if (recent.village.equals(selectAddress.village)) {
                return;
            }
        }

        // At six entries the oldest one (index 0) is dropped before appending, so the seventh
        // distinct village evicts the first.
        if (recentList.size() == 6) {
            recentList.remove(0);
        }
        recentList.add(selectAddress);

        NfAddress nfAddress = new NfAddress();
        nfAddress.result = recentList;
        String json = JSON.toJSONString(nfAddress);
        // Persisted with the same NfAddress JSON wrapper that the area cache uses.
        AppPrefs.getInstance().setLessThanSixVillageJson(json);
    }

    /**
     * 加载地址列表 省市县村
     */
    @Override
    public void loadAreaList(String id) {
        // The callback calls hideLoading whatever errno is, as long as the view is still set.
        view.showLoading();//显示正在加载
        RegionApi.queryRegion(id, new CachedGenericCallback<NfAddress>(true) {

            @Override
            public void onResult(int errno, NfAddress result, String msg, int reqType) {
                if (view == null) return;
                view.hideLoading();
                if (errno == 0) {
                    // The level type is taken from the first entry; -1 marks an empty or missing
                    // result.
                    int type = -1;
                    if (result != null && result.result != null && result.result.size() > 0) {
                        type = result.result.get(0).type;
                    }
                    view.showLevelAddresses(type, result == null ? null : result.result);
                }
            }
        });
    }

    /**
     * 按index加载地址
     */
    @Override
    public void loadAddressByIndex(final int index, final List<String> ids) {
        // The index must address an existing id, e.g. with three ids, indexes 0 to 2 are queried
        // and 3 is ignored.
        if (null == ids || ids.size() == 0 || index > ids.size() - 1) return;
        view.showLoading();
        RegionApi.queryRegion(ids.get(index), new CachedGenericCallback<NfAddress>(true) {

            @Override
            public void onResult(int errno, NfAddress result, String msg, int reqType) {
                if (view == null) return;
                view.hideLoading();
                if (errno == 0) {
                    int type = -1;
                    if (result != null && result.result != null && result.result.size() > 0) {
                        type = result.result.get(0).type;
                    }
                    // index and ids are echoed back so the view can tell which level this result
                    // belongs to.
                    view.onAddressesLoaded(type, index, ids, result == null ? null : result.result);
                }
            }
        });
    }

    @Override
    public void loadHotCities() {

        // Loads the "newhotcity" dictionary entry with a caching callback cast to StringCallback;
        // only results with errno 0 reach the view.
        MiscApi.loadById("newhotcity", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errno, ZiDian result, String msg, int reqType) {
                if (errno == 0) {
                    view.onDictLoaded(result);
                }
            }
        });
    }


    /**
     * Required by the contract; this method and the two below do nothing here.
     */
    @Override
    public void onAddressClick(NfAddress.Address address) {

    }

    @Override
    public void release() {
    }

    @Override
    public void load() {

    }

}
