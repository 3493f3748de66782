/*
 * Shows the about screen: the installed version name, a text body fetched from the CMS and a call
 * button for a service phone number. onCreate sets the version label, finds the views and sets the
 * header, then loadSettings starts two independent requests. The phone request fills phoneNumber,
 * which the call button reads at tap time. The column request looks for the column whose alias
 * matches ALIAS and only then calls loadContent, so the body text needs two responses in sequence;
 * until then the layout's own text stays.
 */
package com.lanvatia.nw.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.ApiParams;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * 关于页面
 */
//ARouter
@Route(path = "/user/about")
public class AboutActivity extends BaseActivity {

    /**
     * Alias of the CMS column that holds the about text; it is compared exactly, case included,
     * against each column's alias.
     */
    private final static String ALIAS = "guanyuwomen";

    private HeaderView headerView;
    private TextView contentView;
    private Button phoneButton;

    /**
     * Starts empty and is replaced only when the service_center lookup returns an entry, so a tap
     * before that passes an empty number to callPhone.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);

        // If the package lookup fails, the version label keeps its layout text and the rest of the
        // screen still loads.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView textView = (TextView) findViewById(R.id.about_version);
            textView.setText("版本：v" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        initViews();
        initHeader();
        loadSettings();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        contentView = (TextView) findViewById(R.id.tv_content);
        phoneButton = (Button) findViewById(R.id.btn_phone);
        Button btn_sugguest = (Button) findViewById(R.id.btn_sugguest);
        btn_sugguest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNavigator.openPutFriends(activity, "suggestion_feedback");
            }
        });

        // Long-pressing the body copies whatever text it shows at that moment, default or loaded;
        // returning false leaves the long click unconsumed.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(contentView.getText());
                ToastUtils.show("复制成功");
                return false;
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.callPhone(activity, phoneNumber);
            }
        });
    }

    private void initHeader() {
        String title = getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to the about_app string resource.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle(activity.getResources().getString(R.string.about_app));
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left header icon is handled; clicks on any other part of the header do
                // nothing.
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        finish();
                        break;
                }
            }
        });
    }

    private void loadSettings() {
        //加载服务电话
        MiscApi.loadById("service_center", new CachedGenericCallback<ZiDian>(true, 604800) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int flag) {
                if (code == 0) {
                    AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                    if (result != null && result.result != null && !result.result.isEmpty()) {
                        // Only the first entry is used and its hyphens are removed, so
                        // "400-123-4567" becomes "4001234567".
                        phoneNumber = result.result.get(0).name.replace("-", "");
                    }
                }
            }

        });

        //加载关于我们链接
        CmsApi.loadColumnList(ApiParams.appCode, "setting", new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject properties, String errstr, int flag) {
                if (errno == 0) {
                    try {
                        // The column array arrives as a JSON string under the key "colomns" and is
                        // parsed into beans.
                        String colomnsStr = properties.getString("colomns");
                        List<ColumnlistBean> columnList = JSONArray.parseArray(colomnsStr, ColumnlistBean.class);
                        if (columnList == null) {
                            return;
                        }
                        // The first column whose alias matches wins and the loop stops; if none
                        // matches, loadContent is never called and the body keeps its layout text.
                        for (ColumnlistBean beanChild : columnList) {
                            if (ALIAS.equals(beanChild.getAlias())) {
                                loadContent(beanChild.getId());
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // Parse errors are printed and otherwise ignored, leaving the body
                        // unchanged.
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadContent(String columnId) {
        // The stored city code, read with UserSession.DEFAULT_CITY_CODE as the fallback, goes
        // through truncateRegionCode and is passed as both the first and the fifth argument.
        String cityCode = CommonUtils.truncateRegionCode(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), 1);
        CmsApi.loadInfoList(cityCode, columnId, "setting", ApiParams.appCode, cityCode, new CachedStringCallback() {
            @Override
            public void onResponse(int errno, JSONObject properties, String errstr, int flag) {
                if (errno == 0) {
                    try {
                        String listStr = properties.getString("list");
                        List<ColumnBean> columnList = JSONArray.parseArray(listStr, ColumnBean.class);
                        // Only the first item's subhead becomes the body text; an empty list
                        // leaves the text as it was.
                        if (columnList.size() > 0) {
                            contentView.setText(columnList.get(0).getSubhead());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // 失败，使用默认内容
                    contentView.setText(getResources().getString(R.string.about_content));
                }
            }
        });
    }
}
