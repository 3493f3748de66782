/*
 * Edits the help-plan part of a PoorManInfo record: an out-of-poverty year chosen from a wheel
 * picker, a free-text plan and uploaded images. The record arrives as a sticky event in
 * getPageTwo, which also takes the last entry of its way list as wayBean, and bindData then copies
 * that entry into the views. Saving validates the form, replaces the way list with wayBean plus
 * the uploaded image keys, and submits the record through PovertyApi. On success it reposts the
 * record as a sticky event and opens page four. In edit mode, next and a successful save close the
 * screen instead.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 页面三
 */
public class PoorPageThreeActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    WheelPickerDialog pickerDialog;
    private HeaderView headerView;
    private TextView outPovertyYearView;
    private EditText wayEdit;
    private UploadImageGridView imageGrid;
    private Button saveButton, nextButton;
    private PoorManInfo poorManInfo;
    /**
     * Entry being edited. getPageTwo replaces it with the last element of poorManInfo.way when
     * that list has entries; otherwise this empty bean is kept.
     */
    private PoorManInfo.WayBean wayBean = new PoorManInfo.WayBean();
    private int imageType = 4;
    /**
     * Read from the "isEdit" intent extra. When true, next and a successful save finish the
     * activity, and the id returned by the server is not read back.
     */
    private boolean isEdit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);
        // Registration comes before the null check. When registration delivers a sticky
        // PoorManInfo, getPageTwo has already set poorManInfo, so the check only creates an empty
        // record when none arrived.
        EventBusUtils.register(this);
        if (poorManInfo == null) poorManInfo = new PoorManInfo();
        setContentView(R.layout.act_poorpagethree);
        headerView = (HeaderView) findViewById(R.id.headView);
        setupListeners();
        initHeader();
        bindViews();
        // The grid must be set up before bindData, which pushes any stored images into it.
        initImageGrid();
        bindData();
    }

    private void bindData() {
        // Each attachid path becomes an UploadImage at progress 100, so the grid treats it as
        // already uploaded. The list is handed to the grid only when attachkey is also non-empty,
        // so paths without keys are not shown.
        if (wayBean != null && wayBean.attachid != null && wayBean.attachid.size() > 0) {
            List<UploadImage> uploadImages = new ArrayList<>();
            for (String path : wayBean.attachid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(path);
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
            if (wayBean.attachkey != null && wayBean.attachkey.size() > 0)
                imageGrid.setUploadedData(uploadImages, wayBean.attachkey);
        }

        if (wayBean != null && !CommonUtils.isEmptyValue(wayBean.outPovertyYear)) {
            outPovertyYearView.setText(wayBean.outPovertyYear);
            // A record that already has a year gets its save button relabelled "保存".
            saveButton.setText("保存");
        }
        if (wayBean != null && !CommonUtils.isEmptyValue(wayBean.way))
            wayEdit.setText(wayBean.way);
    }

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.btn_savepoorthree);
        nextButton = (Button) findViewById(R.id.btn_toNext);
        imageGrid = (UploadImageGridView) findViewById(R.id.noscrollgridview);
        wayEdit = (EditText) findViewById(R.id.et_way);
        outPovertyYearView = (TextView) findViewById(R.id.tv_outPovertyYear);
        outPovertyYearView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initImageGrid() {
        imageGrid.setup(imageType, "帮扶计划", false);
        // Uploads start in onActivityResult, which opens a loading dialog; this listener closes it
        // when the grid reports the upload is done.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void setupListeners() {

    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶计划");
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.btn_toNext) {
            if (isEdit) {
                finish();
                return;
            }
            // Moving on without saving does not repost the record, so page four gets whichever
            // PoorManInfo sticky event is already pending.
            PovertyNavigator.openPoorPageFour(activity, false);
        } else if (viewId == R.id.btn_savepoorthree) {
            // validateInput returns true when the input is rejected, so this returns before any
            // request is made.
            if (validateInput()) return;
            showLoadingWithMessage("正在保存");
            List<String> imageKeys = imageGrid.adapter.getUploadedKeys();
            if (imageKeys.size() >= 0) {
                // The way list is cleared before wayBean is re-added below, so the request carries
                // exactly one way entry. That entry holds the current year, plan and image keys.
                poorManInfo.way.clear();
                wayBean.attachkey = imageKeys;
            }
            poorManInfo.way.add(wayBean);
            PovertyApi.submitPoorManHelpWay(poorManInfo, new CachedStringCallback() {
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
                        // Index 0 is wayBean after the clear above. It takes the id found at
                        // result.result.id in the response, so the reposted record carries the
                        // server id.
                        poorManInfo.way.get(0).id = result.getJSONObject("result").getString("id");
                        // The old sticky record is removed first, so page four's sticky subscriber
                        // receives this updated one.
                        EventBusUtils.removeStickyEvent(PoorManInfo.class);
                        EventBusUtils.postSticky(poorManInfo);
                        PovertyNavigator.openPoorPageFour(activity, false);
                    } else {
                        ToastUtils2.showToast(retmessage);
                    }
                }
            });
        } else if (viewId == R.id.tv_outPovertyYear) {
            // Type 0 is the only case showYearPicker handles; it writes the chosen year to both
            // the label and wayBean.
            showYearPicker(headerView, CommonConstants.yearOptions, activity, 0);
        }
    }

    /**
     * Copies the option array into an ArrayList for WheelPickerDialog. A selection at position p
     * writes options[p] into the view and into wayBean.outPovertyYear. For example, picking the
     * third entry stores options[2]. Types other than 0 ignore the selection.
     */
    public void showYearPicker(View view, String[] options, Context context, int type) {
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
                        outPovertyYearView.setText(options1Items.get(position));
                        wayBean.outPovertyYear = options1Items.get(position);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 101 are handled. Picked media go to the grid, which
        // uploads them, and the loading dialog stays until the upload-finish listener runs.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list != null && list.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(list);
            }
        }
    }

    /**
     * Sticky subscriber that receives the record posted by the previous page. A null event resets
     * both the record and wayBean to new empty objects.
     */
    @Subscribe(sticky = true)
    public void getPageTwo(PoorManInfo poorMan) {
        if (poorMan != null) {
            poorManInfo = poorMan;
            if (poorManInfo.way != null && poorManInfo.way.size() != 0) {
                // Uses the last entry, so with three way entries wayBean becomes index 2. With no
                // entries, wayBean keeps its current value.
                int position = poorManInfo.way.size();
                wayBean = poorManInfo.way.get(position - 1);
            }
        } else {
            poorManInfo = new PoorManInfo();
            wayBean = new PoorManInfo.WayBean();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a finished activity stops receiving
        // PoorManInfo events.
        EventBusUtils.unregister(this);
    }

    /**
     * Returns true when input is rejected and false when it passes. Rejection shows a toast naming
     * the missing or invalid field. Accepted values are written into wayBean as a side effect.
     */
    public Boolean validateInput() {
        if (CommonUtils.isEmptyValue(outPovertyYearView.getText().toString().trim())) {
            ToastUtils2.showToast("保存需完善年份信息，或跳过下次保存");
            return true;
        }
        // The year is stored before the plan is checked, so a save rejected for an empty or emoji
        // plan still updates wayBean's year.
        wayBean.outPovertyYear = outPovertyYearView.getText().toString().trim();
        String way = wayEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(way)) {
            ToastUtils2.showToast("保存需完善帮扶计划，或跳过下次保存");
            return true;
        } else if (CommonUtils.containsEmoji(way)) {
            ToastUtils2.showToast("帮扶计划中不能包含表情哦");
            return true;
        }
        wayBean.way = way;
        return false;
    }
}
