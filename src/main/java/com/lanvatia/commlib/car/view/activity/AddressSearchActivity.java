/*
 * Lets the user choose an address on a 2D map and returns it to the caller. Fixes from AmapLocator
 * centre the map on the first fix and keep currentPosition up to date. A camera move that did not
 * come from a POI pick triggers reverse geocoding: the resolved address becomes selectedPosition
 * and seeds a POI search shown in FragmentPoiSearch. Picking a POI moves the camera, sets
 * fromPoiSelect so that move skips geocoding, and runs a GeocodeSearch query to fill in the
 * street. Clicks are ignored until the first fix sets locationReady, and commit returns address,
 * street and district as RESULT_OK extras.
 */
package com.lanvatia.commlib.car.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.location.AmapLocator;
import com.lanvatia.nflib.location.GeocodeHelper;
import com.lanvatia.nflib.location.OrientationSensor;
import com.lanvatia.nflib.location.PoiSearcher;
import com.lanvatia.nflib.location.PositionCallback;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.activity.PickCityActivity;
import com.lanvatia.nflib.view.fragment.FragmentPoiSearch;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.List;

public class AddressSearchActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private AMap aMap;
    /**
     * Locator instance from AmapLocator.getInstance; initMap registers it as the map's location
     * source, and its callback is where currentPosition and locationReady are set.
     */
    AmapLocator locationSource;
    MyLocationStyle locationStyle;
    UiSettings uiSettings;




    GeocodeHelper geocodeHelper;
    PoiSearcher poiSearcher;
    /**
     * currentPosition follows the device fix, while selectedPosition is what returnResult sends
     * back and is replaced by each reverse-geocode result or POI pick.
     */
    PositionEntity currentPosition, selectedPosition;

    private MapView mapView;
    EditText searchEdit;
    /**
     * searchText is a tappable label and searchEdit the real input; their visibility is swapped:
     * searchEdit shows when POI results arrive, searchText after an address is resolved or picked.
     */
    TextView searchText, commitButton, cityText, leftBackText;
    HeaderView headerView;

    FragmentPoiSearch poiFragment;
    OrientationSensor locationHelper;
    /**
     * firstLocate lets only the first fix move the camera; fromPoiSelect makes the next
     * onCameraChangeFinish skip geocoding and is then cleared.
     */
    boolean firstLocate = true, fromPoiSelect = false;
    int regeoCount = 0;
    /**
     * lastAddress is compared with each resolved address to detect a change; currentCity scopes
     * the keyword and city-pick POI searches.
     */
    String lastAddress = "", currentCity = "";
    /**
     * gpsEnabled is first set by checkGps and then set true on every fix; locationReady gates
     * onClick.
     */
    boolean gpsEnabled = false, locationReady = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Order matters: the views and poiFragment must exist before later steps use them,
        // locationSource must be created before initMap registers it, and initMap must create aMap
        // and uiSettings before initLocationHelper and the gesture helpers touch them.
        findViews();
        initHeader();
        initLocation();
        initMap(savedInstanceState);
        initLocationHelper();
        initGeocoder();
        checkGps();
        checkNetwork();
        addSearchWatcher();
    }

    private void checkNetwork() {
        // Only shows a toast; the screen stays usable both with no network and on mobile data.
        if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_NONE) {
            ToastUtils2.showToast(this, "没有可用网络，请打开网络再使用！");
        } else if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_MOBILE) {
            ToastUtils2.showToast(this, "请打开WIFI,移动网络可能不准确！");
        }
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择地址");
        leftBackText = (TextView) headerView.findViewById(R.id.txt_header_left);
        leftBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressSearchActivity.this.finish();
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        initLocationStyle();
        // With my-location enabled, the map uses locationSource for its location layer, which also
        // drives the onLocated callback set in initLocation.
        aMap.setLocationSource(locationSource);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        // The map view gets the saved state so it can restore itself; it also needs the later
        // lifecycle calls forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        String latitude = AppPrefs.getInstance().getCreativeString("latitue", "");
        String longitude = AppPrefs.getInstance().getCreativeString("longitude", "");
        // The camera starts at the last stored point at zoom 18 only if both stored values are
        // non-empty; a non-numeric value would make Double.valueOf throw.
        if (!CommonUtils.isEmptyValue(latitude) && !CommonUtils.isEmptyValue(longitude)) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), 18f));
        }

    }

    private void initLocation() {
        poiSearcher = new PoiSearcher(activity);
        locationSource = AmapLocator.getInstance(getApplicationContext(), false);
        //设置定位回调监听
        locationSource.setCallback(new PositionCallback() {
            @Override
            public void onLocated(PositionEntity locationInfo) {
                // Only the first fix recentres the camera and sets currentCity and the city label,
                // so later fixes update currentPosition without pulling the map away from where
                // the user dragged it.
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationInfo.latitue, locationInfo.longitude), 18f));
                    firstLocate = false;
                    currentPosition = locationInfo;
                    currentCity = locationInfo.city;
                    cityText.setText(currentCity);
                }
                currentPosition = locationInfo;
                // Any fix unlocks onClick through locationReady.
                gpsEnabled = true;
                locationReady = true;
            }

            @Override
            public void onAddressResolved(PositionEntity locationInfo) {
                //我这边只要位置信息
            }
        });
    }


    private void findViews() {
        mapView = (MapView) findViewById(R.id.map);
        searchEdit = (EditText) findViewById(R.id.edit_sertch);
        // The editable field starts hidden behind searchText; tapping searchText takes the
        // tv_sertchreal branch in onClick.
        searchEdit.setVisibility(View.GONE);
        searchText = (TextView) findViewById(R.id.tv_sertchreal);
        searchText.setVisibility(View.VISIBLE);
        searchText.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        cityText = (TextView) findViewById(R.id.tv_citypick);
        cityText.setOnClickListener(this);
        poiFragment = (FragmentPoiSearch) getSupportFragmentManager().findFragmentById(R.id.poi_fragment);
        commitButton.setOnClickListener(this);
    }


    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyWord = String.valueOf(s);
                // Non-blank input disables map gestures while the POI panel is hidden; blank input
                // re-enables them while it is showing.
                if (keyWord.trim().length() > 0) {
                    if (poiFragment.isHidden())
                        disableMapGestures();
                } else {
                    if (!poiFragment.isHidden())
                        enableMapGestures();
                }
                if (poiSearcher == null) {
                    poiSearcher = new PoiSearcher(activity);
                }
                PositionEntity position = currentPosition;
                if (keyWord.trim().length() > 0) {
                    poiFragment.showPoiPanel();
                }
                // A search runs on every keystroke, blank text included, in currentCity with page
                // size 20 and page 0, and its results replace the panel's list.
                poiSearcher.searchPoi(keyWord, currentCity, 20, 0);
                poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                    @Override
                    public void onPoisFound(List poiList) {
                        poiFragment.setPoiList(poiList);
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initLocationStyle() {
        locationStyle = new MyLocationStyle();
        // Alpha 0 makes both the outline and the fill of the accuracy circle invisible.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(locationStyle);

        // uiSettings is stored here, and the enable, disable and freeze helpers all depend on it.
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true); // 显示比例尺
        uiSettings.setMyLocationButtonEnabled(true); // 显示默认的定位按钮
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    private void initLocationRing() {
        MyLocationStyle myLocationStyle;
        // Replaces the transparent style from initLocationStyle with a black 1 px outline and a
        // blue fill at alpha 100 of 255, anchored at the icon centre; because initLocationHelper
        // calls this after initMap, this style is the one that remains.
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        myLocationStyle.anchor(0.5f, 0.5f);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initGeocoder() {
        // Captured by the POI-select listener below; its results arrive in onRegeocodeSearched.
        final GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        poiFragment.setOnPoiSelectListener(new FragmentPoiSearch.OnPoiSelectListener() {
            @Override
            public void onPoiSelected(PositionEntity poiItem) {
                // The loading dialog opened here is closed in onRegeocodeSearched once the query
                // below answers.
                showLoadingDialog();
                selectedPosition = poiItem;
                // district takes the POI's headAdd, and the label shows headAdd followed by
                // address.
                selectedPosition.district = poiItem.headAdd;
                searchEdit.setVisibility(View.GONE);
                searchText.setVisibility(View.VISIBLE);
                searchText.setText(poiItem.headAdd + poiItem.address);
                // Set before moveCamera, so the onCameraChangeFinish caused by this move skips
                // reverse geocoding and keeps the POI as selectedPosition.
                fromPoiSelect = true;
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItem.latitue, poiItem.longitude), 18f));
                enableMapGestures();
                // Reverse geocodes the POI point within a 200 m radius only to learn its township,
                // which onRegeocodeSearched stores as street.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(poiItem.latitue, poiItem.longitude), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        //逆地理编码 - 回调方法
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            selectedPosition.street = regeocodeResult.getRegeocodeAddress().getTownship();
        }
        dismissLoadingDialog();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view, the locator, and the orientation sensor started in
        // initLocationHelper and onResume.
        mapView.onDestroy();
        locationSource.destroy();
        locationHelper.stop();
    }

    public void freezeMapGestures() {
        // Does the same as disableMapGestures, but is public.
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the orientation sensor and forwards the resume to the map view.
        locationHelper.start();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        locationSource.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A move caused by a POI pick only clears the flag; any other move, whether a drag or the
        // first fix, reverse geocodes the new centre.
        if (!fromPoiSelect) {
            if (geocodeHelper == null)
                geocodeHelper = new GeocodeHelper(this);
            // The label shows a waiting text until onAddressResolved fills it in.
            geocodeHelper.reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
            searchText.setText("正在获取当前地址...");
            geocodeHelper.setCallback(new PositionCallback() {
                @Override
                public void onLocated(PositionEntity locationInfo) {

                }

                @Override
                public void onAddressResolved(final PositionEntity locationInfo) {
                    // The resolved centre becomes selectedPosition, replacing any earlier POI
                    // pick.
                    selectedPosition = locationInfo;
                    searchEdit.setVisibility(View.GONE);
                    searchText.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isEmptyValue(locationInfo.city)) {
                        cityText.setText(locationInfo.city);
                    }
                    // A changed address freezes map gestures and updates lastAddress; a POI pick,
                    // or clearing the search text while the panel shows, turns them back on.
                    if (!locationInfo.address.toString().equals(lastAddress)) {
                        freezeMapGestures();
                        uiSettings.setScrollGesturesEnabled(false);
                        uiSettings.setZoomGesturesEnabled(false);
                        regeoCount++;
                        lastAddress = selectedPosition.address;
                    }
                    // Searches POIs by the resolved address text in its city, 20 per page; results
                    // bring back the editable field and fill the panel.
                    poiSearcher.searchPoi(locationInfo.address, locationInfo.city, 20, 0);
                    poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                        @Override
                        public void onPoisFound(List poiList) {

                            searchEdit.setVisibility(View.VISIBLE);
                            searchText.setVisibility(View.GONE);
                            poiFragment.setPoiList(poiList);
                        }
                    });
                }
            });
        } else {
            fromPoiSelect = false;
        }
    }

    private void initLocationHelper() {
        locationHelper = new OrientationSensor(getApplicationContext());
        locationHelper.start();
        initLocationRing();
        locationHelper.setListener(new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float angle) {
                // Turns the my-location marker to the sensor heading.
                aMap.setMyLocationRotateAngle(angle);
            }
        });
    }

    private void enableMapGestures() {
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    private void disableMapGestures() {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns at once when no data comes back.
        if (data == null) {
            return;
        }

        // requestCode is not checked; any result with code 0 and data is read as a city choice
        // from PickCityActivity.
        if (resultCode == 0) {
            currentCity = data.getExtras().getString("city");
            cityText.setText(currentCity);
            if (poiFragment.isHidden()) {
                uiSettings.setScrollGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(false);
            }
            PositionEntity position = currentPosition;
            poiFragment.showPoiPanel();
            // Uses the city name as both keyword and city, so the panel lists POIs for the newly
            // picked city.
            poiSearcher.searchPoi(currentCity, currentCity, 20, 0);
            poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                @Override
                public void onPoisFound(List poiList) {
                    searchEdit.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.GONE);
                    poiFragment.setPoiList(poiList);
                }
            });
        }
    }

    public String textOrNoData(String text) {
        // Null or empty text becomes "无数据", so PickCityActivity receives a non-empty city and
        // address.
        if (text == null || text.length() == 0 || TextUtils.isEmpty(text)) {
            return "无数据";
        }
        return text;
    }

    /**
     * 单击事件的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every click is ignored until the first fix sets locationReady.
        if (!locationReady)
            return;
        int id = v.getId();
        if (id == R.id.tv_citypick) {
            Intent intent = new Intent(activity, PickCityActivity.class);
            // The first city tap with no selection only creates an empty placeholder and returns;
            // a second tap then opens the picker with "无数据" for both city and address.
            if (selectedPosition == null) {
                selectedPosition = new PositionEntity();
                selectedPosition.city = "";
                return;
            }
            intent.putExtra("city", textOrNoData(selectedPosition.city));
            intent.putExtra("address", textOrNoData(selectedPosition.address));
            startActivityForResult(intent, 0);
        } else if (id == R.id.tv_commit) {
            hideSoftInput();
            returnResult();
        } else if (id == R.id.tv_sertchreal) {
            disableMapGestures();
            searchText.setVisibility(View.INVISIBLE);
            // currentPosition is set whenever locationReady is true; the search, 10 per page, runs
            // only when selectedPosition has an address.
            if (currentPosition.address.trim().length() > 0) {
                poiFragment.showPoiPanel();
                if (selectedPosition != null && selectedPosition.address != null)
                    poiSearcher.searchPoi(selectedPosition.address, currentCity, 10, 0);
            }
            poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                @Override
                public void onPoisFound(List poiList) {
                    searchEdit.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.GONE);
                    poiFragment.setPoiList(poiList);
                }
            });
        }
    }

    private void returnResult() {
        // Does nothing until a position has been selected.
        if (selectedPosition != null) {
            Intent data = new Intent();
            // When searchText is GONE the editable field is showing POI results, so address is
            // blanked and only street and district carry data.
            if (searchText.getVisibility() == View.GONE) {
                selectedPosition.address = "";
            }
            data.putExtra("address", selectedPosition.address);
            data.putExtra("street", selectedPosition.street);
            data.putExtra("district", selectedPosition.district);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void checkGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only offers the system location settings; that screen is started with request code 0,
        // the same code the city picker uses, and onActivityResult does not tell the two apart.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {


            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("提示");
            b.setMessage("是否开启GPS获得更加准确的信息？");
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsOptionsIntent, 0);
                }
            });

            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = b.create();
            alertDialog.show();
        }
    }


    /**
     * Forward geocoding is never requested, so this callback stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
