/*
 * Lets the user pick an address one level at a time (province, city, district, street, village),
 * shown as tabs over a single list, and returns the pick through setResult(10, intent) with "id",
 * "name" and "areId" extras. Intent extras set the first and last levels and a "type" that changes
 * which sections show and what a final pick does. The activity calls AddressPresenter, and the
 * view-interface methods below apply the data it delivers to five shared level lists. The last
 * tapped non-village entry and the tab labels are kept between taps. A location fix or a hot city
 * starts a code list that onLocationPathLoaded walks level by level, auto-selecting the entry for
 * each code.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.HotCityAdapter;
import com.lanvatia.commlib.common.view.adapter.AddressRecordAdapter;
import com.lanvatia.commlib.common.view.adapter.AddressAdapter;
import com.lanvatia.commlib.common.view.callback.AddressContract;
import com.lanvatia.commlib.common.view.presenter.AddressPresenter;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.UnderLineTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择地址
 */

@Route(path = "/comm/selectcity")
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AddressContract.AddressView {
    /**
     * Compared against "MapArea", "asset", "HomeTown" and "put_beauty" to choose layout and
     * finishing behaviour, and passed to presenter.setFrom; any other value takes the default
     * paths.
     */
    public String type;//来自哪里

    public String title;

    /**
     * Level numbers shared by currentLevel, the tab logic and NfAddress.Address.type, which is
     * what the selectAddress switch branches on.
     */
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_DISTRICT = 3;
    private static final int LEVEL_STREET = 4;
    private static final int LEVEL_COUNTRY = 5;

    /**
     * A tap on an address at this level ends the screen; a value of 5 also enables the
     * cached-village start in initList and the session-updating branch of finishWithAddress.
     */
    public int endLevel = 5;//结束层级

    /**
     * First visible level. With endLevel it sets the tab weight sum; for example start 2 and end 5
     * give four tabs sharing the width.
     */
    public int startLevel = 2;

    /**
     * Root id passed to presenter.loadAddresses when initList does not take the cached path.
     */
    public String startAddressId = "1";


    private HeaderView headerView;

    private UnderLineTextView tabProvince;

    private UnderLineTextView tabCity;

    private UnderLineTextView tabDistrict;

    private UnderLineTextView tabStreet;

    private UnderLineTextView tabCountry;

    private TextView myVillageView;

    /**
     * Tabs whose level list holds data use selectedTextColor, tabs with no data use
     * normalTextColor; accentColor is only the tab underline.
     */
    private int selectedTextColor;

    private int normalTextColor;

    private int accentColor;

    private LinearLayout locationLayout;

    private TextView locationCityView;

    private TextView locationHintView;

    private AddressPresenter presenter;


    private NoScrollListView addressListView;

    private AddressAdapter addressAdapter;

    /**
     * Recent addresses parsed from the stored JSON in initViews; it stays null when nothing is
     * stored or the record section is skipped for "asset"/"HomeTown".
     */
    private List<NfAddress.Address> recordList;

    /**
     * One list per level. They are replaced wholesale by showLevelAddresses and setAddressLists,
     * cleared by selectAddress when a higher level changes, and shown again when their tab is
     * clicked.
     */
    private List<NfAddress.Address> provinceList;
    private List<NfAddress.Address> cityList;
    private List<NfAddress.Address> districtList;
    private List<NfAddress.Address> streetList;
    private List<NfAddress.Address> villageList;

    /**
     * Last address of levels 1 to 4 that reached the end of the fallthrough in selectAddress.
     * showLevelAddresses(-1, ...) clones it into a single next-level entry.
     */
    private NfAddress.Address lastSelected;

    /**
     * Level whose list is on screen and whose tab is drawn selected.
     */
    private int currentLevel;

    /**
     * Holds the hometown name for "HomeTown" and the session area name otherwise; it is only
     * passed to presenter.loadCachedAddresses.
     */
    private String baseAreaCode;

    /**
     * 当前选中的村
     */
    private NfAddress.Address selectedVillage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The presenter must exist before initArguments calls setFrom, the
        // arguments must be read before the header and views use title, type and the levels, and
        // initViews must have found addressListView before initList sets its adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_selector);
        initPresenter();
        initArguments();
        initHeader();
        initViews();
        initList();

        // Registration comes after the views exist because the sticky LocationGetInfo subscriber
        // can run straight away and calls updateLocationHint, which writes to those views.
        EventBusUtils.register(this);

        // With "isLocation" the screen immediately starts the location auto-selection chain
        // instead of waiting for a tap on the location row.
        if (getIntent().getBooleanExtra("isLocation", false)) {
            selectCurrentLocation();
        }

    }

    private void initArguments() {
        // A missing "title" leaves null, which initHeader replaces with a default; missing level
        // extras fall back to 5 and 2.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        endLevel = getIntent().getIntExtra("endIndex", 5);
        startLevel = getIntent().getIntExtra("startIndex", 2);
        // Without the extra the "1" initial value is kept; the value is passed straight to
        // presenter.loadAddresses as the root id.
        String startId = getIntent().getStringExtra("startAddressId");
        if (startId != null) {
            startAddressId = startId;
        }
        // The type is handed over before any presenter load is started from initViews or initList.
        presenter.setFrom(type);
        // The screen starts on the first visible level until a load or the cache path changes it.
        currentLevel = startLevel;
        if ("HomeTown".equals(type)) {
            baseAreaCode = UserSession.getHometownName();
        } else {
            baseAreaCode = UserSession.getAreaName();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (CommonUtils.isEmpty(UserSession.getAreaCode())) {
            //未设置定位
        }
    }

    /**
     * 定位信息更新
     */
    @Subscribe(sticky = true)
    public void getLocation(LocationGetInfo bean) {
        // Being sticky, this also receives the last event posted before registration; events
        // without a location fix are ignored.
        if (bean != null && bean.isGetLocation) {
            updateLocationHint();
        }
    }

    private void initViews() {
        accentColor = ContextCompat.getColor(this, R.color.nf_orange);
        selectedTextColor = ContextCompat.getColor(this, R.color.resume_text2);
        normalTextColor = ContextCompat.getColor(this, R.color.text9B9E);
        myVillageView = (TextView) findViewById(R.id.tv_myvillage);
        // The "my village" row only gets a click listener when the session has an area code;
        // otherwise it just shows a not-set label.
        if (!CommonUtils.isEmpty(UserSession.getAreaCode())) {
            myVillageView.setText(getString(R.string.loaction_town, AppPrefs.getInstance().getString("home_town_name", "无")));
            myVillageView.setOnClickListener(this);
        } else {
            myVillageView.setText(getString(R.string.loaction_town, "未设置"));
        }

        tabProvince = (UnderLineTextView) findViewById(R.id.tv_tab_province);
        tabProvince.setUnderlineColor(accentColor);

        tabCity = (UnderLineTextView) findViewById(R.id.tv_city);
        tabCity.setUnderlineColor(accentColor);

        tabDistrict = (UnderLineTextView) findViewById(R.id.tv_district);
        tabDistrict.setUnderlineColor(accentColor);

        tabStreet = (UnderLineTextView) findViewById(R.id.tv_street);
        tabStreet.setUnderlineColor(accentColor);

        tabCountry = (UnderLineTextView) findViewById(R.id.tv_country);
        tabCountry.setUnderlineColor(accentColor);

        locationCityView = (TextView) findViewById(R.id.tv_location_city);
        locationHintView = (TextView) findViewById(R.id.tv_location_hint);

        locationLayout = (LinearLayout) findViewById(R.id.ll_showlocation);
        addressListView = (NoScrollListView) findViewById(R.id.list_address_select);
        updateLocationHint();

        addressListView.setOnItemClickListener(this);

        tabProvince.setOnClickListener(this);
        tabDistrict.setOnClickListener(this);
        tabCity.setOnClickListener(this);
        tabStreet.setOnClickListener(this);
        tabCountry.setOnClickListener(this);

        locationLayout.setOnClickListener(this);
        // Map mode keeps only the province to district tabs and the location row, hiding the
        // village row, hint, records and hot cities.
        if ("MapArea".equals(type)) {//地图工作方式下
            myVillageView.setVisibility(View.GONE);
            locationHintView.setVisibility(View.GONE);
            findViewById(R.id.record_container).setVisibility(View.GONE);
            tabStreet.setVisibility(View.GONE);
            tabCountry.setVisibility(View.GONE);
            findViewById(R.id.hot_city_container).setVisibility(View.GONE);
        }
        // For "asset" and "HomeTown" the whole top block is hidden and neither hot cities nor
        // recent records are loaded.
        if ("asset".equals(type) || "HomeTown".equals(type)) {
            findViewById(R.id.ll_top).setVisibility(View.GONE);
        } else {
            if (!"MapArea".equals(type)) {
                presenter.loadHotCities();
            }
            String string = AppPrefs.getInstance().getLessThanSixVillageJson();
            if (CommonUtils.isEmpty(string)) {
                findViewById(R.id.record_container).setVisibility(View.GONE);
            } else {
                NoScrollGridView recordListView = (NoScrollGridView) findViewById(R.id.record_grid);
                // The stored string is parsed as an NfAddress and its result list becomes
                // recordList, which the grid click handler below indexes by position.
                recordList = JSON.parseObject(string).toJavaObject(NfAddress.class).result;
                recordListView.setAdapter(new AddressRecordAdapter(this, recordList));
                recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final NfAddress.Address address = recordList.get(position);
                        // For "put_beauty" a recent record is returned at once with result code
                        // 10; every other type hands the record to the presenter.
                        if ("put_beauty".equals(type)) {
                            Intent intent = new Intent();
                            intent.putExtra("id", address.orgAreacode);// 将组织架构code返回
                            intent.putExtra("name", address.village);
                            intent.putExtra("areId", address.id);
                            setResult(10, intent);
                            finish();
                        } else {
                            presenter.selectCity(address);
                        }
                    }
                });
            }
        }

        // Tabs are hidden first so the weight sum matches the number of levels left visible.
        updateTabVisibility();
        LinearLayout tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        tabContainer.setWeightSum(endLevel - startLevel + 1);

    }

    /**
     * 控制tab不显示，设置不显示tab
     */
    private void updateTabVisibility() {
        // Hides the tabs deeper than endLevel, then those shallower than startLevel. For example
        // start 3 and end 4 hide village, province and city, leaving district and street. Start 1
        // and end 5 hide nothing, and values outside 1 to 5 match no branch.
        if (endLevel == 4) {
            tabCountry.setVisibility(View.GONE);
        } else if (endLevel == 3) {
            tabCountry.setVisibility(View.GONE);
            tabStreet.setVisibility(View.GONE);
        } else if (endLevel == 2) {
            tabDistrict.setVisibility(View.GONE);
            tabStreet.setVisibility(View.GONE);
            tabCountry.setVisibility(View.GONE);
        } else if (endLevel == 1) {
            tabCity.setVisibility(View.GONE);
            tabDistrict.setVisibility(View.GONE);
            tabStreet.setVisibility(View.GONE);
            tabCountry.setVisibility(View.GONE);
        }

        if (startLevel == 2) {
            tabProvince.setVisibility(View.GONE);
        } else if (startLevel == 3) {
            tabProvince.setVisibility(View.GONE);
            tabCity.setVisibility(View.GONE);
        } else if (startLevel == 4) {
            tabProvince.setVisibility(View.GONE);
            tabCity.setVisibility(View.GONE);
            tabDistrict.setVisibility(View.GONE);
        } else if (startLevel == 5) {
            tabProvince.setVisibility(View.GONE);
            tabCity.setVisibility(View.GONE);
            tabDistrict.setVisibility(View.GONE);
            tabStreet.setVisibility(View.GONE);
        }

    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        if (title == null) {
            headerView.setTitle("选择家乡");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    public void initList() {
        addressAdapter = new AddressAdapter(this, R.layout.item_select_address);
        addressListView.setAdapter(addressAdapter);

        // The cache is only tried when the pick ends at village level. On a hit the current
        // villageList is shown, the screen opens on the village tab, and the lists below are not
        // re-created.
        if (endLevel == 5 && presenter.loadCachedAddresses(endLevel, baseAreaCode)) {
            addressAdapter.setAddresses(villageList);
            currentLevel = endLevel;
            updateTabState(currentLevel);
            return;
        }

        // Empty lists are created before the first load so that tab clicks and the clear() calls
        // in selectAddress find non-null lists until the presenter replaces them.
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();
        streetList = new ArrayList<>();
        villageList = new ArrayList<>();
        presenter.loadAddresses(startAddressId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // 返回
            finish();
        } else if (id == R.id.tv_myvillage) {// 我的村庄
            // "put_beauty" returns the session hometown code and name directly; other types ask
            // the presenter for that area's info.
            if ("put_beauty".equals(type)) {//搜索信息选择地址时
                Intent intent = new Intent();
                intent.putExtra("id", UserSession.getHometownCode());// 将组织架构code返回
                intent.putExtra("name", UserSession.getHometownName());
                setResult(10, intent);
                finish();
            } else {
                presenter.loadAreaInfo(UserSession.getHometownCode());
            }
        } else if (id == R.id.tv_tab_province) {// 省、直辖市
            // Each tab ignores clicks while its level has no data, so the user cannot switch to a
            // level that was never loaded or was cleared by a higher pick.
            if (provinceList == null || provinceList.size() == 0) {
                return;
            }
            currentLevel = LEVEL_PROVINCE;
            updateTabState(currentLevel);
            showAddressList(provinceList);
        } else if (id == R.id.tv_city) { // 城市
            if (cityList == null || cityList.size() == 0) {
                return;
            }
            currentLevel = LEVEL_CITY;
            updateTabState(currentLevel);
            showAddressList(cityList);
        } else if (id == R.id.tv_district) {//区县
            if (districtList == null || districtList.size() == 0) {
                return;
            }
            currentLevel = LEVEL_DISTRICT;
            updateTabState(currentLevel);
            showAddressList(districtList);
        } else if (id == R.id.tv_street) {//镇/街道
            if (streetList == null || streetList.size() == 0) {
                return;
            }
            currentLevel = LEVEL_STREET;
            updateTabState(currentLevel);
            showAddressList(streetList);
        } else if (id == R.id.tv_country) {// 乡村
            if (villageList == null || villageList.size() == 0) {
                return;
            }
            currentLevel = LEVEL_COUNTRY;
            updateTabState(currentLevel);
            showAddressList(villageList);
        } else if (id == R.id.ll_showlocation) {//当前位置
            selectCurrentLocation();
        }
    }

    /**
     * 根据定位地址，拉取级联数据
     */
    private void selectCurrentLocation() {
        // A location is usable only when it has a district name. Map mode returns that district at
        // once; other modes build a city id, district id, street id list and start the
        // auto-selection chain at index 0.
        if (!CommonUtils.isEmpty(UserSession.currentPosition.district)) {
            if ("MapArea".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("id", UserSession.currentPosition.districtCode);// 将组织架构code返回
                intent.putExtra("name", UserSession.currentPosition.district);
                intent.putExtra("areId", UserSession.currentPosition.districtID);
                setResult(10, intent);
                finish();
            } else {
                String city = AppPrefs.getInstance().getLocationCityId();
                String district = UserSession.currentPosition.districtID;
                String street = UserSession.currentPosition.countryID;
                List<String> codes = new ArrayList<>();
                codes.add(city);
                codes.add(district);
                codes.add(street);
                requestLocationAddresses(codes);
            }
        } else {
            ToastUtils.show("您当前定位所在城市还没有支持");
        }
    }

    /**
     * 根据定位信息加载不同层级数据
     */
    private void requestLocationAddresses(List<String> codes) {
        // Starts the chain that continues in onLocationPathLoaded with the next index each time.
        presenter.loadAddressAt(0, codes);
    }

    /**
     * 点击地址名称
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Manual taps pass autoSelect false, so a non-village pick also requests the next level.
        NfAddress.Address address = (NfAddress.Address) addressAdapter.getItem(position);
        selectAddress(address, false);
    }

    private void selectAddress(NfAddress.Address address, boolean autoSelect) {
        // The switch falls through on purpose. An address resets the label and clears the list of
        // every deeper level, while each address.type guard limits the naming and finishing steps
        // to its own case. For example a city tap when endLevel is 5 names the city tab, stores
        // the city id as its tag, then clears the district, street and village lists, records
        // lastSelected, shows loading and loads the city's children; the break stops it before the
        // village case.
        if (address == null) {
            return;
        }
        switch (address.type) {
            case LEVEL_PROVINCE:
                // A province pick ends the screen only when the last level is 1; otherwise it
                // resets the city label and list and falls into the city case, where the type
                // guard is false.
                if (endLevel == LEVEL_PROVINCE) {
                    finishWithAddress(address);
                    return;
                }
                tabProvince.setText(address.province);
                presenter.clearSelection(provinceList);
                tabCity.setText("城市");
                cityList.clear();

            case LEVEL_CITY:
                if (address.type == LEVEL_CITY) {
                    tabCity.setText(address.city);
                    // The tag carries the chosen city id, which saveCityInfo reads back as
                    // "cityid".
                    tabCity.setTag(address.id);
                    presenter.clearSelection(cityList);
                    if (endLevel == LEVEL_CITY) {
                        finishWithAddress(address);
                        return;
                    }
                }
                tabDistrict.setText("区县");
                districtList.clear();

            case LEVEL_DISTRICT:
                if (address.type == LEVEL_DISTRICT) {
                    tabDistrict.setText(address.area);
                    presenter.clearSelection(districtList);
                    if (endLevel == LEVEL_DISTRICT) {
                        finishWithAddress(address);
                        return;
                    }
                }

                tabStreet.setText("镇/街道");
                streetList.clear();

            case LEVEL_STREET:
                if (address.type == LEVEL_STREET) {
                    tabStreet.setText(address.country);
                    presenter.clearSelection(streetList);
                    if (endLevel == LEVEL_STREET) {
                        finishWithAddress(address);
                        return;
                    }
                }
                // Every level from 1 to 4 that did not finish arrives here. The address is
                // remembered and flagged selected for showLevelAddresses(-1, ...).
                lastSelected = address;
                lastSelected.isSelect = true;
                tabCountry.setText("乡村");
                villageList.clear();
                // During the location chain, labels are filled from the address itself because the
                // labels of skipped levels were reset on the way down.
                if (autoSelect) {
                    if (!CommonUtils.isEmpty(address.province)) {
                        tabProvince.setText(address.province);
                    }
                    if (!CommonUtils.isEmpty(address.city)) {
                        tabCity.setText(address.city);
                    }
                    if (!CommonUtils.isEmpty(address.country)) {
                        tabStreet.setText(address.country);
                    }
                }

                // With autoSelect true, onLocationPathLoaded requests the next level itself
                // through loadAddressAt.
                if (!autoSelect) {//自动选中时不加载下一级
                    showLoading();
                    presenter.loadAddresses(address.id);
                }
                break;
            case LEVEL_COUNTRY:
                // Selection is cleared, then every entry whose village name equals the picked one
                // is marked, so duplicate names are all marked.
                presenter.clearSelection(villageList);
                tabCountry.setText(address.village);
                selectedVillage = address;
                for (NfAddress.Address addr : villageList) {
                    if (addr.village.equals(address.village)) {
                        addr.isSelect = true;
                    }
                }
                finishWithAddress(address);
                break;

        }
    }

    private void finishWithAddress(NfAddress.Address address) {
        // Any endLevel other than 5 returns the picked address with the name for that level. With
        // endLevel 5 this method is only reached from the village case, which has just set
        // selectedVillage to this same address.
        if (endLevel != 5) {
            Intent intent = new Intent();
            intent.putExtra("id", address.orgAreacode);// 将组织架构code返回
            intent.putExtra("name", getNameByLevel(endLevel, address));
            intent.putExtra("areId", address.id);
            setResult(10, intent);
            finish();
        } else {
            if ("asset".equals(type) || "put_beauty".equals(type)) {
                Intent intent = new Intent();
                intent.putExtra("id", address.orgAreacode);// 将组织架构code返回
                intent.putExtra("name", address.village);
                intent.putExtra("areId", address.id);
                setResult(10, intent);
                finish();
            } else if ("HomeTown".equals(type)) {
                // With no logged-in user the hometown pick is returned directly; otherwise
                // presenter.updateVillage is called and the screen is not finished here.
                if (TextUtils.isEmpty(UserSession.getUserId())) {
                    Intent intent = new Intent();
                    intent.putExtra("id", address.orgAreacode);// 将组织架构code返回
                    intent.putExtra("name", address.village);
                    intent.putExtra("areId", address.id);
                    setResult(10, intent);
                    finish();
                } else {
                    presenter.updateVillage(address);
                }
            } else {
                // The session area is switched before the host config and global area reload so
                // both see the new code. saveCityInfo runs while tabCity still holds the chosen
                // city.
                UserSession.setIsVillage(address.isVillage);
                UserSession.setAreaName(address.village);
                UserSession.setAreaCode(address.orgAreacode);
                saveCityInfo(address);
                ApiClient.refreshHostConfig();
                BaseApplication.loadGlobalArea(UserSession.getAreaCode());
                AppPrefs.getInstance().putString("hrxzvcode", address.supervisionCode);
                // Saves all five current lists together with the village name, and adds the
                // village to the recent records before the result is returned.
                presenter.saveAddressCache(selectedVillage.village, provinceList, cityList, districtList, streetList, villageList);

                presenter.addRecentAddress(recordList, selectedVillage);

                Intent intent = new Intent();
                intent.putExtra("id", address.orgAreacode);// 将组织架构code返回
                intent.putExtra("name", address.village);
                intent.putExtra("areId", address.id);
                setResult(10, intent);
                finish();
            }
        }

    }

    private String getNameByLevel(int level, NfAddress.Address address) {
        // Maps a level to its name field; for example level 3 gives area, and any value other than
        // 1 to 4 gives village.
        if (level == LEVEL_PROVINCE) {
            return address.province;
        } else if (level == LEVEL_CITY) {
            return address.city;
        } else if (level == LEVEL_DISTRICT) {
            return address.area;
        } else if (level == LEVEL_STREET) {
            return address.country;
        } else {
            return address.village;
        }
    }

    public void initPresenter() {
        presenter = new AddressPresenter(this);
    }

    @Override
    public void setAddressLists(List<NfAddress.Address>... data) {
        // Expects at least five lists, in province to village order. The first village flagged
        // isSelect fills all five tab labels and becomes selectedVillage; if none is flagged, the
        // labels keep their current text.
        provinceList = data[0];
        cityList = data[1];
        districtList = data[2];
        streetList = data[3];
        villageList = data[4];

        for (NfAddress.Address address : villageList) {
            if (!address.isSelect) {
                continue;
            }

            selectedVillage = address;
            tabCountry.setText(address.village);
            tabDistrict.setText(address.area);
            tabStreet.setText(address.country);
            tabCity.setText(address.city);
            tabProvince.setText(address.province);
            break;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void updateTabState(int currentLevel) {
        // Text colour shows whether a level has data, while selected state marks only
        // currentLevel. For example, with province, city and district loaded and currentLevel 3,
        // three tabs use the selected colour and only the district tab is selected.
        if (provinceList != null && provinceList.size() > 0) {

            tabProvince.setTextColor(selectedTextColor);
        } else {
            tabProvince.setTextColor(normalTextColor);
        }

        if (cityList != null && cityList.size() > 0) {

            tabCity.setTextColor(selectedTextColor);
        } else {
            tabCity.setTextColor(normalTextColor);
        }

        if (districtList != null && districtList.size() > 0) {

            tabDistrict.setTextColor(selectedTextColor);
        } else {
            tabDistrict.setTextColor(normalTextColor);
        }

        if (streetList != null && streetList.size() > 0) {

            tabStreet.setTextColor(selectedTextColor);
        } else {
            tabStreet.setTextColor(normalTextColor);
        }

        if (villageList != null && villageList.size() > 0) {

            tabCountry.setTextColor(selectedTextColor);
        } else {
            tabCountry.setTextColor(normalTextColor);
        }

        tabProvince.setSelected(currentLevel == LEVEL_PROVINCE);
        tabCity.setSelected(currentLevel == LEVEL_CITY);
        tabDistrict.setSelected(currentLevel == LEVEL_DISTRICT);
        tabStreet.setSelected(currentLevel == LEVEL_STREET);
        tabCountry.setSelected(currentLevel == LEVEL_COUNTRY);
    }

    @Override
    public void showAddressList(List<NfAddress.Address> addressList) {
        addressAdapter.setAddresses(addressList);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLevelAddresses(int level, List<NfAddress.Address> addressList) {
        // 选中但未选择
        if (level == -1 && lastSelected != null) {
            addressList = new ArrayList<>();

            // The clone is changed instead of lastSelected so the entry shown on the parent level
            // keeps its type and selected flag.
            NfAddress.Address address = (NfAddress.Address) lastSelected.clone();
            address.isSelect = false;
            currentLevel = lastSelected.type + 1;
            address.type = currentLevel;

            // 使最后一次被选中的项实体全部强制设置成下一级的数据格式
            if (lastSelected.type == LEVEL_CITY) {
                address.area = lastSelected.city;
            } else if (lastSelected.type == LEVEL_DISTRICT) {
                address.country = lastSelected.area;
            } else if (lastSelected.type == LEVEL_STREET) {
                address.village = lastSelected.country;
            }

            addressList.add(address);
        } else {
            // For level -1 with no lastSelected, currentLevel becomes -1: no list field is
            // replaced and no tab is drawn selected.
            currentLevel = level;
        }

        if (currentLevel == LEVEL_PROVINCE) {
            provinceList = addressList;
        } else if (currentLevel == LEVEL_CITY) {
            cityList = addressList;
        } else if (currentLevel == LEVEL_DISTRICT) {
            districtList = addressList;
        } else if (currentLevel == LEVEL_STREET) {
            streetList = addressList;
        } else if (currentLevel == LEVEL_COUNTRY) {
            villageList = addressList;
        }
        showAddressList(addressList);
        // A new list replaces the old one in the same view, so it is scrolled back to the top.
        addressListView.smoothScrollToPosition(0);
        updateTabState(currentLevel);

        // The hint compares the street tab text with the location, and this load may have changed
        // that text.
        updateLocationHint();
    }

    @Override
    public void onLocationPathLoaded(int level, int position, List<String> codes, List<NfAddress.Address> addressList) {
        // position is the index in codes of the level just delivered. After increment it points at
        // the code to pick from this list. For example, with codes [a, b, c], a callback for
        // position 0 auto-selects the entry whose id is b and requests loadAddressAt(1, codes); a
        // callback for position 2 becomes 3, which is not below the size 3, so the chain stops.
        showLevelAddresses(level, addressList);
        position++;
        // At village level the chain ends. A following code of exactly 12 characters is looked up
        // with loadAreaInfo instead of being matched in the list.
        if (level == LEVEL_COUNTRY) {
            if (position < codes.size()
                    && !CommonUtils.isEmpty(codes.get(position))
                    && codes.get(position).length() == 12) {
                presenter.loadAreaInfo(codes.get(position));
            }
            return;
        }
        if (position < codes.size()) {
            String code = codes.get(position);
            // When no entry matches the code, nothing is selected, but the next index is still
            // requested.
            if (addressList != null) {
                for (NfAddress.Address address : addressList) {
                    if (address.id.equals(code)) {
                        selectAddress(address, true);
                        break;
                    }
                }
            }
            presenter.loadAddressAt(position, codes);
        }
    }

    @Override
    public void showHotCities(final ZiDian hotCityBean) {
        // A null or empty result hides the hot-city section.
        if (hotCityBean == null || hotCityBean.result == null || hotCityBean.result.size() <= 0) {
            findViewById(R.id.hot_city_container).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.hot_city_container).setVisibility(View.VISIBLE);
        NoScrollGridView hotCityGrid = (NoScrollGridView) findViewById(R.id.hot_city_grid);
        final HotCityAdapter adapter = new HotCityAdapter(this, hotCityBean.result);
        hotCityGrid.setOnItemClickListener((parent, view, position, id) -> onHotCityClick(adapter, parent, view, position, id));
        hotCityGrid.setAdapter(adapter);
    }

    private void onHotCityClick(HotCityAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        ZiDian.ResultBean cityBean = (ZiDian.ResultBean) adapter.getItem(position);
        List<String> codes = new ArrayList<>();
        // The hot-city code is split on underscores into a code list; StringTokenizer drops empty
        // pieces, so "a__b" gives [a, b].
        StringTokenizer st = new StringTokenizer(cityBean.code, "_");
        while (st.hasMoreTokens()) {
            codes.add(st.nextToken());
        }
        // A code with a single part does not start the chain.
        if (codes.size() > 1) {
            requestLocationAddresses(codes);
        }
    }

    /**
     * 村庄更新成功
     */
    @Override
    public void onUserInfoLoaded(JSONObject user, NfAddress.Address address) {
        // Reads areaname and areacode from the "user" object and writes both the current area and
        // the hometown session fields from them, then refreshes host config, posts the address on
        // the event bus and returns it with result code 10.
        JSONObject object = user.getJSONObject("user");
        String areaName = object.getString("areaname");
        String areaCode = object.getString("areacode");
        UserSession.setAddress(object.getString("address"));
        UserSession.setAreaCode(areaCode);
        UserSession.setAreaName(areaName);
        UserSession.setHomeTownCode(areaCode);
        UserSession.setHomeTownName(areaName);
        UserSession.setHomeIsVillage(address.isVillage);
        UserSession.setIsVillage(address.isVillage);
        ApiClient.refreshHostConfig();
        AppPrefs.getInstance().putString("hrxzvcode", address.supervisionCode);
        EventBusUtils.post(address);
        saveCityInfo(address);
        BaseApplication.loadGlobalArea(UserSession.getAreaCode());
        Intent intent = new Intent();
        intent.putExtra("id", address.orgAreacode);// 将组织架构code返回
        intent.putExtra("name", address.village);
        intent.putExtra("areId", address.id);
        setResult(10, intent);
        finish();
    }

    public void updateLocationHint() {
        // Without a location district the row shows a failure text and the hint is hidden.
        if (CommonUtils.isEmpty(UserSession.currentPosition.district)) {
            locationCityView.setText(getString(R.string.loaction_fail));
            locationHintView.setVisibility(View.GONE);
        } else {
            locationCityView.setText(getString(R.string.loaction_current, UserSession.currentPosition.district));
            // The hint hides when the street tab text equals the location's district code. In map
            // mode it returns early, leaving the hint as initViews set it, which is hidden.
            if (tabStreet.getText().toString().equals(UserSession.currentPosition.districtCode)) {
                locationHintView.setVisibility(View.GONE);
            } else {
                if ("MapArea".equals(type)) {
                    return;
                }
                locationHintView.setText(getString(R.string.loaction_tip));
                locationHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveCityInfo(NfAddress.Address address) {
        try {
            if (tabCity != null && address != null) {
                // Writes the city prefs only when the stored "citycode" differs from the derived
                // org code and the city tab carries an id tag. The tab's text is saved as
                // "cityname" and its tag as "cityid", and then message 10044 is sent.
                String orgcode = CommonUtils.truncateRegionCode(address.orgAreacode, 2);
                if (!AppPrefs.getInstance().getString("citycode", UserSession.DEFAULT_CITY_CODE).equals(orgcode) && tabCity.getTag() != null) {
                    String citycode = tabCity.getText().toString();
                    String cityid = tabCity.getTag().toString();
                    AppPrefs.getInstance().putString("citycode", orgcode);
                    AppPrefs.getInstance().putString("cityname", citycode);
                    AppPrefs.getInstance().putString("cityid", cityid);
                    MessageDispatcher.getInstance().send(10044);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the callers still go on to return their
            // result and finish.
            e.printStackTrace();
        }
    }
}
