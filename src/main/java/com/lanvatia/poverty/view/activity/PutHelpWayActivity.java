/*
 * Lets a user pick a help-measure category, a year and a description for a poor household, then
 * submits them as a PovertyHelpWay record. onCreate sets up the views and the year list, then the
 * category grid and any record passed in the intent, and last fetches the categories. The fetched
 * categories are matched against the record's dicid, so when editing, the record's category shows
 * as selected. Saving checks the fields in a fixed order, fills the record from the inputs and the
 * session, posts it, and on success closes the screen and broadcasts a PutHelpWayEvent.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.model.PutHelpWayEvent;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.popup.YearPickerPopup;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发布帮扶措施
 */
public class PutHelpWayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category list shown by the grid. resultAdapter is built over dictionary.result, so that list
     * object must be changed in place, not replaced, or the grid keeps drawing the old list.
     */
    ZiDian dictionary;
    YearPickerPopup yearPopup;
    LightItemAdapter resultAdapter;
    /**
     * Record being edited: the "helpWay" parcelable extra when present, otherwise a new one. dicid
     * holds the chosen category id as a string, and submit requires it.
     */
    PovertyHelpWay helpWay;

    /**
     * Read from the "year" extra, with 0 when it is absent, and replaced when a year is picked in
     * the popup; submit copies it into helpWay.year as a string.
     */
    public int year;

    // View definition
    private TextView yearText;
    private NoScrollGridView gridLight;
    private TipsEditText descriptionEdit;
    private Button saveButton;

    private void bindViews() {
        yearText = findViewById(R.id.tv_poor_year);
        gridLight = findViewById(R.id.grid_light);
        descriptionEdit = findViewById(R.id.et_description);
        saveButton = findViewById(R.id.btn_save);

        saveButton.setOnClickListener(this);
        yearText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_puthelpway);
        setupHeaderWithTitle(R.id.head_view, "帮扶措施");
        bindViews();
        // Must run before initHelpWay, because the edit branch there shows the year read here.
        initYearPicker();
        initHelpWay();
        loadDictionary();
    }

    private void initHelpWay() {
        dictionary = new ZiDian();
        resultAdapter = new LightItemAdapter(activity, dictionary.result);
        gridLight.setAdapter(resultAdapter);
        gridLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectItem(position);
            }
        });

        helpWay = getIntent().getParcelableExtra("helpWay");
        if (helpWay == null) {
            helpWay = new PovertyHelpWay();
        } else {
            // The fetch has not run yet, so dictionary.result holds only what a new ZiDian starts
            // with; loadDictionary runs markSelected again once the categories arrive.
            markSelected();
            yearText.setText(year + "年");
            descriptionEdit.setText(helpWay.wayresult);
        }
    }

    //修改标识符
    private void selectItem(int pos) {
        // Every flag is cleared first, so at most one category is selected. A position outside the
        // list is caught below, which leaves dicid unchanged and the grid not redrawn.
        for (ZiDian.ResultBean bean : dictionary.result) {
            bean.isSelect = false;
        }
        try {
            dictionary.result.get(pos).isSelect = true;
            helpWay.dicid = "" + dictionary.result.get(pos).id;
            resultAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markSelected() {
        // Only sets flags and never clears them. It compares the stored dicid with each id turned
        // into a string, e.g. dicid "7" marks the entry whose id is 7.
        for (ZiDian.ResultBean bean : dictionary.result) {
            if (helpWay.dicid.equals("" + bean.id)) {
                bean.isSelect = true;
            }
        }
    }

    private void loadDictionary() {
        ApiClient.loadCircleByName("bangfucuoshi", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian bean, String msg, int total) {
                if (code == 0) {
                    // clear and addAll keep the list object the adapter was built with. A null
                    // body or a null list leaves the grid empty.
                    dictionary.result.clear();
                    if (bean != null && bean.result != null) {
                        dictionary.result.addAll(bean.result);
                    }

                    markSelected();
                    resultAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initYearPicker() {



        Intent intent = getIntent();
        year = intent.getIntExtra("year", 0);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int startYear = 2013;
        List<ZiDian.ResultBean> result = new ArrayList<>();
        // The list runs from 2013 through the current year inclusive. With a current year three
        // past the start, yearLength is 3 and the loop adds four entries.
        int yearLength = currentYear - startYear;
        for (int i = 0; i <= yearLength; i++) {
            result.add(new ZiDian.ResultBean("", "" + startYear));
            startYear++;
        }
        if (yearPopup == null) {
            yearPopup = new YearPickerPopup(activity, result);
        }
        yearPopup.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String year) {
                yearPopup.dismiss();
                // The popup hands the year back as text, so it is parsed before being stored and
                // shown with the 年 suffix.
                PutHelpWayActivity.this.year = Integer.valueOf(year);
                yearText.setText(PutHelpWayActivity.this.year + "年");
            }
        });
        yearText.setText(year + "年");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            submit();
        } else if (id == R.id.tv_poor_year) {
            if (yearPopup != null && yearPopup.isShowing()) {
                yearPopup.dismiss();
            } else {
                // yearPopup is created in initYearPicker during onCreate, so it exists before the
                // year label can be clicked.
                yearPopup.showAsDropDown(yearText);
            }
        }
    }

    private void submit() {
        if (helpWay == null) {
            ToastUtils2.show("数据异常");
            return;
        }
        // The checks stop at the first failure with a toast. povertyIdCard and year are written
        // into helpWay as the checks go, so a later failed check leaves them set.
        if (CommonUtils.isEmptyValue(helpWay.dicid)) {
            ToastUtils2.show("请选择措施类别");
            return;
        }
        helpWay.povertyIdCard = getIntent().getStringExtra("idcard");
        if (CommonUtils.isEmptyValue(helpWay.povertyIdCard)) {
            ToastUtils2.show("贫困户身份证为空");
            return;
        }
        if (CommonUtils.isEmptyValue(yearText.getText().toString())) {
            ToastUtils2.show("请选择年份");
            return;
        }
        helpWay.year = year + "";
        if (CommonUtils.isEmptyValue(descriptionEdit.getEditInputText())) {
            ToastUtils2.show("请输入帮扶措施内容");
            return;
        }
        // The user id and mobile are taken from UserSession at submit time, not when the screen
        // opens.
        helpWay.userid = UserSession.getUserId();
        helpWay.wayresult = descriptionEdit.getEditInputText();
        helpWay.helpMoblie = UserSession.getMobile();
        PovertyApi.submitPovertyHelpWay(helpWay, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int total) {
                if (code == 0) {
                    ToastUtils2.show("保存成功");
                    // On success the screen closes and subscribers get a PutHelpWayEvent. Any
                    // other code shows the server message and keeps the form open.
                    finish();
                    EventBusUtils.post(new PutHelpWayEvent());
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }
}
