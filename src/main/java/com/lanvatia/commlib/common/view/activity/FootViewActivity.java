/*
 * Shows one recorded footprint on an AMap 2D map: the track as a red polyline with a marker per
 * point, the camera fitted around it, and a summary of start, end, distance and time. The
 * presenter loads the record with loadRemoteFootprint by the "id" extra or with loadLocalFootprint
 * by "locationId". fromLocation records which path was taken, and it decides whether the header's
 * right button shares or deletes and whether the save button or the delete row shows. Leaving a
 * record whose server id is 0 while needSave is true saves it with shareAfterSave cleared. The
 * save button keeps shareAfterSave set, so onSaved opens FootPrintShareActivity with a snapshot of
 * the map. The MapView's lifecycle calls are forwarded from the activity's.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.common.view.callback.PagingContract;
import com.lanvatia.commlib.common.view.presenter.FootPrintDetailPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 足迹 详情
 */

public class FootViewActivity extends BaseActivity implements AMap.OnMapLoadedListener, PagingContract.PagingView {

    private FootPrintDetailPresenter presenter;
    private AMap aMap;
    private MapView mapView;
    private TextView startTv, endTv, descTv, saveTv;
    private LinearLayout deleteLl;
    /**
     * True when no "id" extra was given. Then the right header button shares, the save button is
     * hidden, and deleting goes through presenter.delete().
     */
    private boolean fromLocation = false;
    /**
     * needSave comes from the "save" extra and defaults to true. shareAfterSave starts true, and
     * only the back paths clear it, so onSaved then finishes without sharing.
     */
    private boolean needSave = true, shareAfterSave = true;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_view);
        initMap(savedInstanceState);
        initViews();
    }

    protected void initViews() {
        header = (HeaderView) findViewById(R.id.header_view);
        header.setTitle("足迹打卡");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
        startTv = (TextView) findViewById(R.id.start_tv);
        endTv = (TextView) findViewById(R.id.end_tv);
        descTv = (TextView) findViewById(R.id.desc_tv);
        saveTv = (TextView) findViewById(R.id.save_tv);
        saveTv.setOnClickListener(this);

        presenter = new FootPrintDetailPresenter(this);


        deleteLl = (LinearLayout) findViewById(R.id.delete_ll);
        // The user id is set only for a non-empty extra; updateHeaderButtons compares it with the
        // session user.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
            presenter.setUserId(getIntent().getStringExtra("userId"));
        }

        needSave = getIntent().getBooleanExtra("save", true);

        findViewById(R.id.delete_ll).setOnClickListener(this);
        findViewById(R.id.info_rl).setOnClickListener(this);

        // An id of 0 selects the "locationId" path. If that is also 0, nothing loads and
        // updateHeaderButtons is never called, so the header and rows keep their layout state.
        int id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            int localId = getIntent().getIntExtra("locationId", 0);
            fromLocation = true;
            if (localId != 0) {
                // Runs before loading, so the buttons depend on fromLocation and the user id, not
                // on the loaded record.
                updateHeaderButtons();
                presenter.loadLocalFootprint(localId);
            }
        } else {
            updateHeaderButtons();
            presenter.loadRemoteFootprint(id);
        }

    }

    private void updateHeaderButtons() {
        if (fromLocation) {
            if (presenter.getUserId().equals(UserSession.getUserId())) {
                header.setRightSecondText("分享");
            } else {
                header.setRightSecondText("");
            }
            saveTv.setVisibility(View.GONE);
            // This branch only ever shows the delete row, so for another user's record it keeps
            // its layout visibility.
            if (UserSession.getUserId().equals(presenter.getUserId())) {
                deleteLl.setVisibility(View.VISIBLE);
            }
        } else {
            // Records opened by server id get delete on the right and a visible save button.
            header.setRightSecondText("删除");
            saveTv.setVisibility(View.VISIBLE);
            deleteLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            // A server id of 0 counts as unsaved. Saving here clears shareAfterSave so onSaved
            // just finishes; unlike onBackPressed, no loading dialog is shown.
            if (needSave && presenter.getFootprint().getServerId() == 0) {
                shareAfterSave = false;
                presenter.save();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.save_tv) {
            if (needSave) {
                saveRecord();
            } else {
                // With needSave false, onSaved runs directly, dismissing the dialog, sharing if
                // shareAfterSave is still set, and finishing.
                onSaved();
            }
        } else if (view.getId() == R.id.info_rl) {
            Intent intent = new Intent(FootViewActivity.this, FootPrintDetailActivity.class);
            Bundle bundle = new Bundle();
            // Passes only the point list, cast to Serializable, under "data".
            bundle.putSerializable("data", (Serializable) presenter.getFootprint().getLatLngs());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.txt_header_right) {
            // The right button's meaning follows the text that updateHeaderButtons gave it.
            if (fromLocation) {
                shareFootPrint();
            } else {
                showDeleteDialog();
            }
        } else if (view.getId() == R.id.delete_ll) {
            showDeleteDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the header back button, but shows "保存中" while saving; onSaved closes the screen.
        if (needSave && presenter.getFootprint().getServerId() == 0) {
            shareAfterSave = false;
            showLoadingWithMessage("保存中");
            presenter.save();
        } else {
            super.onBackPressed();
        }
    }

    private void showDeleteDialog() {
        DialogHelper.buildDialog(FootViewActivity.this,
                "真的要删除这条足迹吗？", "确定", "取消", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // With fromLocation, deletion goes through the presenter and the screen closes in
                // onDeleted. Otherwise the model deletes itself, needSave is cleared, and the
                // screen closes at once without a result.
                if (fromLocation) {
                    presenter.delete();
                } else {
                    needSave = false;
                    presenter.getFootprint().delete();
                    finish();
                }
            }
        }).show();
    }

    protected void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap, and it needs each of the
        // lifecycle calls forwarded below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // moveCameraToBounds runs from both onMapLoaded and onDataLoaded, so the camera gets
        // fitted whichever of map loading and data loading finishes last.
        aMap.setOnMapLoadedListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        //设置logo位置
        uiSettings.setLogoPosition(0);
        //显示比例尺
        uiSettings.setScaleControlsEnabled(true);
        //隐藏放大缩小按钮
        uiSettings.setZoomControlsEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void saveRecord() {
        showLoadingWithMessage("保存中");
        presenter.save();
    }

    @SuppressLint("SetTextI18n")
    protected void addMarker(double la, double lng, String time, int i, int size) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_marker, null);
        TextView indexTv = view.findViewById(R.id.index_tv);
        TextView timeTv = view.findViewById(R.id.time_tv);
        if (i == 0) {
            indexTv.setText("");
            indexTv.setBackgroundResource(R.mipmap.ic_foot_sprint_start);
        } else if (i == size - 1) {
            indexTv.setText("");
            indexTv.setBackgroundResource(R.mipmap.ic_foot_sprint_end);
        } else {
            indexTv.setText("" + (i + 1));
            indexTv.setBackgroundResource(R.mipmap.ic_foot_print_pos);
        }
        timeTv.setText(time);

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(la, lng));
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.visible(true);
        // The inflated view is turned into the marker icon; it is never attached to the layout.
        markerOption.icon(BitmapDescriptorFactory.fromView(view));
        aMap.addMarker(markerOption);
    }

    protected void drawTrack() {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(10f);
        polylineOptions.color(Color.RED);
        polylineOptions.visible(true);
        NFLatLngModel latLng;
        // Markers and polyline vertices are added in list order, so the line joins the points in
        // recorded order and the last point gets the end marker.
        for (int i = 0; i < presenter.getFootprint().getLatLngs().size(); i++) {
            latLng = presenter.getFootprint().getLatLngs().get(i);
            addMarker(latLng.conver().latitude, latLng.conver().longitude, latLng.getFormatTime(), i,
                    presenter.getFootprint().getLatLngs().size());
            polylineOptions.add(latLng.conver());
        }
        aMap.addPolyline(polylineOptions);
    }

    @SuppressLint("SetTextI18n")
    protected void showSummary() {
        startTv.setText(presenter.getFootprint().getStartAddress());
        endTv.setText(presenter.getFootprint().getEndAddress());
        descTv.setText(presenter.getFootprint().getTotalDistance() + " 公里 · " +
                presenter.getFootprint().getStartTime() + "-" + presenter.getFootprint().getEndTime() +
                "  " + presenter.getFootprint().getTotalTime());
    }

    @Override
    public void onDataLoaded() {

        // Without a non-null, non-empty footprint nothing is drawn and no result is set.
        if (presenter.getFootprint() == null) {
            return;
        }
        if (presenter.getFootprint().isEmpty()) {
            return;
        }

        // RESULT_OK tells the caller that a footprint was loaded and shown.
        setResult(Activity.RESULT_OK);
        drawTrack();
        moveCameraToBounds();
        showSummary();
    }

    @Override
    public void onSaved() {
        dismissLoadingDialog();
        // Only the save button leaves shareAfterSave true; the back paths clear it before calling
        // save.
        if (shareAfterSave) {
            shareFootPrint();
        }
        finish();
    }

    @Override
    public void onDeleted() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void shareFootPrint() {
        // Fits the camera before the capture, so the snapshot shows the whole track.
        moveCameraToBounds();
        dismissLoadingDialog();
        Intent intent = new Intent(this, FootPrintShareActivity.class);
        intent.putExtra("data", presenter.getFootprint());
        String fileName = AppSessionUtils.getImageDir() + System.currentTimeMillis() + "footprint_view.jpg";
        // The snapshot goes in a file and only its path goes in the intent as "bitmapPath", next
        // to the footprint in "data".
        ImageUtils.saveBitmap(fileName, captureMapBitmap());
        intent.putExtra("bitmapPath", fileName);
        startActivity(intent);
    }

    public Bitmap captureMapBitmap() {
        // Destroying the old cache first makes the capture show the current map, not an earlier
        // cached frame.
        mapView.destroyDrawingCache();
        mapView.setDrawingCacheEnabled(true);
        mapView.buildDrawingCache();
        return mapView.getDrawingCache();
    }

    public void moveCameraToBounds() {
        if (presenter.getFootprint() == null) {
            return;
        }
        if (presenter.getFootprint().getLatLngs().isEmpty()) {
            return;
        }
        if (aMap == null) {
            return;
        }
        // The first point serves as the center whose mirrored points computeBounds adds.
        LatLng firstLatLng = presenter.getFootprint().getLatLngs().get(0).conver();
        LatLngBounds bounds = computeBounds(firstLatLng, presenter.getFootprint().getLatLngs());
        if (bounds == null) {
            // A null result from computeBounds falls back to the first point at zoom level 18;
            // otherwise the bounds are fitted with 50 px padding.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(presenter.getFootprint().getLatLngs().get(0).conver(), 18));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * Each point is included together with its reflection about center (2c - p). For a center at
     * latitude 30.0 and a point at 30.2, 29.8 is also included, so the box runs from 29.8 to 30.2.
     */
    private LatLngBounds computeBounds(LatLng center, List<NFLatLngModel> list) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (center != null) {
            for (int i = 0; i < list.size(); i++) {
                NFLatLngModel param = list.get(i);
                // 取每个点关于中心点的对称点，使中心点位于视野中间
                LatLng mirror = new LatLng(center.latitude * 2.0 - param.getLatitude(),
                        center.longitude * 2.0 - param.getLongitude());
                builder.include(param.conver());
                builder.include(mirror);
            }
        }
        return builder.build();
    }

    @Override
    public void onMapLoaded() {
        // Refits once the map is ready, in case the data arrived before the map finished loading.
        moveCameraToBounds();
    }
}
