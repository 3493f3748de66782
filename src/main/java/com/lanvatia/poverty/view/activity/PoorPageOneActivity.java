/*
 * Drives the family basic-information form for a poverty household record, used both to create a
 * record and to edit one. During onCreate the activity registers for events before building its
 * views, so a sticky PoorManInfo handed to getPageinfo before initData runs fills the form;
 * otherwise an empty model is created. Pickers, the date popup, the region and reason selectors
 * and the avatar upload each write into the shared poorManInfo as the user works. On save,
 * validateInput checks the form and copies the typed fields, and the model is submitted. On
 * success the activity either closes (edit) or posts the model as a sticky event and opens page
 * two.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.net.PovertyApi;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 贫困户添加页面一
 */
@RuntimePermissions
public class PoorPageOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous callbacks below can pass it as a Context.
     */
    Activity activity;
    //data
    WheelPickerDialog optionDialog;
    /**
     * The single model shared by every picker, result handler and the save request; it is replaced
     * by getPageinfo when a sticky PoorManInfo arrives.
     */
    PoorManInfo poorManInfo;
    /**
     * Content Uri that the camera writes into. It is saved in onSaveInstanceState so the camera
     * result (request 15) can still find the photo if the activity is recreated while the camera
     * app is open.
     */
    Uri cameraUri;
    /**
     * Parallel lists from the poverty-reason selector: ids at the same position as their display
     * names.
     */
    ArrayList<String> reasonIds, reasonNames;
    private HeaderView headerView;
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText mobileEdit;
    private RelativeLayout regionLayout;
    private TextView regionText;
    private EditText addressEdit;
    private TextView bookbuildingTimeText;
    private TextView povertyReasonText;
    private TextView propertyText;
    private TextView healthText;
    private TextView familyText;
    private EditText groupDescEdit;
    private TextView nationText;
    private TextView educationText;
    private TipsEditText noteEdit;
    private TextView migrantWorkersText;
    private TextView outPovertyText;
    private TextView workAbilityText;
    private TextView migrantMonthText;
    private LinearLayout faceLayout;
    private Button saveButton;
    private ImageView headImage;
    private TextView internalStudentText;
    private EditText incomeEdit;

    // data
    private String regionName;
    private String imageUrl;
    /**
     * Read from the "isEdit" intent extra. After a successful save it decides between closing the
     * page and continuing to page two.
     */
    private boolean isEdit = false;
    /**
     * Storage key of the uploaded avatar, copied into poorManInfo.avatarKey once an upload
     * succeeds.
     */
    private String avatarKey = "";

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; the
     * upload callback posts here, so the model and the ImageView are updated on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 0 carries data, as a String[] of {url, key} built in
            // handleUploadResponse; failure messages (what == -1) fall through and are ignored.
            if (msg.what == 0) {
                String[] arr = (String[]) msg.obj;
                avatarKey = arr[1];
                poorManInfo.avatarKey = avatarKey;
                imageUrl = arr[0];
                poorManInfo.avatarUrl = new ArrayList<>();
                poorManInfo.avatarUrl.add(imageUrl);
                ImageLoader2.loadImage(activity, imageUrl, headImage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Restores the camera target Uri after a recreation; without it, case 15 in
        // onActivityResult would have no Uri to read.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Registration comes before initData so that a sticky PoorManInfo can be delivered to
        // getPageinfo first; initData then sees a non-null model and fills the form instead of
        // creating a blank one.
        EventBusUtils.register(this);
        setContentView(R.layout.act_poorpageone);
        initHeader();
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera Uri across process death or a configuration change, when the
        // camera app may be in the foreground.
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * A null model means nothing was delivered through getPageinfo, so a new record starts; a
     * non-null one came from an earlier page or the list and is shown in the form.
     */
    private void initData() {
        if (poorManInfo == null) {
            poorManInfo = new PoorManInfo();
        } else {
            fillForm();
        }
    }

    /**
     * Shows the model's fields in the form. Coded fields are numeric strings used as indexes into
     * the CommonConstants arrays. One try wraps everything, so a non-numeric code or an index
     * outside its array stops the filling at that field, and the fields after it stay blank.
     */
    private void fillForm() {
        try {
            if (!CommonUtils.isEmpty(poorManInfo.name)) {
                nameEdit.setText(poorManInfo.name);
                // A model that already has a name is an existing record, so the button label
                // becomes "保存".
                saveButton.setText("保存");
            }
            if (!CommonUtils.isEmpty(poorManInfo.familys)) {
                familyText.setText(poorManInfo.familys);
            }
            if (!CommonUtils.isEmpty(poorManInfo.idCard)) {
                idCardEdit.setText(poorManInfo.idCard);
            }
            if (!CommonUtils.isEmpty(poorManInfo.notes)) {
                noteEdit.setText(poorManInfo.notes);
            }
            if (!CommonUtils.isEmpty(poorManInfo.groupDesc)) {
                groupDescEdit.setText(poorManInfo.groupDesc);
            }
            if (!CommonUtils.isEmpty(poorManInfo.mobile)) {
                mobileEdit.setText(poorManInfo.mobile);
            }
            if (!CommonUtils.isEmpty(poorManInfo.regionName)) {
                // Only the last space-separated part of the region name is shown; for example "A B
                // C" displays "C".
                String[] arr = poorManInfo.regionName.split(" ");
                regionText.setText(arr[arr.length - 1]);
            }
            if (!CommonUtils.isEmpty(poorManInfo.address)) {
                addressEdit.setText(poorManInfo.address);
            }
            if (!CommonUtils.isEmpty(poorManInfo.bookbuildingTime)) {
                bookbuildingTimeText.setText(DateUtils.formatDate(poorManInfo.bookbuildingTime));
            }
            if (!CommonUtils.isEmpty(poorManInfo.povertyReasonName)) {
                povertyReasonText.setText(poorManInfo.povertyReasonName);
            }
            if (!CommonUtils.isEmpty(poorManInfo.property)) {
                // Codes are 1-based to match showOptionPicker, which stores index + 1. For
                // example, property "2" shows povertyHouseholdTypes[1], while "0" leaves the text
                // empty.
                if (Integer.valueOf(poorManInfo.property) > 0) {
                    propertyText.setText(CommonConstants.povertyHouseholdTypes[Integer.valueOf(poorManInfo.property) - 1]);
                }
            }
            if (!CommonUtils.isEmpty(poorManInfo.health)) {
                if (Integer.valueOf(poorManInfo.health) > 0) {
                    healthText.setText(CommonConstants.healthStatuses[Integer.valueOf(poorManInfo.health) - 1]);
                }
            }
            if (!CommonUtils.isEmpty(poorManInfo.education)) {
                if (Integer.valueOf(poorManInfo.education) > 0) {
                    educationText.setText(CommonConstants.educationLevels[Integer.valueOf(poorManInfo.education) - 1]);
                }
            }
            if (!CommonUtils.isEmpty(poorManInfo.workAbility)) {
                if (Integer.valueOf(poorManInfo.workAbility) > 0) {
                    workAbilityText.setText(CommonConstants.laborAbilityLevels[Integer.valueOf(poorManInfo.workAbility) - 1]);
                }
            }
            if (!CommonUtils.isEmpty(poorManInfo.migrantWorkers)) {
                if (Integer.valueOf(poorManInfo.migrantWorkers) > 0) {
                    migrantWorkersText.setText(CommonConstants.workTypes[Integer.valueOf(poorManInfo.migrantWorkers) - 1]);
                }
            }
            if (!CommonUtils.isEmpty(poorManInfo.migrantMonth)) {
                // Migrant months are 0-based, because showOptionPicker stores the raw index for
                // type 6. So "0" is a valid code and shows numberStrings0To12[0].
                if (Integer.valueOf(poorManInfo.migrantMonth) >= 0) {
                    migrantMonthText.setText(CommonConstants.numberStrings0To12[Integer.valueOf(poorManInfo.migrantMonth)]);
                }
            }
            if (!CommonUtils.isEmpty(poorManInfo.outPoverty)) {
                if (Integer.valueOf(poorManInfo.outPoverty) > 0) {
                    outPovertyText.setText(CommonConstants.outPovertyOptions[Integer.valueOf(poorManInfo.outPoverty) - 1]);
                }
            }

            if (!CommonUtils.isEmpty(poorManInfo.nationName)) {
                nationText.setText(poorManInfo.nationName);
            }
            if (!CommonUtils.isEmpty(poorManInfo.internalStudentName)) {
                internalStudentText.setText(poorManInfo.internalStudentName);
            }
            if (!CommonUtils.isEmpty(poorManInfo.povertyReasonName)) {
                povertyReasonText.setText(poorManInfo.povertyReasonName);
            }
            if (!CommonUtils.isEmpty(poorManInfo.income)) {
                incomeEdit.setText(poorManInfo.income);
            }
            // Only the first avatar URL is shown.
            if (poorManInfo.avatarUrl != null && poorManInfo.avatarUrl.size() > 0) {
                ImageLoader2.loadImage(activity, poorManInfo.avatarUrl.get(0), headImage);
            }
        } catch (Exception e) {
            // The exception is only logged; the form keeps whatever was filled before the failing
            // field.
            e.printStackTrace();
        }
    }

    /**
     * The header's click listener is this activity; onClick treats the id txt_header_left as
     * "back" and finishes.
     */
    private void initHeader() {
        headerView = findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("家庭基本信息");
        headerView.setClickListener(this);
    }

    /**
     * Every view must be looked up before bindListeners runs, because it calls setOnClickListener
     * on these fields.
     */
    private void initViews() {
        saveButton = findViewById(R.id.btn_savepoorone);
        headImage = findViewById(R.id.iv_headimg);
        migrantMonthText = findViewById(R.id.tv_migrantMonth);
        familyText = findViewById(R.id.tv_newfamily);
        groupDescEdit = findViewById(R.id.et_newpoor_groupDesc);
        migrantWorkersText = findViewById(R.id.tv_migrantWorkers);
        workAbilityText = findViewById(R.id.tv_newworkAbility);
        noteEdit = findViewById(R.id.edit_note);
        bookbuildingTimeText = findViewById(R.id.tv_bookbuildingTime);
        healthText = findViewById(R.id.tv_newhealth);
        internalStudentText = findViewById(R.id.tv_newinternalStudent);
        educationText = findViewById(R.id.tv_neweducation);
        nationText = findViewById(R.id.tv_newnation);
        incomeEdit = findViewById(R.id.tv_newincome);

        povertyReasonText = findViewById(R.id.tv_newpovertyReason);
        outPovertyText = findViewById(R.id.tv_newoutPoverty);
        propertyText = findViewById(R.id.tv_newproperty);

        addressEdit = findViewById(R.id.et_newpoor_realadrs);
        regionLayout = findViewById(R.id.ib_region);
        regionText = findViewById(R.id.tv_poor_regionadd);
        mobileEdit = findViewById(R.id.tv_newpoorphone);
        idCardEdit = findViewById(R.id.tv_npoor_count);
        nameEdit = findViewById(R.id.tv_newpoorname);
        faceLayout = findViewById(R.id.ll_modify_face);
        // All listeners are set to this activity, and onClick routes by view id.
        bindListeners();
    }

    /**
     * The region layout, the save button, the avatar row and each picker text view share onClick;
     * plain edit texts have no listener.
     */
    private void bindListeners() {
        regionLayout.setOnClickListener(this);
        outPovertyText.setOnClickListener(this);
        povertyReasonText.setOnClickListener(this);
        nationText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        internalStudentText.setOnClickListener(this);
        healthText.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        workAbilityText.setOnClickListener(this);
        migrantWorkersText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        propertyText.setOnClickListener(this);
        migrantMonthText.setOnClickListener(this);
        bookbuildingTimeText.setOnClickListener(this);
        familyText.setOnClickListener(this);
    }

    /**
     * Opens the gallery with request code 16. Its result is read in onActivityResult, which
     * uploads the chosen image.
     */
    @NeedsPermission(value = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void pickImage() {
        try {
            // ACTION_PICK on the external images collection is tried first. If no app handles it,
            // ACTION_GET_CONTENT for any image is tried with the same request code.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Fallback picker used only when no app answered ACTION_PICK.
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(intent, 16);

            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the camera with request code 15. The photo is written to cameraUri rather than
     * returned in the result Intent.
     */
    @NeedsPermission(value = {"android.permission.CAMERA"})
    void takePhoto() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final ContentResolver resolver = activity.getContentResolver();
        // Inserting an empty row into MediaStore gives a content Uri for the camera to write the
        // full-size image into through EXTRA_OUTPUT.
        cameraUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 15);
    }

    /**
     * Dispatches every click by view id. Most branches open a picker whose callback writes both
     * the label shown and the value stored in poorManInfo. The save branch validates the form and
     * then submits it.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_modify_face) {
            // The ActionSheet style is applied to the activity theme before the sheet is built, so
            // the sheet uses it.
            activity.setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(activity, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Button index 0 is "拍照" (camera) and index 1 is "相册" (gallery). Both
                            // go through PermissionHelper, named after this activity's
                            // permission-annotated methods.
                            switch (index) {
                                case 0:
                                    PermissionHelper.requestCamera(PoorPageOneActivity.this);
                                    break;
                                case 1:
                                    PermissionHelper.requestStorage(PoorPageOneActivity.this);
                                    break;
                            }

                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }
                    }).show();
        } else if (id == R.id.tv_newpovertyReason) {  // 致贫原因
            PovertyNavigator.openPovertyReasonSelect(activity);
        } else if (id == R.id.tv_newnation) {  // 民族
            showLoadingDialog();
            // The nation list is fetched from the dictionary service each time. The loading dialog
            // is dismissed on any response, but the picker opens only when errcode is 0.
            ApiClient.getDictionary("vsc_nation", new CachedStringCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String errorMsg, int from) {
                    dismissLoadingDialog();
                    if (0 == errcode) {
                        try {
                            ZiDian ziDian = jsonObject.toJavaObject(ZiDian.class);
                            // Type 3 tells showDictionaryPicker to write the choice into
                            // nation/nationName.
                            showDictionaryPicker(headerView, ziDian.result, activity, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (id == R.id.tv_newinternalStudent) {  // 是否学生
            showLoadingDialog();
            ApiClient.getDictionary("internal_student", new CachedStringCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String errorMsg, int from) {
                    dismissLoadingDialog();
                    if (0 == errcode) {
                        try {
                            ZiDian ziDian = jsonObject.toJavaObject(ZiDian.class);
                            // Type 2 tells showDictionaryPicker to write the choice into
                            // internalStudent/internalStudentName.
                            showDictionaryPicker(headerView, ziDian.result, activity, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (id == R.id.tv_newproperty) {  // 户属性
            // The type codes 0 to 7 passed to showOptionPicker choose which field its switch
            // updates, so each must match a case there.
            showOptionPicker(headerView, CommonConstants.povertyHouseholdTypes, activity, 1);
        } else if (id == R.id.tv_neweducation) {  // 教育程度
            showOptionPicker(headerView, CommonConstants.educationLevels, activity, 2);
        } else if (id == R.id.tv_newhealth) {  // 健康状况
            showOptionPicker(headerView, CommonConstants.healthStatuses, activity, 3);
        } else if (id == R.id.tv_newworkAbility) {  // 劳动能力
            showOptionPicker(headerView, CommonConstants.laborAbilityLevels, activity, 4);
        } else if (id == R.id.tv_migrantWorkers) {  // 就业状况
            showOptionPicker(headerView, CommonConstants.workTypes, activity, 5);
        } else if (id == R.id.tv_newfamily) {  // 家庭人数
            // Family size is stored as the label text itself, not as an index code.
            showOptionPicker(headerView, CommonConstants.numberOptions1To20, activity, 0);
        } else if (id == R.id.tv_migrantMonth) {  // 务工月数
            // Type 6 stores the 0-based index, which matches the lookup without offset in
            // fillForm.
            showOptionPicker(headerView, CommonConstants.numberStrings0To12, activity, 6);
        } else if (id == R.id.tv_newoutPoverty) {  // 是否脱贫
            showOptionPicker(headerView, CommonConstants.outPovertyOptions, activity, 7);
        } else if (id == R.id.tv_bookbuildingTime) {  // 建档日期
            // Offers dates from 2010 to the current year; the chosen date is shown as text and
            // stored in the model as epoch milliseconds.
            DatePickerPopup datePickerPopup = new DatePickerPopup(activity, DatePickerPopup.MODE_YEAR_MONTH_DAY);
            // 设置年份的界限范围
            datePickerPopup.setYearRange(2010, Calendar.getInstance().get(Calendar.YEAR));
            datePickerPopup.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // Zero-pads month and day. For example, 2021, 3, 5 gives "2021-03-05", which
                    // is then parsed to millis for bookbuildingTime.
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    String str = "" + year + '-' + decimalFormat.format(month) + '-' + decimalFormat.format(day);
                    bookbuildingTimeText.setText(str);
                    poorManInfo.bookbuildingTime = String.valueOf(DateUtils.parseToMillis(str));
                }
            });
            datePickerPopup.showAtBottom(bookbuildingTimeText);
        } else if (id == R.id.ib_region) {
            // The selector returns its result with resultCode 10, which onActivityResult reads as
            // the region name and id.
            RouteNavigator.openSelectCity(this, "asset", "选择地区");
        } else if (id == R.id.btn_savepoorone) {  // 保存信息
            // validateInput returns true when a check fails, so a true result stops the save; it
            // also copies the typed fields into poorManInfo.
            if (validateInput())
                return;
            showLoadingDialog();
            PovertyApi.submitPoorMan(poorManInfo, new CachedStringCallback() {
                @Override
                public void onResponse(int errcode, com.alibaba.fastjson.JSONObject jsonObject, String errorMsg, int from) {
                    dismissLoadingDialog();
                    if (0 == errcode) {
                        // With errcode 0 but an empty body, no ids are copied and no navigation
                        // happens, yet the list-refresh flag below is still set.
                        if (jsonObject != null && !jsonObject.isEmpty()) {
                            // 上一次存下的信息清掉
                            EventBusUtils.removeSticky(PoorManInfo.class);
                            // The server's idCard and id are copied back into the model, so page
                            // two receives the saved record's id.
                            poorManInfo.idCard = jsonObject.getJSONObject("poverty").getString("idCard");
                            poorManInfo.id = jsonObject.getJSONObject("poverty").getString("id");
                            // Edit mode only closes the page. A new record is reposted as a sticky
                            // event, after the old one was removed above, so page two can pick up
                            // the updated model.
                            if (isEdit) {
                                finish();
                                ToastUtils2.show("修改成功");
                            } else {
                                ToastUtils2.show("新增并且结对成功");
                                EventBusUtils.postSticky(poorManInfo);
                                PovertyNavigator.openPoorPageTwo(activity, false);
                            }
                        }
                        // The "poorlistonresume" flag is set after every errcode-0 response.
                        AppPrefs.getInstance().setCreativeInt("poorlistonresume", 1);
                        return;
                    }
                    // Reached only when errcode is not 0; the server's message is shown.
                    ToastUtils2.show(errorMsg);
                }
            });
        }
    }

    /**
     * Shows a wheel of dictionary names and, for types 2 and 3, stores the chosen entry's id and
     * name. Labels are built in the same order as options, so one wheel index selects both.
     */
    public void showDictionaryPicker(View v, List<ZiDian.ResultBean> options, Context c,
                                     final int type) {
        final ArrayList<String> labels = new ArrayList<>();
        // An empty list gives a wheel with no items.
        if (options.size() > 0) {
            for (ZiDian.ResultBean b : options) {
                labels.add(b.name);
            }
        }
        // The dialog is kept in the shared optionDialog field, which this method and
        // showOptionPicker overwrite in turn.
        optionDialog = new WheelPickerDialog(c, labels);
        optionDialog.show();
        // The listener is set after show() and only takes effect once the user selects an item.
        optionDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (type) {
                    case 2:
                        internalStudentText.setText(labels.get(index));
                        // The id is stored as a string built from the entry id, while the name is
                        // kept separately for fillForm to show.
                        poorManInfo.internalStudent = "" + options.get(index).id;
                        poorManInfo.internalStudentName = labels.get(index);
                        break;
                    case 3:
                        nationText.setText(labels.get(index));
                        poorManInfo.nation = "" + options.get(index).id;
                        poorManInfo.nationName = labels.get(index);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * Shows a wheel of fixed option labels and writes the choice into the field picked by type.
     * Coded fields store the index plus one, while family size stores the label and migrant months
     * store the raw index.
     */
    public void showOptionPicker(View v, String[] options, Context c,
                                 final int type) {
        final ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            labels.add(options[i]);
        }
        // Replaces any previous dialog held in optionDialog.
        optionDialog = new WheelPickerDialog(c, labels);
        optionDialog.show();
        optionDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (type) {
                    case 0:
                        familyText.setText(labels.get(index));
                        poorManInfo.familys = labels.get(index);
                        break;
                    case 1:
                        propertyText.setText(labels.get(index));
                        // Stored 1-based. For example, choosing the first entry (index 0) stores
                        // "1", which fillForm turns back into povertyHouseholdTypes[0].
                        poorManInfo.property = "" + (index + 1);
                        break;
                    case 2:
                        educationText.setText(labels.get(index));
                        poorManInfo.education = "" + (index + 1);
                        break;
                    case 3:
                        healthText.setText(labels.get(index));
                        poorManInfo.health = "" + (index + 1);
                        break;
                    case 4:
                        workAbilityText.setText(labels.get(index));
                        poorManInfo.workAbility = "" + (index + 1);
                        break;
                    case 5:
                        migrantWorkersText.setText(labels.get(index));
                        poorManInfo.migrantWorkers = "" + (index + 1);
                        break;
                    case 6:
                        migrantMonthText.setText(labels.get(index));
                        // No offset here, so choosing "0" (index 0) stores "0", matching
                        // numberStrings0To12[0] in fillForm.
                        poorManInfo.migrantMonth = "" + (index);
                        break;
                    case 7:
                        //是否脱贫
                        outPovertyText.setText(labels.get(index));
                        poorManInfo.outPoverty = "" + (index + 1);
                        break;

                    default:
                        break;

                }
            }
        });
    }

    /**
     * Handles two kinds of result. Custom result codes 10 and 11 come from the region and reason
     * selectors and are checked regardless of request code. Request codes 15 and 16 come from the
     * camera and gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Region selector result: it carries "name" and "id", which become regionName and region
        // in the model.
        if (resultCode == 10) {
            regionName = intent.getStringExtra("name");
            poorManInfo.regionName = regionName;
            poorManInfo.region = intent.getStringExtra("id");
            regionText.setText(regionName);

        }
        // Poverty-reason selector result: parallel "reasonId" and "reasonName" lists.
        if (resultCode == 11) {
            // 选择致贫原因
            try {
                reasonIds = intent.getStringArrayListExtra("reasonId");
                reasonNames = intent.getStringArrayListExtra("reasonName");
                String reasonText = "";
                // Names are joined with commas for display; for example ["A", "B"] gives "A,B".
                for (String s : reasonNames) {
                    if (CommonUtils.isEmpty(reasonText)) {
                        reasonText = s;
                    } else {
                        reasonText = reasonText + "," + s;
                    }
                }
                if (poorManInfo.povertyReasonPostLists == null) {
                    poorManInfo.povertyReasonPostLists = new ArrayList<>();
                }
                // The id list is cleared and refilled, so a new selection replaces the previous
                // reasons instead of adding to them.
                poorManInfo.povertyReasonPostLists.clear();
                poorManInfo.povertyReasonPostLists.addAll(reasonIds);

                povertyReasonText.setText(reasonText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Camera and gallery results start the avatar upload.
        switch (requestCode) {
            case 15:
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                // The camera returns no data when EXTRA_OUTPUT is used, so the image is read from
                // cameraUri; any result other than RESULT_CANCELED is uploaded.
                uploadImage(UriUtils.getPathFromUri(activity, cameraUri));
                break;
            case 16:
                // A cancelled gallery pick comes back with no Intent or no data Uri and is
                // ignored.
                if (intent == null || intent.getData() == null) {
                    return;
                }
                uploadImage(UriUtils.getPathFromUri(activity, intent.getData()));
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the image at path on a new thread and reports the outcome to handler as a message.
     * The loading dialog is dismissed when the upload callback reaches an error or a response.
     */
    private void uploadImage(final String path) {
        showLoadingDialog();
        new Thread() {
            public void run() {
                try {
                    // Upload failures surface through onError with a "上传失败" toast; nothing is sent
                    // to the handler in that case.
                    ApiClient.uploadImageByPath(path, 3, "正在上传", new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissLoadingDialog();
                            ToastUtils2.show("上传失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleUploadResponse(response, id);
                        }

                        public void handleUploadResponse(String response, int id) {
                            Message msg = new Message();
                            // The response is parsed before the errcode check; a success has the
                            // url and imageKey under data.data.
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response);
                            dismissLoadingDialog();
                            // The url and key are packed as {url, key}; handleMessage relies on
                            // that order (arr[0] url, arr[1] key).
                            if (json.getString("errcode").equals("0")) {
                                String url = json.getJSONObject("data").getJSONObject("data").getString("url");
                                String key = json.getJSONObject("data").getJSONObject("data").getString("imageKey");
                                msg.what = 0;
                                msg.obj = new String[]{url, key};
                            } else {
                                // Failure message; handleMessage ignores what == -1.
                                msg.what = -1;
                                msg.obj = "";
                            }
                            // Passing the result through handler moves the model and image updates
                            // onto the UI thread.
                            handler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    // Any exception while starting the upload is reported as the same ignored
                    // failure message.
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = "";
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * Returns true on the first failed check, after a toast naming the missing field, and false
     * when every check passes. Text fields are copied into poorManInfo as they pass, so a failure
     * later on still leaves the earlier fields written.
     */
    public Boolean validateInput() {
        Boolean bool = false;
        String str = nameEdit.getText().toString().trim();

        if (CommonUtils.isEmpty(str)) {
            ToastUtils2.show("请输入姓名");
            return true;
        }
        if(CommonUtils.containsEmoji(str)){
            ToastUtils2.show("姓名中不能包含表情哦");
            return true;
        }
        // Name is stored only after the empty and emoji checks both pass.
        poorManInfo.name = str;
        if (CommonUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            ToastUtils2.show("请输入身份证");
            return true;
        } else {
            poorManInfo.idCard = idCardEdit.getText().toString().trim();

        }
        // Notes are optional and copied without a check.
        poorManInfo.notes = noteEdit.getContent();
        if (CommonUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            ToastUtils2.show("请输入手机号码");
            return true;
        } else {
            poorManInfo.mobile = mobileEdit.getText().toString().trim();
        }
        if (CommonUtils.isEmpty(regionText.getText().toString().trim())) {
            ToastUtils2.show("请选择家庭地址");
            return true;
        }
        // The group description is optional; an empty one is sent as a single space.
        String regiondesc = groupDescEdit.getText().toString().trim();
        if (!CommonUtils.isEmpty(regiondesc)) {
            poorManInfo.groupDesc = regiondesc;
        } else {
            poorManInfo.groupDesc = " ";
        }
        // Picker-based fields are checked through their displayed text, because the picker
        // callbacks already wrote their codes into the model.
        if (CommonUtils.isEmpty(nationText.getText().toString().trim())) {
            ToastUtils2.show("请选择民族");
            return true;
        }
        if (CommonUtils.isEmpty(educationText.getText().toString().trim())) {
            ToastUtils2.show("请选择文化程度");
            return true;
        }
        if (CommonUtils.isEmpty(healthText.getText().toString().trim())) {
            ToastUtils2.show("请选择健康状况");
            return true;
        }
        if (CommonUtils.isEmpty(propertyText.getText().toString().trim())) {
            ToastUtils2.show("请选择贫困户属性");
            return true;
        }
        if (CommonUtils.isEmpty(povertyReasonText.getText().toString().trim())) {
            ToastUtils2.show("请选择致贫原因");
            return true;
        }
        if (CommonUtils.isEmpty(migrantWorkersText.getText().toString().trim())) {
            ToastUtils2.show("请选择务工状况");
            return true;
        }
        // Still false here, meaning every required field is present.
        return bool;
    }

    /**
     * Cleans up so nothing from this screen outlives it or leaks into the next one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending upload message so handleMessage cannot touch the views after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Removes the sticky model so a later open of this page does not fill the form with this
        // record.
        EventBusUtils.removeSticky(PoorManInfo.class);
        EventBusUtils.unregister(this);
    }

    /**
     * Sticky subscriber: receives the last posted PoorManInfo, possibly during registration in
     * onCreate, and makes it the model for this form; a null event starts a new blank model.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void getPageinfo(PoorManInfo poorManInfo) {
        if (poorManInfo != null) {
            this.poorManInfo = poorManInfo;
        } else {
            this.poorManInfo = new PoorManInfo();
        }
    }

}
