/*
 * Form for adding or editing one benefit record of the household given by the "povertyid" extra. A
 * BenefitBean is created with the "id" extra. When that id is non-empty, the stored record is
 * fetched and replaces the bean, and its non-empty fields are written into the views. The year
 * comes from a popup offering every year from 2013 to the current year. The benefit name is chosen
 * on another screen, which returns it as a ZiDian event over EventBus to getSelectFeature. Saving
 * checks the inputs, copies them into the bean, submits it, posts a PutBenefitEvent and closes the
 * screen.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.MoneyInputFilter;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.BenefitBean;
import com.lanvatia.poverty.model.PutBenefitEvent;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;
import com.lanvatia.poverty.view.popup.YearPickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PutBenefitActivity extends BaseActivity implements View.OnClickListener {


    private TextView yearView;

    private TextView benefitTypeView;
    private TextView benefitNameView;

    private InputView countInput;
    private TipsEditText descriptionEdit;
    private Button saveButton;

    private BenefitBean benefit;
    private String povertyId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; while registered, getSelectFeature receives
        // ZiDian events.
        EventBusUtils.register(this);
        setContentView(R.layout.act_putbenefit);
        setupHeaderWithTitle(R.id.head_view, "受益明细");
        povertyId = getIntent().getStringExtra("povertyid");

        initViews();

        // Must run before initYearPicker, which writes benefit.year, and before the id check
        // below, which reads benefit.id.
        initBenefit();
        initYearPicker();

        // 有内容ID
        if (!CommonUtils.isEmptyValue(benefit.id)) {
            loadBenefit();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initBenefit() {
        benefit = new BenefitBean();
        benefit.id = getIntent().getStringExtra("id");
    }

    private void loadBenefit() {
        PovertyApi.fetchBenefitDetail(benefit.id, new CachedGenericCallback<BenefitBean>() {

            @Override
            public void onResult(int responseCode, BenefitBean result, String msgOrNull, int responseFrom) {
                dismissLoadingDialog();
                if (responseCode == 0 && result != null) {
                    // Replaces the whole bean with the server copy; fillForm then writes its
                    // non-empty fields into the views.
                    benefit = result;
                    fillForm();
                }
            }
        });

    }

    @Subscribe
    public void getSelectFeature(ZiDian dian) {
        // Only the first entry of the event's result list is used.
        if (dian != null && dian.result != null && dian.result.size() > 0) {
            if (benefit != null) {
                // Appending "" turns the id and name into strings for the bean's fields.
                benefit.dicid = dian.result.get(0).id + "";
                benefit.childname = dian.result.get(0).name + "";
                benefitNameView.setText(benefit.childname);
            }
        }
    }

    public void fillForm() {
        // Fields that are empty on the server leave the matching view as it is.
        if (!CommonUtils.isEmptyValue(benefit.money)) {
            countInput.setContent(benefit.money);
        }

        if (!CommonUtils.isEmptyValue(benefit.content)) {
            descriptionEdit.setText(benefit.content);
        }

        if (!CommonUtils.isEmptyValue(benefit.childname)) {
            benefitNameView.setText(benefit.childname);
        }

        if (!CommonUtils.isEmptyValue(benefit.parentname)) {
            benefitTypeView.setText(benefit.parentname);
        }
    }


    YearPickerPopup yearPopup;
    public int year;

    /**
     * 年份选择
     */
    private void initYearPicker() {
        // A missing extra gives 0, which is then shown and stored as the year until one is picked.
        year = getIntent().getIntExtra("year", 0);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        List<ZiDian.ResultBean> years = new ArrayList<>();
        int dYear = 2013;
        // The loop runs count+1 times, so the list always covers 2013 through the current year,
        // both included.
        int count = currentYear - 2013;
        for (int i = 0; i <= count; i++) {
            years.add(new ZiDian.ResultBean("", "" + dYear));
            dYear++;
        }

        // The popup is created only once and reused on later calls.
        if (yearPopup == null) {
            yearPopup = new YearPickerPopup(activity, years);
        }

        yearPopup.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String item) {
                yearPopup.dismiss();
                // The picked label is parsed back to an int; the view and the bean are then both
                // rebuilt from that int.
                year = Integer.valueOf(item);
                yearView.setText(year + "年");
                benefit.year = year + "";
            }
        });
        // Shows the year from the intent and stores it in the bean before any choice is made.
        yearView.setText(year + "年");
        benefit.year = year + "";

    }

    private void initViews() {
        yearView = findViewById(R.id.tv_year);
        benefitTypeView = findViewById(R.id.tv_benefit_type);
        benefitNameView = findViewById(R.id.tv_benefit_name);
        countInput = findViewById(R.id.ipv_benefit_count);
        // Number input with a decimal point allowed, since the field holds a money amount.
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        countInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        countInput.setFilters(new InputFilter[]{new MoneyInputFilter()});
        descriptionEdit = findViewById(R.id.et_description);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        yearView.setOnClickListener(this);
        benefitTypeView.setOnClickListener(this);
        benefitNameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_save) {
            saveBenefit();
        } else if (id == R.id.tv_year) {
            // Toggles the popup: a tap while it is showing closes it.
            if (yearPopup != null && yearPopup.isShowing()) {
                yearPopup.dismiss();
            } else {
                yearPopup.showAsDropDown(yearView);
            }
        } else if (id == R.id.tv_benefit_name) {
            //打开选择页面 收益名称  shouyimingxi
            PovertyNavigator.openPovertyFeatureWithSelect(activity, povertyId, "shouyimingxi", "受益名称", true);
        }
    }


    private void saveBenefit() {
        if (CommonUtils.isEmptyValue(yearView.getText().toString())) {
            ToastUtils2.showToast("请选择年份");
            return;
        }

        // The amount is trimmed before the check, so input made only of spaces counts as missing.
        if (CommonUtils.isEmptyValue(countInput.getContent().trim())) {
            ToastUtils2.showToast( "请输入受益金额");
            return;
        }

        // dicid is set only by getSelectFeature or by the loaded record, so a new record needs a
        // name picked first.
        if (CommonUtils.isEmptyValue(benefit.dicid)) {
            ToastUtils2.showToast("请选择受益名称");
            return;
        }
        benefit.money = countInput.getContent().trim();
        if (CommonUtils.isEmptyValue(descriptionEdit.getEditInputText())) {
            ToastUtils2.showToast("请输入受益内容或备注");
            return;
        }
        // Falls back to the year field when the bean has no year.
        if (CommonUtils.isEmptyValue(benefit.year)) {
            benefit.year = "" + year;
        }
        benefit.content = descriptionEdit.getEditInputText();
        benefit.type = "2";
        benefit.adduserid = UserSession.getUserId();
        // Links the record to the household passed in when the screen was opened.
        benefit.povertyid = povertyId;

        PovertyApi.submitBenefit(benefit, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String msgOrNull, int responseFrom) {
                if (responseCode == 0) {
                    ToastUtils2.showToast("保存成功");
                    // Announces the save on EventBus before closing; on failure, the server
                    // message is shown and the form stays open.
                    EventBusUtils.post(new PutBenefitEvent());
                    finish();
                } else {
                    ToastUtils2.showToast(msgOrNull);
                }
            }
        });
    }
}
