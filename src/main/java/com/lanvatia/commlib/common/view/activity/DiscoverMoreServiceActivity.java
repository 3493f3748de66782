/*
 * Shows service groups as a list, each group holding a grid of entries, and offers a scan button.
 * loadServiceNav fetches the "servicenav" columns and parseColumns keeps every column except the
 * "recommend" one. Then loadServiceItems fetches the first page of up to 20 entries for each group
 * and writes them into that group's bean. Both callbacks write into the services list, which the
 * ServiceGroupAdapter displays. The scan button asks for the camera and audio permissions through
 * DiscoverMorePermissions, which routes to the annotated methods below. A scan returned to
 * onActivityResult is passed on to ItemRouter.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ServiceGroupAdapter;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现更多服务页面
 */
@RuntimePermissions
public class DiscoverMoreServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed as strings to loadInfoListSorted: page "1" with at most "20" entries per group.
     */
    private static final String PAGE_SIZE = "20";
    private static final String PAGE_INDEX = "1";
    private HeaderView headerView;
    private ListView listView;
    private Activity thisActivity;
    private ServiceGroupAdapter adapter;
    private List<DiscoverMoreServiceBean> services;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discover_more);
        thisActivity = this;
        // loadingDialog is not declared here, so it is the field inherited from BaseActivity; it
        // has to be created before loadServiceNav shows and dismisses it.
        loadingDialog = new LoadingDialog2(thisActivity);
        loadingDialog.show();
        // initViews has to run first, because setupHeader and setupList use the headerView and
        // listView it looks up.
        initViews();
        setupHeader();
        setupList();
    }

    private void setupList() {
        // Must run before the adapter is built, because it creates the services list the adapter
        // receives; parseColumns then clears and refills that same object instead of replacing it,
        // so the adapter keeps seeing it.
        loadServiceNav();
        adapter = new ServiceGroupAdapter(thisActivity, services);
        listView.setAdapter(adapter);
        // The scan click goes through DiscoverMorePermissions, which by the annotations leads to
        // openCamera, showPermissionDenied or showPermissionNeverAskAgain.
        adapter.setScanClickListener(() -> DiscoverMorePermissions.requestPermissions(DiscoverMoreServiceActivity.this));
    }

    private void loadServiceNav() {
        loadingDialog.show();
        services = new ArrayList<>();
        // The second constructor argument works out to 3600 * 6 = 21600.
        InfoApi.loadColumns(AppConfig.APP_CODE, "servicenav", new CachedStringCallback(true, 3600 * 6) {
            @Override
            public void onResponse(final int errorNo, final JSONObject result, final String msg, final int cache) {
                loadingDialog.dismiss();
                // errorNo 0 means success; each parsed group then gets its own item request, keyed
                // by its index in services.
                if (errorNo == 0) {
                    parseColumns(result);
                    for (int i = 0; i < services.size(); i++) {
                        loadServiceItems(i);
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(thisActivity, msg);
                }
            }
        });
    }

    private void parseColumns(JSONObject jsonObject) {
        services.clear();
        // The column array is read under the "colomns" key, exactly as written.
        JSONArray jsonArr = jsonObject.getJSONArray("colomns");
        for (int i = 0; i < jsonArr.size(); i++) {
            DiscoverMoreServiceBean bean = new DiscoverMoreServiceBean();
            final JSONObject group = jsonArr.getJSONObject(i);
            String alias = group.getString("alias");
            // Columns with alias "recommend" are dropped, so an index in services may differ from
            // an index in jsonArr; for example, if the second of three columns is "recommend",
            // services holds two entries at indexes 0 and 1.
            if (!TextUtils.equals("recommend", alias)) {
                bean.name = group.getString("name");
                bean.id = group.getString("id");
                services.add(bean);
            }
        }
    }

    private void loadServiceItems(final int index) {
        try {
            // The captured index is used again in the callback, so the response lands in the group
            // that was at that position when the request was made.
            InfoApi.loadInfoListSorted(PAGE_INDEX, PAGE_SIZE, UserSession.getAreaCode(), services.get(index).id, "servicenav", AppConfig.APP_CODE, new CachedStringCallback(true) {
                @Override
                public void onResponse(final int errorNo, final JSONObject result, final String msg, final int cache) {
                    if (errorNo == 0) {
                        try {
                            JSONArray jsonArr = result.getJSONArray("list");
                            // A fresh empty list replaces any earlier one before the check. An
                            // empty response therefore leaves the group empty and returns before
                            // the list is shown, the dialog is dismissed or the adapter is
                            // notified.
                            services.get(index).list = new ArrayList<>();
                            if (jsonArr == null || jsonArr.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < jsonArr.size(); i++) {
                                final BaseTitleGridBean bean = new BaseTitleGridBean();
                                final JSONObject obj = jsonArr.getJSONObject(i);
                                bean.TitleName = obj.getString("title");
                                bean.itemscode = obj.getString("url");
                                String coverImg = obj.getString("coverimg");
                                // coverimg is parsed as a JSON array string, and its first element
                                // becomes the icon. An empty array gives "", and a missing or
                                // empty coverimg leaves iconUrl unset.
                                if (coverImg != null && coverImg.length() > 0) {
                                    JSONArray jsonArray = JSON.parseArray(coverImg);
                                    if (jsonArray.isEmpty()) {
                                        bean.iconUrl = "";
                                    } else {
                                        bean.iconUrl = jsonArray.getString(0);
                                    }
                                }
                                services.get(index).list.add(bean);
                            }
                            // Runs after each group that loads with entries, so the list appears
                            // and redraws as the first such group arrives and again for every
                            // later one.
                            listView.setVisibility(View.VISIBLE);
                            loadingDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // A parse failure partway through leaves the group with the entries
                            // added before the failure.
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        headerView = findViewById(R.id.header);
        listView = findViewById(R.id.lv);
        emptyView = findViewById(R.id.txt_empty);
    }

    private void setupHeader() {
        String intentTitleName = getIntent().getStringExtra("title");
        if (CommonUtils.isEmpty(intentTitleName)) {
            headerView.setTitle("发现");
        } else {
            headerView.setTitle(intentTitleName);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on, so the matching annotated method below is called.
        DiscoverMorePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Both CAMERA and RECORD_AUDIO must be granted before ItemRouter.openTwoCode runs.
     */
    @NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void openCamera() {
        ItemRouter.openTwoCode(thisActivity);
    }

    @OnPermissionDenied(value = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void showPermissionDenied() {
        ToastUtils.showToast(getString(R.string.permission_denied));
    }

    /**
     * 单击授权不再提示按钮时执行的方法 （授权窗口不再弹出提醒时，自定义提示用户的方法，可选）.
     */

    @OnNeverAskAgain(value = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void showPermissionNeverAskAgain() {
        ToastUtils.showToast(getString(R.string.permission_never_ask_again));
    }

    /**
     * 拍照扫码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 is handled; other results are ignored after the
        // super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            //处理扫描结果
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Only result_type 1 carries a result_string passed to ItemRouter.handleScanResult;
            // any other type does nothing further.
            if (bundle.getInt("result_type") == 1) {
                String resultString = bundle.getString("result_string");
                ItemRouter.handleScanResult(thisActivity, resultString);
            } else {
                bundle.getInt("result_type");
            }
        }
    }
}
