/*
 * A form for adding or editing one family member of a poverty household. A non-empty "id" extra
 * means edit mode: the header shows a delete action, and loadMember fills the form and replaces
 * familyMember with the fetched copy. Without an id, a new bean is filled in that carries only the
 * povertyId extra. The picker dialogs and the sex checkboxes write keys straight into
 * familyMember. Save runs validateInput, which copies the typed fields into familyMember only when
 * every check passes, and then submits it. A successful save or delete sets the "poorlistonresume"
 * preference to 1 and closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.EnumBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyFamily;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * des:贫困户家庭成员
 */

public class PovertyFamilyEditInfoActivity extends BaseActivity implements View.OnClickListener {

    // Views
    private HeaderView headerView;
    private InputView nameInput;
    private MultiTextView familyIdentityView;
    private InputView icCardInput;
    private MultiTextView healthStatusView;
    private MultiTextView professionalView;
    private InputView ageInput;
    private TipsEditText notesEdit;
    private Button saveButton;
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;

    // Data
    private String familyMemberId;
    /**
     * Picker and checkbox handlers write into whichever bean is current. loadMember swaps in the
     * server's copy, and from then on that copy, including its own povertyId, is what gets
     * submitted.
     */
    private PovertyFamily.ListBean familyMember = new PovertyFamily.ListBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_family_member_info);
        // A missing or empty id means a new member is being added.
        familyMemberId = getIntent().getStringExtra("id");
        familyMember.povertyId = getIntent().getStringExtra("povertyId");
        bindViews();
    }

    private void bindViews() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("家庭成员信息");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        nameInput = findViewById(R.id.ipv_name);
        familyIdentityView = findViewById(R.id.mtv_family_identity);
        icCardInput = findViewById(R.id.ipv_ic_card);
        // The ID card input is limited to 20 characters.
        icCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        healthStatusView = findViewById(R.id.mtv_health_status);
        professionalView = findViewById(R.id.mtv_professional);
        ageInput = findViewById(R.id.ipv_age);
        // The age field accepts only numeric input.
        ageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        notesEdit = findViewById(R.id.edit_content);

        familyIdentityView.setOnClickListener(this);
        healthStatusView.setOnClickListener(this);
        professionalView.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        // Edit mode: shows the delete text in the header and fetches the existing member.
        if (!CommonUtils.isEmptyValue(familyMemberId)) {
            headerView.setRightSecondText("删除");
            loadMember();
        }

        maleCheckBox = (CheckBox) findViewById(R.id.cb_nan);
        femaleCheckBox = (CheckBox) findViewById(R.id.cb_nv);
        maleCheckBox.setOnClickListener(this);
        femaleCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // This is the delete text that is shown only in edit mode.
        if (i == R.id.txt_header_right) {
            showDeleteDialog();
        } else if (i == R.id.mtv_family_identity) {
            // The loading dialog covers the "helpPovertyFamilyType" lookup and is dismissed on any
            // result. The picker opens only when state is 0.
            showLoadingDialog();
            ApiClient.loadByKey("helpPovertyFamilyType", new CachedGenericCallback<EnumBean>(true) {
                @Override
                public void onResult(int state, EnumBean enumBean, String msg, int cache) {
                    dismissLoadingDialog();
                    if (state == 0) {
                        showEnumOptionDialog(enumBean.enumList, activity,1);
                    }
                }
            });


        } else if (i == R.id.mtv_health_status) {
            // Health uses a fixed string list rather than a server lookup, and its key is derived
            // from the picked index.
            showStringOptionDialog(CommonConstants.healthStatuses, activity, 2);

        } else if (i == R.id.mtv_professional) {
            showStringOptionDialog(CommonConstants.workTypesWithLearning, activity, 3);

        } else if (i == R.id.cb_nan) {
            // Sex is stored as "1" or "0", and ticking one box unchecks the other.
            familyMember.sex = "1";
            femaleCheckBox.setChecked(false);

        } else if (i == R.id.cb_nv) {
            familyMember.sex = "0";
            maleCheckBox.setChecked(false);
        } else if (i == R.id.btn_save) {
            saveMember();
        }
    }

    private void saveMember() {
        if (validateInput()) {
            // Submitted only when validation passes. A code of 0 means success; any other code
            // shows the server message.
            PovertyApi.submitPovertyFamily(familyMember, new CachedStringCallback() {
                @Override
                public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String msg, int cache) {
                    if (code == 0) {
                        ToastUtils.show("保存成功");
                        // The delete path sets the same flag to 1 on success.
                        AppPrefs.getInstance().setCreativeInt("poorlistonresume", 1);
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }

    private void showDeleteDialog() {
        // Confirming sends cancelPovertyFamily with familyMemberId. The cancel button only
        // dismisses the dialog.
        final MessageDialog dialog = new MessageDialog(this, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setMessage("是否删除此条贫困户家庭人员信息?");
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                PovertyApi.cancelPovertyFamily(familyMemberId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject response, String msg, int cache) {
                        if (code == 0) {
                            ToastUtils.show("删除成功");
                            AppPrefs.getInstance().setCreativeInt("poorlistonresume", 1);
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
        dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Checks run in this order: name, family identity, health, work or study, sex, age. The first
     * failure shows a toast and returns false. ID card and notes are optional.
     */
    private boolean validateInput() {
        String name = nameInput.getContent();
        if (CommonUtils.isEmptyValue(name)) {
            ToastUtils.show("姓名不能为空");
            return false;
        }

        if (CommonUtils.isEmptyValue(familyMember.familyStatusKey)) {
            ToastUtils.show("请选择家庭身份");
            return false;
        }
        // Read but not checked, so an empty ID card is submitted as is.
        String icCard = icCardInput.getContent();

        if (CommonUtils.isEmptyValue(familyMember.healthKey)) {
            ToastUtils.show("请选择健康状况");
            return false;
        }

        if (CommonUtils.isEmptyValue(familyMember.migrantWorkersKey)) {
            ToastUtils.show("请选择务工或就学情况");
            return false;
        }
        if (CommonUtils.isEmptyValue(familyMember.sex)) {
            ToastUtils.show("请选择性别");
            return false;
        }

        // Only emptiness is checked here; the numeric input type limits what can be typed.
        String age = ageInput.getContent();
        if (CommonUtils.isEmptyValue(age)) {
            ToastUtils.show("请输入年龄");
            return false;
        }

        String notes = notesEdit.getContent();
        // Typed values are copied into familyMember only after every check has passed.
        familyMember.name = name;
        familyMember.idCard = icCard;
        familyMember.age = age;
        familyMember.notes = notes;
        return true;
    }

    private void loadMember() {
        PovertyApi.fetchPovertyFamilyDetail(familyMemberId, new CachedGenericCallback<PovertyFamily.ListBean>() {
            @Override
            public void onResult(int state, PovertyFamily.ListBean listBean, String msg, int cache) {
                if (state == 0 && listBean != null) {
                    // The fetched bean already carries the picker keys, so validation passes for
                    // those fields without reopening the pickers.
                    familyMember = listBean;
                    if (!CommonUtils.isEmptyValue(listBean.notes)) {
                        notesEdit.setText(listBean.notes);
                    }
                    if (!CommonUtils.isEmptyValue(listBean.name)) {
                        nameInput.setContent(listBean.name);
                    }
                    if (!CommonUtils.isEmptyValue(listBean.idCard)) {
                        icCardInput.setContent(listBean.idCard);
                    }
                    if (!CommonUtils.isEmptyValue(listBean.age)) {
                        ageInput.setContent(listBean.age);
                    }
                    if (!CommonUtils.isEmptyValue(listBean.sex)) {
                        // "1" checks the male box and "0" the female box; any other value leaves
                        // both unchecked.
                        if ("1".equals(listBean.sex)) {
                            maleCheckBox.setChecked(true);
                        }
                        if ("0".equals(listBean.sex)) {
                            femaleCheckBox.setChecked(true);
                        }
                    }
                    // Only the display values go into the views; the matching keys stay in
                    // familyMember.
                    if (!CommonUtils.isEmptyValue(listBean.familyStatusValue)) {
                        familyIdentityView.setContent(listBean.familyStatusValue);
                    }
                    if (!CommonUtils.isEmptyValue(listBean.healthValue)) {
                        healthStatusView.setContent(listBean.healthValue);
                    }
                    if (!CommonUtils.isEmptyValue(listBean.migrantWorkersValue)) {
                        professionalView.setContent(listBean.migrantWorkersValue);
                    }
                }
            }
        });
    }

    /**
     * 字典型选择
     */
    public void showStringOptionDialog(String options[], Context context, final int pickType) {
        // The array is copied into a list for WheelPickerDialog, which also gives the list that
        // the selection handler indexes.
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            items.add(options[i]);
        }
        WheelPickerDialog dialog = new WheelPickerDialog(context, items);
        dialog.show();
        dialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // pickType 2 sets health and 3 sets work or study; any other value is ignored. The
                // key is the 1-based index as a string, so picking the third option (index 2)
                // stores "3".
                switch (pickType) {
                    case 2:
                        healthStatusView.setContent(items.get(index));
                        familyMember.healthKey = index + 1 + "";
                        break;
                    case 3:
                        professionalView.setContent(items.get(index));
                        familyMember.migrantWorkersKey = index + 1 + "";
                        break;
                }
            }
        });
    }

    /**
     * 枚举型选择
     */
    public void showEnumOptionDialog(final List<EnumBean.EnumListBean> enumLists, Context context, final int pickType) {

        final ArrayList<String> items = new ArrayList<>();
        // An empty enum list gives an empty picker.
        if(enumLists.size() > 0) {
            for (EnumBean.EnumListBean enumListBean : enumLists) {
                items.add(enumListBean.value);
            }
        }

        WheelPickerDialog dialog = new WheelPickerDialog(context, items);
        dialog.show();
        dialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (pickType){
                    case 1:
                        // items was built in the same order as enumLists, so the same index gives
                        // both the key and its display value.
                        familyMember.familyStatusKey = enumLists.get(index).key;
                        familyMember.familyStatusValue = items.get(index);
                        familyIdentityView.setContent(familyMember.familyStatusValue);
                        break;
                }
            }
        });
    }
}
