/*
 * Lets a member edit their basic profile. loadPartyInfo fetches the record for the intent's "id"
 * extra and fills the views, and the user then edits fields directly or through pickers for
 * nation, the two dates and the photo. Picker results are kept in shared state (nationId, the two
 * Calendars and partyDetailInfo.photo) rather than read back from the views. A photo goes through
 * showPhotoPicker, a permission check, the camera or gallery, onActivityResult keyed by request
 * codes 15 and 16, and then uploadPhoto. submitModify copies the edits and that state into
 * partyDetailInfo and submits it.
 */
package com.lanvatia.commlib.party.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyDetailInfo;
import com.lanvatia.commlib.party.view.popup.ModifyPartyInfoDialog;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：党员基本信息修改页面
 */
@RuntimePermissions
public class PartyInfoModifyActivity extends BaseActivity {

    private HeaderView headerView;
    /**
     * nationId starts from the loaded record and is replaced when a nation is chosen. memberId
     * comes from the intent and identifies the record both when loading and when saving.
     */
    private String nationId, memberId;

    /**
     * Target URI for the camera image. It is saved in onSaveInstanceState and restored in
     * onCreate, so the capture can still be found if this Activity is recreated while the camera
     * app is open.
     */
    private Uri photoUri;

    private ImageView faceImageView;        //头像
    private LinearLayout modifyFaceLayout;

    private TextView realNameView;          //真实姓名
    private TextView idCardView;            //身份证号
    private EditText phoneEdit;             //联系方式
    private TextView nationView;            //民族
    private LinearLayout nationLayout;      //民族布局

    //入党日期
    private TextView applyPartyDateView;
    private LinearLayout applyPartyDateLayout;
    //介绍人
    private EditText sponsorEdit;
    //转正日期
    private TextView becomeDateView;
    private LinearLayout becomeDateLayout;

    //在党内外担任什么职务
    private EditText partyJobEdit;
    //户籍地址
    private EditText homeAddressEdit;
    //现工作岗位
    private EditText workJobEdit;
    //现工作单位
    private EditText workUnitEdit;
    //流动情况
    private TextView flowStationView;

    /**
     * Request body built up for saving. uploadPhoto stores the image key here, the date pickers
     * write their millis here, and submitModify fills the remaining fields just before sending.
     */
    private PartyDetailInfo partyDetailInfo = new PartyDetailInfo();
    /**
     * Both calendars start at the current time. They take the member's dates only when the server
     * values parse as millisecond numbers or the user picks a date, and submitModify sends their
     * current millis either way.
     */
    private Calendar applyPartyCalendar = Calendar.getInstance();
    private Calendar becomeCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.act_partyinfo_modify);

        initViews();
        loadPartyInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        headerView = findViewById(R.id.header);
        headerView.setTitle("基本信息");
        headerView.setRightSecondText("保存");
        headerView.setLeftIcon(R.mipmap.title_back);
        // The Activity itself handles clicks for the header and for the rows registered below, and
        // onClick dispatches them by view id.
        headerView.setAllClickListeners(this);

        faceImageView = findViewById(R.id.img_party_userface);
        modifyFaceLayout = findViewById(R.id.llayout_modify_face);

        realNameView = findViewById(R.id.txt_realname);
        idCardView = findViewById(R.id.txt_id_card);

        phoneEdit = findViewById(R.id.et_phone);

        nationView = findViewById(R.id.txt_nation);
        nationLayout = findViewById(R.id.ll_nation);

        applyPartyDateView = findViewById(R.id.txt_apply_partydate);
        applyPartyDateLayout = findViewById(R.id.ll_apply_partydate);

        sponsorEdit = findViewById(R.id.txt_sponsor);

        becomeDateView = findViewById(R.id.txt_becomedate);
        becomeDateLayout = findViewById(R.id.ll_becomedate);

        partyJobEdit = findViewById(R.id.txt_partyjob);
        homeAddressEdit = findViewById(R.id.txt_homeaddress);
        workJobEdit = findViewById(R.id.txt_workjob);
        workUnitEdit = findViewById(R.id.txt_workunit);

        flowStationView = findViewById(R.id.txt_flowstation);

        nationLayout.setOnClickListener(this);
        realNameView.setOnClickListener(this);
        idCardView.setOnClickListener(this);
        applyPartyDateLayout.setOnClickListener(this);
        becomeDateLayout.setOnClickListener(this);
        modifyFaceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {   //返回
            finish();
        } else if (id == R.id.txt_header_right) {  //保存
            submitModify();
        } else if (id == R.id.ll_nation) {         //民族
            showLoadingDialog();
            // Fetches the "vsc_nation" dictionary each time the row is tapped. The loading dialog
            // is dismissed on every response, but the picker opens only when type is 0 and the
            // result parses as ZiDian.
            ApiClient.loadCircleByName("vsc_nation", (StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int type, JSONObject result, String msg, int cacheType) {
                    dismissLoadingDialog();
                    if (type == 0) {
                        try {
                            ZiDian model = result.toJavaObject(ZiDian.class);
                            showDictDialog(model.result, activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (id == R.id.ll_apply_partydate) {           // 申请日期
            showDatePicker(applyPartyDateView);
        } else if (id == R.id.ll_becomedate) {              //正式成员日期
            showDatePicker(becomeDateView);
        } else if (id == R.id.llayout_modify_face) {
            // 15 and 16 are the request codes onActivityResult uses to tell a camera capture from
            // a gallery pick.
            showPhotoPicker(15,16);
        } else if (id == R.id.txt_realname || id == R.id.txt_id_card) {
            final ModifyPartyInfoDialog dialog = new ModifyPartyInfoDialog(activity);
            // Name and ID card are not edited here. Tapping either opens an informational dialog,
            // which gets a contact line only when both managerName and managerMobile in
            // partyDetailInfo are non-empty.
            if (!CommonUtils.isEmptyValue(partyDetailInfo.managerName) && !CommonUtils.isEmptyValue(partyDetailInfo.managerMobile)) {
                dialog.setMessage(partyDetailInfo.managerName + "：" + partyDetailInfo.managerMobile);
            }
            dialog.setOnSubmitListener(new ModifyPartyInfoDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showPhotoPicker(final int takephotoCode, final int pickphotoCode) {
        activity.setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the first other-button (camera) and 1 the second (album).
                        // Each goes through the dispatcher, which checks the permissions named in
                        // @NeedsPermission and calls takePhoto or pickPhoto once they are granted.
                        switch (index) {
                            case 0:
                                PartyInfoModifyActivityPermissionsDispatcher.takePhotoWithPermissionCheck(PartyInfoModifyActivity.this, takephotoCode);
                                break;
                            case 1:
                                PartyInfoModifyActivityPermissionsDispatcher.pickPhotoWithPermissionCheck(PartyInfoModifyActivity.this, pickphotoCode);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                })
                .show();
    }


    //显示有数据字典的弹框
    private void showDictDialog(List<ZiDian.ResultBean> telephoneDictBeen, Context context) {
        final List<ZiDian.ResultBean> results = telephoneDictBeen;
        final List<String> names = new ArrayList<>();
        // names is built in the same order as results, so one wheel index selects both the shown
        // name and the matching id. An empty list gives an empty wheel.
        if (results.size() > 0) {
            for (ZiDian.ResultBean bean : results) {
                names.add(bean.name);
            }
        }

        WheelPickerDialog dialog = new WheelPickerDialog(context, names);
        dialog.show();
        dialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                nationView.setText(names.get(index));
                // Stored as a string so submitModify can copy it straight into
                // partyDetailInfo.nationId.
                nationId = String.valueOf(results.get(index).id);
            }
        });

    }

    private void loadPartyInfo() {
        memberId = getIntent().getStringExtra("id");
        PartyApi.getPartyMemberDetail(memberId, new CachedStringCallback() {
            @Override
            public void onResponse(int type, JSONObject result, String msg, int cacheType) {
                if (type == 0) {
                    // On success the record is read from the "baseinfo" object; any other type
                    // only shows the server message.
                    PartyDetailInfo baseInfo = result.getJSONObject("baseinfo").toJavaObject(PartyDetailInfo.class);

                    if (!CommonUtils.isEmptyValue(baseInfo.photo)) {
                        ImageLoader2.loadUrl(baseInfo.photo, activity, faceImageView);
                    }
                    // Seeds nationId so that saving without choosing a new nation still sends the
                    // loaded one.
                    nationId = baseInfo.nationId;
                    realNameView.setText(baseInfo.name);
                    idCardView.setText(baseInfo.idcard);
                    phoneEdit.setText(baseInfo.mobile);
                    nationView.setText(baseInfo.nation);
                    flowStationView.setText(baseInfo.flowSituation);
                    //时间
                    if (!CommonUtils.isEmptyValue(baseInfo.applyPartyDate)) {
                        // The server sends dates as millisecond strings. The text is formatted for
                        // display and the matching calendar is set from the same value. If either
                        // step throws, the exception is swallowed, and a failed parse leaves the
                        // calendar at its creation time.
                        try {
                            applyPartyDateView.setText(DateUtils.formatDate(baseInfo.applyPartyDate));
                            applyPartyCalendar.setTimeInMillis(Long.parseLong(baseInfo.applyPartyDate));
                        } catch (Exception e) {

                        }
                    }
                    if (!CommonUtils.isEmptyValue(baseInfo.becomeDate)) {
                        try {
                            becomeDateView.setText(DateUtils.formatDate(baseInfo.becomeDate));
                            becomeCalendar.setTimeInMillis(Long.parseLong(baseInfo.becomeDate));
                        } catch (Exception e) {

                        }

                    }
                    sponsorEdit.setText(baseInfo.sponsor);
                    partyJobEdit.setText(baseInfo.presentPartyJob);
                    homeAddressEdit.setText(baseInfo.residentArea);
                    workJobEdit.setText(baseInfo.presentWorkJob);
                    workUnitEdit.setText(baseInfo.presentWorkUnit);

                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    //拍照上传照片
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void takePhoto(int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        // Inserting an empty row into the external image store yields a URI that the camera app
        // writes the full image to. onActivityResult reads the capture from photoUri rather than
        // from the returned intent.
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, code);
    }


    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickPhoto(int code) {
        try {
            // Tries the gallery pick first. If no app handles ACTION_PICK, it falls back to a
            // generic content request with the same request code.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT, null), code);
            } catch (ActivityNotFoundException ex) {
                anf.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher so that a granted request goes on to takePhoto or
        // pickPhoto.
        PartyInfoModifyActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and picks are ignored.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case 15:
                    // Camera captures are read from the saved photoUri, since takePhoto fixed the
                    // output location.
                    path = UriUtils.getPath(activity, photoUri);
                    uploadPhoto(path);
                    break;
                case 16:
                    // Gallery picks return the chosen image as the intent's data; without it there
                    // is nothing to upload.
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    path = UriUtils.getPath(activity, data.getData());
                    uploadPhoto(path);
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadPhoto(String path) {
        showLoadingWithMessage("正常上传");
        ApiClient.uploadImageByPath(path, 3, "党员图像", new CachedStringCallback() {
            @Override
            public void onResponse(int type, JSONObject result, String msg, int cacheType) {
                dismissLoadingDialog();
                if (type == 0) {
                    // The response gives both a display URL and an image key. The URL only
                    // refreshes the avatar, while the key is what submitModify later sends as the
                    // photo.
                    String photoUrl = result.getJSONObject("data").getString("url");
                    String photoKey = result.getJSONObject("data").getString("imageKey");
                    ImageLoader2.loadUrl(photoUrl, activity, faceImageView);
                    partyDetailInfo.photo = photoKey;
                } else {
                    ToastUtils.show("上传失败");
                }
            }
        });
    }

    //显示时间选择器
    private void showDatePicker(final TextView view) {
        DatePickerDialog2 dialog = new DatePickerDialog2(this);
        dialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                // The dialog reports a 1-based month, hence month - 1 for Calendar, and set keeps
                // the calendar's existing time of day. Any view other than the apply-date view
                // updates the become date.
                if (view.getId() == R.id.txt_apply_partydate) {
                    applyPartyCalendar.set(year, month - 1, day);
                    partyDetailInfo.applyPartyDate = String.valueOf(applyPartyCalendar.getTimeInMillis());
                } else {
                    becomeCalendar.set(year, month - 1, day);
                    partyDetailInfo.becomeDate = String.valueOf(becomeCalendar.getTimeInMillis());
                }

                DecimalFormat df = new DecimalFormat("00");
                // Pads month and day to two digits, so month 3 and day 5 show as "-03-05" after
                // the year.
                String selectDate = year + "-" + df.format(month) + "-" + df.format(day);
                view.setText(selectDate);

            }
        });
        dialog.show();
    }

    //上传修改后的信息
    private void submitModify() {
        partyDetailInfo.partyMemberId = memberId;
        String phone = phoneEdit.getText().toString();
        partyDetailInfo.mobile = phone;
        // An empty nationId leaves partyDetailInfo.nationId as it was instead of overwriting it.
        if (!CommonUtils.isEmptyValue(nationId)) {
            partyDetailInfo.nationId = nationId;
        }
        String sponsor = sponsorEdit.getText().toString();
        partyDetailInfo.sponsor = sponsor;
        String job = partyJobEdit.getText().toString();
        partyDetailInfo.presentPartyJob = job;
        String homeAddress = homeAddressEdit.getText().toString();
        partyDetailInfo.residentArea = homeAddress;
        String workJob = workJobEdit.getText().toString();
        partyDetailInfo.presentWorkJob = workJob;
        String workUnit = workUnitEdit.getText().toString();
        partyDetailInfo.presentWorkUnit = workUnit;
        // Dates come from the calendars, not the text views, so a date that was never loaded or
        // picked is sent as the calendar's creation time.
        String applyDate = String.valueOf(applyPartyCalendar.getTimeInMillis());
        partyDetailInfo.applyPartyDate = applyDate;
        String becomeDate = String.valueOf(becomeCalendar.getTimeInMillis());
        partyDetailInfo.becomeDate = becomeDate;

        showLoadingWithMessage("正在修改");
        // Fields not assigned in this method, such as photo, are sent with whatever
        // partyDetailInfo already holds, for example the image key from an upload on this screen.
        PartyApi.submitPartyDetail(partyDetailInfo, new CachedStringCallback() {
            @Override
            public void onResponse(int type, JSONObject result, String msg, int cacheType) {
                dismissLoadingDialog();
                if (type == 0) {
                    ToastUtils.show("修改成功");
                    // On success a RefreshEvent is posted for any subscribers before this screen
                    // closes. On failure the server message is shown and the screen stays open for
                    // another try.
                    EventBusUtils.post(new RefreshEvent());
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
