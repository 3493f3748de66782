/*
 * Android screen for filing a check-in record, either a visit record (infotype "4") or a daily
 * work log (infotype "5"), with a time, location, text and uploaded images. onCreate reads the
 * year, month range, id card and name from the intent, then sets up the header, views and
 * listeners, offers to turn on GPS, prepares the image grid and adapts the layout to the type.
 * Picked images and the chosen village come back through onActivityResult. The header's right
 * button checks the inputs in a fixed order and submits through PovertyApi.submitPovertyVisit. On
 * success it either finishes at once or also publishes to the circle through the presenter, whose
 * onPublishResult callback closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.SaveContract;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.model.RecordKqPutEvent;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.presenter.PovertyPublishPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打卡
 */
public class PutRecordSignActivity extends BaseActivity implements View.OnClickListener, SaveContract.View2 {
    /**
     * All three come from the intent as strings and are parsed with Integer.valueOf when the time
     * row is tapped, so they must hold plain numbers or that click throws.
     */
    private String year, startMonth, endMonth;
    private TextView poormanView, villageView;
    private LinearLayout poormanLayout, villageLayout;
    private Activity activity;
    /**
     * poormanNames is filled in the same order as the picker shows it; poormanIdCards maps each
     * name to its id card, so a repeated name keeps the id card put last.
     */
    private ArrayList<String> poormanNames;
    private HashMap<String, String> poormanIdCards;
    /**
     * Its name is looked up in poormanIdCards once the household list loads, so it must be set
     * before that response arrives.
     */
    private PovertyRecordInfo.ListBean poormanInfo;
    private TextView locationView;
    private TipsEditText contentEdit;
    private HeaderView header;
    private TextView timeView;
    private UploadImageGridView imageGrid;
    private CheckBox circleCheck;
    private com.lanvatia.nflib.view.adapter.LightItemAdapter adapter;
    private PovertyPublishPresenter recordPresenter;
    /**
     * Chooses the layout, title and which of household or village is required: "4" needs idCard,
     * "5" needs villageId.
     */
    String infoType = "";
    /**
     * Passed to imageGrid.setup as the most images the grid accepts.
     */
    private int maxImageCount = 4;
    private List<ZiDian.ResultBean> dictItems = new ArrayList<>();
    private String name;
    private String idCard;
    /**
     * Sent with every submission; filled from the "invillage_code" preference for type "5" or from
     * a village picked in the selection screen.
     */
    private String villageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_signrecord);
        activity = this;
        infoType = getIntent().getStringExtra("infotype");
        year = getIntent().getStringExtra("year");
        startMonth = getIntent().getStringExtra("startmonth");
        endMonth = getIntent().getStringExtra("endmonth");
        idCard = getIntent().getStringExtra("idcard");
        name = getIntent().getStringExtra("name");
        recordPresenter = new PovertyPublishPresenter(this);
        initHeader();
        findViews();
        setClickListeners();
        checkGps();
        initUploadGrid();
        setupByInfoType();
    }


    /**
     * Holds the GPS state seen at creation only; nothing here checks it again after the user
     * returns from the settings screen.
     */
    boolean gpsEnabled = false;

    /**
     * Prompts only when the GPS provider is off: confirming opens the system location settings,
     * cancelling just closes the prompt, and no result is awaited in either case.
     */
    private void checkGps() {
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否开启GPS获得更加准确的信息？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Creates the household name list and id card map empty, then sets the image limit on the
     * grid.
     */
    private void initUploadGrid() {
        poormanNames = new ArrayList<>();
        poormanIdCards = new HashMap<>();

        if (!"4".equals(infoType)) {
            if ("5".equals(infoType)) {
            }
        }
        imageGrid.setup(maxImageCount, "精准扶贫", false);
        // Closes the loading dialog that onActivityResult opens before adding images, so the
        // dialog stays up for the whole upload.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void setClickListeners() {
        timeView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        villageView.setOnClickListener(this);
    }

    private void findViews() {
        imageGrid = (UploadImageGridView) findViewById(R.id.noscrollgridview);
        timeView = (TextView) findViewById(R.id.tv_time);
        locationView = (TextView) findViewById(R.id.tv_location);
        // UserSession.currentPosition must already be set, or reading its address fails.
        locationView.setText(UserSession.currentPosition.address);
        poormanView = (TextView) findViewById(R.id.tv_poorman);
        poormanView.setText(name);
        poormanLayout = (LinearLayout) findViewById(R.id.ll_poorman);
        villageLayout = (LinearLayout) findViewById(R.id.ll_poorvillage);
        villageView = (TextView) findViewById(R.id.tv_poorvillage);
        contentEdit = (TipsEditText) findViewById(R.id.edit_content);
        circleCheck = (CheckBox) findViewById(R.id.cb_circle);
    }

    private void initHeader() {
        header = (HeaderView) findViewById(R.id.header);
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
        header.setRightSecondText("完成");
    }

    /**
     * Fetches the households paired with the current mobile number and appends each name and id
     * card to the shared list and map. Nothing clears them first, so a second call adds every name
     * again.
     */
    private void loadPovertyList() {
        PovertyApi.fetchPovertySimpleList(UserSession.getMobile(), new CachedStringCallback() {
            @Override
            public void onResponse(int state, JSONObject rlt, String msg, int requestId) {
                // A non-zero state shows the server message; any exception while reading the reply
                // is only printed.
                if (state == 0) {
                    try {
                        if (rlt != null && !rlt.isEmpty()) {
                            JSONArray poverlyJson = rlt.getJSONArray("poverty");
                            for (int i = 0; i < poverlyJson.size(); i++) {
                                JSONObject itemObj = poverlyJson.getJSONObject(i);
                                String poorName = itemObj.getString("name");
                                poormanNames.add(poorName);
                                poormanIdCards.put(poorName, itemObj.getString("idCard"));
                            }

                            // The stored household's name must map to an id card from this reply;
                            // if it doesn't, idCard becomes null and the user is asked to pick the
                            // household again.
                            idCard = poormanIdCards.get(poormanInfo.name);
                            if (idCard == null) {
                                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF1);
                                dialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                                    @Override
                                    public void onYesClick() {
                                        PovertyNavigator.openPoorSelect(activity);
                                    }
                                });
                                dialog.setMessage("贫困户信息异常，请重新填写贫困户资料");
                                dialog.show();
                            }

                        } else {
                            MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF1);
                            dialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                                @Override
                                public void onYesClick() {
                                    // finish() only schedules the close, so activity is still
                                    // usable to start the selection screen right after.
                                    finish();
                                    PovertyNavigator.openPoorSelect(activity);
                                }
                            });
                            dialog.setMessage("您还没有结对贫困户，请先去结对相关贫困户。");
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils2.showToast(activity, msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 is taken as a village pick whatever the request code; the extras "name"
        // and "id" fill the label and villageId.
        if (resultCode == 10) {
            String tv = data.getStringExtra("name");
            String tvId = data.getStringExtra("id");
            villageView.setText(tv);
            villageId = tvId;
        }
        // Request 101 is the picture picker; the loading dialog opened here is closed by the
        // grid's upload-finish listener.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(images);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.tv_time) {
            FullTimeDatePickerDialog dialog = new FullTimeDatePickerDialog(this);
            // The picker is held to the single intent year, with months bounded by startMonth and
            // endMonth.
            dialog.setYearRange(Integer.valueOf(year), Integer.valueOf(year));
            //设置月份
            dialog.setMonthDay(Integer.valueOf(startMonth), Integer.valueOf(endMonth));
            dialog.setOnDateTimeSelectedListener(new FullTimeDatePickerDialog.OnDateTimeSelectedListener() {
                @Override
                public void onDateTimeSelected(int year1, int month, int day, int hour, int min) {
                    if (year.equals(String.valueOf(year1))) {
                        DecimalFormat decimalFormat1 = new DecimalFormat("00");
                        // Every field is padded to two digits, so month 3, day 7, hour 9 and
                        // minute 5 in year Y give "Y-03-07 09:05".
                        String selDate = year1 + "-" + decimalFormat1.format(month) + "-" + decimalFormat1.format(day) + " " + decimalFormat1.format(hour) + ":" + decimalFormat1.format(min);
                        timeView.setText(selDate);
                    } else {
                        // A wrong year only shows a toast naming the expected year and startMonth;
                        // the time label stays as it was.
                        ToastUtils2.showToast("您所选的时间错误。应为" + year + "年" + startMonth + "月");
                    }
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.tv_poorvillage) {
            RouteNavigator.openSelectCity(activity, "asset", "驻村地点");
        } else if (view.getId() == R.id.txt_header_right) {
            // Checks run in this order and stop at the first failure with its toast: images,
            // household for "4", village for "5", type, time, empty content, emoji.
            try {
                String content = contentEdit.getContent();
                String time = timeView.getText().toString();
                List<String> imageLinks = imageGrid.adapter.getImageUrls();
                if (imageLinks == null || imageLinks.size() == 0) {
                    ToastUtils2.showToast(activity, "请至少发布一张图片");
                } else if ("4".equals(infoType) && CommonUtils.isEmptyValue(idCard)) {
                    ToastUtils2.showToast(activity, "请选择被帮扶对象");
                } else if ("5".equals(infoType) && CommonUtils.isEmptyValue(villageId)) {
                    ToastUtils2.showToast(activity, "请选择驻村地点");
                } else if (CommonUtils.isEmptyValue(infoType)) {
                    ToastUtils2.showToast(activity, "请选择帮扶类型");
                } else if (CommonUtils.isEmptyValue(time)) {
                    ToastUtils2.showToast(activity, "请选择打卡时间");
                } else if (CommonUtils.isEmptyValue(content)) {
                    ToastUtils2.showToast(activity, "请输入内容");
                } else if (CommonUtils.containsEmoji(content)) {
                    ToastUtils2.showToast(activity, "不能包含表情");
                } else {
                    showLoadingWithMessage("正在发布");
                    // The village label text is sent as well as villageId, even for type "4",
                    // where the village row is hidden.
                    PovertyApi.submitPovertyVisit(infoType, time, content, imageLinks, idCard, villageId, villageView.getText().toString(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int state, JSONObject rlt, String msg, int requestId) {
                            if (state == 0) {
                                AppPrefs.getInstance().setCreativeBoolean("isPut", true);
                                EventBusUtils.post(new RecordKqPutEvent(year, startMonth));
                                // With the circle box checked the activity stays open, and the
                                // loading dialog stays up, until onPublishResult dismisses it and
                                // finishes. Otherwise it finishes right away.
                                if (circleCheck.isChecked()) {
                                    // This local villageId hides the field and always reads the
                                    // "invillage_code" preference, not a village picked on this
                                    // screen.
                                    String villageId = AppPrefs.getInstance().getCreativeString("invillage_code", "");
                                    recordPresenter.publishHelpPost(villageId, content, infoType, imageLinks, null);
                                } else {
                                    finish();
                                }
                            } else {
                                // On failure only the dialog is closed, so the user can edit and
                                // submit again.
                                dismissLoadingDialog();
                                ToastUtils2.showToast(activity, msg);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.tv_poorman) {
            showNamePicker(poormanView, poormanNames);
        }
    }

    /**
     * 弹出选择姓名的 pickerview
     */
    public void showNamePicker(TextView textView, ArrayList<String> names) {
        try {
            // The listener is set after show(); picks made before it is attached would not update
            // the label.
            WheelPickerDialog dialog = new WheelPickerDialog(activity, names);
            hideSoftInput();
            dialog.show();
            dialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    String tx = names.get(position);
                    textView.setText(tx);
                    // The label and idCard come from poormanNames at the picked position, so the
                    // names list passed in must match poormanNames in order.
                    String name = poormanNames.get(position);
                    textView.setText(name);
                    // idCard always follows the latest pick, replacing one already set or passed
                    // in through the intent.
                    idCard = poormanIdCards.get(name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupByInfoType() {
        // Type "5" hides the household row and fills the village from saved preferences, so a
        // village is present without opening the selection screen.
        if ("5".equals(infoType)) {
            poormanLayout.setVisibility(View.GONE);
            header.setTitle("工作日志");
            villageView.setText(AppPrefs.getInstance().getCreativeString("invillage_name", ""));
            villageView.setSelected(true);
            villageId = AppPrefs.getInstance().getCreativeString("invillage_code", "");
            contentEdit.setMaxLength(500);
            contentEdit.setHint("请填写当天帮扶工作日志,限500字");
        }
        // Type "4" hides the village row; both types cap content at 500 characters, and any other
        // type keeps both rows and the default title.
        if ("4".equals(infoType)) {
            villageLayout.setVisibility(View.GONE);
            header.setTitle("走访记录");
            contentEdit.setMaxLength(500);
            contentEdit.setHint("请填写当天帮扶走访记录,限500字");
        }
    }

    public void doNothing() {
    }

    @Override
    public void onPublishResult(boolean state, String msg) {
        dismissLoadingDialog();
        finish();
    }
}
