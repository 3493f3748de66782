/*
 * Shows one yellow-page entry, picked by the "circle" intent extra, as a read-only detail screen,
 * and offers an audit entry when the "detailType" extra is "1". onCreate reads the extras, binds
 * the views, sets the title and builds a picture adapter with adding turned off, then requests the
 * entry. The response is stored in shop, and fillData copies its fields into the text views and
 * the picture grid. The audit row opens the audit screen for the same circle once shop has loaded.
 * A detailType of "2" with a status description also shows a failure-reason box.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.yellowpage.view.adapter.UploadImageAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页添加村编辑详情
 * <p>
 * 审核详情
 */
public class VillageDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCategory;
    private TextView tv_shop_name;
    private TextView tv_shop_phone;
    String circle;
    private TextView tvShopRigion;
    private TextView tv_shop_time;
    private UploadImageAdapter adapter;
    private TextView et_shopping_memo;
    ShopBusinesses shop;
    private Activity activity;
    /**
     * 传递过来的detailType 若为1则显示审核按钮
     */
    String detailType;
    private NoScrollGridView ngv_ceritificate;
    private List<UploadImage> datas;
    private List<String> picKeys = new ArrayList<>();
    final int MAXPIC = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_detail);
        // circle names the entry to fetch, and detailType chooses the title, the audit row and the
        // failure-reason box.
        circle = getIntent().getStringExtra("circle");
        detailType = getIntent().getStringExtra("detailType");
        // initView must run before initPics, which uses the grid and activity that initView sets;
        // initPics must run before loadData so that datas and adapter exist when fillData fills
        // them.
        initView();
        setTitle(detailType);
        initPics();
        loadData();
    }

    private void setTitle(String detailType) {
        String title = "详情";
        // Only "1" gets the audit title; any other value keeps the plain detail title.
        if (detailType.equals("1")) {
            title = "审核详情";
        }
        setupHeaderWithTitle(R.id.headerview, title);
    }

    private TextView address;
    private TextView tvShopPhone;

    private void initView() {
        activity = this;

        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        address = (TextView) findViewById(R.id.tv_shop_adress);
        tvShopPhone = (TextView) findViewById(R.id.tv_shop_phone);
        tvShopRigion = (TextView) findViewById(R.id.tv_shop_rigion);
        tv_shop_time = (TextView) findViewById(R.id.tv_shop_time);
        et_shopping_memo = (TextView) findViewById(R.id.tv_shopping_memo);
        ngv_ceritificate = (NoScrollGridView) findViewById(R.id.grid_view);
        tvCategory = (TextView) findViewById(R.id.et_classfy_shop);
        // The listener is always attached, but this code makes the row visible only for type "1";
        // otherwise it keeps the visibility the layout gives it.
        findViewById(R.id.ll_audit).setOnClickListener(this);

        if ("1".equals(detailType)) {
            findViewById(R.id.ll_audit).setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Without a circle no request is made, so shop stays null and the audit row does nothing
        // when tapped.
        if (CommonUtils.isEmptyValue(circle)) {
            return;
        }
        showLoadingDialog();
        // The single id is sent as a one-element array.
        YellowPageApi.getBusinessDetail(new String[]{circle}, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jobj, String odes, int cachetype) {
                // The dialog is closed before parsing, so a missing "info" object still clears it;
                // the exception is only printed, and shop keeps its earlier value.
                dismissLoadingDialog();
                try {
                    shop = jobj.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                    fillData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fillData() {
        // x and y take the entry's own longitude and latitude, and fall back to the current
        // position in UserSession when the entry's value is judged empty.
        if (!CommonUtils.isEmptyValue(String.valueOf(shop.longitude))) {
            shop.x = shop.longitude;
        } else {
            shop.x = String.valueOf(UserSession.currentPosition.longitude);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(shop.latitude))) {
            shop.y = shop.latitude;
        } else {
            shop.y = String.valueOf(UserSession.currentPosition.latitue);
        }
        // Each view is written only when the server sent a non-empty value, so a blank field keeps
        // the text from the layout.
        if (!CommonUtils.isEmptyValue(shop.categoriesname)) {
            tvCategory.setText(shop.categoriesname);
        }
        if (!CommonUtils.isEmptyValue(shop.businessName)) {
            this.tv_shop_name.setText(shop.businessName);
        }
        if (!CommonUtils.isEmptyValue(shop.mobile)) {
            this.tvShopPhone.setText(shop.mobile);
        }
        if (!CommonUtils.isEmptyValue(shop.address)) {
            this.address.setText(shop.address);
        }
        // The region is shown only when both its name and its code are present.
        if (!CommonUtils.isEmptyValue(shop.regionname)
                && !CommonUtils.isEmptyValue(shop.region)) {
            this.tvShopRigion.setText(shop.regionname);
        }
        if (!CommonUtils.isEmptyValue(shop.openTime)) {
            this.tv_shop_time.setText(shop.openTime);
        }
        if (!CommonUtils.isEmptyValue(shop.introduction)) {
            this.et_shopping_memo.setText(shop.introduction);
        }

        // Each attachment path becomes an UploadImage with progress 100, the value the upload loop
        // in the publish screen skips as finished. datas is cleared first so that a repeated load
        // does not double the pictures.
        if (shop.attacheid != null && shop.attacheid.size() > 0) {
            datas.clear();
            for (String str : shop.attacheid) {
                UploadImage image = new UploadImage();
                image.setPath(str);
                image.setProgress(100);
                datas.add(image);
            }
        }
        // The grid is told about the new pictures only inside this branch, and it receives the
        // keys together with the images.
        if (shop.attachekey != null && shop.attachekey.size() > 0) {
            picKeys = shop.attachekey;
            if (adapter != null) {
                adapter.setData(datas, picKeys);
                adapter.notifyDataSetChanged();
            }
        }
        // The failure reason appears only for type "2", prefixed with the fixed label.
        if (!CommonUtils.isEmptyValue(shop.statusdescription) && "2".equals(detailType)) {
            findViewById(R.id.ll_fail_reason_caontainer).setVisibility(View.VISIBLE);
            TextView tv_fail_reason = (TextView) findViewById(R.id.tv_fail_reason);
            tv_fail_reason.setText("失败原因：" + shop.statusdescription);
        }
    }

    private void initPics() {
        datas = new ArrayList<>();
        adapter = new UploadImageAdapter(activity, datas, picKeys);
        // The grid uses four columns, and setAddable(false) turns adding off so the grid only
        // displays pictures.
        ngv_ceritificate.setNumColumns(4);
        adapter.setAddable(false);
        ngv_ceritificate.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_audit:
                if (shop != null) {
                    // The audit screen gets the same circle, and this screen finishes so Back does
                    // not return to it.
                    YellowPageNavigator.openAudit(this, circle);
                    finish();
                }
        }
    }
}
