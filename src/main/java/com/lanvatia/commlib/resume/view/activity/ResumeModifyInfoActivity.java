/*
 * Lets the user edit a resume's basic details, loaded by the "resumeid" intent extra, and save
 * them back to the server. onCreate binds the views and wires every click to onClick. It then
 * prefills the phone with the session mobile and starts loadResume. The async load response
 * overwrites the fields and stores the codes (gender, birthday, education, work years, salary,
 * jobs, area) in fields. The date picker, the wheel pickers, the gender buttons and image uploads
 * change those same fields, and the create button checks and sends whatever they hold at that
 * moment. Image upload goes through a camera or gallery choice behind runtime permission checks,
 * then onActivityResult, then uploadImage, which sets imageKey for the save call.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.resume.model.Education;
import com.lanvatia.commlib.resume.model.ResumeList;
import com.lanvatia.commlib.resume.model.Workyear;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//修改简历基本信息
@RuntimePermissions
public class ResumeModifyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity once onCreate runs, so the anonymous callbacks can use it for toasts,
     * image loading and dialogs.
     */
    private Context context;

    //占位文本
    private TextView promptView;
    //上传简历图标
    private ImageView bgImage;
    //上传图片后显示的小图标
    private ImageView smallImage;
    private EditText longTextEdit;
    //手机
    private EditText phoneEdit;
    //名字
    private EditText nameEdit;
    //生日
    private TextView birthdayView;
    //最高学历
    private TextView educationView;
    //工作经验
    private TextView workExpView;
    //手机号与账号手机号一致时显示
    private TextView sureView;
    //性别
    private TextView manView;
    //性别
    private TextView womanView;

    //创建按钮
    private Button createButton;
    //取消按钮
    private Button cancelButton;
    /**
     * Title starts as "创建简历" and switches to "基本信息" only after loadResume gets a non-empty resume
     * back.
     */
    private HeaderView headerView;
    //简历ID
    private String resumeId;
    /**
     * Rebuilt twice in loadResume, once for "workyear" and once for "education"; the numeric code
     * from the server is used as an index into its list.
     */
    private ResumeList resumeList;
    //性别
    private String gender = "";
    //生日
    private String birthday = "";
    //最高学历
    private String educationId = "";
    //工作经验
    private String workYearCode = "";
    //月薪范围编码
    private String salary = "";
    //择业意向
    private String jobs = "";
    //期望地区编码
    private String area = "";
    //个人评价
    private String evaluation = "";
    //图片的imagekey
    private String imageKey = "";
    //上传图片的url
    private String imageUrl;
    /**
     * Content URI of the empty MediaStore row that takePhoto makes for the camera to write into.
     * It is saved in onSaveInstanceState and restored in onCreate, so the camera result can still
     * be read if the activity is recreated meanwhile.
     */
    private Uri photoUri;
    //日期选择器
    private DatePickerDialog2 datePicker;
    /**
     * Last wheel dialog built by showOptionPicker. The birthday and gender clicks dismiss it so it
     * does not stay open over the other input.
     */
    private WheelPickerDialog listPicker;
    /**
     * Text of the last option picked in any wheel dialog.
     */
    private String selectedValue;
    //工作经验与学历选项数据
    private Workyear workyear;
    /**
     * Option data from the last education fetch. Picker positions index straight into its result
     * list, so it must be the same fetch the options came from.
     */
    private Education education;

    /**
     * Pads day and month to two digits, e.g. 5 becomes "05", so birthdays read like "1990-05-03".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before anything else so a camera result delivered after recreation still
            // finds its output URI.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.act_resume_modify);
        resumeId = getIntent().getStringExtra("resumeid");
        context = this;
        datePicker = new DatePickerDialog2(context, true);
        // Limits the birthday picker to years 1956 through 2000.
        datePicker.setYearRange(1956, 2000);
        // Views must be bound before anything touches headerView or the edit fields below.
        bindViews();
        headerView.setTitle("创建简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Click binding needs the views from bindViews; the phone watcher must be set up before
        // loadResume so the loaded mobile number goes through the watcher.
        bindClickListeners();
        setupPhoneWatcher();
        loadResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output URI across recreation; the camera intent writes to this URI
        // rather than returning the image in its result data.
        outState.putParcelable("photoUri", photoUri);
    }

    //加载编辑简历
    private void loadResume() {
        // Shows a loading dialog and fetches the resume by resumeId; the callback fills every
        // field and code from the JSON path resume.info. A non-zero errorCode shows a toast and
        // closes the screen.
        try {
            showLoadingWithMessage("正在加载简历");
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject object, String errorMsg, int id) {
                    dismissLoadingDialog();
                    if (errorCode == 0) {
                        // An empty or null body leaves the screen in its create state with the
                        // session phone and empty codes.
                        if (object == null || object.isEmpty()) return;
                        headerView.setTitle("基本信息");
                        final JSONObject json = object.getJSONObject("resume").getJSONObject("info");
                        String name = json.getString("name");
                        nameEdit.setText(name);
                        //联系电话
                        String mobile = json.getString("mobile");
                        phoneEdit.setText(mobile);
                        //性别修改
                        //gender--- 0：女 1:男
                        gender = json.getString("gender");
                        // Only "1" highlights the man button; any other value, including "0",
                        // highlights the woman button. This mirrors the two gender branches in
                        // onClick.
                        if (gender.equals("1")) {
                            womanView.setBackgroundColor(getResources().getColor(R.color.white));
                            womanView.setTextColor(getResources().getColor(R.color.resume_text2));
                            manView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
                            manView.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            womanView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
                            womanView.setTextColor(getResources().getColor(R.color.white));
                            manView.setBackgroundColor(getResources().getColor(R.color.white));
                            manView.setTextColor(getResources().getColor(R.color.resume_text2));
                        }
                        //出生年月
                        birthday = json.getString("birthday");
                        // The first 10 characters are kept as the date, e.g. "1990-05-03 00:00:00"
                        // shows as "1990-05-03". A shorter server value is shown as it is.
                        // The birthday field keeps the full string.
                        birthdayView.setText(birthday.length() >= 10 ? birthday.substring(0, 10) : birthday);
                        //工作经验
                        String byear = json.getString("workyear");
                        resumeList = new ResumeList("workyear");
                        try {
                            // Parses the code and shows that entry of the local list, e.g. "2"
                            // shows list.get(2). A non-numeric or out-of-range code throws and
                            // falls back to the server's "workyearname". The raw code is kept in
                            // both cases.
                            workExpView.setText(resumeList.list.get(Integer.parseInt(byear)));
                            workYearCode = byear;
                        } catch (Exception e) {
                            workExpView.setText(json.getString("workyearname"));
                            workYearCode = byear;
                        }

                        //最高学历
                        String ied = json.getString("education");
                        resumeList = new ResumeList("education");
                        try {
                            // Same lookup as work years: index into the local education list,
                            // falling back to "educationname" when parsing or indexing fails.
                            educationView.setText(resumeList.list.get(Integer.parseInt(ied)));
                            educationId = ied;
                        } catch (Exception e) {
                            educationView.setText(json.getString("educationname"));
                            educationId = ied;
                        }
                        // Replaces the intent's id with the one the server returned; the save call
                        // sends this value.
                        resumeId = json.getString("id");
                        //月薪范围
                        salary = json.getString("salary");
                        //择业意向
                        jobs = json.getString("jobs");
                        //期望地区
                        area = json.getString("area");
                        //简历图片
                        String imgUrl = json.getString("headimg");
                        try {
                            // A non-empty "headimg" swaps the prompt text for the small icon and
                            // loads the image into bgImage. imageKey stays empty here; only a
                            // successful upload sets it.
                            if (!(imgUrl.equals(""))) {
                                ViewUtils.hide(promptView);
                                ViewUtils.show(smallImage);
                                ImageLoader2.loadUrl(imgUrl, context, bgImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(context, "无法获取简历");
                        finish();
                    }
                }
            });
        } catch (AppException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefills the phone field with the logged-in user's mobile and shows sureView while the
     * trimmed field text equals that number.
     */
    private void setupPhoneWatcher() {
        String mobile = UserSession.getMobile();
        // Set before the listener is attached, so this first fill does not trigger it; the later
        // setText in loadResume does.
        phoneEdit.setText(mobile);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims before comparing, so the session number with surrounding spaces still
                // counts as a match and shows sureView.
                if (phoneEdit.getText().toString().trim().equals(mobile)) {
                    ViewUtils.show(sureView);
                } else {
                    ViewUtils.hide(sureView);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Every listener is this activity; onClick tells the sources apart by view id.
     */
    private void bindClickListeners() {
        bgImage.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        educationView.setOnClickListener(this);
        workExpView.setOnClickListener(this);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
        createButton.setOnClickListener(this);
        // The header's click is matched in onClick by R.id.txt_header_left, which closes the
        // screen.
        headerView.setClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void bindViews() {
        bgImage = (ImageView) findViewById(R.id.img_resume_bg);
        smallImage = (ImageView) findViewById(R.id.img_resume_little);
        promptView = (TextView) findViewById(R.id.txt_resume_prompt);
        longTextEdit = (EditText) findViewById(R.id.edit_resume_longtxt);
        phoneEdit = (EditText) findViewById(R.id.edit_resume_phone);
        nameEdit = (EditText) findViewById(R.id.edit_resume_name);
        birthdayView = (TextView) findViewById(R.id.ctxt_resume_birthday);
        educationView = (TextView) findViewById(R.id.ctxt_resume_education);
        workExpView = (TextView) findViewById(R.id.ctxt_resume_workexp);
        sureView = (TextView) findViewById(R.id.txt_resume_sure);
        manView = (TextView) findViewById(R.id.ctxt_resume_man);
        womanView = (TextView) findViewById(R.id.ctxt_resume_woman);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        cancelButton = (Button) findViewById(R.id.ctxt_resume_quxiao);
        headerView = (HeaderView) findViewById(R.id.resume_head);
    }

    @NeedsPermission(value = Manifest.permission.CAMERA)
    public void takePhoto() {
        // Reached as the @NeedsPermission(CAMERA) method. Inserting an empty row into external
        // images gives the camera a target URI. Request code 15 tells onActivityResult to read the
        // image back from photoUri.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePictureIntent, 15);
    }


    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void pickImage() {

        try {
            // Tries ACTION_PICK on the image store first and falls back to ACTION_GET_CONTENT if
            // no app handles it. Both use request code 16, so onActivityResult handles them alike.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(intent, 16);
            } catch (ActivityNotFoundException e1) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each branch handles one control, and ids not listed
        // do nothing.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.img_resume_bg) {
            // Applies the action sheet's theme to this activity before the sheet is built so the
            // sheet picks up its style.
            setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    // Index 0 is "拍照" and goes to the camera permission check; index 1 is "相册" and
                    // goes to the storage permission check. takePhoto and pickImage carry the
                    // matching @NeedsPermission annotations.
                    switch (index) {
                        case 0:
                            //拍照
                            ResumeModifyInfoPermissions.checkCameraPermission(ResumeModifyInfoActivity.this);
                            break;
                        case 1:
                            ResumeModifyInfoPermissions.checkStoragePermission(ResumeModifyInfoActivity.this);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }
            }).show();
            //生日
        } else if (v.getId() == R.id.ctxt_resume_birthday) {
            if (listPicker != null) {
                listPicker.dismiss();
            }
            // A fresh listener is set on each click; it writes the formatted date to both the
            // birthday field and the view. Year 1990, month 5, day 3 gives "1990-05-03".
            datePicker.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    birthday = year + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
                    birthdayView.setText(birthday);
                }
            });
            datePicker.show();

            //最高学历
        } else if (v.getId() == R.id.ctxt_resume_education) {
            // Fetches the education options on every click, so the picker positions always match
            // the freshly stored education object.
            showLoadingWithMessage("正在加载");
            ApiClient.loadByCode("resume_education", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject object, String errorMsg, int id) {
                    dismissLoadingDialog();
                    if (errorCode == 0) {
                        try {
                            if (object == null || object.isEmpty()) {
                                ToastUtils.show(ResumeModifyInfoActivity.this, "获取数据失败");
                                return;
                            }
                            // Names are collected in result order, so picker position i maps to
                            // education.result.get(i) in showOptionPicker. Any parse error is only
                            // printed, and the loading dialog is already dismissed.
                            education = object.toJavaObject(Education.class);
                            List<String> list = new ArrayList<String>();
                            int size = education.result.size();
                            for (int i = 0; i < size; i++) {
                                list.add(education.result.get(i).name);
                            }
                            // nameEdit is passed only so showOptionPicker can hide its keyboard.
                            showOptionPicker(nameEdit, educationView, list, "education");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(context, "获取失败");
                    }
                }
            });
            //工作经验
        } else if (v.getId() == R.id.ctxt_resume_workexp) {
            showLoadingWithMessage("正在加载");
            // Same flow as education, with the "resume_workyear" options stored in workyear and
            // the names shown in the work experience view.
            ApiClient.loadByCode("resume_workyear", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject object, String errorMsg, int id) {
                    dismissLoadingDialog();
                    if (errorCode == 0) {
                        try {
                            if (object == null || object.isEmpty()) {
                                ToastUtils.show(ResumeModifyInfoActivity.this, "获取数据失败");
                                return;
                            }
                            workyear = object.toJavaObject(Workyear.class);
                            List<String> list = new ArrayList<String>();
                            int size = workyear.result.size();
                            for (int i = 0; i < size; i++) {
                                list.add(workyear.result.get(i).name);
                            }
                            showOptionPicker(nameEdit, workExpView, list, "workyear");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(context, "获取失败");
                    }
                }
            });
            //男
        } else if (v.getId() == R.id.ctxt_resume_man) {
            if (listPicker != null) {
                listPicker.dismiss();
            }
            hideSoftInput();
            // Codes match loadResume: "1" for man, "0" for woman. The chosen button gets the
            // orange background and white text.
            gender = "1";
            womanView.setBackgroundColor(getResources().getColor(R.color.white));
            womanView.setTextColor(getResources().getColor(R.color.resume_text2));
            manView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
            manView.setTextColor(getResources().getColor(R.color.white));
            //女
        } else if (v.getId() == R.id.ctxt_resume_woman) {
            if (listPicker != null) {
                listPicker.dismiss();
            }
            hideSoftInput();
            gender = "0";
            womanView.setBackgroundColor(getResources().getColor(R.color.nf_orange));
            womanView.setTextColor(getResources().getColor(R.color.white));
            manView.setBackgroundColor(getResources().getColor(R.color.white));
            manView.setTextColor(getResources().getColor(R.color.resume_text2));

            //创建简历
        } else if (v.getId() == R.id.ctxt_resume_creat) {
            String name = nameEdit.getText().toString().trim();
            // Reads the current field values into locals of the same names; the checks below run
            // in order, and the first failure shows a tip and stops the save.
            String gender = this.gender;
            String birthday = this.birthday;
            String exp = this.workYearCode;
            String phone = phoneEdit.getText().toString();
            String salary = this.salary;
            String occupation = this.jobs;
            String expectPlace = this.area;
            String educationId = this.educationId;
            if (name.equals("")) {
                ItemRouter.showTip(context, "名字不能为空");
                return;
            }
            if (gender.equals("")) {
                ItemRouter.showTip(context, "性别不能为空");
                return;
            }
            if (birthday.equals("")) {
                ItemRouter.showTip(context, "请选择您的出生年份！");
                return;
            }
            if (educationId.equals("")) {
                ItemRouter.showTip(context, "请选择您的最高学历！");
                return;
            }
            if (exp.equals("")) {
                ItemRouter.showTip(context, "请选择您的工作经验！");
                return;
            }
            // The phone is checked untrimmed and only by length: exactly 11 characters, so a
            // trailing space makes a 10-digit number pass and an 11-digit one fail.
            if (phone.length() != 11) {
                ItemRouter.showTip(context, context.getResources().getString(R.string.error_phone));
                return;
            }
            // Sends the current values with the user id from the session; imageKey is empty unless
            // an upload succeeded on this screen. On success it toasts and closes; on failure it
            // shows the server's errorMsg and stays open.
            UserApi.saveResumeInfo(resumeId, UserSession.getUserId(), name, gender, birthday, exp, phone, salary, occupation, expectPlace, "", educationId, imageKey, new CachedStringCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject object, String errorMsg, int id) {
                    if (errorCode == 0) {
                        ToastUtils.show(ResumeModifyInfoActivity.this, "修改成功");
                        finish();
                    } else {
                        ToastUtils.show(ResumeModifyInfoActivity.this, "修改失败" + errorMsg);
                    }
                }
            });
            //取消
        } else if (v.getId() == R.id.ctxt_resume_quxiao) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String absPath;
        // Both request codes lead to uploadImage with a file path from UriUtils. Gallery results
        // need a data URI, while camera results read the saved photoUri.
        switch (requestCode) {
            case 16:
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri pickedUri = data.getData();
                absPath = UriUtils.getPath(context, pickedUri);

                uploadImage(absPath);
                break;
            case 15:
                // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled capture uploads
                // nothing.
                if (resultCode == 0) {
                    return;
                }
                absPath = UriUtils.getPath(context, photoUri);
                uploadImage(absPath);
                break;
            default:
                break;
        }
    }

    private void uploadImage(String filePath) {
        // Uploads the local file and, on success, shows it in bgImage and stores its imageKey for
        // the next save. Network errors only show a toast.
        ApiClient.uploadImageByPath(filePath, 3, getString(R.string.upload_modify_resume), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseUploadResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils2.show("上传图片失败");
            }

            public void parseUploadResponse(String json, int id) {
                JSONObject result = JSON.parseObject(json);
                // The loading dialog is dismissed as soon as the response arrives, whatever the
                // error code.
                dismissLoadingDialog();
                String errorCode = result.getString("errcode");
                if (errorCode.equals("0")) {
                    // The URL and key are read from the nested data.data object. Both are needed:
                    // the URL to show the image now, the key to send with saveResumeInfo.
                    imageUrl = result.getJSONObject("data").getJSONObject("data").getString("url");
                    imageKey = result.getJSONObject("data").getJSONObject("data").getString("imageKey");
                    ViewUtils.hide(promptView);
                    ViewUtils.show(smallImage);
                    ImageLoader2.loadUrl(imageUrl, context, bgImage);
                } else {
                    ToastUtils2.show("上传图片失败");
                }
            }
        });
    }

    public void showOptionPicker(final EditText editText, final TextView tv, final List<String> options, final String type) {
        // Builds a new wheel dialog each call and keeps it in listPicker. The keyboard is hidden
        // first so it does not cover the wheel.
        listPicker = new WheelPickerDialog(context, options);
        hideKeyboard(editText);
        hideSoftInput();
        listPicker.show();
        listPicker.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedValue = options.get(position);
                tv.setText(selectedValue);
                // The type decides which code field the chosen position sets. This activity only
                // passes "workyear" and "education", which take the id at that position from the
                // stored option data. "salary", "jobs" and "evaluation" store the position as
                // text. "areacode" maps a single place name and leaves area unchanged for any
                // other name.
                switch (type) {
                    case "workyear":
                        workYearCode = workyear.result.get(position).id;
                        break;
                    case "education":
                        educationId = education.result.get(position).id;
                        break;
                    case "salary":
                        salary = position + "";
                        break;
                    case "jobs":
                        jobs = position + "";
                        break;
                    case "areacode":
                        switch (options.get(position)) {
                            case "益阳":
                                area = "430900000000";
                                break;
                        }
                        break;
                    case "evaluation":
                        evaluation = position + "";
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to ResumeModifyInfoPermissions with this activity, request
        // code and grant results.
        ResumeModifyInfoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Storage denied or never-ask-again only shows a toast, so no gallery is opened.
     */
    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }

    /**
     * Camera denied or never-ask-again likewise only shows a toast, so no capture starts and
     * photoUri is not replaced.
     */
    @permissions.dispatcher.OnPermissionDenied(value = Manifest.permission.CAMERA)
    public void onCameraPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain(value = Manifest.permission.CAMERA)
    public void onCameraPermissionNeverAskAgain() {
        ToastUtils.show(this, getString(R.string.permission_never_ask_again));
    }
}
