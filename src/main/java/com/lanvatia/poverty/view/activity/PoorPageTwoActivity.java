/*
 * Edits the household part of a PoorManInfo record: a family count and four yes/no flags chosen
 * from wheel pickers, plus relationship, area and status text fields. The record comes in as a
 * sticky event through getPageOne, and fillForm copies its non-empty values into the views. Picker
 * choices are written straight into poorManInfo, while typed fields are copied in only when a save
 * passes the emoji checks. After those checks, PovertyApi.submitPoorMan sends the record. Next and
 * a successful save repost the record as a sticky event and open page three. In edit mode they
 * finish the screen instead.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 页面二
 */
public class PoorPageTwoActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    WheelPickerDialog pickerDialog;
    private HeaderView headerView;
    private TextView familysView;
    private EditText relationEdit;
    /**
     * Text inputs read through getContent and filled through setContent. Their values reach
     * poorManInfo only during a save.
     */
    private InputView hourseAreaView, landAreaView, waterAreaView, forestAreaView, waterStatusView, powerStatusView, householdsTypeView, houseTypeView;
    /**
     * Yes/no labels showing "是" or "否". The matching poorManInfo fields hold "1" or "0", set by
     * showYesNoPicker.
     */
    private TextView isIncomeSupportView, isRuralView, isPensionView, isPartyMemberView;
    private Button saveButton, nextButton;
    private PoorManInfo poorManInfo;
    /**
     * Read from the "isEdit" intent extra. When true, next and a successful save finish the
     * activity instead of opening page three.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);
        // Registration comes before the null check. When registration delivers a sticky
        // PoorManInfo, getPageOne has already set poorManInfo, so only a missing record is
        // replaced by an empty one.
        EventBusUtils.register(this);
        if (poorManInfo == null) poorManInfo = new PoorManInfo();
        setContentView(R.layout.act_poorpagetwo);
        initHeader();
        bindViews();
        // fillForm runs last because it writes into views that bindViews has just looked up.
        fillForm();
    }

    /**
     * Copies stored values into the form, and empty values leave their field blank. If no record
     * arrived, poorManInfo is a new empty PoorManInfo, and the form stays empty.
     */
    private void fillForm() {
        // An exception in any field stops the remaining fields from being filled, leaves them
        // blank, and is only printed, so onCreate carries on.
        try {
            if (!CommonUtils.isEmptyValue(poorManInfo.familys)) {
                familysView.setText(poorManInfo.familys);
                // A record that already has a family count gets its save button relabelled "保存".
                saveButton.setText("保存");
            }
            if (!CommonUtils.isEmptyValue(poorManInfo.relationship))
                relationEdit.setText(poorManInfo.relationship);
            if (!CommonUtils.isEmptyValue(poorManInfo.hourseArea))
                hourseAreaView.setContent(poorManInfo.hourseArea);
            if (!CommonUtils.isEmptyValue(poorManInfo.landArea))
                landAreaView.setContent(poorManInfo.landArea);
            if (!CommonUtils.isEmptyValue(poorManInfo.isIncomeSupport))
                isIncomeSupportView.setText(toYesNoText(poorManInfo.isIncomeSupport));
            if (!CommonUtils.isEmptyValue(poorManInfo.isRural))
                isRuralView.setText(toYesNoText(poorManInfo.isRural));
            if (!CommonUtils.isEmptyValue(poorManInfo.isPension))
                isPensionView.setText(toYesNoText(poorManInfo.isPension));
            if (!CommonUtils.isEmptyValue(poorManInfo.isPartyMember))
                isPartyMemberView.setText(toYesNoText(poorManInfo.isPartyMember));
            if (!CommonUtils.isEmptyValue(poorManInfo.waterArea)) waterAreaView.setContent(poorManInfo.waterArea);
            if (!CommonUtils.isEmptyValue(poorManInfo.forestArea)) forestAreaView.setContent(poorManInfo.forestArea);
            if (!CommonUtils.isEmptyValue(poorManInfo.waterStatus)) waterStatusView.setContent(poorManInfo.waterStatus);
            if (!CommonUtils.isEmptyValue(poorManInfo.powerStatus)) powerStatusView.setContent(poorManInfo.powerStatus);
            if (!CommonUtils.isEmptyValue(poorManInfo.householdsType))
                householdsTypeView.setContent(poorManInfo.householdsType);
            if (!CommonUtils.isEmptyValue(poorManInfo.houseType)) houseTypeView.setContent(poorManInfo.houseType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.btn_savepoortwo);
        isPartyMemberView = (TextView) findViewById(R.id.tv_isPartyMember);
        isPensionView = (TextView) findViewById(R.id.tv_isPension);
        isRuralView = (TextView) findViewById(R.id.tv_isRural);
        isIncomeSupportView = (TextView) findViewById(R.id.tv_isIncomeSupport);
        landAreaView = (InputView) findViewById(R.id.tv_landArea);
        hourseAreaView = (InputView) findViewById(R.id.tv_hourseArea);
        relationEdit = (EditText) findViewById(R.id.tv_relationship);
        familysView = (TextView) findViewById(R.id.tv_newfamily);
        nextButton = (Button) findViewById(R.id.btn_toNext);
        waterAreaView = (InputView) findViewById(R.id.ipv_waterArea);
        forestAreaView = (InputView) findViewById(R.id.ipv_forestArea);
        waterStatusView = (InputView) findViewById(R.id.ipv_waterStatus);
        powerStatusView = (InputView) findViewById(R.id.ipv_powerStatus);
        householdsTypeView = (InputView) findViewById(R.id.ipv_householdsType);
        houseTypeView = (InputView) findViewById(R.id.ipv_houseType);
        // Only these three area inputs are limited to 20 characters; the other InputViews have no
        // length filter here.
        landAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        hourseAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        waterAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Called from bindViews because the listeners need the views to be bound. The InputViews
        // get no click listener, so clicks reach only the pickers, buttons and header.
        setListeners();
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
        isPartyMemberView.setOnClickListener(this);
        isPensionView.setOnClickListener(this);
        isRuralView.setOnClickListener(this);
        isIncomeSupportView.setOnClickListener(this);
        familysView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("贫困户档案");
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.tv_isPension) {
            // The numbers 1 to 4 pick the flag that showYesNoPicker updates: pension, income
            // support, rural and party member, in that order.
            showYesNoPicker(headerView, activity, 1);
        } else if (viewId == R.id.tv_isIncomeSupport) {
            showYesNoPicker(headerView, activity, 2);
        } else if (viewId == R.id.tv_isRural) {
            showYesNoPicker(headerView, activity, 3);
        } else if (viewId == R.id.tv_isPartyMember) {
            showYesNoPicker(headerView, activity, 4);
        } else if (viewId == R.id.btn_toNext) {
            if (isEdit) {
                finish();
                return;
            }
            // Next reposts the record without reading the text inputs. Picker choices are
            // included, but typed values that were never saved are not.
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            EventBusUtils.postSticky(poorManInfo);
            PovertyNavigator.openPoorPageThree(activity, poorManInfo.idCard, false);
        } else if (viewId == R.id.btn_savepoortwo) {
            // The relationship is read untrimmed. Fields are checked in this order, and the first
            // one containing emoji shows its own toast and returns before anything is copied into
            // poorManInfo.
            String relationship = relationEdit.getText().toString();
            if (CommonUtils.containsEmoji(relationship)) {
                ToastUtils2.showToast("与户主关系不能包含表情");
                return;
            }
            String hourseArea = hourseAreaView.getContent();
            if (CommonUtils.containsEmoji(hourseArea)) {
                ToastUtils2.showToast("住房面积不能包含表情");
                return;
            }
            String landArea = landAreaView.getContent();
            if (CommonUtils.containsEmoji(landArea)) {
                ToastUtils2.showToast("耕地面积不能包含表情");
                return;
            }
            String waterArea = waterAreaView.getContent();
            if (CommonUtils.containsEmoji(waterArea)) {
                ToastUtils2.showToast("水面面积不能包含表情");
                return;
            }
            String forestArea = forestAreaView.getContent();
            if (CommonUtils.containsEmoji(forestArea)) {
                ToastUtils2.showToast("林地面积不能包含表情");
                return;
            }
            String waterStatus = waterStatusView.getContent();
            if (CommonUtils.containsEmoji(waterStatus)) {
                ToastUtils2.showToast("饮水状况不能包含表情");
                return;
            }
            String powerStatus = powerStatusView.getContent();
            if (CommonUtils.containsEmoji(powerStatus)) {
                ToastUtils2.showToast("通电状况不能包含表情");
                return;
            }
            String householdsType = householdsTypeView.getContent();
            if (CommonUtils.containsEmoji(householdsType)) {
                ToastUtils2.showToast("入户路类型不能包含表情");
                return;
            }
            String houseType = houseTypeView.getContent();
            if (CommonUtils.containsEmoji(houseType)) {
                ToastUtils2.showToast("住房类型不能包含表情");
                return;
            }
            // Copying happens only after every check passes, so a rejected save leaves poorManInfo
            // unchanged. Each value goes through CommonUtils.emptyIfBlank before being stored.
            poorManInfo.relationship = CommonUtils.emptyIfBlank(relationship);
            poorManInfo.hourseArea = CommonUtils.emptyIfBlank(hourseArea);
            poorManInfo.landArea = CommonUtils.emptyIfBlank(landArea);
            poorManInfo.householdsType = CommonUtils.emptyIfBlank(householdsType);
            poorManInfo.powerStatus = CommonUtils.emptyIfBlank(powerStatus);
            poorManInfo.waterStatus = CommonUtils.emptyIfBlank(waterStatus);
            poorManInfo.forestArea = CommonUtils.emptyIfBlank(forestArea);
            poorManInfo.waterArea = CommonUtils.emptyIfBlank(waterArea);
            poorManInfo.houseType = CommonUtils.emptyIfBlank(houseType);

            // The loading dialog is dismissed in the callback whatever the retcode, so a failed
            // save does not leave it showing.
            showLoadingDialog();
            PovertyApi.submitPoorMan(poorManInfo, new CachedStringCallback() {
                @Override
                public void onResponse(int retcode, JSONObject result, String retmessage, int requestCode) {
                    dismissLoadingDialog();
                    if (retcode == 0) {
                        // Stores 1 under the "poorlistonresume" key in AppPrefs after any
                        // successful save, in edit mode too.
                        AppPrefs.getInstance().setCreativeInt("poorlistonresume", 1);
                        if (isEdit) {
                            finish();
                            return;
                        }
                        // The old sticky record is removed first, so page three's sticky
                        // subscriber receives this saved one.
                        EventBusUtils.removeStickyEvent(PoorManInfo.class);
                        EventBusUtils.postSticky(poorManInfo);
                        PovertyNavigator.openPoorPageThree(activity, poorManInfo.idCard, false);

                    } else {
                        ToastUtils2.showToast(retmessage);
                    }
                }
            });
        } else if (viewId == R.id.tv_newfamily) {
            showFamilysPicker(headerView, CommonConstants.familyCountOptions, activity, 0);
        }
    }

    /**
     * Index 0 is "否" and index 1 is "是", and the flag stores the index as a string. For example,
     * picking "是" gives position 1, stored as "1", which toYesNoText later turns back into "是". A
     * type outside 1 to 4 changes nothing.
     */
    public void showYesNoPicker(View view, Context context, int type) {
        ArrayList<String> options1Items = new ArrayList<>();
        options1Items.add("否");
        options1Items.add("是");
        pickerDialog = new WheelPickerDialog(context, options1Items);
        pickerDialog.show();
        pickerDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (type) {
                    case 1:
                        isPensionView.setText(options1Items.get(position));
                        poorManInfo.isPension = position + "";
                        break;
                    case 2:
                        isIncomeSupportView.setText(options1Items.get(position));
                        poorManInfo.isIncomeSupport = position + "";
                        break;
                    case 3:
                        isRuralView.setText(options1Items.get(position));
                        poorManInfo.isRural = position + "";
                        break;
                    case 4:
                        isPartyMemberView.setText(options1Items.get(position));
                        poorManInfo.isPartyMember = position + "";
                        break;
                }
            }
        });
    }


    /**
     * Unlike the yes/no picker, this stores the option text itself in poorManInfo.familys. For
     * example, choosing options[3] stores that exact string. Types other than 0 ignore the
     * selection.
     */
    public void showFamilysPicker(View view, String[] options, Context context, int type) {
        ArrayList<String> options1Items = new ArrayList<>();
        for (int index = 0; index < options.length; index++) {
            options1Items.add(options[index]);
        }
        pickerDialog = new WheelPickerDialog(context, options1Items);
        pickerDialog.show();
        pickerDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (type) {
                    case 0:
                        familysView.setText(options1Items.get(position));
                        poorManInfo.familys = options1Items.get(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a finished activity stops receiving
        // PoorManInfo events.
        EventBusUtils.unregister(this);
    }

    /**
     * Sticky subscriber for the record posted by the previous page; a null event is replaced by a
     * new empty PoorManInfo.
     */
    @Subscribe(sticky = true)
    public void getPageOne(PoorManInfo poorManInfo1) {
        if (poorManInfo1 != null) poorManInfo = poorManInfo1;
        else poorManInfo = new PoorManInfo();
    }

    /**
     * Maps "1" to "是" and any other string, including "0", to "否". A null argument throws, and
     * fillForm calls this only after an isEmptyValue check.
     */
    public String toYesNoText(String no) {
        if (no.equals("1")) return "是";
        else return "否";
    }
}
