/*
 * Drives an address picker view: it fetches region lists level by level through RegionApi, caches
 * five level lists per area in CacheHelper, keeps a short list of recent villages in AppPrefs, and
 * writes the chosen area into UserSession and AppPrefs. Each network result comes back through a
 * callback that hides the view's loading indicator and hands data to mView, which is set in the
 * constructor. selectCity and loadAreaInfo can end in refreshGlobalArea, which resolves the
 * business area for UserSession.getAreaId() and then opens the main screen, so the session area
 * must be written before it runs.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.callback.AddressContract;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.ServerConfig;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPresenter implements AddressContract.AddressPresenter {
    /**
     * Suffixes for cache keys, each appended to an area id, so area "A1" stores its city list
     * under "A1cache_city_json" and every area keeps its own lists.
     */
    public static String NATIONAL_CACHE_KEY = "cache_national_json";
    public static String PROVINCE_CACHE_KEY = "cache_province_json";
    public static String CITY_CACHE_KEY = "cache_city_json";
    public static String DISTRICT_CACHE_KEY = "cache_district_json";
    public static String COUNTRY_CACHE_KEY = "cache_country_json";
    public static String VILLAGE_CACHE_KEY = "cache_village_json";
    /**
     * Lifetime passed to every saveCache call: 60*60*24*30 = 2,592,000, the number of seconds in
     * thirty days.
     */
    public static int CACHE_TIME = 60 * 60 * 24 * 30;

    /**
     * Caller tag compared with "HomeArea" in addRecentAddress and refreshGlobalArea; it is empty
     * by default, so no message is sent unless setFrom changes it.
     */
    public String from = "";
    private AddressContract.AddressView mView;

    public AddressPresenter(AddressContract.AddressView mView) {
        this.mView = mView;
    }

    /**
     * Returns true and fills the view only when both the province and city caches for this area
     * are non-empty; the district, country and village entries are parsed without that check. Each
     * entry is the JSON written by saveAddressCache, an NfAddress whose result field holds the
     * list.
     */
    @Override
    public boolean loadCachedAddresses(int type, String areaId) {
        String provienceCache = CacheHelper.getCache(areaId + PROVINCE_CACHE_KEY);
        if (CommonUtils.isEmptyValue(provienceCache)) {
            return false;
        }
        String citySource = CacheHelper.getCache(areaId + CITY_CACHE_KEY);
        if (CommonUtils.isEmptyValue(citySource)) {
            return false;
        }

        String districtSource = CacheHelper.getCache(areaId + DISTRICT_CACHE_KEY);
        String countrySource = CacheHelper.getCache(areaId + COUNTRY_CACHE_KEY);
        String villageSource = CacheHelper.getCache(areaId + VILLAGE_CACHE_KEY);

        List<NfAddress.Address> provinceList = JSON.parseObject(provienceCache).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> cityList = JSON.parseObject(citySource).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> districtList = JSON.parseObject(districtSource).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> countryList = JSON.parseObject(countrySource).toJavaObject(NfAddress.class).result;
        List<NfAddress.Address> villageList = JSON.parseObject(villageSource).toJavaObject(NfAddress.class).result;

        mView.setAddressLists(provinceList, cityList, districtList, countryList, villageList);
        return true;
    }

    @Override
    public void load() {
    }

    @Override
    public void clearSelection(List<NfAddress.Address> list) {
        if (list == null) return;
        for (NfAddress.Address address : list) {
            address.isSelect = false;
        }
    }

    /**
     * Expects at least five lists in the order province, city, district, country, village,
     * matching the keys loadCachedAddresses reads. One NfAddress is reused; each list is
     * serialized to a string before result is reassigned, so each string holds only its own level.
     */
    @Override
    public void saveAddressCache(String areaId, List<NfAddress.Address>... args) {
        NfAddress na = new NfAddress();
        na.result = args[0];
        String provinceSource = JSON.toJSONString(na);

        na.result = args[1];
        String citySource = JSON.toJSONString(na);

        na.result = args[2];
        String districtSource = JSON.toJSONString(na);

        na.result = args[3];
        String countrySource = JSON.toJSONString(na);

        na.result = args[4];
        String villageSource = JSON.toJSONString(na);

        CacheHelper.saveCache(provinceSource, areaId + PROVINCE_CACHE_KEY, CACHE_TIME);

        CacheHelper.saveCache(citySource, areaId + CITY_CACHE_KEY, CACHE_TIME);
        CacheHelper.saveCache(districtSource, areaId + DISTRICT_CACHE_KEY, CACHE_TIME);
        CacheHelper.saveCache(countrySource, areaId + COUNTRY_CACHE_KEY, CACHE_TIME);
        CacheHelper.saveCache(villageSource, areaId + VILLAGE_CACHE_KEY, CACHE_TIME);
    }

    /**
     * Keeps a list of recent addresses, unique by village name, and saves it to AppPrefs as
     * NfAddress JSON. A null list is replaced by a new empty one, so only the given address is
     * saved. An address whose village already appears returns early, leaving the prefs unchanged.
     */
    @Override
    public void addRecentAddress(List<NfAddress.Address> list, NfAddress.Address address) {
        if (list == null) {
            list = new ArrayList<>();
        }
        for (NfAddress.Address a : list) {
            if (a.village.equals(address.village))
                return;
        }
        // keep at most six recent villages
        if (list.size() == 6) {
            // Drops the oldest entry at index 0 before appending, so six entries a..f plus g
            // become b..g.
            list.remove(0);
        }
        list.add(address);
        NfAddress na = new NfAddress();
        na.result = list;
        String gson = JSON.toJSONString(na);
        AppPrefs.getInstance().setLessThanSixVillageJson(gson);
        // Only a picker tagged "HomeArea" dispatches message 10046 after the save.
        if ("HomeArea".equals(from)) {
            MessageDispatcher.getInstance().send(10046);
        }
    }

    /**
     * Fetches the children of the given region and passes them to showLevelAddresses with the type
     * of the first entry, or -1 when the response or its list is null or empty. On a non-zero
     * errCode only the loading indicator is dismissed.
     */
    @Override
    public void loadAddresses(final String region) {
        mView.showLoading();
        CachedGenericCallback<NfAddress> callback = new CachedGenericCallback<NfAddress>(true) {
            @Override
            public void onResult(int errCode, NfAddress response, String errMsg, int flag) {
                if (mView == null) return;
                mView.dismissLoadingDialog();

                if (errCode == 0) {
                    int addressType = -1;
                    if (response != null && response.result != null && response.result.size() > 0)
                        addressType = response.result.get(0).type;
                    mView.showLevelAddresses(addressType, response == null ? null : response.result);
                }
            }
        };
        RegionApi.queryRegion(region, callback);
    }

    /**
     * Loads the "newhotcity" record through MiscApi and shows it only on errCode 0.
     */
    @Override
    public void loadHotCities() {
        CachedGenericCallback<ZiDian> callback = new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errCode, ZiDian response, String errMsg, int flag) {
                if (errCode == 0) {
                    mView.showHotCities(response);
                }
            }
        };
        MiscApi.loadById("newhotcity", callback);
    }

    /**
     * Loads one step of a region path: regions.get(index) is queried and the result comes back
     * with the same index and list, so the view can tell which step it belongs to. A null or empty
     * list, or an index past the last element, returns before the loading indicator appears.
     */
    @Override
    public void loadAddressAt(final int index, final List<String> regions) {
        if (regions == null || regions.size() == 0 || index > regions.size() - 1) return;
        mView.showLoading();
        CachedGenericCallback<NfAddress> callback = new CachedGenericCallback<NfAddress>(true) {
            @Override
            public void onResult(int errCode, NfAddress response, String errMsg, int flag) {
                if (mView == null) return;
                mView.dismissLoadingDialog();

                if (errCode == 0) {
                    int addressType = -1;
                    if (response != null && response.result != null && response.result.size() > 0)
                        addressType = response.result.get(0).type;
                    mView.onLocationPathLoaded(addressType, index, regions, response == null ? null : response.result);
                }
            }
        };
        RegionApi.queryRegion(regions.get(index), callback);
    }

    /**
     * Posts the user id and the address's orgAreacode through UserApi.postFormData, then passes
     * the returned JSON and the address to onUserInfoLoaded. The checks run in order before any
     * loading indicator: getNetworkType() == 0 shows the not_net string, then a null address or
     * empty user id returns silently. mView must also be a Context, since it is cast to one for
     * getString.
     */
    @Override
    public void updateVillage(final NfAddress.Address address) {
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.showToast(((Context) mView).getString(R.string.not_net));
            return;
        }
        if (address == null) return;
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        mView.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("id", UserSession.getUserId());
        params.put("areacode", address.orgAreacode);
        UserApi.postFormData(params, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                mView.dismissLoadingDialog();
                try {
                    // A success with a null body only dismisses the indicator; a failure shows the
                    // server's errMsg.
                    if (errCode == 0) {
                        if (content == null) return;
                        mView.onUserInfoLoaded(content, address);
                        return;
                    }
                    ToastUtils.showToast(errMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the chosen address into UserSession at once, then calls RegionApi.queryAddress with
     * address.city and "2" and stores the returned code, name and id in AppPrefs before
     * refreshGlobalArea. supervisionCode is saved only when non-empty, so any earlier value
     * remains otherwise.
     */
    @Override
    public void selectCity(NfAddress.Address address) {
        mView.showLoading();
        if (!TextUtils.isEmpty(address.supervisionCode)) {
            AppPrefs.getInstance().setAppString("hrxzvcode",
                    address.supervisionCode);
        }

        UserSession.setAddress(address.village);
        UserSession.setAreaId(address.orgAreacode);
        UserSession.setIsVillage(address.isVillage);

        RegionApi.queryAddress(address.city, "2", new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                mView.dismissLoadingDialog();
                // refreshGlobalArea runs only when this lookup succeeds; on failure the session
                // already holds the new address but no navigation follows.
                if (errCode == 0) {
                    final String cityId = content.getString("id");
                    String cityCode = content.getString("orgAreacode");
                    String cityName = content.getString("address");

                    AppPrefs.getInstance().setCreativeString("citycode", cityCode);
                    AppPrefs.getInstance().setCreativeString("cityname", cityName);
                    AppPrefs.getInstance().setCreativeString("cityid", cityId);
                    refreshGlobalArea();
                }
            }
        });

    }

    /**
     * Resolves an area code in two requests: first the code cut by truncateRegionCode(areaCode,
     * 2), then, from inside that callback, the full code. The outer response fills the city fields
     * in AppPrefs and dispatches message 10044; the inner one sets the session area, name and both
     * village flags.
     */
    @Override
    public void loadAreaInfo(final String areaCode) {
        mView.showLoading();

        RegionApi.queryRegion(CommonUtils.truncateRegionCode(areaCode, 2), new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                // Issued whether or not the truncated query succeeded, so refreshGlobalArea is
                // always reached.
                RegionApi.queryRegion(areaCode, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errCode, JSONObject content, String errMsg, int flag) {
                        mView.dismissLoadingDialog();
                        if (errCode == 0) {
                            JSONArray array = content.getJSONArray("result");
                            if (array != null) {
                                JSONObject v = array.getJSONObject(0);
                                UserSession.setAreaId(v.getString("orgAreacode"));
                                UserSession.setAddress(v.getString("name"));
                                UserSession.setHomeIsVillage(v.getString("isvillage"));
                                UserSession.setIsVillage(v.getString("isvillage"));
                                if (v.containsKey("supervisionCode"))
                                    AppPrefs.getInstance().setAppString("hrxzvcode",
                                            v.getString("supervisionCode"));
                            }
                        }
                        // Runs even when the inner query failed, leaving UserSession with its
                        // previous area id.
                        refreshGlobalArea();
                    }
                });

                if (errCode == 0) {
                    JSONArray array = content.getJSONArray("result");
                    if (array != null) {
                        JSONObject v = array.getJSONObject(0);
                        MessageDispatcher.getInstance().send(10044);
                        AppPrefs.getInstance().setCreativeString("citycode", v.getString("orgAreacode"));
                        AppPrefs.getInstance().setCreativeString("cityname", v.getString("name"));
                        AppPrefs.getInstance().setCreativeString("cityid", v.getString("id"));
                    }
                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void onAddressChanged(NfAddress.Address data) {
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Looks up the business area for the current session area id and, on success, stores its
     * global code, id and name. ServerConfig.refreshServerPathByArea and openMainWithAnim run
     * after any result, so the main screen opens even when the lookup fails and the global values
     * keep their earlier contents.
     */
    @Override
    public void refreshGlobalArea() {
        if ("HomeArea".equals(from)) {
            MessageDispatcher.getInstance().send(10046);
        }
        ApiClient.loadByAreaCode(UserSession.getAreaId(), new CachedGenericCallback<GlobalArea>() {
            @Override
            public void onResult(int errCode, GlobalArea content, String errMsg, int flag) {
                if (errCode == 0) {
                    //设置业务区域全局
                    UserSession.setGlobalAreaCode(content.globalAreacode);
                    UserSession.setGlobalAreaId(content.globalAreaId);
                    UserSession.setGlobalAreaName(content.globalAreaName);
                }
                ServerConfig.refreshServerPathByArea();
                RouteNavigator.openMainWithAnim();
            }
        });
    }
}
