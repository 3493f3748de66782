/*
 * Builds a new resume from a form screen: it gathers the person's details, uploads a photo and
 * posts the result to the server. Every tap goes through onClick, which decides what happens based
 * on the view id. Option rows fetch a list with ApiClient.loadByCode, parse it into a model object
 * and show the names through showOptionPicker; that picker's callback copies the chosen item's id
 * into a field that submitResume reads later. For a photo, an action sheet leads to the
 * CreateResumePermissions helper, then to takePhoto or pickPhoto, then to onActivityResult and
 * finally uploadImage, which keeps the returned image key in uploadResult. Submitting first checks
 * login, then checkResumeLimit counts the user's existing resumes, and only then does submitResume
 * validate the fields and post them.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.resume.intent.ResumeNavigator;
import com.lanvatia.commlib.resume.model.Education;
import com.lanvatia.commlib.resume.model.Jobs;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.commlib.resume.model.Salary;
import com.lanvatia.commlib.resume.model.Workyear;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Registered with ARouter at /comm/createresume, and marked for PermissionsDispatcher, whose
 * annotated callbacks appear at the bottom of the class.
 */
@RuntimePermissions
@Route(path = "/comm/createresume")
public class CreateResumeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, set in onCreate, so anonymous callbacks can pass it to dialogs and
     * toasts.
     */
    private Context context;
    private ImageView bgImage; //背景头像
    private TextView promptText; //提示背景
    private ImageView littleImage;//图片
    private EditText descriptionEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    private TextView birthdayText;//出生日期
    private TextView educationText;//学历
    private TextView workExpText;//工作经验
    private TextView salaryText;//薪资
    private TextView positionText;//期望职位
    private TextView addressText;//地址
    private TextView confirmText;
    private TextView maleText;//男
    private TextView femaleText;//女
    private Button submitButton;
    private ScrollView scrollView;
    private ResumeList resumeList;
    //自定义头布局
    private HeaderView headerView;

    private int index;
    /**
     * Text of the option picked most recently, from whichever picker was last open.
     */
    private String selectedItem;
    /**
     * URL returned by a successful upload, used to load the photo into bgImage.
     */
    private String imageUrl;

    /**
     * Slot 0 holds the uploaded image URL and slot 1 its key; submitResume sends slot 1, so it
     * stays an empty string when no photo was uploaded.
     */
    private String[] uploadResult = {"", ""};
    /**
     * "1" marks male and "0" female; the default "1" matches the icons set at the end of onCreate.
     */
    private String gender = "1";//性别
    private String birthday = "";//出生日期
    /**
     * Each of these ids stays empty until its picker reports a choice, and submitResume refuses to
     * post while any is empty.
     */
    private String workYearId = "";//工作经验
    private String salaryId = "";//期望薪资
    private String jobsId = "";//期望职位

    private String areaCode = ""; //工作区域
    private InputMethodManager inputMethodManager;//软键盘消失用
    private String evaluation = "";
    private String educationId = "";//学历
    private String remark = "";
    private String imageKey = "";
    /**
     * Content URI created just before the camera starts; the camera writes the picture there and
     * onActivityResult reads it back.
     */
    private Uri photoUri;//相机
    /**
     * Despite their names, these two drawables serve as the selected and unselected marks on both
     * gender rows.
     */
    private Drawable maleSelectedIcon;
    private Drawable maleIcon;
    /**
     * Latest wheel dialog, null until the first picker opens; other handlers dismiss it so dialogs
     * do not stack.
     */
    private WheelPickerDialog optionPicker;//选择器
    private DatePickerDialog2 birthdayPicker;//出生日期选择器

    /**
     * Parsed option lists are kept so that the index a picker reports can be mapped back to the
     * item's id, because the option names are built in the same order.
     */
    private Education educationList;//学历列表
    private Workyear workYearList;//工作经验
    private Salary salaryList;
    private Jobs jobsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front, so the saved URI is
        // restored here for onActivityResult to use.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.act_resumeform);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //初始化
        birthdayPicker = new DatePickerDialog2(context, true);
        // Limits the birthday picker to years 1956 through 2010.
        birthdayPicker.setYearRange(1956, 2010);
        // Order matters: the icons must exist before they are set at the end of this method, and
        // the views must be bound before the header is configured and listeners are attached.
        loadSexIcons();
        bindViews();
        //设置头布局标题
        String title = getIntent().getStringExtra("title");
        // An optional "title" extra is appended to the header text 发布; without it the header shows
        // 发布 alone.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        bindClickListeners();
        setupPhoneWatcher();
        // Starts with male marked, consistent with the default gender "1".
        femaleText.setCompoundDrawables(maleIcon, null, null, null);
        maleText.setCompoundDrawables(maleSelectedIcon, null, null, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output URI across recreation, paired with the restore step in onCreate.
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Fills the phone field with the session's mobile number and then watches edits, showing
     * confirmText only while the trimmed text equals that number; because setText runs before the
     * watcher is added, the initial fill does not toggle confirmText.
     */
    private void setupPhoneWatcher() {
        //初始化
        final String mobile = UserSession.getMobile();
        phoneEdit.setText(mobile);
        //编辑框输入事件
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming means that "13800000000 " with a trailing space still counts as the
                // stored number.
                if (phoneEdit.getText().toString().trim().equals(mobile)) {
                    ViewUtils.show(confirmText);
                } else {
                    ViewUtils.hide(confirmText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Routes every interactive view to onClick; it must run after bindViews, because the fields
     * are null before then.
     */
    private void bindClickListeners() {
        bgImage.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        workExpText.setOnClickListener(this);
        salaryText.setOnClickListener(this);
        positionText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The header's buttons also go through onClick, where txt_header_left is handled as the
        // back button.
        headerView.setAllClickListeners(this);
        scrollView.setOnClickListener(this);
    }

    /**
     * Looks up every view from act_resumeform; the result depends on setContentView having run
     * first.
     */
    private void bindViews() {
        bgImage = findViewById(R.id.img_resume_bg);
        littleImage = findViewById(R.id.img_resume_little);
        promptText = findViewById(R.id.txt_resume_prompt);
        descriptionEdit = findViewById(R.id.edit_resume_longtxt);
        phoneEdit = findViewById(R.id.edit_resume_phone);
        nameEdit = findViewById(R.id.edit_resume_name);
        birthdayText = findViewById(R.id.ctxt_resume_birthday);
        educationText = findViewById(R.id.ctxt_resume_education);
        workExpText = findViewById(R.id.ctxt_resume_workexp);
        salaryText = findViewById(R.id.ctxt_resume_salary);
        positionText = findViewById(R.id.ctxt_resume_position);
        addressText = findViewById(R.id.ctxt_resume_addrs);
        confirmText = findViewById(R.id.txt_resume_sure);
        maleText = findViewById(R.id.ctxt_resume_man);
        femaleText = findViewById(R.id.ctxt_resume_woman);
        submitButton = findViewById(R.id.ctxt_resume_creat);
        headerView = findViewById(R.id.resume_head);
        scrollView = findViewById(R.id.scroll_creat_resume);
    }

    //检查相机权限
    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        // Inserting empty ContentValues creates a new image row and returns its URI, and
        // EXTRA_OUTPUT tells the camera to write the full picture there.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 15 is matched as the camera case in onActivityResult.
        startActivityForResult(cameraIntent, 15);
    }

    //检查相册权限
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickPhoto() {
        // Tries the ACTION_PICK gallery first and, if no activity can handle it, falls back to
        // ACTION_GET_CONTENT for images; both use request code 16.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(intent, 16);
            } catch (ActivityNotFoundException e2) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch below handles one view id; ids with no branch do nothing.
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {//头布局返回事件
            // Leaving asks for confirmation: 确定 finishes the activity, while 取消 only closes the
            // dialog.
            final MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF);
            dialog.setTitle("提示");
            dialog.setMessage("信息尚未发布，确认离开吗?");
            dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                @Override
                public void onNoClick() {

                }
            });
            dialog.show();
        } else if (viewId == R.id.img_resume_bg) {//背景图片上传
            // Switches the activity theme to the library's iOS7 action-sheet style before the
            // sheet is built.
            setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").
                    setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Indexes follow the setOtherButtonTitles order: 0 is 拍照 (camera) and 1 is 相册
                    // (album); cancel is not reported here.
                    switch (index) {
                        case 0: // Camera
                            CreateResumePermissions.checkCameraPermission(CreateResumeActivity.this);
                            break;
                        case 1: // Gallery
                            CreateResumePermissions.checkStoragePermission(CreateResumeActivity.this);
                            break;
                    }
                }
            }).show();
        } else if (viewId == R.id.ctxt_resume_birthday) { // 出生年月
            // Closes any open wheel picker before the date picker appears.
            if (optionPicker != null) {
                optionPicker.dismiss();
            }
            birthdayPicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    // Builds the date as year-MM-dd with two-digit padding; for example, year
                    // 1990, month 3 and day 7 give "1990-03-07".
                    birthday = year + "" + "-" + twoDigitFormat.format(month) + "-"
                            + twoDigitFormat.format(day);
                    birthdayText.setText(birthday);
                }
            });
            birthdayPicker.show();
        } else if (viewId == R.id.ctxt_resume_education) { // 最高学历
            // Only id 0 is handled: a null or empty payload shows a toast, and otherwise the names
            // are listed in server order and the picker opens; the loading dialog is dismissed in
            // every case.
            showLoadingDialog();
            ApiClient.loadByCode("resume_education", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int id, JSONObject json, String msg, int cache) {
                    dismissLoadingDialog();
                    if (id == 0) {
                        try {
                            if (json == null || json.isEmpty()) {
                                ToastUtils.show(CreateResumeActivity.this, "获取数据失败");
                            } else {
                                educationList = json.toJavaObject(Education.class);
                                List<String> options = new ArrayList<>();
                                for (int i = 0, N = educationList.result.size(); i < N; i++) {
                                    options.add(educationList.result.get(i).name);
                                }
                                // nameEdit is passed only so that its keyboard is hidden before
                                // the picker shows.
                                showOptionPicker(nameEdit, educationText, options, "education");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_workexp) { // 工作经验
            // Same flow as education, with code resume_workyear; a non-zero id shows the returned
            // message.
            showLoadingDialog();
            ApiClient.loadByCode("resume_workyear", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int id, JSONObject json, String msg, int cache) {
                    dismissLoadingDialog();
                    if (id == 0) {
                        try {
                            if (json == null || json.isEmpty()) {
                                ToastUtils.show(CreateResumeActivity.this, "获取数据失败");
                            } else {
                                workYearList = json.toJavaObject(Workyear.class);
                                List<String> options = new ArrayList<>();
                                for (int i = 0, N = workYearList.result.size(); i < N; i++) {
                                    options.add(workYearList.result.get(i).name);
                                }
                                showOptionPicker(nameEdit, workExpText, options, "workyear");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(CreateResumeActivity.this, msg);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_salary) { // 期望薪资
            // Same flow with code resume_salary, storing the parsed list in salaryList so the
            // picked index can map to its id.
            showLoadingDialog();
            ApiClient.loadByCode("resume_salary", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int id, JSONObject json, String msg, int cache) {
                    dismissLoadingDialog();
                    if (id == 0) {
                        try {
                            if (json == null || json.isEmpty()) {
                                ToastUtils.show(CreateResumeActivity.this, "获取数据失败");
                            } else {
                                salaryList = json.toJavaObject(Salary.class);
                                List<String> options = new ArrayList<>();
                                for (int i = 0, N = salaryList.result.size(); i < N; i++) {
                                    options.add(salaryList.result.get(i).name);
                                }
                                showOptionPicker(nameEdit, salaryText, options, "salary");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(CreateResumeActivity.this, msg);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_position) { // 期望职位
            // Same flow with code resume_jobs; a failure toast adds the returned message after
            // 获取失败.
            showLoadingDialog();
            ApiClient.loadByCode("resume_jobs", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int id, JSONObject json, String msg, int cache) {
                    dismissLoadingDialog();
                    if (id == 0) {
                        try {
                            if (json == null || json.isEmpty()) {
                                ToastUtils.show(CreateResumeActivity.this, "获取数据失败");
                            } else {
                                jobsList = json.toJavaObject(Jobs.class);
                                List<String> options = new ArrayList<>();
                                for (int i = 0, N = jobsList.result.size(); i < N; i++) {
                                    options.add(jobsList.result.get(i).name);
                                }
                                showOptionPicker(nameEdit, positionText, options, "jobs");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(context, "获取失败" + msg);
                    }
                }
            });
        } else if (viewId == R.id.ctxt_resume_addrs) { // 求职区域
            if (optionPicker != null) {
                optionPicker.dismiss();
            }
            // A fresh ResumeList is built on each tap, and its list supplies the area names; no
            // network call is made.
            resumeList = new ResumeList("areacode");
            showOptionPicker(nameEdit, addressText, resumeList.list, "areacode");
        } else if (viewId == R.id.ctxt_resume_man) { // 男
            if (optionPicker != null) {
                optionPicker.dismiss();
            }
            // The keyboard is hidden before the gender marks are swapped and the gender value is
            // stored.
            hideSoftInput();
            gender = "1";
            // Male selected: the unselected mark goes on the female row and the selected mark on
            // the male row.
            femaleText.setCompoundDrawables(maleIcon, null, null, null);
            maleText.setCompoundDrawables(maleSelectedIcon, null, null, null);
        } else if (viewId == R.id.ctxt_resume_woman) {//女
            if (optionPicker != null) {
                optionPicker.dismiss();
            }
            hideSoftInput();
            gender = "0";
            // Female selected: the marks are mirrored and gender becomes "0".
            maleText.setCompoundDrawables(maleIcon, null, null, null);
            femaleText.setCompoundDrawables(maleSelectedIcon, null, null, null);
        } else if (viewId == R.id.scroll_creat_resume) {//点击背景输入法消失
            // Tapping the scroll background removes focus from the name field and hides the
            // keyboard if the input method is active.
            nameEdit.setFocusable(false);
            if (inputMethodManager.isActive())
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (viewId == R.id.edit_resume_name) {//姓名
            nameEdit.setFocusable(true);
        } else if (viewId == R.id.ctxt_resume_creat) {
            // Submitting needs a logged-in user; otherwise the login screen opens and nothing is
            // sent.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            checkResumeLimit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15://拍照
                // 0 is Activity.RESULT_CANCELED, so a cancelled capture leaves the form unchanged.
                if (resultCode == 0) {  // 取消拍照，则不做任何处理
                    return;
                } else {
                    // Uses photoUri, which may have been restored in onCreate, and resolves it to
                    // a file path for upload.
                    String path = UriUtils.getFilePath(context, photoUri);
                    uploadImage(path);//上传头像
                }
                break;
            case 16://相册
                // Continues only when the picker returned a content URI; otherwise the result is
                // ignored.
                if ((data != null) && (data.getData() != null)) {//图片不能为空
                    String path = UriUtils.getFilePath(context, data.getData());
                    uploadImage(path);//上传头像
                } else {
                    return;
                }
                break;
        }

    }

    /**
     * Shows a loading dialog and uploads the file; the dialog is dismissed on both error and
     * response. On errcode "0" the URL and key are read from data.data; any other code shows 上传失败
     * and returns before state changes.
     */
    private void uploadImage(String path) {
        showLoadingDialog();//开始上传后会弹出loading
        ApiClient.uploadImageByPath(path, 3, getString(R.string.upload_resume), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {//上传失败
                dismissLoadingDialog();
                ToastUtils.show(context, "上传失败");
            }

            @Override
            public void onResponse(String response, int id) {//返回的状态
                // This Message is used only as a local holder for the two strings and is never
                // sent to a handler.
                Message message = new Message();
                JSONObject json = JSON.parseObject(response);
                dismissLoadingDialog();//消失上传的loading
                if (json.getString("errcode").equals("0")) {
                    String imageUrl = json.getJSONObject("data").getJSONObject("data").getString("url");
                    String imageKey = json.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    message.what = 0;
                    message.obj = new String[]{imageUrl, imageKey};//上传成功返回的结果
                } else {
                    message.what = -1;
                    message.obj = "";
                    ToastUtils.show(context, "上传失败");
                    return;
                }
                // uploadResult, imageKey and imageUrl change only on success, so a failed upload
                // keeps any earlier photo's key for submission.
                uploadResult = (String[]) message.obj;
                imageKey = uploadResult[1];
                imageUrl = uploadResult[0];
                // Swaps the prompt for the small image marker and loads the uploaded URL into the
                // background image.
                ViewUtils.hide(promptText);//隐藏提示
                ViewUtils.show(littleImage);
                ImageLoader2.loadUrl(imageUrl, context, bgImage);
            }

        });
    }

    /**
     * The pattern "00" pads to two digits: 5 becomes "05" and 12 stays "12".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Replaces optionPicker with a new dialog for these options, hides the keyboard and shows it.
     * On selection the picked text goes into textView, and type decides which id field is filled;
     * "evaluation" stores the index as text, so index 2 gives "2".
     */
    public void showOptionPicker(EditText editText, final TextView textView, final List<String> options, final String type) {
        optionPicker = new WheelPickerDialog(context, options);
        hideKeyboard(editText);
        hideSoftInput();
        optionPicker.show();
        optionPicker.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedItem = options.get(index);
                textView.setText(selectedItem);
                switch (type) {
                    case "areacode":
                        if (options.get(index).equals("益阳")) {
                            areaCode = "430900000000";
                        }
                        break;
                    case "education":
                        // The index is valid for educationList because the options were built from
                        // that same list in the same order; the same holds for the three cases
                        // below.
                        educationId = educationList.result.get(index).id;
                        break;
                    case "workyear":
                        workYearId = workYearList.result.get(index).id;
                        break;
                    case "salary":
                        salaryId = salaryList.result.get(index).id;
                        break;
                    case "jobs":
                        jobsId = jobsList.result.get(index).id;
                        break;
                    case "evaluation":
                        evaluation = index + "";
                        break;
                }
            }
        });
    }

    /**
     * setCompoundDrawables draws only within a drawable's bounds, so each icon gets its minimum
     * size plus 10 px; for example, 40x40 becomes 50x50.
     */
    private void loadSexIcons() {
        maleSelectedIcon = getResources().getDrawable(R.mipmap.resume_sex_select);
        maleSelectedIcon.setBounds(0, 0, maleSelectedIcon.getMinimumWidth() + 10,
                maleSelectedIcon.getMinimumHeight() + 10);
        maleIcon = getResources().getDrawable(R.mipmap.resume_sex);
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth() + 10, maleIcon.getMinimumHeight() + 10);
    }

    //检查简历数量
    private void checkResumeLimit() {
        // Fetches the user's resumes and, when the array holds exactly 6, shows the limit dialog
        // instead of submitting. A non-zero id does nothing, and an AppException from the call is
        // only printed.
        try {
            UserApi.loadResumeList(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int id, JSONObject json, String msg, int cache) {
                    if (id == 0) {
                        try {
                            if (json.getJSONArray("resumes").size() == 6) {
                                ItemRouter.showConfirmDialog(context, "每个用户最多只能创建6份简历");
                            } else {
                                submitResume();
                            }
                        } catch (Exception e) {
                            // If reading the resumes array throws, for instance because the key is
                            // absent, submission goes ahead anyway.
                            try {
                                submitResume();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }

    }


    //搜集上传信息
    private void submitResume() {
        // Closes the picker and keyboard, copies the fields into locals, then checks them in order
        // and shows a dialog for the first one that fails.
        if (optionPicker != null) {
            optionPicker.dismiss();
        }
        hideSoftInput();
        // name holds the session user id, which is sent as the first argument of updateResumeInfo.
        String name = UserSession.getUserId();
        String name2 = nameEdit.getText().toString().trim();
        String gender2 = gender;
        String birthday2 = birthday;
        String workYear = workYearId;
        String phone = phoneEdit.getText().toString().trim();
        String salary = salaryId;
        String expectPosition = jobsId;
        String areaCode2 = areaCode;
        String postJobReason = descriptionEdit.getText().toString();
        String educationId2 = educationId;
        if (name2.equals("")) {
            ItemRouter.showConfirmDialog(context, "名字不能为空");
        } else if (gender2.equals("")) {
            ItemRouter.showConfirmDialog(context, "性别不能为空");
        } else if (birthday2.equals("")) {
            ItemRouter.showConfirmDialog(context, "请选择您的出生年份！");
        } else if (educationId2.equals("")) {
            ItemRouter.showConfirmDialog(context, "请选择您的最高学历！");
        } else if (workYear.equals("")) {
            ItemRouter.showConfirmDialog(context, "请选择您的工作经验！");
        } else if (salary.equals("")) {
            ItemRouter.showConfirmDialog(context, "请选择您期望的薪资！");
        } else if (expectPosition.equals("")) {
            ItemRouter.showConfirmDialog(context, "请选择您期望的职位！");
        } else if (areaCode.equals("")) {
            ItemRouter.showConfirmDialog(context, "请选择您的求职区域！");
        } else if (phone.length() != 11) {
            ItemRouter.showConfirmDialog(context, "请输入11位有效手机号!");
        } else {//开始上传
            showLoadingDialog();
            // uploadResult[1] is the image key, or an empty string when no photo was uploaded.
            UserApi.updateResumeInfo(name, name2, gender2, birthday2, workYear, phone, salary, expectPosition, areaCode2, postJobReason, educationId2, uploadResult[1], new CachedStringCallback() {
                @Override
                public void onResponse(int id, JSONObject json, String msg, int cache) {
                    dismissLoadingDialog();
                    try {
                        if (id == 0) {//提交成功
                            // Success reads result.id, the id of the new resume, and opens the
                            // next step with the education and work-year ids. finish() runs after
                            // either success or failure, but an exception while parsing skips it
                            // and the screen stays open.
                            String result = json.getJSONObject("result").getString("id");
                            ToastUtils.show(context, "创建成功");
                            ResumeNavigator.openCreateSecond(CreateResumeActivity.this, educationId2, workYear, "", result);
                        } else {
                            ToastUtils.show(context, msg);
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are handed to CreateResumePermissions, which reports to the annotated
        // callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CreateResumePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        // Shown when storage access is refused this time, so the gallery does not open.
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAsk() {
        // Shown when storage access was refused with "never ask again", so the system dialog will
        // not appear again.
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        // Shown when camera access is refused this time, so takePhoto does not run.
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAsk() {
        // Shown when camera access was refused with "never ask again".
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

}
