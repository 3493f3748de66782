/*
 * Screen that creates an activity with its on-duty members or, when started with a subjectId
 * extra, loads an existing one into the form for editing. onCreate reads the id and builds the
 * views. In edit mode it then fetches the activity detail and its member list from ZoneApi.
 * Members are replaced by the result of the on-duty selection screen (request 112), and images are
 * added through the upload grid (request 101). Submitting runs validateForm, which checks the
 * inputs and copies them into the shared activityDetail, and only then sends that object through
 * ZoneApi.submitActivity, closing the screen on success.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;
import com.lanvatia.nw.zhengxiecloud.view.adapter.PartyMemberAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ZhengXieActivitiesCreate extends BaseActivity implements View.OnClickListener {
    /**
     * Upper limit of images the upload grid accepts, passed to setup in initUploadGrid.
     */
    private static final int maxPhotoCount = 9;

    /**
     * Members currently chosen. It stays null until loadParty returns or the selection screen
     * replies, and validateForm refuses to submit while it is null or empty. It is always replaced
     * as a whole, never merged.
     */
    private ArrayList<Partymember.ListBean> selectedPartys;

    /**
     * Id of the activity being edited; empty or null means create mode. It decides the submit
     * button label, whether the initial loads run and whether activityDetail.id is set.
     */
    private String subjectId;

    private UploadImageGridView imageGrid;

    private NoScrollGridView partyGrid;
    private PartyMemberAdapter partyAdapter;

    private EditText themeEdit;
    private EditText contentEdit;
    private TextView beginTimeView;
    private TextView endTimeView;

    private BigDecimal decimalValue;
    private BigDecimal decimalTotal;

    /**
     * One request object reused across submits. validateForm overwrites its fields on every
     * passing check, so a retry after a failed submit sends the latest form values.
     */
    private DetailActivities activityDetail = new DetailActivities();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhengxie_activities_create);
        // Must be read before initViews, which checks it to relabel the submit button.
        subjectId = getIntent().getStringExtra("subjectId");
        initViews();

        // The two requests run independently and each callback fills only its own part of the
        // screen, so they may complete in either order.
        if (!CommonUtils.isEmptyValue(subjectId)) {
            loadActivity(subjectId);
            loadParty(subjectId);
        }
    }

    private void initViews() {
        initHeader();
        themeEdit = findViewById(R.id.et_activities_theme);
        contentEdit = findViewById(R.id.et_activities_content);
        beginTimeView = findViewById(R.id.txt_activities_begin_time);
        endTimeView = findViewById(R.id.txt_activities_end_time);
        imageGrid = findViewById(R.id.grid_view);
        partyGrid = findViewById(R.id.grid_party_select);

        // These four views and the header buttons registered in initHeader all route through
        // onClick.
        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);

        if (!CommonUtils.isEmptyValue(subjectId)) {
            TextView submitView = findViewById(R.id.tv_submit);
            submitView.setText("确定修改");
        }

        initPartyAdapter();
        initUploadGrid();
    }

    private void initPartyAdapter() {
        partyAdapter = new PartyMemberAdapter(this);
        partyGrid.setAdapter(partyAdapter);
    }

    private void initUploadGrid() {
        imageGrid.setup(maxPhotoCount, "政协活动创建", false);
        // The loading dialog shown in onActivityResult before addMedia stays up until the grid
        // reports its uploads finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("新增值班");
        headerView.setAllClickListeners(this);
    }

    private void loadActivity(String id) {
        ZoneApi.getActivityDetail(id, new CachedGenericCallback<DetailActivities>() {
            @Override
            public void onResult(int code, DetailActivities detail, String message, int isMoreDatas) {
                if (code == 0) {
                    fillForm(detail);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * A blank start or end time leaves the matching text view untouched rather than clearing it.
     */
    private void fillForm(DetailActivities detail) {
        themeEdit.setText(detail.subject);
        if (!CommonUtils.isEmptyValue(detail.starttime)) {
            beginTimeView.setText(DateUtils.formatDate(detail.starttime));
        }
        if (!CommonUtils.isEmptyValue(detail.endtime)) {
            endTimeView.setText(DateUtils.formatDate(detail.endtime));
        }
        contentEdit.setText(detail.content);

        // Existing images appear only when both attachid and attachkey are non-empty; otherwise
        // the built list is dropped and the grid stays empty. Each entry is given progress 100
        // before being passed to setUploadedData.
        if (detail.attachid != null && detail.attachid.size() > 0) {
            List<UploadImage> photoDatas = new ArrayList<>();
            for (String s : detail.attachid) {
                UploadImage po = new UploadImage();
                po.setPath(s);
                po.setProgress(100);
                photoDatas.add(po);
            }
            if (detail.attachkey != null && detail.attachkey.size() > 0) {
                imageGrid.setUploadedData(photoDatas, detail.attachkey);
            }
        }
    }

    private void loadParty(String id) {
        // The callback dismisses this dialog on both success and failure. On success the returned
        // list becomes selectedPartys directly.
        showLoadingDialog();
        ZoneApi.getPartyMembers(id, "0", "1", "1", new CachedGenericCallback<Partymember>() {
            @Override
            public void onResult(int code, Partymember bean, String message, int otherData) {
                dismissLoadingDialog();
                if (code == 0) {
                    selectedPartys = bean.list;
                    showSelectedParty(selectedPartys);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button in the header; the soft keyboard is hidden before finishing so it
            // does not stay open over the previous screen.
            case R.id.txt_header_left:
                hideSoftInput();
                finish();
                break;
            case R.id.tv_party_modify:
                ZhengXieNavigator.openOnDutySelect(activity);
                break;
            case R.id.txt_activities_begin_time:
                showDatePicker(beginTimeView);
                break;
            case R.id.txt_activities_end_time:
                showDatePicker(endTimeView);
                break;
            case R.id.ll_submit:
                submit();
                break;
        }
    }

    private void showDatePicker(final TextView timeView) {
        DatePickerDialog2 datePickerDialog = new DatePickerDialog2(this);
        datePickerDialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                // Zero-pads month and day to two digits, so 3 becomes 03 and every result has the
                // same fixed-width dash-separated shape. That fixed width is what lets
                // validateForm compare two dates as integers. The month is written exactly as the
                // picker delivers it.
                DecimalFormat df2 = new DecimalFormat("00");
                String string = year + "-" + df2.format(monthOfYear) + "-" + df2.format(dayOfMonth);
                timeView.setText(string);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast, returning false
     * before anything is written to activityDetail. Only when every check passes does it fill
     * activityDetail, so submit must call it before sending.
     */
    private boolean validateForm() {
        if (selectedPartys == null || selectedPartys.size() == 0) {
            ToastUtils.show("请选择值班人员");
            return false;
        }

        String theme = themeEdit.getText().toString();
        if (CommonUtils.isEmptyValue(theme)) {
            ToastUtils.show("请输入值班主题");
            return false;
        }
        if (CommonUtils.containsEmoji(theme)) {
            ToastUtils.show("值班主题不能包含表情字符");
            return false;
        }

        String beginTime = beginTimeView.getText().toString();
        if (CommonUtils.isEmptyValue(beginTime)) {
            ToastUtils.show("请选择活动开始时间");
            return false;
        }
        String endTime = endTimeView.getText().toString();
        if (CommonUtils.isEmptyValue(endTime)) {
            ToastUtils.show("请选择活动结束时间");
            return false;
        }
        // Removing the dashes turns each zero-padded date into an eight-digit integer whose
        // numeric order matches calendar order, so a day 09 value ending in 0309 sorts below a day
        // 10 value ending in 0310 in the same month. Equal values are rejected too, so the end
        // must fall at least one day after the start.
        String beginTimeNum = beginTime.replace("-", "");
        String endTimeNum = endTime.replace("-", "");
        if (Integer.parseInt(beginTimeNum) >= Integer.parseInt(endTimeNum)) {
            ToastUtils.show("结束时间必须在开始时间之后");
            return false;
        }

        String content = contentEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show("请输入活动内容");
            return false;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.show("活动内容不能包含表情字符");
            return false;
        }

        // Only user ids are sent, in the order of selectedPartys.
        List<String> joinMemberIds = new ArrayList<>();
        for (Partymember.ListBean member : selectedPartys) {
            joinMemberIds.add(member.userid);
        }

        activityDetail.joinMemberIds = joinMemberIds;

        activityDetail.subject = theme;
        // Both times are sent at midnight of the chosen day.
        activityDetail.starttime = beginTime + " 00:00:00";
        activityDetail.endtime = endTime + " 00:00:00";
        activityDetail.ruleValue = "0";
        activityDetail.address = "a";
        activityDetail.content = content;
        activityDetail.type = "zhengxieyun";

        activityDetail.signUp = "0";
        activityDetail.orgId = "0";
        activityDetail.userid = UserSession.getUserId();
        // Attachment ids are read from the grid's adapter at the moment submit is tapped.
        activityDetail.attachid = imageGrid.adapter.getAttachIds();
        // In create mode id is left as the constructor set it; in edit mode it carries subjectId.
        if (!CommonUtils.isEmptyValue(subjectId)) {
            activityDetail.id = subjectId;

        }
        return true;
    }

    private void submit() {
        if (validateForm()) {
            showLoadingDialog();
            ZoneApi.submitActivity(activityDetail, new CachedGenericCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int code, ObjectUtils.Null result, String message, int num) {
                    // The dialog is dismissed on both outcomes; on failure the screen stays open
                    // with the form intact for another try.
                    dismissLoadingDialog();
                    if (code == 0) {
                        MessageDispatcher.getInstance().send(10031);
                        ToastUtils.show("发布成功");
                        finish();
                    } else {
                        ToastUtils.show(message);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving the current images and members unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked images to upload
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(selectList);
                    }

                    break;
                // on-duty members chosen in the selection screen
                case 112:
                    // This key must match the one written by
                    // ZhengXieOnDutySelectActivity.returnSelected. The returned list replaces any
                    // members loaded earlier.
                    selectedPartys = data.getParcelableArrayListExtra("selectPartys");

                    showSelectedParty(selectedPartys);
                    break;
            }
        }
    }

    /**
     * Shared by loadParty and the selection result so both paths refresh the member grid the same
     * way.
     */
    private void showSelectedParty(ArrayList<Partymember.ListBean> partys) {
        partyAdapter.setData(partys, null);
        partyAdapter.notifyDataSetChanged();
    }
}
