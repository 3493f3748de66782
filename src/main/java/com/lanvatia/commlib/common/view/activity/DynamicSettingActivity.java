/*
 * Lets the user pick one information area from six fixed levels and a set of dynamic columns, then
 * saves both when the save button is pressed. onCreate runs initViews before loadData, because
 * loadData's subscriber fills dynamicColumns and notifies dynamicAdapter, which initViews creates.
 * Column rows are read from DynamicDbUtils on an io thread, turned into ZiDian.ResultBean there,
 * and copied into the list on the main thread. The area choice is kept in AppPrefs as an index
 * from 0 to 5 through codeToIndex and indexToCode. Column flags are written back one by one under
 * the same key used for loading, and an event is posted only for each group the user tapped.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.DynamicDbUtils;
import com.lanvatia.commlib.common.model.DynamicDb;
import com.lanvatia.commlib.common.model.eventbean.AreaStateEvent;
import com.lanvatia.commlib.common.model.eventbean.DynamicColumnEvent;
import com.lanvatia.commlib.common.view.adapter.ColumnSelectAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DynamicSettingActivity extends BaseActivity {
    private NoScrollGridView areaGrid;
    private NoScrollGridView dynamicGrid;
    private Button saveButton;
    private ColumnSelectAdapter areaAdapter;
    private ColumnSelectAdapter dynamicAdapter;
    /**
     * Set by any tap on the column grid that passes the click throttle, even a tap that is then
     * refused by the at-least-one rule; it only decides whether DynamicColumnEvent is posted on
     * save.
     */
    private boolean dynamicChanged = false;
    /**
     * Set by any throttled-through tap on the area grid, including a tap on the area that is
     * already selected; it only decides whether AreaStateEvent is posted.
     */
    private boolean areaChanged = false;
    /**
     * One bean per area level, shared with areaAdapter, so changing isSelect and notifying the
     * adapter is enough to redraw.
     */
    List<ZiDian.ResultBean> selectedAreas;

    final String nationwideCode = "quanguo";

    final String provinceCode = "quansheng";

    final String cityCode = "benshi";

    final String districtCode = "benqu";

    final String townCode = "benzhen";

    final String villageCode = "bencun";

    /**
     * The position in this array is the index stored in AppPrefs; codeToIndex, indexToCode and
     * areaNames all follow this same order.
     */
    final String[] areaCodes = new String[]{nationwideCode, provinceCode, cityCode, districtCode, townCode, villageCode};

    final String[] areaNames = new String[]{"全国", "全省(直辖市)", "本市(州)", "本区(县)", "本乡镇(街道)", "本村(社区)"};

    /**
     * Backing list given to dynamicAdapter; refreshDynamicList clears and refills it in place
     * rather than replacing it, so the adapter keeps the same list.
     */
    List<ZiDian.ResultBean> dynamicColumns = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dynamic_setting);
        initViews();
        // Must come after initViews, since the load result is pushed into dynamicAdapter.
        loadData();
    }

    private void loadData() {
        // The lookup key is the user's area id passed through CommonUtils.truncateRegionCode with
        // 3, plus the village value; onClick writes with the same key, so saves land on the rows
        // that were loaded.
        DynamicDbUtils.observeDynamicDbs(CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3),
                UserSession.getIsVillageValue())
                .map(dynamicDbs -> toResultBeans(dynamicDbs))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(dynamicDbs -> refreshDynamicList(dynamicDbs));
    }

    /**
     * Copies code and name into a new bean; isselect is an int where only 1 counts as selected. An
     * empty input gives an empty list.
     */
    private static List<ZiDian.ResultBean> toResultBeans(List<DynamicDb> dynamicDbs) throws Exception {
        List<ZiDian.ResultBean> resultBeans = new ArrayList<>();
        for (DynamicDb dynamicDb : dynamicDbs) {
            ZiDian.ResultBean resultBean = new ZiDian.ResultBean(dynamicDb.code, dynamicDb.name);
            resultBean.isSelect = dynamicDb.isselect == 1;
            resultBeans.add(resultBean);
        }
        return resultBeans;
    }

    private void refreshDynamicList(List<ZiDian.ResultBean> dbs) throws Exception {
        dynamicColumns.clear();
        dynamicColumns.addAll(dbs);
        dynamicAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headerview, "偏好设置");
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        // 信息区域选择
        areaGrid = (NoScrollGridView) findViewById(R.id.grid_area);
        selectedAreas = new ArrayList<>();
        // indexToCode maps any stored value outside 0 to 5 to cityCode, and the six codes are
        // distinct, so exactly one area starts selected.
        String selectedAreaCode = indexToCode(AppPrefs.getDynamicAreaState());
        for (int i = 0; i < areaCodes.length; i++) {
            ZiDian.ResultBean areaPref = new ZiDian.ResultBean();
            areaPref.name = areaNames[i];
            areaPref.code = areaCodes[i];
            if (selectedAreaCode.equals(areaPref.code)) {
                areaPref.isSelect = true;
            }
            selectedAreas.add(areaPref);
        }
        areaAdapter = new ColumnSelectAdapter(activity, selectedAreas);
        areaGrid.setAdapter(areaAdapter);
        areaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap that ClickThrottle.isRapidClick(300) reports as rapid is ignored
                // completely.
                if (ClickThrottle.isRapidClick(300)) {
                    return;
                }
                areaChanged = true;

                ZiDian.ResultBean bean = selectedAreas.get(position);

                // 只能有一个选中
                for (ZiDian.ResultBean ziDian : selectedAreas) {
                    ziDian.isSelect = false;
                }

                bean.isSelect = !bean.isSelect;
                areaAdapter.notifyDataSetChanged();
            }
        });

        // 信息类别选择
        dynamicGrid = (NoScrollGridView) findViewById(R.id.grid_dynamic);
        dynamicAdapter = new ColumnSelectAdapter(activity, dynamicColumns);
        dynamicGrid.setAdapter(dynamicAdapter);
        dynamicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (ClickThrottle.isRapidClick(300)) {
                    return;
                }
                dynamicChanged = true;
                ZiDian.ResultBean bean = dynamicColumns.get(position);
                // Refuses to turn off the only selected column, so once any column is on, at least
                // one stays on. An unselected bean is always allowed to flip on.
                if (bean.isSelect && countSelected() == 1) {
                    ToastUtils.show("最少选择一个");
                    return;
                }
                bean.isSelect = !bean.isSelect;
                dynamicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts the selected columns with a linear pass; used by the at-least-one check.
     */
    public int countSelected() {
        int selected = 0;
        for (ZiDian.ResultBean bean : dynamicColumns) {
            if (bean.isSelect)
                ++selected;
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // 写入数据库
            for (ZiDian.ResultBean bean : dynamicColumns) {
                DynamicDbUtils.setSelected(bean.code, CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3),
                        UserSession.getIsVillageValue(), bean.isSelect);
            }

            // 存入信息区域状态
            for (ZiDian.ResultBean areaPref : selectedAreas) {
                if (areaPref.isSelect) {
                    AppPrefs.setDynamicAreaState(codeToIndex(areaPref.code));
                }
            }
            // The database and prefs are written in every case; events are sent only for groups
            // the user tapped.
            if (dynamicChanged) {
                EventBusUtils.post(new DynamicColumnEvent());
            }

            if (areaChanged) {
                EventBusUtils.post(new AreaStateEvent());
            }

            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private int codeToIndex(String areaCode) {
        // These instance fields can serve as case labels because each is final and set from a
        // string literal, which makes it a compile-time constant.
        switch (areaCode) {
            case nationwideCode:
                return 0;
            case provinceCode:
                return 1;
            case cityCode:
                return 2;
            case districtCode:
                return 3;
            case townCode:
                return 4;
            case villageCode:
                return 5;
            default:
                // Unknown codes fall back to 2, the city level, which matches indexToCode's
                // default.
                return 2;

        }
    }

    private String indexToCode(int index) {
        switch (index) {
            case 0:
                return nationwideCode;
            case 1:
                return provinceCode;
            case 2:
                return cityCode;
            case 3:
                return districtCode;
            case 4:
                return townCode;
            case 5:
                return villageCode;
            default:
                return cityCode;
        }
    }
}
