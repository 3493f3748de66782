/*
 * Preference screen with two selection grids: one picks a single default area level out of six,
 * the other turns content columns on or off. The saved columns come from AppPrefs under the key
 * given in the DYNAMIC_KEY intent extra. The area level is stored as an index from 0 to 5 and
 * converted by indexToCode and codeToIndex. Each grid's click handler flips isSelect on the shared
 * beans and marks that grid as changed. Saving writes both selections back, posts a change event
 * only for a grid that was clicked, and closes the screen.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.AreaStateChangeEvent;
import com.lanvatia.commlib.common.model.eventbean.DynamicColumnChangeEvent;
import com.lanvatia.commlib.common.view.adapter.ColumnSelectAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容订制，包括选择栏目以及选择默认看哪个层级
 */
public class DynamicSecondSettingActivity extends BaseActivity {


  /**
   * Intent extra name; its value is then used as the AppPrefs key for reading and writing the
   * column list.
   */
  public static final String DYNAMIC_KEY = "dynamic";



  List<ZiDian.ResultBean> areaOptions;



  private NoScrollGridView dynamicGrid;
  private NoScrollGridView areaGrid;

  private Button saveButton;

  private ColumnSelectAdapter dynamicAdapter;
  private ColumnSelectAdapter areaAdapter;

  /**
   * Set by any accepted click, even one that is later undone, and read on save to decide which
   * change events to post.
   */
  private boolean dynamicChanged = false;
  private boolean areaChanged = false;

  private String dynamicConfig;

  final String nationCode = "quanguo";
  final String provinceCode = "quansheng";
  final String cityCode = "benshi";
  final String districtCode = "benqu";
  final String townCode = "benzhen";
  final String villageCode = "bencun";

  /**
   * Parallel arrays whose order matches the numbers in codeToIndex and indexToCode; for example,
   * index 3 gives "benqu" and "本区(县)".
   */
  final String[] levelCodes = {nationCode, provinceCode, cityCode, districtCode, townCode,
      villageCode};
  final String[] levelNames = {"全国", "全省(直辖市)", "本市(州)", "本区(县)", "本乡镇(街道)", "本村(社区)"};

  /**
   * The same list object is given to dynamicAdapter, so loadSavedColumns clears and refills it
   * rather than assigning a new list.
   */
  List<ZiDian.ResultBean> dynamicColumns = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_dynamic_setting);
    initViews();
    // Has to follow initViews, because it notifies dynamicAdapter, which initViews creates.
    loadSavedColumns();// 从本地缓存加载已经设置的栏目。
  }

  private void loadSavedColumns() {
    dynamicConfig = getIntent().getStringExtra(DYNAMIC_KEY);
    List<ZiDian.ResultBean> cacheColumns = AppPrefs.getDynamicColumn(dynamicConfig);
    dynamicColumns.clear();
    dynamicColumns.addAll(cacheColumns);
    dynamicAdapter.notifyDataSetChanged();
  }

  //初始化UI控件
  private void initViews() {
    setupHeaderWithTitle(R.id.headerview, "偏好设置");
    saveButton = findViewById(R.id.btn_save);
    saveButton.setOnClickListener(this);
    //区域选择
    areaGrid = findViewById(R.id.grid_area);
    areaOptions = new ArrayList<>();
    // The stored index becomes a level code; any index outside 0 to 5 falls back to "benshi",
    // which is level 2.
    String areaState = indexToCode(AppPrefs.getDynamicAreaState());
    for (int i = 0; i < levelCodes.length; i++) { //加载区域层级列表
      ZiDian.ResultBean areaOption = new ZiDian.ResultBean();
      areaOption.name = levelNames[i];
      areaOption.code = levelCodes[i];
      if (areaState.equals(areaOption.code)) {
        areaOption.isSelect = true;
      }
      areaOptions.add(areaOption);
    }
    areaAdapter = new ColumnSelectAdapter(activity, areaOptions);
    areaGrid.setAdapter(areaAdapter);
    areaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click that ClickThrottle reports as rapid at 300 is dropped without marking anything
        // changed.
        if (ClickThrottle.isRapidClick(300)) {
          return;
        }
        areaChanged = true;
        ZiDian.ResultBean chooseArea = areaOptions.get(position);
        // All options are cleared first, so the toggle below always selects the tapped one. After
        // each click exactly one area is selected, and tapping the current choice keeps it
        // selected.
        for (ZiDian.ResultBean areaOption : areaOptions) {
          areaOption.isSelect = false;
        }
        chooseArea.isSelect = !chooseArea.isSelect;
        areaAdapter.notifyDataSetChanged();
      }
    });
    //栏目配置
    dynamicGrid = findViewById(R.id.grid_dynamic);
    dynamicAdapter = new ColumnSelectAdapter(activity, dynamicColumns);
    dynamicGrid.setAdapter(dynamicAdapter);
    dynamicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickThrottle.isRapidClick(300)) {
          return;
        }
        dynamicChanged = true;
        ZiDian.ResultBean clickedOption = dynamicColumns.get(position);
        // Only a deselect can break the minimum: with two columns selected either one can be
        // turned off, but with one left the click is refused with a toast.
        if (clickedOption.isSelect && countSelected() == 1) {// 仅当取消选中动作发生时判断是否满足最小选中数
          ToastUtils.showToast("最少选择一个");
          return;
        }
        clickedOption.isSelect = !clickedOption.isSelect;// 点击其他都普通切换。
        dynamicAdapter.notifyDataSetChanged();

      }
    });
  }

  /**
   * Counts the columns whose isSelect is set.
   */
  public int countSelected() {
    int count = 0;
    for (ZiDian.ResultBean dynamicColumn : dynamicColumns) {
      if (dynamicColumn.isSelect) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_save) {
      //缓存偏好设置
      for (ZiDian.ResultBean dynamicColumn : dynamicColumns) {
        AppPrefs.setDynamicColumn(dynamicConfig, dynamicColumns);
      }

      // The selected level's code is stored as its index; if no option is selected, the stored
      // level stays unchanged.
      for (ZiDian.ResultBean areaOption : areaOptions) {
        if (areaOption.isSelect) {
          AppPrefs.setDynamicAreaState(codeToIndex(areaOption.code));
        }
      }
      // Listeners hear about a change only for the grid the user actually clicked.
      if (dynamicChanged) {
        EventBusUtils.post(new DynamicColumnChangeEvent());
      }
      if (areaChanged) {
        EventBusUtils.post(new AreaStateChangeEvent());
      }
      finish();
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  /**
   * Inverse of indexToCode for the six level codes; an unknown code maps to 2, the same level used
   * as the fallback there.
   */
  private int codeToIndex(String areaCode) {
    switch (areaCode) {
      case "quanguo":
        return 0;
      case "quansheng":
        return 1;
      case "benshi":
        return 2;
      case "benqu":
        return 3;
      case "benzhen":
        return 4;
      case "bencun":
        return 5;
      default:
        return 2;
    }
  }


  private String indexToCode(int areaIndex) {
    switch (areaIndex) {
      case 0:
        return "quanguo";
      case 1:
        return "quansheng";
      case 2:
        return "benshi";
      case 3:
        return "benqu";
      case 4:
        return "benzhen";
      case 5:
        return "bencun";
      default: {
        return "benshi";
      }
    }
  }
}
