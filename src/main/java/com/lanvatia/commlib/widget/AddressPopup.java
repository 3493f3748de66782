/*
 * Shows a full-screen popup where the user picks a region from three stacked lists, each level
 * loaded from RegionApi.queryRegionCode using the id of the item picked one level up. Each loader
 * writes into the NfAddress holder its adapter was built with and then calls notifyDataSetChanged,
 * so the holders are the state shared between the network callbacks and the lists. loadProvinces
 * starts the chain from the "cityid" preference, a tap in the top list loads the second, and a tap
 * there loads the third. When showAllOption is on, each list gets an index-0 placeholder whose tap
 * reports the parent level to OnCityChangeListener instead of going deeper. Set the listener and
 * showAllOption before loadProvinces, because the callbacks read both.
 */
package com.lanvatia.commlib.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.ItemCityAdapter;
import com.lanvatia.nflib.widget.BasePopupWindow;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AddressPopup extends BasePopupWindow {
    /**
     * Set in initViews to 280dp converted to pixels for the current screen density.
     */
    int popupHeight = 0;

    /**
     * The adapters are constructed with these three holders, and the loaders refill the holders'
     * result lists in place before notifying the matching adapter.
     */
    private NfAddress provinceData;
    private NfAddress cityData;
    private NfAddress districtData;
    OnCityChangeListener listener;
    private RecyclerView provinceList, cityList, districtList;

    private ItemCityAdapter provinceAdapter, cityAdapter, districtAdapter;
    /**
     * Filled by loadProvinces from the first top-level result when showAllOption is on, and
     * reported when index 0 of the top list is tapped.
     */
    private String cityName;
    private String cityCode;
    /**
     * Overwritten on every loadProvinces call from AppPrefs "cityid" (default "2") and sent as the
     * parent code of the top-level query.
     */
    public String cityId = "2";

    private View backgroundView, contentView;
    private Activity activity;
    /**
     * When true, loaders insert a placeholder at index 0 and the selection handlers treat index 0
     * as a choice of the parent level.
     */
    private Boolean showAllOption = false;


    /**
     * The holders are created before initViews because the adapters receive them there, and
     * initViews must run before setContentView because it creates contentView.
     */
    public AddressPopup(Activity activity) {

        this.activity = activity;
        provinceData = new NfAddress();
        cityData = new NfAddress();
        districtData = new NfAddress();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(activity, R.color.traslate50));
        setBackgroundDrawable(dw);
        initViews();
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    private void initViews(){
        // Each of the three lists gets its own vertical WrapContentLinearLayoutManager and an
        // ItemCityAdapter with its own item background and mode number.
        contentView = activity.getLayoutInflater().inflate(R.layout.pop_address_two, null);
        provinceList = (RecyclerView) contentView.findViewById(R.id.list1);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        provinceList.setLayoutManager(layoutManager);
        provinceAdapter = new ItemCityAdapter(activity, provinceData, R.drawable.selector_address_pop_item_ll_whitebackg, 3);
        provinceList.setAdapter(provinceAdapter);

        //二级
        cityList = (RecyclerView) contentView.findViewById(R.id.list2);
        WrapContentLinearLayoutManager layoutManager2 = new WrapContentLinearLayoutManager(this.activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        cityList.setLayoutManager(layoutManager2);
        cityAdapter = new ItemCityAdapter(activity, cityData, R.drawable.selector_address_pop_item_ll_f9graybackg, 4);
        cityList.setAdapter(cityAdapter);

        //第三级
        districtList = (RecyclerView) contentView.findViewById(R.id.rv_list_3);
        WrapContentLinearLayoutManager layoutManager3 = new WrapContentLinearLayoutManager(this.activity);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        districtList.setLayoutManager(layoutManager3);
        districtAdapter = new ItemCityAdapter(activity, districtData, R.drawable.selector_address_pop_item_ll_bkf2backg, 5);
        districtList.setAdapter(districtAdapter);
        backgroundView = contentView.findViewById(R.id.view_bk);
        // A tap on the area outside the lists closes the popup.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupHeight = ScreenUtils2.dip2px(activity, 280f);

        // Listeners are bound last, after all three adapters exist.
        bindListeners();
    }

    private void bindListeners() {
        provinceAdapter.setOnAddressSelectedListener(new ItemCityAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(NfAddress.Address address, int listIndex) {
                if (address != null) {
                    if (listener != null) {
                    }
                }

                // Index 0 is the placeholder here, so it reports the cityName and cityCode
                // captured in loadProvinces and returns without loading children; if the listener
                // throws, the trace is printed and the code falls through to the loading path.
                if (listIndex == 0 && showAllOption && listener != null) {
                    try {
                        listener.onCityChanged(cityName, cityCode);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (address != null) {
                    // An entry without an id cannot be used as a query parent, so nothing is
                    // loaded for it.
                    if (CommonUtils.isEmptyValue(address.id)) {
                        return;
                    }
                    // loadCities finishes later, so the third list and the second list's selection
                    // are reset now; otherwise the third list would keep showing children of the
                    // previous pick.
                    loadCities(address);
                    clearDistricts();
                    cityAdapter.clearSelection();
                }
            }
        });

        cityAdapter.setOnAddressSelectedListener(new ItemCityAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(NfAddress.Address address, int listIndex) {

                // The second-list placeholder carries the parent's area and orgAreacode (copied in
                // loadCities), so tapping it reports the top-level item.
                if (listIndex == 0 && showAllOption && listener != null) {
                    try {
                        listener.onCityChanged(address.area, address.orgAreacode);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (address != null) {
                    if (CommonUtils.isEmptyValue(address.id)) {
                        return;
                    }
                    // Districts are loaded only when a listener is registered.
                    if (listener != null) {
                        loadDistricts(address);
                        districtAdapter.clearSelection();
                    }

                }
            }
        });
        districtAdapter.setOnAddressSelectedListener(new ItemCityAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(NfAddress.Address address, int listIndex) {
                // The third-list placeholder carries the second-level item's country name as its
                // area, so tapping it reports the second-level item.
                if (listIndex == 0 && showAllOption && listener != null) {
                    try {
                        listener.onCityChanged(address.area, address.orgAreacode);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (address != null) {
                    if (CommonUtils.isEmptyValue(address.id)) {
                        return;
                    }
                    if (listener != null) {
                        try {
                            // A real third-level pick reports its village name and code; the popup
                            // is not dismissed here.
                            listener.onCityChanged(address.village, address.orgAreacode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Empties the third list in place; the null checks cover the case where no district load has
     * created the list yet.
     */
    private void clearDistricts() {
        if (this.districtData != null && this.districtData.result != null) {
            this.districtData.result.clear();
            districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as clearDistricts, for the second list.
     */
    private void clearCities() {
        if (this.cityData != null && this.cityData.result != null) {
            this.cityData.result.clear();
            cityAdapter.notifyDataSetChanged();
        }
    }

    public void loadProvinces() {
        // With no stored "cityid", the query is sent with "2".
        cityId = AppPrefs.getInstance().getCreativeString("cityid", "2");
        RegionApi.queryRegionCode(cityId, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorno, com.alibaba.fastjson.JSONObject data, String msg, int time) {
                if (errorno == 0) {
                    // The list is created on the first load and cleared on later ones, so repeated
                    // calls replace the entries instead of appending duplicates.
                    if (provinceData.result == null) {
                        provinceData.result = new ArrayList<>();
                    } else {
                        provinceData.result.clear();
                    }
                    NfAddress addressData = data.toJavaObject(NfAddress.class);
                    List<NfAddress.Address> result = addressData.result;
                    // With showAllOption, result.get(0) is read, so the response must contain at
                    // least one entry; the placeholder has an empty area.
                    if (showAllOption) {
                        NfAddress.Address address = new NfAddress.Address();
                        address.area = "";
                        provinceData.result.add(0, address);
                        cityName = result.get(0).city;
                        setCityCode(result.get(0).orgAreacode);
                    }
                    // Server entries follow the placeholder, so with showAllOption a server item
                    // at position n in the response appears at index n+1.
                    provinceData.result.addAll(result);
                    provinceAdapter.notifyDataSetChanged();
                } else {
                    // On a non-zero errorno the list keeps its previous contents and only the
                    // message is shown.
                    ToastUtils.show(msg);
                }

            }
        });
    }

    private void setCityCode(String cityCode) {
        // Only this top-level code goes through CommonUtils.toTownCode; the second- and
        // third-level handlers pass orgAreacode unchanged.
        this.cityCode = CommonUtils.toTownCode(cityCode);
    }

    public void loadCities(final NfAddress.Address parentAddress) {
        // parentAddress is final because the callback reads its area, code and id after the
        // request returns.
        RegionApi.queryRegionCode(parentAddress.id, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorno, com.alibaba.fastjson.JSONObject data, String msg, int time) {
                if (errorno == 0) {
                    if (cityData.result == null) {
                        cityData.result = new ArrayList<NfAddress.Address>();
                    } else {
                        cityData.result.clear();
                    }
                    // The placeholder is added before the empty-data check, so with showAllOption
                    // an empty response still leaves one entry in the list.
                    if (showAllOption) {
                        NfAddress.Address address = new NfAddress.Address();
                        address.country = "";
                        address.area = parentAddress.area;
                        address.orgAreacode = parentAddress.orgAreacode;
                        cityData.result.add(0, address);
                    }
                    // No lower level exists, so the parent itself is reported to the listener as
                    // the final choice.
                    if (data == null || data.isEmpty()) {
                        //未查询到数据
                        cityAdapter.notifyDataSetChanged();
                        listener.onCityChanged(parentAddress.area, parentAddress.orgAreacode);
                        return;
                    }
                    NfAddress addressData = data.toJavaObject(NfAddress.class);
                    cityData.result.addAll(addressData.result);
                    cityAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    public void loadDistricts(final NfAddress.Address parentAddress) {
        // Unlike loadCities, this clears only after a successful response and adds the placeholder
        // only when data is non-empty.
        RegionApi.queryRegionCode(parentAddress.id, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorno, com.alibaba.fastjson.JSONObject data, String msg, int time) {
                // Parsing and listener exceptions inside the callback are caught and printed.
                try {
                    if (errorno == 0) {
                        if (districtData == null) {
                            districtData = new NfAddress();
                        }
                        if (districtData.result == null) {
                            districtData.result = new ArrayList<NfAddress.Address>();
                        }
                        if (data == null || data.isEmpty()) {
                            districtData.result.clear();
                            districtAdapter.notifyDataSetChanged();
                            // With no districts, the list is emptied and the second-level item's
                            // country name and code are reported as the final choice.
                            listener.onCityChanged(parentAddress.country, parentAddress.orgAreacode);
                            return;
                        }
                        districtData.result.clear();
                        if (showAllOption) {
                            NfAddress.Address address = new NfAddress.Address();
                            address.village = "";
                            // The parent's country name is stored as area, which the third-list
                            // handler reports when index 0 is tapped.
                            address.area = parentAddress.country;
                            address.orgAreacode = parentAddress.orgAreacode;
                            districtData.result.add(0, address);
                        }
                        NfAddress addressData = data.toJavaObject(NfAddress.class);
                        districtData.result.addAll(addressData.result);
                        districtAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public boolean isProvinceEmpty() {
        // True only before the first successful loadProvinces; after it the list exists, and an
        // empty list returns false.
        return provinceData.result == null;
    }

    public void showBelow(View view) {
        // Anchors the popup as a drop-down under the given view.
        showAsDropDown(view);
    }


    public void setOnCityChangeListener(OnCityChangeListener listener) {
        this.listener = listener;
    }

    public void setShowAllOption(Boolean isShow) {
        showAllOption = isShow;
    }

    public interface OnCityChangeListener {
        void onCityChanged(String cityName, String cityCode);
    }


}
