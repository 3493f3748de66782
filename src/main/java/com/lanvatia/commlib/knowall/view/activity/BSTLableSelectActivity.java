/*
 * Shows a grid of category labels loaded from the server under the dictionary code
 * "crm_friend_classify", then sends the user on according to the "from" extra. onCreate reads the
 * extras first, because setupHeader builds the header from title, from and put_back, and initViews
 * binds the grid and starts loadLabels. The network callback replaces the dictionary, builds the
 * grid adapter and attaches the select listener. Picking an item opens the publish screen when
 * from is "1" or "3", or the main list when it is "2"; in every case it then closes this screen
 * with a slide-out animation.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.adapter.ZiDianGridAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

public class BSTLableSelectActivity extends BaseActivity {

    Activity currentActivity;
    String from;
    boolean putBack;
    String title;
    /**
     * Starts as an empty ZiDian in initViews and is replaced by the server response; the "2"
     * branch hands its whole result list to the next screen.
     */
    ZiDian dictionary;

    private GridView gridView;
    private ZiDianGridAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.act_put_knowall_lable_select);
        // The launching intent must carry extras, since getExtras() is dereferenced directly;
        // "from" drives both the header title and where a selection navigates.
        from = getIntent().getExtras().getString("from");
        putBack=getIntent().getBooleanExtra("put_back",false);//控制右侧小箭头
        title=getIntent().getStringExtra("title");
        setupHeader();
        initViews();
    }

    private void setupHeader() {
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.headerview);
        mHeaderView.setLeftIcon(R.mipmap.title_back);
        mHeaderView.setAllClickListeners(this);
        // An empty title falls back to the default heading; with from "3" the title is prefixed,
        // so a title "X" becomes "发布X".
        if (CommonUtils.isEmptyValue(title)) {
            mHeaderView.setTitle("选择类别");
        } else {
            if ("3".equals(from)) {
                mHeaderView.setTitle("发布" + title);
            } else {
                mHeaderView.setTitle(title);
            }
        }
        if (putBack) {
            // setCompoundDrawables does not size the drawable itself, so its bounds are set here
            // to its minimum size; without them the arrow would not show beside the title.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_list_xia);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mHeaderView.getTitleView().setCompoundDrawablePadding(15);
            mHeaderView.getTitleView().setCompoundDrawables(null, null, drawable, null);
        }
    }

    private void initViews() {
        dictionary=new ZiDian();
        gridView = findViewById(R.id.grid_lable);
        loadLabels();

    }


    private void loadLabels() {
        String code = "crm_friend_classify";//选择类别
        ApiClient.loadByRegion(code, new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject object, String desc, int tag) {
                // Any non-zero code leaves the grid without an adapter, so the screen stays empty
                // with no message.
                if (code != 0) {
                    return;
                }
                dictionary = object.toJavaObject(ZiDian.class);
                adapter = new ZiDianGridAdapter(currentActivity, dictionary.result);
                adapter.setExpanded(true);
                adapter.setOnItemSelectListener(new ZiDianGridAdapter.OnResultSelectListener() {
                    @Override
                    public void onSelect(ZiDian.ResultBean resultBean) {
                        // An empty or unrecognised "from" value navigates nowhere, but the screen
                        // still closes below.
                        if (!CommonUtils.isEmptyValue(from)) {
                            if ("1".equals(from) || "3".equals(from)) {
                                KnowAllNavigator.startPutKnowAll(currentActivity, resultBean.name, resultBean.code);
                            } else if ("2".equals(from)) {
                                // The cast only succeeds if the deserialised result list is an
                                // ArrayList at runtime; the chosen item is passed along with the
                                // full list.
                                KnowAllNavigator.startKnowAllMain(currentActivity,(ArrayList<ZiDian.ResultBean>)dictionary.result,resultBean);
                            }
                        }
                        finish();
                        overridePendingTransition(R.anim.activity_null_anim,R.anim.activity_trans_top_out);
                    }
                });
                gridView.setAdapter(adapter);
            }
        });
    }
}
