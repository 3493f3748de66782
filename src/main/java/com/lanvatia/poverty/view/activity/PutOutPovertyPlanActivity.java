/*
 * Edits a household's plan for getting out of poverty: a target year, an exit status, a help goal,
 * a description and a set of checked progress items. onCreate binds the views, builds an empty
 * plan and an empty dictionary list, seeds the year, then loads the progress dictionary. The saved
 * plan is fetched only after that load succeeds, so its item ids can be matched against the loaded
 * entries. The outPlan field is the shared form state: the pickers write into it as the user
 * chooses, and save copies the text inputs into it before submitting.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;
import com.lanvatia.poverty.view.adapter.ReasonAdapter;
import com.lanvatia.poverty.view.popup.YearPickerPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/*
| 贫困人口脱贫规划
|  编写脱贫计划
============================================================================*/
public class PutOutPovertyPlanActivity extends BaseActivity implements View.OnClickListener {
    //刷新状态
    public static final String REFRESH_ACTION = "putoutpovertyplanrefresh";
    private TextView yearText;
    private InputView goalView;
    private TipsEditText wayEdit;
    private TextView outPovertyText;
    private TextView progressText;
    private NoScrollListView listView;
    private Button saveButton;
    private LinearLayout outPovertyLayout;
    private LinearLayout allPageLayout;
    //表单提交实例
    PovertyOutPlan outPlan;
    //贫困Id
    public String povertyId;
    //年份
    public int year;
    //选择年份弹出
    YearPickerPopup yearWindow;
    //字典实例
    ZiDian dictionary;
    /**
     * Built over dictionary.result, so every edit to that list is followed by
     * notifyDataSetChanged.
     */
    ReasonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_outplan);
        setupHeaderWithTitle(R.id.head_view,"帮扶计划");
        // The same id is used to fetch the saved plan and is set as the plan's id on save.
        povertyId = getIntent().getStringExtra("povertyId");
        // These calls must run in this order: the views must exist before initList wires the list
        // and progress text, and initList must create outPlan before initYear writes the year into
        // it.
        initViews();
        initList();
        initYear();
        // This is a network load, and the saved plan is fetched only from its success callback.
        loadDictionary();
    }
    /*
    * 填充表单
    * */
    private void fillViews(){
        try {
            // outPoverty is a 1-based index into OUT_POVERTY_TYPES, so "2" shows element 1; a
            // value of 0 or less leaves the text unchanged.
            if(!CommonUtils.isEmptyValue(outPlan.outPoverty)&&Integer.valueOf(outPlan.outPoverty)>0)
                outPovertyText.setText(CommonConstants.OUT_POVERTY_TYPES[Integer.valueOf(outPlan.outPoverty)-1]);
            // Sets the household id on the fetched plan, whatever the server returned.
            outPlan.id = povertyId;
            if(!CommonUtils.isEmptyValue(outPlan.description))
                wayEdit.setText(outPlan.description);
            if(!CommonUtils.isEmptyValue(outPlan.helpgoal))
                goalView.setContent(outPlan.helpgoal);
            if(!CommonUtils.isEmptyValue(outPlan.outpovertyyear))
                yearText.setText(outPlan.outpovertyyear+"年");
            // An entry is checked when its id, turned into a string, appears in dicidlist, and any
            // entry not listed is unchecked.
            if(outPlan.dicidlist != null) {
                for (ZiDian.ResultBean bean : dictionary.result) {
                    bean.isSelect = Arrays.asList(outPlan.dicidlist).contains(bean.id + "");
                }
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            // Any exception, such as a non-numeric outPoverty, is only printed, and the fields
            // after the failing step keep their previous contents.
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*  初始化脱贫进度列表 */
    private void initList() {
        // This plan starts empty, and loadPlan replaces it whole if a saved plan is returned.
        outPlan = new PovertyOutPlan();
        outPlan.dicidlists = new ArrayList<>();
        dictionary = new ZiDian();
        adapter = new ReasonAdapter(dictionary.result, activity);
        listView.setAdapter(adapter);
        adapter.setOnSelectChangedListener(new ReasonAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged() {
                try {
                    // The count is kept as a double so the division below is not integer division.
                    double dd = 0;
                    for (ZiDian.ResultBean b : dictionary.result) {
                        if (b.isSelect) {
                            dd++;
                        }
                    }
                    // The checked share is turned into a percentage rounded half-up to two places:
                    // 1 of 3 entries gives 33.333…, which shows as "33.33%". With an empty list,
                    // 0/0 is NaN, the BigDecimal constructor throws, and the catch leaves the text
                    // as it was.
                    double a = dd / dictionary.result.size();
                    a = a * 100;
                    BigDecimal bd = new BigDecimal(a);
                    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                    progressText.setText(bd.doubleValue() + "%");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    private void initViews() {
        yearText = (TextView) findViewById(R.id.tv_year);
        goalView = (InputView) findViewById(R.id.ipv_gole);
        wayEdit = (TipsEditText) findViewById(R.id.et_way);
        outPovertyText = (TextView) findViewById(R.id.tv_out_poverty);
        progressText = (TextView) findViewById(R.id.tv_progress);
        listView = (NoScrollListView) findViewById(R.id.list_view);
        saveButton = (Button) findViewById(R.id.btn_save);
        outPovertyLayout = (LinearLayout) findViewById(R.id.ll_outpverty);
        allPageLayout = (LinearLayout) findViewById(R.id.ll_allpage);
        saveButton.setOnClickListener(this);
        yearText.setOnClickListener(this);
        outPovertyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            save();
        } else if (id == R.id.tv_year) {
            // Show or hide the window.
            if (yearWindow != null && yearWindow.isShowing()) {

                yearWindow.dismiss();
            } else {
                // yearWindow is created in initYear during onCreate, so it exists by the time the
                // user can click here.
                yearWindow.showAsDropDown(yearText);
            }
        } else if (id == R.id.tv_out_poverty) {

            // Picking an entry sets outPoverty and shows or hides the progress section.
            showOutPovertyDialog(CommonConstants.OUT_POVERTY_TYPES, activity);

        }
    }
    /*
    * 提交保存
    * */
    private void save() {
        // An unset year falls back to the year field, which initYear defaults to the current year,
        // so the year never blocks a save.
        if (CommonUtils.isEmptyValue(outPlan.outpovertyyear)) {
            outPlan.outpovertyyear = year + "";
        }
        // The checks stop at the first empty field (status, then plan, then goal) and show a toast
        // naming it.
        if (CommonUtils.isEmptyValue(outPlan.outPoverty)) {
            ToastUtils2.show("请选择脱贫属性");
            return;
        }
        outPlan.id = povertyId;
        outPlan.description = wayEdit.getEditInputText();
        if (CommonUtils.isEmptyValue(outPlan.description)) {
            ToastUtils2.show("请填写帮扶计划");
            return;
        }
        outPlan.helpgoal = goalView.getContent();
        if (CommonUtils.isEmptyValue(outPlan.helpgoal)) {
            ToastUtils2.show("请填写帮扶目标");
            return;
        }
        outPlan.adduserid = UserSession.getUserId();
        // The list is rebuilt on every save, so ids from an earlier attempt or from the fetched
        // plan are not carried over.
        outPlan.dicidlists = new ArrayList<>();
        // Status "1" sends no progress items and unchecks every entry; any other status sends the
        // ids of the checked entries as integers.
        if(outPlan.outPoverty.equals("1")){
            for (ZiDian.ResultBean bean : dictionary.result) {
                bean.isSelect = false;
            }
        }else{
            for (ZiDian.ResultBean bean : dictionary.result) {
                if (bean.isSelect) {
                    outPlan.dicidlists.add(Integer.valueOf(bean.id));
                }
            }
        }

        PovertyApi.submitOutPlan(outPlan, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int cache) {
                if (code == 0) {
                    ToastUtils2.show("保存成功");
                    // Stores 1 under REFRESH_ACTION in AppPrefs before closing the screen.
                    AppPrefs.getInstance().setCreativeInt(REFRESH_ACTION, 1);
                    finish();
                } else {
                    // On failure the form stays open and shows the server's message.
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /*  初始化年份单列 */
    private void initYear() {
        // A zero year is replaced by the current calendar year.
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
        }
        List<ZiDian.ResultBean> yearList;
        yearList = new ArrayList<>(3);
        // Offers twelve years, 2010 through 2021, because i runs from 0 to 11; the 3 above is only
        // an initial capacity.
        int sy = 2010;
        for (int i = 0; i <= 11; i++) {
            ZiDian.ResultBean b = new ZiDian.ResultBean("", sy + "");
            yearList.add(b);
            sy++;
        }
        if (yearWindow == null) {
            yearWindow = new YearPickerPopup(activity, yearList);
        }
        // The listener reads outPlan when it fires, so a pick made after loadPlan swaps in the
        // fetched plan is written into that plan.
        yearWindow.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String years) {
                yearWindow.dismiss();
                year = Integer.valueOf(years);
                yearText.setText(year + "年");
                outPlan.outpovertyyear = year + "";
            }
        });
        // Shows and stores the default year; a fetched plan that carries its own year replaces
        // both when fillViews runs.
        yearText.setText(year + "年");
        outPlan.outpovertyyear = year + "";
    }

    //脱贫进度字典
    private void loadDictionary() {
        ApiClient.loadCircleByName("tuopinjindu", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int cache) {
                if (code == 0) {
                    // The list is refilled in place, keeping the object that was passed to the
                    // adapter; a null result leaves it empty.
                    dictionary.result.clear();
                    if (result != null && result.result != null)
                        dictionary.result.addAll(result.result);
                    adapter.notifyDataSetChanged();
                    // The plan is requested only after the dictionary loads, so fillViews can mark
                    // the entries; if the dictionary load fails, the plan is never requested.
                    loadPlan();
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /**
     * Opens a wheel picker over the given labels, and the chosen position plus one becomes
     * outPoverty. Position 0 gives "1", which hides the progress section and clears both its text
     * and the plan's progress; any other position shows the section.
     */
    public void showOutPovertyDialog(String[] list, final Context context) {
        //选择脱贫属性
        final ArrayList items = new ArrayList();
        for (int i = 0; i < list.length; i++) {
            items.add(list[i]);
        }
        final WheelPickerDialog menuDialog = new WheelPickerDialog(context, items);
        menuDialog.show();
        menuDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                                   @Override
                                   public void onItemSelected(int position) {
                                       outPovertyText.setText((String) items.get(position));
                                       outPlan.outPoverty = (position + 1) + "";
                                       if("1".equals(outPlan.outPoverty)){
                                           outPovertyLayout.setVisibility(View.GONE);
                                           progressText.setText("");
                                           outPlan.progress = "";
                                       } else {
                                           outPovertyLayout.setVisibility(View.VISIBLE);
                                       }
                                   }
                               }

        );
    }

    /**
     * 获取计划详情
     */
    public void loadPlan() {
        showLoadingDialog();
        PovertyApi.fetchOutPlanDetail(povertyId, new CachedGenericCallback<PovertyOutPlan>() {
            @Override
            public void onResult(int code, PovertyOutPlan result, String msg, int cache) {
                dismissLoadingDialog();
                // The page is shown once the request returns, whether it succeeded or not; only a
                // successful, non-null result replaces outPlan and refills the form, and otherwise
                // the empty plan and the defaults stay.
                allPageLayout.setVisibility(View.VISIBLE);
                if (code == 0) {
                    if (result != null) {
                        outPlan = result;
                        fillViews();
                    }
                }
            }
        });
    }
}
