/*
 * Lets the user pick a region from a four-level hierarchy (city, district, town, village), with
 * one tab per level above a single shared list. CityPresenter loads each level and calls back into
 * showLevelAddresses, onAddressesLoaded and setAddressLists. Tapping a row goes through
 * selectAddress, which resets the deeper levels and asks the presenter for the next one. Choosing
 * a village, an "all" row, the located district or the hometown stores "areaCode" in AppPrefs,
 * posts the shared columnsEvent and finishes the activity. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView.
 */
package com.lanvatia.nw.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.view.adapter.AddressAdapter;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.NfAddress.Address;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.UnderLineTextView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.CityPresenter;
import com.lanvatia.nw.view.contract.AddressContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 地址选择器
 */
public class AddressSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener, AddressContract.Presenter {

    //市辖区
    private UnderLineTextView districtTv, streetTv;
    //村
    private UnderLineTextView countryTv;
    //市
    private UnderLineTextView cityTv;

    //定位区县
    private TextView locationView;
    //家乡
    private TextView hometownView;

    //被选中的地址
    private Address selectedAddress;
    /**
     * Only one adapter exists; showAddresses swaps in whichever level's list is being shown.
     */
    private AddressAdapter adapter;
    private NoScrollListView addressList;
    //点击地区  2表示市  3表示区县 4表示镇 5表示村
    private int currentLevel = 2;
    /**
     * Stays at 5 in this class, so the pendingLevel == 4 early stop in selectAddress is not taken
     * here.
     */
    private int pendingLevel = 5;
    /**
     * This single event object is reused: each exit path overwrites name just before posting it.
     */
    private ColumnsChangeEvent columnsEvent = new ColumnsChangeEvent();

    /**
     * Each list holds one level's rows. The list being shown usually starts with a prepended "all"
     * row.
     */
    private List<Address> cityAddresses, districtAddresses, streetAddresses, countryAddresses, provinceAddresses;

    private int selectedColor;
    private int textColor;
    private int hintColor;

    private CityPresenter presenter;
    /**
     * The last town-or-higher row that was chosen or restored. addAllOption and the level -1
     * branch of showLevelAddresses clone it to build rows for the next level.
     */
    private Address currentAddress;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_address_select, container, false);
        // Created before initViews because initAdapter immediately calls
        // presenter.loadAreaList("1").
        presenter = new CityPresenter(this);
        // Registration happens before initViews. A sticky LocationGetInfo handled now finds
        // locationView still null, so getLocation skips it; initViews then calls refreshLocation
        // itself.
        EventBusUtils.register(this);
        initViews(vw);
        return vw;
    }

    private void initViews(View vw) {
        selectedColor = ContextCompat.getColor(getActivity(), R.color.nf_orange);
        textColor = ContextCompat.getColor(getActivity(), R.color.resume_text2);
        hintColor = ContextCompat.getColor(getActivity(), R.color.text9B9E);

        cityTv = (UnderLineTextView) vw.findViewById(R.id.tv_city);
        cityTv.setUnderlineColor(selectedColor);
        districtTv = (UnderLineTextView) vw.findViewById(R.id.tv_district);
        districtTv.setUnderlineColor(selectedColor);
        streetTv = (UnderLineTextView) vw.findViewById(R.id.tv_street);
        streetTv.setUnderlineColor(selectedColor);
        countryTv = (UnderLineTextView) vw.findViewById(R.id.tv_country);
        countryTv.setUnderlineColor(selectedColor);
        addressList = (NoScrollListView) vw.findViewById(R.id.list_address_select);
        locationView = (TextView) vw.findViewById(R.id.tv_location_city);
        hometownView = (TextView) vw.findViewById(R.id.tv_my_village);

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a district code exists, it becomes the chosen areaCode, and the screen closes.
                String areacode = UserSession.currentPosition.districtCode;
                if (CommonUtils.isEmptyValue(areacode)) {
                    return;
                }
                AppPrefs.getInstance().setCreativeString("areaCode", areacode);
                columnsEvent.name = UserSession.currentPosition.district;
                EventBusUtils.postEvent(columnsEvent);
                getActivity().finish();
            }
        });

        addressList.setOnItemClickListener(this);

        districtTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        streetTv.setOnClickListener(this);
        countryTv.setOnClickListener(this);
        cityAddresses = new ArrayList<>();
        districtAddresses = new ArrayList<>();
        streetAddresses = new ArrayList<>();
        countryAddresses = new ArrayList<>();

        // Both labels are filled from current session state before the first list load starts.
        refreshLocation();
        refreshHometown();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new AddressAdapter(getActivity(), R.layout.item_select_address);
        addressList.setAdapter(adapter);
        presenter.loadAreaList("1");
    }

    @Override
    public void onClick(View v) {
        // Tab clicks are ignored while that level has no rows. This keeps the user from switching
        // to an empty level.
        switch (v.getId()) {
            case R.id.tv_city:
                if (cityAddresses == null || cityAddresses.size() == 0) {
                    return;
                }
                currentLevel = 2;
                updateTabStyles(currentLevel);
                showAddresses(cityAddresses);
                break;
            case R.id.tv_district:
                if (districtAddresses == null || districtAddresses.size() == 0) {
                    return;
                }
                currentLevel = 3;
                updateTabStyles(currentLevel);
                showAddresses(districtAddresses);
                break;
            case R.id.tv_street:
                if (streetAddresses == null || streetAddresses.size() == 0) {
                    return;
                }
                currentLevel = 4;
                updateTabStyles(currentLevel);
                showAddresses(streetAddresses);
                break;
            case R.id.tv_country:
                if (countryAddresses == null || countryAddresses.size() == 0) {
                    return;
                }
                currentLevel = 5;
                updateTabStyles(currentLevel);
                showAddresses(countryAddresses);
                break;
            // This listener is attached only by refreshHometown, and only when an area id exists.
            case R.id.tv_my_village:
                String homeareacode = UserSession.getHomeTownCode();
                AppPrefs.getInstance().setCreativeString("areaCode", homeareacode);
                columnsEvent.name = UserSession.getHomeTownName();
                EventBusUtils.postEvent(columnsEvent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Looks up the hometown code and uses the id of the first "result" entry as the village in
     * loadAddressTree. A non-zero errno or a missing array leaves the view unchanged.
     */
    private void loadLocationCode() {
        RegionApi.queryRegion(UserSession.getHomeTownCode(), new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject response, String desc, int flag) {
                hideLoading();
                if (errno == 0) {
                    JSONArray arr = response.getJSONArray("result");
                    if (arr != null) {
                        JSONObject obj = arr.getJSONObject(0);
                        String code = obj.getString("id");
                        loadAddressTree(code);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address address = (Address) adapter.getItem(position);

        // A tap on position 0 in a list of level 2 or deeper is the "all" row prepended by
        // showLevelAddresses or addAllOption. Other taps, and rows of type 1 or below, go through
        // the normal drill-down.
        if (address.type <= 1 || position != 0) {
            selectAddress(address);
        } else {
            // An "all" row with an empty orgAreacode does nothing. Otherwise the event name is
            // taken from the parent-level field matching the row's type, and the area code is
            // stored.
            if (!TextUtils.isEmpty(address.orgAreacode)) {
                if (address.type == 2) {
                    //选择全省
                    columnsEvent.name = address.province;
                    presenter.clearSelection(cityAddresses);
                }
                if (address.type == 3) {
                    //选择全市
                    columnsEvent.name = address.city;
                    presenter.clearSelection(districtAddresses);
                }
                if (address.type == 4) {
                    //选择全区（县）
                    columnsEvent.name = address.area;
                    presenter.clearSelection(streetAddresses);
                }
                if (address.type == 5) {
                    //选择全镇（街道）
                    columnsEvent.name = address.country;
                    presenter.clearSelection(countryAddresses);
                }
                address.isSelect = true;
                adapter.notifyDataSetChanged();
                AppPrefs.getInstance().setCreativeString("areaCode", address.orgAreacode);
                EventBusUtils.postEvent(columnsEvent);
                getActivity().finish();
            }
        }
    }

    //获取地址列表
    @Override
    public void setAddressLists(List<Address>... addressListsArray) {
        cityAddresses = addressListsArray[0];
        districtAddresses = addressListsArray[1];
        streetAddresses = addressListsArray[2];
        countryAddresses = addressListsArray[3];
        for (int i = 0, len = countryAddresses.size(); i < len; i++) {
            Address address = countryAddresses.get(i);
            if (!address.isSelect) {
                continue;
            }
            selectedAddress = address;
            countryTv.setText(address.village);
            districtTv.setText(address.area);
            streetTv.setText(address.country);
            cityTv.setText(address.city);
            break;
        }
    }

    //更新地区按钮Tab
    @Override
    public void updateTabStyles(int currentLevel) {

        if (cityAddresses != null && cityAddresses.size() > 0) {
            cityTv.setTextColor(textColor);
        } else {
            cityTv.setTextColor(hintColor);
        }
        if (districtAddresses != null && districtAddresses.size() > 0) {
            districtTv.setTextColor(textColor);
        } else {
            districtTv.setTextColor(hintColor);
        }
        if (streetAddresses != null && streetAddresses.size() > 0) {
            streetTv.setTextColor(textColor);
        } else {
            streetTv.setTextColor(hintColor);
        }
        if (countryAddresses != null && countryAddresses.size() > 0) {
            countryTv.setTextColor(textColor);
        } else {
            countryTv.setTextColor(hintColor);
        }
        cityTv.setSelected(currentLevel == 2);
        districtTv.setSelected(currentLevel == 3);
        streetTv.setSelected(currentLevel == 4);
        countryTv.setSelected(currentLevel == 5);
    }

    //展示地址
    @Override
    public void showAddresses(List<Address> addresses) {
        // The scroll is started before notifyDataSetChanged, so a new level opens at its top.
        adapter.setAddresses(addresses);
        addressList.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    //展示相应等级的地址列表
    @Override
    public void showLevelAddresses(int level, List<Address> addresses) {
        // Level -1 with a known currentAddress builds one row for the next level from a clone of
        // it, copying the parent's name into the child field. Example: currentAddress is a type-3
        // district "X". The clone becomes type 4 with country "X", currentLevel becomes 4, and
        // addAllOption then prepends the "all" row. The list shown is "全部" followed by "X".
        if (level == -1 && currentAddress != null) {
            addresses = new ArrayList<Address>();
            Address address = (Address) currentAddress.clone();
            address.isSelect = false;
            currentLevel = currentAddress.type + 1;
            address.type = currentLevel;
            if (currentAddress.type == 2) {
                address.area = currentAddress.city;
            } else if (currentAddress.type == 3) {
                address.country = currentAddress.area;
            } else if (currentAddress.type == 4) {
                address.village = currentAddress.country;
            }
            addresses.add(address);
        } else {
            currentLevel = level;
        }
        // For cities, the "all" row is a clone of the first city with the label "全部" and a code
        // shortened by truncateRegionCode(…, 1). An empty list gets no such row. The presenter's
        // list is changed in place and kept as cityAddresses.
        if (currentLevel == 2) {
            if (addresses.size() > 0) {
                Address address = (Address) addresses.get(0).clone();
                address.orgAreacode = CommonUtils.truncateRegionCode(address.orgAreacode, 1);
                address.city = "全部";
                addresses.add(0, address);
            }
            cityAddresses = addresses;
        } else if (currentLevel == 3) {
            addAllOption(addresses);
            districtAddresses = addresses;
        } else if (currentLevel == 4) {
            addAllOption(addresses);
            streetAddresses = addresses;
        } else if (currentLevel == 5) {
            addAllOption(addresses);
            countryAddresses = addresses;
        }
        updateTabStyles(currentLevel);
        showAddresses(addresses);
    }

    /**
     * Needs currentAddress to be set, as selectAddress and restoreAddress do before a deeper level
     * loads. It also resets currentLevel to currentAddress.type + 1. The prepended row keeps the
     * parent's orgAreacode, so choosing it selects the whole parent region.
     */
    private void addAllOption(List<Address> addresses) {
        Address address = (Address) currentAddress.clone();
        address.isSelect = false;
        currentLevel = currentAddress.type + 1;
        address.type = currentLevel;
        if (address.type == 2) {
            address.city = currentAddress.province;
            address.orgAreacode = CommonUtils.truncateRegionCode(currentAddress.orgAreacode, 1);
        } else if (address.type == 3) {
            address.area = "全部";
            address.orgAreacode = currentAddress.orgAreacode;
        } else if (address.type == 4) {
            address.country = "全部";
            address.orgAreacode = currentAddress.orgAreacode;
        } else if (address.type == 5) {
            address.village = "全部";
            address.orgAreacode = currentAddress.orgAreacode;
        }
        addresses.add(0, address);
    }

    @Override
    public void onDictLoaded(ZiDian dictionary) {
        //没有操作
    }

    /**
     * Restores a saved path of ids one step per callback. After showing the level, it looks at
     * list.get(index + 1). Example: with index 1, pos is 2; the row whose id equals list.get(2) is
     * restored and the presenter is asked for the next step. When the path runs out, the walk
     * stops.
     */
    @Override
    public void onAddressesLoaded(int level, int index, List<String> list, List<Address> addresses) {
        showLevelAddresses(level, addresses);
        int pos = index + 1;
        // At village level the walk ends. A following entry of exactly 12 characters is treated as
        // a full code and resolved through loadCityByCode.
        if (level == 5) {
            if (pos < list.size() && !CommonUtils.isEmptyValue(list.get(pos)) && list.get(pos).length() == 12) {
                loadCityByCode(list.get(pos));
            }
        } else {
            if (pos < list.size()) {
                String code = list.get(pos);
                Address address = null;
                for (Address item : addresses) {
                    if (item.id.equals(code)) {
                        address = item;
                        break;
                    }
                }
                // If no row's id matches, address is null and restoreAddress does nothing, but
                // loading still continues with the next index.
                restoreAddress(address);
            } else {
                return;
            }
            presenter.loadAddressByIndex(pos, list);
        }
    }

    //选择地址
    private void selectAddress(Address address) {
        if (address == null) {
            return;
        }
        // The cases fall through on purpose. Choosing a level resets the labels and lists of every
        // deeper level, and the level's own branch runs only for its own type. Example: picking a
        // type-3 district sets the district label, resets the town and village labels, clears both
        // lists, sets currentAddress and loads its children.
        int level = address.type;
        switch (level) {
            case 2:
                if (level == 2) {
                    cityTv.setText(address.city);
                    cityTv.setTag(address.id);
                    presenter.clearSelection(cityAddresses);
                }
                districtTv.setText("区县");
                districtAddresses.clear();
            case 3:
                if (level == 3) {
                    districtTv.setText(address.area);
                    presenter.clearSelection(districtAddresses);
                }
                streetTv.setText("镇/街道");
                streetAddresses.clear();
            case 4:
                if (level == 4) {
                    streetTv.setText(address.country);
                    presenter.clearSelection(streetAddresses);
                }
                currentAddress = address;
                countryTv.setText("乡村");
                countryAddresses.clear();
                address.isSelect = true;
                if (pendingLevel == 4 && level == 4) {
                    break;
                }
                // Children are loaded by the chosen row's id, and the presenter answers through
                // showLevelAddresses.
                showLoading();
                presenter.loadAreaList(address.id);
                break;
            // A village is the final choice. Its code is stored only when it is non-empty, but the
            // event is posted and the screen closes either way.
            case 5:
                presenter.clearSelection(countryAddresses);
                address.isSelect = true;
                countryTv.setText(address.village);
                selectedAddress = address;
                if (!TextUtils.isEmpty(address.orgAreacode)) {
                    AppPrefs.getInstance().setCreativeString("areaCode", address.orgAreacode);
                }
                columnsEvent.name = address.village;
                EventBusUtils.postEvent(columnsEvent);
                getActivity().finish();
                break;
        }
    }

    //存储城市编码
    private void saveCityCode(Address address) {
        // Any exception is logged and swallowed. A city tab without a tag makes
        // getTag().toString() throw before any preference is written.
        try {
            if (cityTv == null || address == null) {
                return;
            }
            String code = CommonUtils.toTownCode(address.orgAreacode);
            // Nothing is written when the converted code already equals the stored "citycode",
            // which defaults to UserSession.DEFAULT_CITY_CODE.
            if (!AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE).equals(code)) {
                MessageDispatcher.getInstance().send(10044);
                String cityname = cityTv.getText().toString();
                String cityId = cityTv.getTag().toString();
                AppPrefs.getInstance().setCreativeString("citycode", code);
                AppPrefs.getInstance().setCreativeString("cityname", cityname);
                AppPrefs.getInstance().setCreativeString("cityid", cityId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGlobalArea() {
        // Whatever the status, host config is refreshed and the main screen opens. The three
        // global-area values are updated only on status 0.
        ApiClient.getGlobalArea(UserSession.getAreaId(), new CachedGenericCallback<GlobalArea>() {
            @Override
            public void onResult(int status, GlobalArea response, String desc, int flag) {
                if (status == 0) {
                    UserSession.setGlobalAreaCode(response.globalAreacode);
                    UserSession.setGlobalAreaId(response.globalAreaId);
                    UserSession.setGlobalAreaName(response.globalAreaName);
                }
                AppConfig.refreshHostConfig();
                RouteNavigator.openMainWithAnim();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Subscribe(sticky = true)
    public void getLocation(LocationGetInfo info) {
        // Skips events that arrive before initViews has run or that report no location.
        if (info != null && info.isGetLocation && locationView != null) {
            refreshLocation();
        }
    }

    /**
     * 刷新定位显示
     */
    public void refreshLocation() {
        if (CommonUtils.isEmptyValue(UserSession.currentPosition.street)) {
            locationView.setText("定位失败");
        } else {
            locationView.setText("当前定位:" + UserSession.currentPosition.street);
        }
    }

    public void refreshHometown() {
        if (!CommonUtils.isEmptyValue(UserSession.getAreaId())) {
            hometownView.setText("家乡:" + AppPrefs.getInstance().getCreativeString("home_town_name", "无"));
            // The click listener is attached only here, so without an area id the hometown label
            // cannot be tapped.
            hometownView.setOnClickListener(this);
        } else {
            hometownView.setText("家乡:未设置");
        }
    }

    /**
     * 组装地址结构树
     */
    private void loadAddressTree(String villageCode) {
        // Builds a five-slot id path: two fixed leading entries, the village code, and two empty
        // trailing slots. requestAddresses starts walking it at index 0.
        List<String> list = new ArrayList<>();
        list.add("0");
        list.add("1");
        list.add(villageCode);
        list.add("");
        list.add("");
        requestAddresses(list);
    }

    private void loadLocatedAddress() {
        // The located path is used only when a district is known. If just a province is known, a
        // toast says it is unsupported; if neither is known, nothing happens.
        if (!CommonUtils.isEmptyValue(UserSession.currentPosition.district)) {
            //当前选择城市
            String cityId = AppPrefs.getInstance().getLocationCityId();
            String districtID = UserSession.currentPosition.districtID;
            String street = UserSession.currentPosition.countryID;
            List<String> list = new ArrayList<>();
            list.add("0");
            list.add("1");
            list.add(cityId);
            list.add(districtID);
            list.add(street);
            requestAddresses(list);

        } else if (!CommonUtils.isEmptyValue(UserSession.currentPosition.province)) {
            //不是所设定城市
            ToastUtils.showToast("您当前定位所在省份还没有支持");
        }
    }


    /**
     * Every path walk starts at index 0. onAddressesLoaded then moves it forward.
     */
    private void requestAddresses(List<String> list) {
        presenter.loadAddressByIndex(0, list);
    }


    private void loadCityByCode(final String code) {
        showLoading();
        // Queries the code shortened by truncateRegionCode(…, 2) first. Its response starts the
        // full-code query before, and regardless of, its own errno. On success it stores the city
        // fields from the first "result" entry.
        RegionApi.queryRegion(CommonUtils.truncateRegionCode(code, 2), new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject response, String desc, int flag) {
                RegionApi.queryRegion(code, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errno, JSONObject response, String desc, int flag) {
                        // Only the first "result" entry is used. A successful reply sets the
                        // session area, optionally the supervision code, and then loadGlobalArea,
                        // which opens the main screen.
                        hideLoading();
                        if (errno == 0) {
                            JSONArray arr = response.getJSONArray("result");
                            if (arr != null) {
                                JSONObject obj = arr.getJSONObject(0);
                                UserSession.setAreaId(obj.getString("orgAreacode"));
                                UserSession.setAddress(obj.getString("name"));
                                UserSession.setIsVillage(obj.getString("isvillage"));
                                if (obj.containsKey("supervisionCode")) {
                                    AppPrefs.getInstance().setAppString("hrxzvcode", obj.getString("supervisionCode"));
                                }
                                loadGlobalArea();
                            }
                        }
                    }
                });
                if (errno == 0) {
                    JSONArray arr = response.getJSONArray("result");
                    if (arr != null) {
                        JSONObject obj = arr.getJSONObject(0);
                        MessageDispatcher.getInstance().send(10044);
                        AppPrefs.getInstance().setCreativeString("citycode", obj.getString("orgAreacode"));
                        AppPrefs.getInstance().setCreativeString("cityname", obj.getString("name"));
                        AppPrefs.getInstance().setCreativeString("cityid", obj.getString("id"));
                    }
                }
            }
        });
    }


    /**
     * Mirrors selectAddress for path restoring, with three differences. It loads no children,
     * since onAddressesLoaded drives the next step. It ignores villages. It also refills the city
     * and town labels from the row when they are present.
     */
    private void restoreAddress(Address address) {
        if (address == null) {
            return;
        }
        int level = address.type;
        switch (level) {
            case 2:
                if (level == 2) {
                    cityTv.setText(address.city);
                    cityTv.setTag(address.id);
                    presenter.clearSelection(cityAddresses);
                }
                districtTv.setText("区县");
                districtAddresses.clear();
            case 3:
                if (level == 3) {
                    districtTv.setText(address.area);
                    presenter.clearSelection(districtAddresses);
                }
                streetTv.setText("镇/街道");
                streetAddresses.clear();
            case 4:
                if (level == 4) {
                    streetTv.setText(address.country);
                    presenter.clearSelection(streetAddresses);
                }
                currentAddress = address;
                countryTv.setText("乡村");
                if (!CommonUtils.isEmptyValue(address.city)) {
                    cityTv.setText(address.city);
                }
                if (!CommonUtils.isEmptyValue(address.country)) {
                    streetTv.setText(address.country);
                }
                countryAddresses.clear();
                address.isSelect = true;
                break;
        }
    }
}
