/*
 * Shows a map of nearby positions filtered by a classification grid, with a bottom sheet list that
 * pages through the same results. onCreateView runs the setup steps in order: compass listener,
 * location permission (which starts the location client and map listeners once granted), a network
 * toast, arguments that build the NearbyPositionPresenter, views, and a dictionary lookup.
 * showClassifications selects the passed-in industry and calls presenter.search. The view
 * callbacks showPositions, onDataLoaded and showEmptyView then fill the list and redraw markers.
 * The fragment is also the AMap LocationSource, so the map drives activate and deactivate of the
 * location client.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.CompassListener;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.commlib.common.view.callback.PositionContract;
import com.lanvatia.commlib.common.view.adapter.MapAdapter;
import com.lanvatia.commlib.common.view.adapter.ZiDianGridAdapter;
import com.lanvatia.commlib.common.view.presenter.NearbyPositionPresenter;
import com.lanvatia.commlib.widget.MapMarkerManager;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地图页面：按分类显示附近的位置标记和列表
 */
public class MapFragment extends BaseFragment implements AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource, PositionContract.PositionView {

    /**
     * Both arguments are stored as strings; the level is parsed to an int only in initArguments.
     */
    private static final String ARG_INDUSTRY = "industry";
    private static final String ARG_LEVEL = "level";

    /**
     * Title shown in the info window of the user's own marker.
     */
    public static final String USER_POSITION_TITLE = "我的位置";
    /**
     * Zoom used by animateToLocation; focusOnCurrentArea uses the closer zoom 18 instead.
     */
    public static final int DEFAULT_ZOOM = 16;
    /**
     * Matched in onRequestPermissionsResult to tell this request from others.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Kept across view recreation, so a second onCreateView reuses the inflated layout and MapView
     * instead of inflating again.
     */
    private View rootView;
    private MapView mapView;
    private AMap aMap;
    /**
     * Started on every onCreateView and stopped and nulled in onDestroyView; focusOnCurrentArea
     * hands it the user's marker.
     */
    private CompassListener mapMarkerManager;         // 罗盘，用来定位显示自己位置

    /**
     * Created by initLocationClient, moveToMyLocation or activate; deactivate destroys and nulls
     * it, so null means no client is running.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Given by AMap in activate and nulled in deactivate, so fixes arriving after deactivation are
     * dropped.
     */
    private OnLocationChangedListener locationChangedListener;

    /**
     * Built lazily on the first refreshMarkers and reused by later refreshes.
     */
    private MapMarkerManager positionOverlay;       // 用来显示所有附近的位置
    /**
     * Added once by addMyLocationMarker; later calls keep this first marker.
     */
    private Marker myLocationMarker;            // 我的位置

    private GridView classificationGrid;                    // 分类
    private RecyclerView recyclerView;
    private BottomSheetBehavior bottomSheetBehavior;
    private MapAdapter mapAdapter;
    /**
     * Wraps mapAdapter; its load-more flag follows presenter.hasMorePages in showPositions.
     */
    private LoadMoreAdapter loadMoreAdapter;

    private NearbyPositionPresenter presenter;

    private View emptyView; // 空数据
    private ZiDianGridAdapter classificationAdapter;
    private TextView addressText;               // 位置
    private TextView totalText;                 // 总数，页面显示

    private String industry;
    /**
     * Used when the level argument is missing or empty.
     */
    private int level = 3;


    // 创建含参数的实例
    public static MapFragment newInstance(String industry, String level) {
        // A null or empty industry skips the preselection in showClassifications.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INDUSTRY, industry);
        args.putString(ARG_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout and creates the MapView; later calls detach the kept
        // view from its old parent, because a view can have only one parent and the container will
        // add it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map, container, false);// false: 由代码加入到父布局中
            mapView = rootView.findViewById(R.id.map_view);
            // MapView must get onCreate before getMap; the other lifecycle calls are forwarded in
            // onResume, onPause, onSaveInstanceState and onDestroy.
            mapView.onCreate(savedInstanceState);               // 地图界面创建

            if (aMap == null) {
                aMap = mapView.getMap();
            }
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // initArguments must come before initTiles, because it creates the presenter that
        // initTiles and every later callback use.
        initMarkerManager();                                    // 显示罗盘，显示自己位置
        checkLocationPermission();
        checkNetworkState();
        initArguments();                                        // 获取传过来的industry和level参数
        initViews(rootView);
        initTiles();
        return rootView;
    }

    /**
     * 控件初始化
     * @param view 根布局
     */
    public void initViews(View view) {
        addressText = view.findViewById(R.id.map_tv_address);
        ImageView search = view.findViewById(R.id.map_iv_search);
        classificationGrid = view.findViewById(R.id.map_gv_classification);
        recyclerView = view.findViewById(R.id.map_recycler);
        ImageView addLocation = view.findViewById(R.id.map_location);
        emptyView = view.findViewById(R.id.map_empty_view);
        RelativeLayout searchLayout = view.findViewById(R.id.rl_search_layout);
        totalText = view.findViewById(R.id.map_total);

        search.setOnClickListener(this);
        addLocation.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // 底部列表默认露出屏幕一半的高度
        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_map));
        // Half the screen height is both the sheet's peek height and the map container's height,
        // so the map fills the area above the collapsed sheet; for a 1920 px screen both are 960
        // px.
        int peekHeight = ScreenUtils2.getScreenHeight(getActivity()) / 2;
        bottomSheetBehavior.setPeekHeight(peekHeight);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // canScrollVertically(-1) is true while the list is scrolled down, so a drag then
                // forces the sheet back to expanded, and it can only collapse once the list is at
                // its top.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (recyclerView.canScrollVertically(-1)) { // 列表未滚动到顶部时保持展开
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });

        FrameLayout mapContainer =  view.findViewById(R.id.map_container);
        ViewGroup.LayoutParams layoutParams = mapContainer.getLayoutParams();
        layoutParams.height = peekHeight;
        mapContainer.setLayoutParams(layoutParams);
        initRecyclerViews();
    }

    /**
     * 设置地图类型
     */
    private void initTiles() {
        // Asks the presenter for the classification dictionary under a fixed key; the items reach
        // the grid through showClassifications.
        presenter.searchDictionary("huangyeditu");
    }
    /**
     * 各控件数据初始化
     */
    private void initRecyclerViews() {
        // 顶部菜单设置
        classificationAdapter = new ZiDianGridAdapter(getActivity());
        classificationGrid.setAdapter(classificationAdapter);
        // A tap selects the category and restarts the search from its first page.
        classificationGrid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                onClassificationItemClick(parent, view, position, id);
        });

        // 底部列表信息
        mapAdapter = new MapAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider_light)));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(mapAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        loadMoreAdapter =  LoadMoreWrapper.with(mapAdapter).setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(true)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled holder) {
                        // The next page is only requested while the wrapper reports loading as
                        // enabled.
                        if (holder.getLoadMoreEnabled()) {
                            presenter.loadMore();
                        }
                    }
                }).into(recyclerView);
        // Starts disabled so no page request fires before showPositions learns whether more pages
        // exist.
        loadMoreAdapter.setLoadMoreEnabled(false);
    }

    /**
     * 点击分类项
     */
    private void onClassificationItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectClassification(position);
    }

    /**
     * 刷新标记
     */
    private void refreshMarkers() {
        // Old position markers are removed first, then the overlay is refilled from the
        // presenter's current results.
        clearPositionMarkers();

        // The first call builds the manager from the nearby points and the presenter's center;
        // later calls clear its markers and add the new points to the same manager.
        if (positionOverlay == null) {
            positionOverlay = new MapMarkerManager(aMap, presenter.getNearbyLatLngs(), presenter.getCenter());
        } else {
            positionOverlay.clearMarkers();
            positionOverlay.addPoints(presenter.getNearbyLatLngs());
        }
        // The models are set before addShopMarkers, which builds the markers from them.
        positionOverlay.setPositionModels(presenter.getNearbyModels());
        positionOverlay.addShopMarkers();
        // This zoom must follow addShopMarkers so it spans the markers that were just added.
        positionOverlay.zoomToCenteredBounds();
    }

    /**
     * 清除地图上的位置标记
     */
    private void clearPositionMarkers() {
        // Only markers tagged with a PositionModel object are removed; the user's marker is never
        // given an object here, so it survives.
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (marker.getObject() instanceof PositionModel) {
                marker.remove();
            }
        }
        aMap.invalidate();
    }

    /**
     * 检测位置权限
     */
    private void checkLocationPermission() {
        // Collects only the location permissions not yet granted; if none are missing, location
        // starts at once, otherwise startLocating waits for onRequestPermissionsResult.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            requestPermissions(permissionArray, REQUEST_LOCATION_PERMISSION);
        } else {
            startLocating();
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // The client is created before setupMap, because enabling my-location there makes AMap
        // call activate, which reuses a non-null client.
        initLocationClient();
        setupMap();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.map_location) {
            moveToMyLocation();     // 获取位置并定位
        } else if (view.getId() == R.id.rl_search_layout) {
            // Opens the region picker; the chosen district comes back through onActivityResult.
            RouteNavigator.openSelectCity(getActivity(), "MapArea", "选择地区", false,2, 3, "1");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request and result code 10 with data are handled; the "id" and "name" extras become
        // the district code and name, the address is geocoded and the name shown.
        if (requestCode == 10 && resultCode == 10 && data != null) {
            presenter.setDistrictCode(data.getExtras().getString("id"));
            presenter.setDistrictName(data.getExtras().getString("name"));
            presenter.geocodeAddress();
            addressText.setText(presenter.getDistrictName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化location
     */
    private void initLocationClient() {
        // Continuous high-accuracy updates every 10000 ms with address data and mock locations
        // off, the same settings activate uses when it has to build its own client.
        locationClient = new AMapLocationClient(hostActivity);
        locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(false);
        locationOption.setMockEnable(false);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(10000);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * 地图启动
     */
    private void setupMap() {
        setupMyLocationStyle();
        aMap.setLocationSource(this);                       // 设置定位监听
        aMap.setMyLocationEnabled(true);                    // 设置为true表示启动显示定位蓝点
        aMap.setOnMapLoadedListener(this);                  // 设置地图加载完成监听
        aMap.setOnMarkerClickListener(this);                // 对marker标注点点击响应事件
        aMap.setInfoWindowAdapter(this);                    // 当有marker被点击的时候，adapter提供一个信息框
        aMap.setOnInfoWindowClickListener(this);            // 设置当某个Marker的信息窗口发生点击事件
    }

    /**
     * 自定义定位显示
     */
    private void setupMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha 0 makes the accuracy circle's stroke and fill fully transparent, leaving only the
        // location icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        // The map's scale, zoom buttons and own location button are hidden, while pan and pinch
        // gestures stay on; the map_location view handles re-centering instead.
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * 检查网络
     */
    private void checkNetworkState() {
        // A type of 0 and a type of 2 each show their own toast; any other value shows nothing and
        // setup continues either way.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils2.show(getActivity(), "没有可用网络，请打开网络再使用！");
        } else if (NetworkUtils.getNetworkType() == 2) {
            ToastUtils2.show(getActivity(), "请打开WIFI,移动网络可能不准确！");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied entry shows a toast and returns without locating; an empty result array, as
        // when the request is interrupted, shows a generic error.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.show("你拒绝了使用定位权限，请去设置开启权限获得更好的服务。");
                        return;
                    }
                }
                startLocating();
            } else {
                ToastUtils.show("发生未知错误");
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored first; if deactivate has already destroyed the client, a new one
        // is built with the same options.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(hostActivity);
            locationOption = new AMapLocationClientOption();
            locationOption.setOnceLocation(false);// 持续定位
            locationOption.setMockEnable(false);// 不允许模拟位置
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式
            locationOption.setInterval(10000);// 设置定位间隔,单位毫秒
            locationOption.setNeedAddress(true);// 设置是否返回地址信息
            locationClient.setLocationOption(locationOption);// 设置定位参数
        }
        // Null fixes and fixes with a non-zero error code are dropped, and the listener is checked
        // on each fix because deactivate may have nulled it.
        locationClient.setLocationListener(aMapLocation -> {
            if (locationChangedListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(aMapLocation);
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        // Nulling the client makes the next activate or moveToMyLocation build a fresh one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 地图定位到当前位置
     */
    private void moveToMyLocation() {
        // With no client, a tap only creates one without starting it or moving the camera;
        // otherwise the user's marker and the camera move to the presenter's search point and
        // updates stop.
        if (locationClient == null) {
            initLocationClient();
        } else {
            if (myLocationMarker != null) {
                myLocationMarker.setPosition(presenter.getSearchPoint());
            }
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(presenter.getSearchPoint()));
            locationClient.stopLocation();
        }
    }

    @Override
    public void onMapLoaded() {
        // Places the user's marker and centers the camera once the map has loaded.
        focusOnCurrentArea();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();        // 显示坐标信息
        // Returning false lets AMap also run its default marker handling after the info window is
        // shown.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the whole window from the marker's title and snippet; because it never returns
        // null, getInfoContents is not used.
        View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri,
                null);
        TextView title = view.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippet = view.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void showPositions(List<PositionModel> list) {
        emptyView.setVisibility(View.GONE);
        // Load-more follows presenter.hasMorePages, so the footer stops requesting pages after the
        // last one.
        if (presenter.hasMorePages()) {
            loadMoreAdapter.setLoadMoreEnabled(true);
        } else {
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
        mapAdapter.setPositions(list);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Object object = marker.getObject();
        // Markers without a PositionModel, such as the user's marker, do nothing on click.
        if (object instanceof PositionModel) {
            PositionModel model = (PositionModel) object;
            // A verifyStatus of 1 opens the verify page for the model's id; any other status opens
            // its detail page.
            if (model.verifyStatus == 1) {
                RouteNavigator.openWebUrl2(VillageUrls.getChazhoubianVerifyUrl(model.id));
            } else {
                RouteNavigator.openWebUrl2(VillageUrls.getChazhoubianDetailUrl(model.id));
            }
        }
    }

    /**
     * Adds the user's marker at the presenter's center, hands it to the compass listener and moves
     * the camera there at zoom 18, closer than DEFAULT_ZOOM.
     */
    private void focusOnCurrentArea() {
        // 地图上显示用户坐标
        addMyLocationMarker(presenter.getCenter());

        mapMarkerManager.setMarker(myLocationMarker);
        // 以下移动到代表当前人所在位置的图标
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(presenter.getCenter(), 18));
    }


    @Override
    public void showClassifications(List<ZiDian.ResultBean> list) {
        // An empty list leaves the grid's previous items in place.
        if (list.size() > 0) {
            classificationAdapter.setItems(list);
        }

        // 选中传入的行业分类
        if (!TextUtils.isEmpty(industry)) {
            // Every item whose code equals industry is selected without breaking the loop, so with
            // duplicate codes the last match is applied last.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).code.equals(industry)) {
                    classificationAdapter.setSelectedPosition(i);
                    presenter.selectResult(i);
                }
            }
        }

        // The search runs whether or not a matching category was found.
        addressText.setText(presenter.getDistrictName());
        presenter.search();
    }

    /**
     * 数据加载完成后
     */
    @Override
    public void onDataLoaded() {
        // Shows the count of nearby models in the total text, then redraws the markers for the
        // same results.
        totalText.setText(getString(R.string.map_total_tip, presenter.getNearbyModels().size()));
        refreshMarkers();
    }

    /**
     * 显示空的界面
     */
    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 定位动画
     * @param latLng 目标位置
     */
    @Override
    public void animateToLocation(LatLng latLng) {
        // A 300 ms animation at DEFAULT_ZOOM with no completion callback.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM), 300, null);
    }

    @Override
    public Context getContext2() {
        return getActivity();
    }

    private void addMyLocationMarker(LatLng latLng) {
        // Only the first call adds a marker; later centers are ignored, and moveToMyLocation moves
        // the existing marker instead.
        if (myLocationMarker != null) {
            return;
        }

        MarkerOptions myLocationOption = new MarkerOptions();
        // The 0.5, 0.5 anchor puts the icon's center on the coordinate.
        myLocationOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_user_position)));
        myLocationOption.anchor(0.5f, 0.5f);// 设置覆盖物的锚点比例，居中
        myLocationOption.position(latLng);
        myLocationMarker = aMap.addMarker(myLocationOption);// 在地图上添加Marker
        myLocationMarker.setTitle(USER_POSITION_TITLE);
    }

    private void selectClassification(int position) {
        // The list is cleared before resetSearch so results of the old category don't stay mixed
        // with the new ones.
        classificationAdapter.setSelectedPosition(position);
        presenter.selectResult(position);
        mapAdapter.clearPositions();

        presenter.resetSearch();
    }

    /**
     * 获取所带参数
     */
    public void initArguments() {
        industry = getArguments().getString(ARG_INDUSTRY);
        String levelString = getArguments().getString(ARG_LEVEL);
        if (!TextUtils.isEmpty(levelString)) {
            // Integer.valueOf throws NumberFormatException for non-numeric text; for "2", level
            // becomes 2.
            level = Integer.valueOf(levelString);
        }
        // A new presenter is built on each call, with this fragment as its view and the parsed
        // level.
        presenter = new NearbyPositionPresenter(this, level);
    }

    private void initMarkerManager() {
        // Created only once, but listening restarts on every view creation to pair with
        // releaseMarkerManager in onDestroyView.
        if (mapMarkerManager == null) {
            mapMarkerManager = new CompassListener(getActivity());
        }
        mapMarkerManager.startListening();
    }

    private void releaseMarkerManager() {
        // Stops listening and drops the marker reference; nulling the field makes the next
        // onCreateView build a new listener.
        if (mapMarkerManager != null) {
            mapMarkerManager.stopListening();
            mapMarkerManager.setMarker(null);
            mapMarkerManager = null;
        }
    }

    // 重写监听生命周期的方法
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onResume() {
        super.onResume();
        // The MapView is not a fragment, so it only sees lifecycle changes forwarded here.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

	@Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state reaches mapView.onCreate the next time the layout is inflated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the compass listener is released here; the kept rootView and MapView live until
        // onDestroy.
        releaseMarkerManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the user's marker, the MapView and the overlay markers, then stops the location
        // client through deactivate.
        if (myLocationMarker != null) {
            myLocationMarker.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (positionOverlay != null) {
            positionOverlay.clearMarkers();
        }
        deactivate();
    }
}
