/*
 * Full-screen popup with three cascading region lists, each filled by RegionApi.queryRegionCode.
 * loadProvinces fills the first list. Picking a row there loads the second list with that row's
 * id, and picking in the second list loads the third; the picked parent is put in as row 0 to
 * stand for all of it. A pick is reported to OnAreaSelectedListener as a name and area code when
 * it is a row 0, when maxLevel ends the cascade at that list, or when a lookup returns no
 * children. provinceIndex and cityIndex record which parent rows filled the lower lists, so row 0
 * of those lists can report its parent.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.ItemCityAdapter;

import java.util.ArrayList;

/**
 * 地址选择弹窗
 */
public class AddressPickerPopup extends BasePopupWindow {

  private Activity activity;
  private View contentView;

  private View overlayView;

  private RecyclerView provinceList;
  private ItemCityAdapter provinceAdapter;

  private RecyclerView cityList;
  private RecyclerView districtList;
  private ItemCityAdapter cityAdapter;
  private ItemCityAdapter districtAdapter;

  /**
   * Backing data for the three adapters, which are built with these objects; the loaders change
   * only result inside them and then notify the adapters.
   */
  private NfAddress provinces;
  private NfAddress cities;
  private NfAddress districts;


  /**
   * Overwritten by each loadProvinces call, from its arguments or from AppPrefs; cityName and
   * cityCode become the whole-city row of the first list.
   */
  public String cityId = "10007";
  public String cityName = "";
  public String cityCode = "";
  OnAreaSelectedListener areaListener;
  /**
   * Number of lists the cascade may use: 1 reports a first-list pick, 2 reports a second-list
   * pick, and any other value goes on to the third list.
   */
  private int maxLevel = 3;
  /**
   * When true, loadProvinces puts a whole-city row at index 0 of the first list, and picking that
   * row reports at once.
   */
  private boolean showAllItem = true;
  /**
   * Indexes of the rows whose children fill the second and third lists; they are read when row 0
   * of those lists is picked.
   */
  private int provinceIndex, cityIndex;

  public AddressPickerPopup(Activity activity) {
    this.activity = activity;
    provinces = new NfAddress();
    cities = new NfAddress();
    districts = new NfAddress();

    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    setBackgroundDrawable(new ColorDrawable(
            ContextCompat.getColor(activity, R.color.traslate50)
    ));

    initViews();

    setTouchable(true);
    setFocusable(true);
    setOutsideTouchable(true);
    setContentView(contentView);
  }

  public void setShowAllItem(boolean showAllItem) {
    this.showAllItem = showAllItem;
  }

  public void setMaxLevel(int level) {
    maxLevel = level;
  }

  /**
   * 初始化视图
   */
  private void initViews() {
    contentView = activity.getLayoutInflater().inflate(R.layout.pop_address_two, null);
    provinceList = (RecyclerView) contentView.findViewById(R.id.list1);
    WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(activity);
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    provinceList.setLayoutManager(mLayoutManager);
    provinceAdapter = new ItemCityAdapter(activity, provinces, R.drawable.selector_address_pop_item_ll_whitebackg, 3);
    ((SimpleItemAnimator) provinceList.getItemAnimator()).setSupportsChangeAnimations(false);
    // Change animations are turned off and their duration set to zero, so a tapped row's highlight
    // updates without a cross-fade; the same is done for the other two lists.
    provinceList.getItemAnimator().setChangeDuration(0);
    provinceList.setAdapter(provinceAdapter);

    cityList = (RecyclerView) contentView.findViewById(R.id.list2);
    mLayoutManager = new WrapContentLinearLayoutManager(activity);
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    cityList.setLayoutManager(mLayoutManager);
    cityList.getItemAnimator().setChangeDuration(0);
    ((SimpleItemAnimator) cityList.getItemAnimator()).setSupportsChangeAnimations(false);
    cityAdapter = new ItemCityAdapter(activity, cities, R.drawable.selector_address_pop_item_ll_f9graybackg, 4);
    cityList.setAdapter(cityAdapter);

    districtList = (RecyclerView) contentView.findViewById(R.id.rv_list_3);
    mLayoutManager = new WrapContentLinearLayoutManager(activity);
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    districtList.setLayoutManager(mLayoutManager);
    districtAdapter = new ItemCityAdapter(activity, districts, R.drawable.selector_address_pop_item_ll_bkf2backg, 5);
    ((SimpleItemAnimator) districtList.getItemAnimator()).setSupportsChangeAnimations(false);
    districtList.getItemAnimator().setChangeDuration(0);
    districtList.setAdapter(districtAdapter);

    // Tapping the view_bk view dismisses the popup.
    overlayView = contentView.findViewById(R.id.view_bk);
    overlayView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    bindListeners();
  }


  private void bindListeners() {

    // First list. With showAllItem true, row 0 is the whole-city row: it is reported at once and
    // the lower lists are cleared. With maxLevel 1, any other row is reported and nothing loads.
    // Without a listener nothing is reported, but the next level still loads.
    provinceAdapter.setOnAddressSelectedListener(new ItemCityAdapter.OnAddressSelectedListener() {
      @Override
      public void onAddressSelected(NfAddress.Address address, int position) {//选择第一级
        if (address != null && areaListener != null) {
          if (position == 0 && showAllItem) {//0表示选择整个市级
            areaListener.onAreaSelected(address.area, address.orgAreacode);
            clearCities();
            clearDistricts();
          } else if (maxLevel == 1) {
            areaListener.onAreaSelected(address.area, address.orgAreacode);
            return;
          }
        }

        if (address != null && !CommonUtils.isEmptyValue(address.id)) {
          // Stored before the asynchronous load, so the second list's row 0 can find this parent
          // later.
          provinceIndex = position;
          loadCities(address);
          // The third list is cleared at once, while the second list is replaced only when the
          // query answers.
          clearDistricts();
          cityAdapter.clearSelection();
        }
      }
    });

    cityAdapter.setOnAddressSelectedListener(new ItemCityAdapter.OnAddressSelectedListener() {
      @Override
      public void onAddressSelected(NfAddress.Address address, int position) {
        if (address != null && !CommonUtils.isEmptyValue(address.id) && areaListener != null) {
          // Set before branching, so the third list's row 0 can find its parent row.
          cityIndex = position;
          if (position == 0) {//选择的是全部
            // Row 0 here is the parent that loadCities inserted. It reports the first-list row at
            // provinceIndex by its area name, not by its country field, which loadCities overwrote
            // with the all-row label.
            if (provinces != null && provinceIndex < provinces.result.size()) {
              NfAddress.Address parentAddress = provinces.result.get(provinceIndex);
              clearDistricts();
              areaListener.onAreaSelected(parentAddress.area, parentAddress.orgAreacode);
            }
          } else if (maxLevel == 2) {
            // At maxLevel 2 the pick is final and is reported by its country field; no third list
            // is loaded.
            areaListener.onAreaSelected(address.country, address.orgAreacode);
          } else {
            loadDistricts(address);
            districtAdapter.clearSelection();
          }
        }
      }
    });

    districtAdapter.setOnAddressSelectedListener(new ItemCityAdapter.OnAddressSelectedListener() {
      @Override
      public void onAddressSelected(NfAddress.Address address, int position) {
        if (address != null && !CommonUtils.isEmptyValue(address.id) && areaListener != null) {//0表示点的是全部
          try {
            if (position == 0) {
              // Row 0 stands for the second-list row at cityIndex, reported by its country name;
              // every other row reports its village name.
              if (cities != null && cityIndex < cities.result.size()) {
                NfAddress.Address parentAddress = cities.result.get(cityIndex);
                areaListener.onAreaSelected(parentAddress.country, parentAddress.orgAreacode);
              }
            } else {
              areaListener.onAreaSelected(address.village, address.orgAreacode);
            }

          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Both clear helpers keep the list objects and only empty them, so later loads can refill them
   * in place; a null result is left as it is.
   */
  private void clearDistricts() {
    if (districts == null || districts.result == null) {
      return;
    }
    districts.result.clear();
    districtAdapter.notifyDataSetChanged();
  }

  private void clearCities() {
    if (cities == null || cities.result == null) {
      return;
    }
    cities.result.clear();
    cityAdapter.notifyDataSetChanged();
  }

  /**
   * 加载第一级地址数据
   */
  public void loadProvinces(String defaultCityId, String defaultCityName, String defaultCityCode) {
    // An empty defaultCityId means the city stored in AppPrefs is used, with the UserSession
    // defaults when nothing is stored.
    if (!CommonUtils.isEmptyValue(defaultCityId)) {
      cityId = defaultCityId;
      cityName = defaultCityName;
      cityCode = defaultCityCode;
    } else {

      cityId = AppPrefs.getInstance().getCreativeString("cityid", UserSession.DEFAULT_CITY_ID);
      cityName = AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME);
      cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
    }
    RegionApi.queryRegionCode(cityId, new CachedStringCallback(true) {
      @Override
      public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
        if (code == 0) {
          // The list is created on first use and emptied on later loads, so repeated calls do not
          // stack rows.
          if (provinces.result == null) {
            provinces.result = new ArrayList<NfAddress.Address>();
          } else {
            provinces.result.clear();
          }

          if (showAllItem) {
            NfAddress.Address _allAddr = new NfAddress.Address();
            _allAddr.area = cityName;
            _allAddr.orgAreacode = cityCode;
            provinces.result.add(_allAddr);
          }
          // An empty response shows msg and returns before the server rows are added and before
          // the adapter is notified.
          if (jsonObject.size() == 0) {
            ToastUtils2.show(msg);
            return;
          }
          // Server rows follow the optional whole-city row, so with showAllItem the first server
          // row appears at position 1.
          provinces.result.addAll(jsonObject.toJavaObject(NfAddress.class).result);

          provinceAdapter.notifyDataSetChanged();
        } else {
          ToastUtils2.show(msg);
        }
      }
    });
  }

  /**
   * 加载第二级地址数据
   */
  public void loadCities(final NfAddress.Address address) {
    RegionApi.queryRegionCode(address.id, new CachedStringCallback(true) {
      @Override
      public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
        if (code == 0) {
          if (cities.result == null) {
            cities.result = new ArrayList<NfAddress.Address>();
          } else {
            cities.result.clear();
          }
          // With no children, the first-list pick is final: the second list is left empty and the
          // pick is reported by its area name. areaListener is read when the response arrives.
          if (jsonObject == null || jsonObject.isEmpty()) {
            cityAdapter.notifyDataSetChanged();
            if (areaListener != null) {
              areaListener.onAreaSelected(address.area, address.orgAreacode);//没有下级数据，以本级为准
            }
            return;
          }

          // The parent address object itself becomes row 0, with its country field overwritten by
          // the all-row label.
          address.country = "全部";
          cities.result.add(address);
          cities.result.addAll(jsonObject.toJavaObject(NfAddress.class).result);

          cityAdapter.notifyDataSetChanged();

        } else {
          ToastUtils2.show(msg);
        }
      }
    });
  }

  /**
   * 加载第三级地址数据
   */
  public void loadDistricts(final NfAddress.Address address) {
    RegionApi.queryRegionCode(address.id, new CachedStringCallback(true) {
      @Override
      public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
        try {
          if (code == 0) {
            if (districts == null) {
              districts = new NfAddress();
            }

            if (districts.result == null) {
              districts.result = new ArrayList<>();
            }

            // With no children, the second-list pick is final and is reported by its country name.
            if (jsonObject == null || jsonObject.isEmpty()) {//没有下级数据，以本级为准
              districts.result.clear();
              districtAdapter.notifyDataSetChanged();
              areaListener.onAreaSelected(address.country, address.orgAreacode);
              return;
            }

            districts.result.clear();
            //作为第一个显示"全部"
            address.village = "全部";
            districts.result.add(address);

            districts.result.addAll(jsonObject.toJavaObject(NfAddress.class).result);
            districtAdapter.notifyDataSetChanged();
          } else {
            ToastUtils2.show(msg);
          }

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }


  public void showAt(View anchor) {
    showAsDropDown(anchor);
  }


  /**
   * True only while provinces.result is null. The first code-0 response to loadProvinces sets it
   * to a list, and after that it stays false even if the list is empty.
   */
  public boolean isProvincesEmpty() {
    return provinces.result == null;
  }

  public void setAreaListener(OnAreaSelectedListener listener) {
    this.areaListener = listener;
  }

  //-- listeners ---
  public interface OnAreaSelectedListener {
    void onAreaSelected(String area, String areaCode);
  }
}
