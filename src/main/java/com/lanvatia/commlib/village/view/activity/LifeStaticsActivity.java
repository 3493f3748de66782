/*
 * Lists online clinic entries for an area and lets the user walk up and down the region hierarchy
 * inside one screen. loadData requests "hospital" records for the current areaCode and fills the
 * adapter. Tapping an entry either reloads with that entry's area code or, at region type 5, opens
 * a web page. The header back button and the system back key share one rule: while level is above
 * 3 they widen areaCode by zeroing its trailing digits and reload, otherwise they leave the
 * screen. areaCode and level are the state that loads, taps and back presses read or change.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.LifeBeans;
import com.lanvatia.commlib.village.view.adapter.LifeStaticsAdapter;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

public class LifeStaticsActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private View emptyView;
    private LifeStaticsAdapter adapter;
    private String areaCode = "4306";
    /**
     * Region type of the entries last shown, taken from the first item of each non-empty result;
     * back navigation reads it to decide whether to climb a level or exit.
     */
    private int level = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_life_statics);
        initViews();
    }

    private void initViews() {
        initHeader();
        listView = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_layout);
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        adapter = new LifeStaticsAdapter(this);
        listView.setAdapter(adapter);
        // The stored manager area code overrides the field's initial value before the first
        // request is sent.
        areaCode = AppPrefs.getInstance().getCreativeString("manager_area_code", "");
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LifeBeans.LifeBean bean = (LifeBeans.LifeBean) adapter.getItem(position);
                // Entries below region type 5 drill down: their code becomes the current area and
                // the list reloads in place, so a later back press climbs out again.
                if (bean.regiontype != 5) {
                    areaCode = bean.areacode;
                    loadData();
                } else {
                    RouteNavigator.openWeb(AppConfig.ApiHost.BASE_URL + "/h5/pages/cunwu/weishengzhan/weisheng_index/weisheng_index.html?areacode=" + bean.areacode + "&userid=" + UserSession.getUserId(), "");
                }

            }
        });

    }


    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("在线卫生室");
        headerView.setAllClickListeners(this);
    }

    public void loadData() {
        try {
            showLoadingDialog();
            // The try block only covers issuing the request; the result is handled later in the
            // callback, where a non-zero code just shows the message and keeps the current list.
            ServiceRequests.loadByType(areaCode, "hospital", new CachedGenericCallback<LifeBeans>() {
                @Override
                public void onResult(int i, LifeBeans lifeBeans, String s, int cacheState) {
                    dismissLoadingDialog();
                    if (i == 0) {
                        if (lifeBeans.list == null || lifeBeans.list.size() == 0) {
                            showEmpty();
                        } else {
                            // level changes only on a non-empty result, so after an empty load it
                            // keeps its previous value.
                            level = lifeBeans.list.get(0).regiontype;
                            hideEmpty();
                        }
                        adapter.setLifes(lifeBeans.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(s);
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            if (level > 3) {
                if (level == 5) {
                    // Level 5 keeps all but the last six characters and pads with zeros, so
                    // 111122223333 becomes 111122000000; level 4 does the same with eight, giving
                    // 111100000000. areaCode must be at least that long.
                    areaCode = areaCode.substring(0, areaCode.length() - 6) + "000000";
                } else if (level == 4) {
                    areaCode = areaCode.substring(0, areaCode.length() - 8) + "00000000";
                }
                loadData();
            } else {
                hideSoftInput();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Same climbing rule as the header back button, so the system back key also steps up one
        // region before it finally closes the screen.
        if (level > 3) {
            if (level == 5) {
                areaCode = areaCode.substring(0, areaCode.length() - 6) + "000000";
            } else if (level == 4) {
                areaCode = areaCode.substring(0, areaCode.length() - 8) + "00000000";
            }
            loadData();
        } else {
            super.onBackPressed();
        }


    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);

    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }


}
