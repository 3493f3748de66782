/*
 * Lets the user pick an address on an AMap 2D map and posts it back on the event bus. The camera
 * starts at a stored coordinate and jumps to the first location fix. Each camera stop the user
 * causes reverse-geocodes the map centre into selectedPosition and the address text, and a second
 * GeocodeSearch query then fills selectedPosition.street. Typing, tapping the address text or
 * picking a city runs PoiSearcher, whose results fill the POI fragment. Picking a POI sets
 * skipCameraChange so its camera move is not geocoded again, and confirming posts one of four
 * CarAddress event types chosen by the "type" extra, then closes the screen.
 */
package com.lanvatia.nw.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.location.AmapLocator;
import com.lanvatia.nflib.location.GeocodeHelper;
import com.lanvatia.nflib.location.OrientationSensor;
import com.lanvatia.nflib.location.PoiSearcher;
import com.lanvatia.nflib.location.PositionCallback;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.activity.PickCityActivity;
import com.lanvatia.nflib.view.fragment.FragmentPoiSearch;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * Routed at "/address/map". It reads the extras "type" (1 to 4 picks the posted event class) and
 * "centertv" (text shown in the centre bubble after the address changes), and it listens for
 * clicks, camera stops and geocode results itself.
 */
@Route(path = "/address/map")
public class AddressMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    private ImageView gaodeLogo;
    AmapLocator locationService;
    MyLocationStyle locationStyle;
    UiSettings uiSettings;
    GeocodeHelper geocodeHelper;
    PoiSearcher poiSearcher;
    GeocodeSearch geocodeSearch;
    /**
     * currentPosition is the latest fix from the locator; selectedPosition is what confirmAddress
     * posts, and each reverse-geocode result or POI pick replaces it.
     */
    PositionEntity currentPosition, selectedPosition;
    EditText searchEdit;
    TextView addressText, commitButton, cityText, centerText;
    LinearLayout centerLayout;
    HeaderView headerView;
    FragmentPoiSearch poiFragment;
    OrientationSensor locationHelper;
    int addressType;
    String centerTip;
    TextView backText;
    /**
     * firstLocate lets only the first fix move the camera and set the city. skipCameraChange is
     * set just before a camera move made for a POI pick, so the next onCameraChangeFinish skips
     * reverse geocoding and clears the flag.
     */
    boolean firstLocate = true, skipCameraChange = false;
    int moveCount = 0;
    /**
     * Address that last played the centre animation; a camera stop that resolves to the same
     * address does not replay it.
     */
    String lastAddress = "";
    /**
     * City that scopes every POI search; it is set by the first fix or by the city picker.
     */
    String city = "";
    /**
     * locationReady stays false until the first fix arrives, and onClick ignores every click until
     * then.
     */
    boolean gpsEnabled = false, locationReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addressmap);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The launching intent must carry extras. A missing "type" reads as 0, which matches no
        // case in confirmAddress, so confirming would post nothing.
        addressType = getIntent().getExtras().getInt("type");
        centerTip = getIntent().getExtras().getString("centertv");
        // Views come first because every later step uses them. initLocation must run before
        // initMap, which registers locationService as the map's location source. initMap must run
        // before initCompass and the panel helpers, since it sets aMap and uiSettings.
        initViews();
        initHeader();
        initLocation();
        initMap(savedInstanceState);
        initCompass();
        initGeocode();
        checkGps();
        checkNetwork();
        initSearchWatcher();
    }

    private void checkNetwork() {
        // Type 0 shows a no-network toast and type 2 shows a prompt to use Wi-Fi; any other type
        // shows nothing.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.showToast(this, "没有可用网络，请打开网络再使用！");
        } else if (NetworkUtils.getNetworkType() == 2) {
            ToastUtils.showToast(this, "请打开WIFI,移动网络可能不准确！");
        }
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_selectaddress);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择地址");
        backText = headerView.findViewById(R.id.txt_header_left);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initMyLocationStyle();
        // The map drives locationService as its location source once my-location is enabled; fixes
        // reach this class through the callback set in initLocation.
        aMap.setLocationSource(locationService);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        // The saved bundle is forwarded so the MapView can restore its own state.
        mapView.onCreate(savedInstanceState);
        // Before any fix arrives, the camera opens at the coordinate stored under these keys, at
        // zoom 18. Double.valueOf throws NumberFormatException if a stored string is not numeric.
        String lat = AppPrefs.getInstance().getCreativeString("latitue", "");
        String lng = AppPrefs.getInstance().getCreativeString("longitude", "");
        if (!CommonUtils.isEmptyValue(lat) && !CommonUtils.isEmptyValue(lng)) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng))
                    , 18));
        }
    }

    private void initLocation() {
        locationService = AmapLocator.getInstance(getApplicationContext(), false);
        locationService.setCallback(new PositionCallback() {
            @Override
            public void onLocated(PositionEntity position) {
                // Only the first fix moves the camera and fills the city label; later fixes just
                // refresh currentPosition. Moving here also triggers onCameraChangeFinish, which
                // geocodes the fixed position.
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitue, position
                                    .longitude),
                            18));
                    firstLocate = false;
                    currentPosition = position;
                    city = position.city;
                    cityText.setText(city);
                }
                currentPosition = position;
                // Setting locationReady unlocks onClick.
                locationReady = true;
                gpsEnabled = true;
            }

            @Override
            public void onAddressResolved(PositionEntity position) {

            }
        });
    }

    private void initViews() {
        centerLayout = findViewById(R.id.ll_center);
        centerText = findViewById(R.id.tv_center);
        // centerText stays hidden until playCenterAnimation reveals it after an address change.
        centerText.setVisibility(View.INVISIBLE);
        mapView = findViewById(R.id.map);
        gaodeLogo = findViewById(R.id.iv_gaode);
        searchEdit = findViewById(R.id.edit_sertch);
        // The editable box stays hidden, with the read-only addressText in its place, until a
        // search from onClick or the city picker shows results.
        searchEdit.setVisibility(View.GONE);
        addressText = findViewById(R.id.tv_sertchreal);
        addressText.setVisibility(View.VISIBLE);
        addressText.setOnClickListener(this);
        commitButton = findViewById(R.id.tv_commit);
        cityText = findViewById(R.id.tv_citypick);
        cityText.setOnClickListener(this);
        // The POI fragment comes from the layout itself; initSearchWatcher hides it at start, and
        // showPoiPanel and hidePoiPanel toggle it.
        poiFragment = (FragmentPoiSearch) getSupportFragmentManager().findFragmentById(R.id.poi_fragment);
        commitButton.setOnClickListener(this);
    }

    private void initSearchWatcher() {
        //隐藏search panel
        getSupportFragmentManager().beginTransaction().hide(poiFragment).commit();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = String.valueOf(s);
                // Non-blank text opens the panel and blank text closes it; the isHidden checks
                // avoid committing a transaction that would change nothing.
                if (keyword.trim().length() > 0) {
                    if (poiFragment.isHidden()) {
                        showPoiPanel();
                    }
                } else {
                    if (!poiFragment.isHidden()) {
                        hidePoiPanel();
                    }
                }
                // One PoiSearcher is created lazily and shared with onClick and onActivityResult.
                // Each caller sets its own listener after starting a search, replacing the one set
                // before.
                if (poiSearcher == null) {
                    poiSearcher = new PoiSearcher(AddressMapActivity.this);
                }
                PositionEntity positionEntity = currentPosition;
                if (keyword.trim().length() > 0) {
                    poiFragment.clearResults();
                    poiSearcher.searchPoi(keyword, city, 10, 0);
                }
                poiSearcher.searchPoi(keyword, city, 10, 0);
                // This listener only fills the fragment; unlike the listeners set in onClick and
                // onActivityResult, it leaves the visibility of searchEdit and addressText alone.
                poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                    @Override
                    public void onPoisFound(List poiData) {
                        poiFragment.setData(poiData);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }

    private void initMyLocationStyle() {
        locationStyle = new MyLocationStyle();
        //initialize location style
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * This style replaces the transparent one from initMyLocationStyle. It uses a custom icon
     * anchored at its centre, a black ring 1 wide, and a blue fill at alpha 100 of 255.
     */
    private void setLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.userposition));
        locationStyle.strokeColor(Color.BLACK);
        locationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        locationStyle.strokeWidth(1);
        locationStyle.anchor(0.5f, 0.5f);
        aMap.setMyLocationStyle(locationStyle);
    }

    private void initGeocode() {
        // geocodeSearch serves the follow-up reverse-geocode that onRegeocodeSearched uses to fill
        // selectedPosition.street.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        poiFragment.setOnPoiSelectedListener(new FragmentPoiSearch.OnPoiSelectedListener() {
            @Override
            public void onPoiSelected(PositionEntity data) {
                // onRegeocodeSearched closes this dialog when the query below answers.
                showLoadingDialog();
                selectedPosition = data;
                // district is overwritten with headAdd, so the shown text headAdd + address has
                // the same shape as the district + address built in onCameraChangeFinish.
                selectedPosition.district = data.headAdd;
                searchEdit.setVisibility(View.GONE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(data.headAdd + data.address);
                // The flag must be set before moveCamera. The resulting onCameraChangeFinish then
                // skips reverse geocoding, so the picked POI's address is not overwritten by the
                // map centre's.
                skipCameraChange = true;
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.latitue, data.longitude),
                        18));
                hidePoiPanel();
                LatLonPoint point = new LatLonPoint(data.latitue, data.longitude);
                // The query looks within 200 metres of the point and uses the AMap coordinate
                // system.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point,
                        200,
                        GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only camera stops not caused by a POI pick reach reverse geocoding. The skipped branch
        // resets the flag, so exactly one stop is skipped per pick.
        if (!skipCameraChange) {
            if (geocodeHelper == null) {
                geocodeHelper = new GeocodeHelper(this);
            }
            // geocodeHelper is created once, and its callback is replaced on each camera stop; the
            // address text shows a loading message until the callback answers.
            geocodeHelper.reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
            addressText.setText("正在获取当前地址...");
            geocodeHelper.setCallback(new PositionCallback() {
                @Override
                public void onLocated(PositionEntity position) {
                }

                @Override
                public void onAddressResolved(PositionEntity position) {
                    // The resolved position replaces selectedPosition entirely, dropping any
                    // street set earlier until the query below answers.
                    selectedPosition = position;
                    searchEdit.setVisibility(View.GONE);
                    addressText.setVisibility(View.VISIBLE);
                    searchEdit.setText("");
                    addressText.setText(position.district + position.address);
                    if (!CommonUtils.isEmptyValue(position.city)) {
                        cityText.setText(position.city);
                    }
                    // For example, dragging from address A to B plays the animation and stores B,
                    // while a small drag that still resolves to B does nothing here. The
                    // placeholder tip in centerText is refreshed at the same time.
                    if (!position.address.toString().equals(lastAddress)) {
                        playCenterAnimation();
                        // Gestures are locked during the animation; playCenterAnimation locks them
                        // too and unlocks them when its second animator ends.
                        uiSettings.setScrollGesturesEnabled(false);
                        uiSettings.setZoomGesturesEnabled(false);
                        moveCount++;
                        centerText.setText(centerTip);
                        lastAddress = selectedPosition.address;
                    }
                    // A second query on the same point fetches the township, which
                    // onRegeocodeSearched stores as street.
                    LatLonPoint point = new LatLonPoint(position.latitue, position.longitude);
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point,
                            200,
                            GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                }
            });
        } else {
            skipCameraChange = false;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The dialog is dismissed for answers to both senders. Both set selectedPosition before
        // querying, so it is non-null here, and the result code argument is not checked.
        dismissLoadingDialog();
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            selectedPosition.street = regeocodeResult.getRegeocodeAddress().getTownship();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map, the locator and the orientation sensor together when the screen is
        // destroyed.
        mapView.onDestroy();
        locationService.destroy();
        locationHelper.stop();
    }

    /**
     * centerLayout bounces up by the height of gaodeLogo and back down over 350 ms; with a 60 px
     * logo, translationY goes 0, -60, 0. When that ends, centerText appears and grows horizontally
     * from 0 to full width in 400 ms, and only then are scroll and zoom gestures re-enabled.
     */
    public void playCenterAnimation() {
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        centerText.setVisibility(View.INVISIBLE);
        float logoHeight = gaodeLogo.getHeight();
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(centerLayout, "translationY", 0f, -logoHeight,
                0f).setDuration(350);
        translateAnimator.start();
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(centerText, "ScaleX", 0, 1).setDuration(400);
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                centerText.setVisibility(View.VISIBLE);
                scaleAnimator.start();
                scaleAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator innerAnimation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator innerAnimation) {
                        uiSettings.setScrollGesturesEnabled(true);
                        uiSettings.setZoomGesturesEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator innerAnimation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator innerAnimation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor is started here as well as in initCompass, so it resumes after each return to
        // the screen.
        locationHelper.start();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop while the screen is paused.
        locationService.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding to the MapView lets it save its own state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }

    private void initCompass() {
        // Each orientation reading rotates the my-location icon on the map.
        locationHelper = new OrientationSensor(this.getApplicationContext());
        locationHelper.start();
        setLocationStyle();
        locationHelper.setListener(new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                aMap.setMyLocationRotateAngle(x);// 此处的x即实时方向数据
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the POI panel first; only a second back with the panel hidden leaves the
        // screen.
        if (!poiFragment.isHidden()) {
            hidePoiPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * While the panel shows, map gestures and the centre marker are off, so the map cannot move
     * underneath the list; hiding the panel restores both.
     */
    private void hidePoiPanel() {
        getSupportFragmentManager().beginTransaction().hide(poiFragment).commit();
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        centerLayout.setVisibility(View.VISIBLE);
    }

    private void showPoiPanel() {
        getSupportFragmentManager().beginTransaction().show(poiFragment).commit();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        centerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The GPS settings screen from checkGps uses the same request code 0, so only data and
        // resultCode tell a city pick apart from other returns.
        if (data == null) {
            return;
        }
        if (resultCode == PickCityActivity.RESULT_CITY_PICKED) {
            city = data.getExtras().getString("city");
            cityText.setText(city);
            if (poiFragment.isHidden()) {
                // commitAllowingStateLoss is used because onActivityResult can run while the
                // activity's state is still saved, when a plain commit would throw
                // IllegalStateException.
                getSupportFragmentManager().beginTransaction().show(poiFragment).commitAllowingStateLoss();
                uiSettings.setScrollGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(false);
                centerLayout.setVisibility(View.INVISIBLE);
            }
            if (poiSearcher == null) {
                poiSearcher = new PoiSearcher(this);
            }
            PositionEntity locData = currentPosition;
            poiFragment.clearResults();
            // The city name serves as both keyword and scope, so the panel lists places matching
            // that city.
            poiSearcher.searchPoi(city, city, 10, 0);
            poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                @Override
                public void onPoisFound(List poiData) {
                    searchEdit.setVisibility(View.VISIBLE);
                    addressText.setVisibility(View.GONE);
                    poiFragment.setData(poiData);
                }
            });
        }
    }

    /**
     * A null or empty value becomes a placeholder text; any other value is returned unchanged.
     */
    public String emptyToDefault(String value) {
        if (value == null || value.length() == 0 || TextUtils.isEmpty(value)) {
            return "无数据";
        } else return value;
    }

    @Override
    public void onClick(View v) {
        if (!locationReady) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_commit:
                // Confirming while the panel is open keeps it open and asks the user to pick an
                // entry; the address is confirmed only once the panel is hidden.
                if (!poiFragment.isHidden()) {
                    showPoiPanel();
                    ToastUtils.showToast(this, "请选择地址");
                } else {
                    confirmAddress();
                }
                break;
            case R.id.tv_citypick:
                Intent intent = new Intent(this, PickCityActivity.class);
                // With nothing selected yet, the first city tap only creates an empty
                // selectedPosition and returns. The next tap opens the picker with placeholder
                // city and address values.
                if (selectedPosition == null) {
                    selectedPosition = new PositionEntity();
                    selectedPosition.city = "";
                    return;
                }
                intent.putExtra("city", emptyToDefault(selectedPosition.city));
                intent.putExtra("address", (emptyToDefault(selectedPosition.address)));
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_sertchreal:
                showPoiPanel();
                addressText.setVisibility(View.INVISIBLE);
                if (poiSearcher == null) {
                    poiSearcher = new PoiSearcher(this);
                }
                PositionEntity locData = currentPosition;
                // locationReady implies a fix, so currentPosition is set here. A blank fix address
                // shows a toast and returns before the panel's listener is set.
                if (currentPosition.address.trim().length() > 0) {
                    poiFragment.clearResults();
                    if (selectedPosition != null && selectedPosition.address != null) {
                        // The search uses the currently selected address as keyword, scoped to
                        // city.
                        poiSearcher.searchPoi(selectedPosition.address, city, 10, 0);
                    }
                } else {
                    ToastUtils.showToast(this, "定位失败稍后处理");
                    return;
                }
                //set listener here
                poiSearcher.setListener(new PoiSearcher.PoiResultListener() {
                    @Override
                    public void onPoisFound(List poiData) {
                        searchEdit.setVisibility(View.VISIBLE);
                        addressText.setVisibility(View.GONE);
                        poiFragment.setData(poiData);
                    }
                });
                break;
        }
    }

    private void confirmAddress() {
        // The posted entity is selectedPosition itself, with address replaced by the text on
        // screen. A type outside 1 to 4 posts nothing and leaves the screen open.
        if (selectedPosition == null) {
            return;
        }
        switch (addressType) {
            case 1:
                CarAddress.CarAddressOne caao = new CarAddress.CarAddressOne();
                caao.data = selectedPosition;
                caao.data.address = addressText.getText().toString();
                EventBusUtils.post(caao);
                AddressMapActivity.this.finish();
                break;
            case 2:
                CarAddress.CarAddressTwo caat = new CarAddress.CarAddressTwo();
                caat.data = selectedPosition;
                caat.data.address = addressText.getText().toString();
                EventBusUtils.post(caat);
                AddressMapActivity.this.finish();
                break;
            case 3:
                CarAddress.CarAddressThree caas = new CarAddress.CarAddressThree();
                caas.data = selectedPosition;
                caas.data.address = addressText.getText().toString();
                EventBusUtils.post(caas);
                AddressMapActivity.this.finish();
                break;
            case 4:
                CarAddress.CarAddressfour caaf = new CarAddress.CarAddressfour();
                caaf.data = selectedPosition;
                caaf.data.address = addressText.getText().toString();
                EventBusUtils.post(caaf);
                AddressMapActivity.this.finish();
                break;
        }
    }

    private void checkGps() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // gpsEnabled reflects the GPS provider at startup and becomes true on every fix. With GPS
        // off, a dialog offers to open the location settings.
        gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否开启GPS获得更加准确的信息？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // This reuses request code 0, the one the city picker uses; see
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }
}
