/*
 * Form screen for publishing a volunteer activity, or for editing one when an "id" extra is
 * passed. onCreate reads the id and orgType extras, builds the views, fills the form from the
 * server in edit mode, and loads the user's area organizations, choosing one automatically when
 * only one exists. Organization, member and picture choices come back through onActivityResult
 * under request codes 113, 112 and 101. On submit, checkInput validates the fields and copies them
 * into the shared activities object, which publishActivity sends; success posts a RefreshEvent and
 * closes the screen.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.view.adapter.PartyMemberGridAdapter;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ZhiYuanZheCreateActivitie extends BaseActivity implements View.OnClickListener {

    private EditText themeEdit;
    private TextView beginTimeText;
    private TextView endTimeText;
    private EditText integralEdit;
    private EditText addressEdit;
    private EditText contentEdit;
    private TextView nameText;
    private TextView mobileText;
    private EditText peopleEdit;
    private UploadImageGridView imageGrid;
    private CheckBox openCheckBox;

    private TextView selectedPartyText;
    private NoScrollGridView partyGrid;
    private PartyMemberGridAdapter partyAdapter;
    /**
     * Members returned by the picker under request code 112; checkInput needs either a non-empty
     * list here or a selectedBranch.
     */
    private ArrayList<Partymember.ListBean> selectedMembers;
    private PartyBranchBean selectedBranch;

    private TextView orgText;
    /**
     * Hosting association, set by the 113 result or chosen automatically in loadOrgBranch;
     * checkInput refuses to submit while it is null.
     */
    private PartyBranchBean orgBranch;

    /**
     * Empty or absent in create mode; a non-empty value switches the header, submit label and
     * initial load to edit mode.
     */
    private String activityId;
    private String orgType;

    /**
     * One object is reused for every submit attempt: checkInput overwrites its fields each time
     * before publishActivity sends it.
     */
    private DetailActivities activities = new DetailActivities();
    /**
     * The picker and loaded activity data set these calendars. checkInput compares them, not the
     * displayed time text.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    /**
     * Upper limit passed to the upload grid's setup call.
     */
    private static final int MAX_PICTURE_COUNT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_party_activities_create);

        activityId = getIntent().getStringExtra("id");
        orgType = getIntent().getStringExtra("orgType");

        initViews();

        // Only edit mode fetches the existing activity; the organization list below is loaded in
        // both modes.
        if (!CommonUtils.isEmptyValue(activityId)) {
            loadActivity(activityId);
        }

        loadOrgBranch();
    }

    private void initViews() {

        initHeader();

        themeEdit = findViewById(R.id.et_activities_theme);
        integralEdit = findViewById(R.id.et_activities_integral);
        addressEdit = findViewById(R.id.et_activities_address);
        contentEdit = findViewById(R.id.et_activities_content);
        peopleEdit = findViewById(R.id.et_activities_pepole);
        beginTimeText = findViewById(R.id.txt_activities_begin_time);
        endTimeText = findViewById(R.id.txt_activities_end_time);
        nameText = findViewById(R.id.txt_activities_name);
        mobileText = findViewById(R.id.txt_activities_mobile);
        selectedPartyText = findViewById(R.id.tv_select_partymembers);
        orgText = findViewById(R.id.txt_activities_org);
        imageGrid = findViewById(R.id.grid_view);
        openCheckBox = findViewById(R.id.cb_activities_open);
        // Shows the ll_baoming section only while sign-up is open. The listener is registered
        // before any load, so when fillActivity's setChecked changes the state, the section
        // follows.
        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_baoming).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_baoming).setVisibility(View.GONE);
                }
            }
        });

        partyGrid = findViewById(R.id.grid_party_select);
        ((TextView) findViewById(R.id.tv_org_lbl)).setText("协会");
        orgText.setText("点击选择活动协会");

        findViewById(R.id.tv_party_modify).setOnClickListener(this);
        orgText.setOnClickListener(this);
        beginTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);

        if (!CommonUtils.isEmptyValue(activityId)) {
            ((TextView) findViewById(R.id.tv_submit)).setText("确定修改");
        }

        // Contact name and mobile always come from the logged-in session, not from a loaded
        // activity.
        nameText.setText(UserSession.getNickname());
        mobileText.setText(UserSession.getMobile());

        initAdapter();

        initUpload();
    }

    private void initAdapter() {
        partyAdapter = new PartyMemberGridAdapter(this);
        // The adapter receives the orgType extra.
        partyAdapter.setPartyId(orgType);
        partyGrid.setAdapter(partyAdapter);
    }

    private void initUpload() {

        imageGrid.setup(MAX_PICTURE_COUNT, orgType + "活动创建", false);
        // onActivityResult shows a loading dialog when pictures are picked; the dialog is closed
        // once the grid reports that uploading has finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView headView = findViewById(R.id.headview);
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("发布活动");
        headView.setAllClickListeners(this);

        // The delete text appears only when an existing activity is being edited.
        if (!CommonUtils.isEmptyValue(activityId)) {
            headView.setRightSecondText("删除");
        }
    }

    private void loadActivity(String activityId) {
        ZoneApi.getActivityDetail(activityId, new CachedGenericCallback<DetailActivities>() {
            @Override
            public void onResult(int code, DetailActivities ret, String msg, int pages) {
                // A code of 0 means success; any other code only shows the server message and
                // leaves the form empty.
                if (code == 0) {
                    fillActivity(ret);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /**
     * Copies a loaded activity into the form. It also sets both calendars, so the time order check
     * in checkInput works even if the user never opens the picker.
     */
    private void fillActivity(DetailActivities act) {
        themeEdit.setText(act.subject);
        beginTimeText.setText(act.starttime);
        endTimeText.setText(act.endtime);
        setCalendar(beginCalendar, act.starttime);
        setCalendar(endCalendar, act.endtime);
        integralEdit.setText(act.ruleValue);
        addressEdit.setText(act.address);
        contentEdit.setText(act.content);
        // Only the exact value "1" counts as open sign-up; anything else, null included, unchecks
        // the box.
        if ("1".equals(act.signUp)) {
            openCheckBox.setChecked(true);
        } else {
            openCheckBox.setChecked(false);
        }
        peopleEdit.setText(act.signUpNum);
        // Existing pictures are shown as finished uploads, so their keys are submitted again.
        if (act.attachid != null && act.attachkey != null) {
            List<UploadImage> images = new ArrayList<>();
            // Each URL becomes an item at progress 100, so the grid treats it as a finished
            // upload.
            for (String url : act.attachid) {
                UploadImage image = new UploadImage();
                image.setPath(url);
                image.setProgress(100);
                images.add(image);
            }
            imageGrid.setUploadedData(images, act.attachkey);
        }
    }

    // Sets the calendar from the numbers shown in the time text, the same way the picker does.
    private static void setCalendar(Calendar calendar, String time) {
        if (time == null) {
            return;
        }
        // Splitting on runs of non-digits turns text in the picker's format into year, month, day,
        // hour and minute numbers; a trailing seconds part, if present, is ignored.
        String[] parts = time.trim().split("\\D+");
        // With fewer than five numbers the calendar keeps its previous value.
        if (parts.length < 5) {
            return;
        }
        // Calendar months are zero-based, so a text month of 5 is stored as 4. Seconds are not set
        // here.
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]),
                Integer.parseInt(parts[3]), Integer.parseInt(parts[4]));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_header_left) {
            hideSoftInput();
            finish();

        } else if (i == R.id.ll_submit) {
            submit();

        } else if (i == R.id.txt_activities_org) {
            // Opens the organization picker; its answer comes back in onActivityResult under 113.
            PartyNavigator.startOrgSelect(this, orgType, 113);

        } else if (i == R.id.tv_party_modify) {
            // The current selection is passed in so the picker can start from it; the answer comes
            // back under 112.
            PartyNavigator.startPartyMemberSelect(this, orgType, selectedMembers, selectedBranch, 112);

        } else if (i == R.id.txt_activities_begin_time) {
            showDateTimePicker(beginTimeText);

        } else if (i == R.id.txt_activities_end_time) {
            showDateTimePicker(endTimeText);
        }
    }

    private void showDateTimePicker(TextView timeText) {

        FullTimeDatePickerDialog dialog = new FullTimeDatePickerDialog(this);
        dialog.setOnDateTimeSelectedListener(new FullTimeDatePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // The target view's id decides which calendar to update. The dialog's month is
                // 1-based, so it is reduced by one for Calendar.
                if (timeText.getId() == R.id.txt_activities_begin_time) {
                    beginCalendar.set(year, month - 1, day, hour, minute);
                } else {
                    endCalendar.set(year, month - 1, day, hour, minute);
                }
                // Pads each part to two digits, so month 5 becomes 05 and minute 7 becomes 07. The
                // text format matches what setCalendar parses back.
                DecimalFormat format = new DecimalFormat("00");
                String time = year + "-" + format.format(month) + "-" + format.format(day) + " " + format.format(hour) + ":" + format.format(minute);
                timeText.setText(time);
            }
        });
        dialog.show();
    }

    /**
     * Checks fields in screen order, shows a toast for the first problem and returns false. Only
     * when every check passes does it finish filling activities for submit.
     */
    private boolean checkInput() {
        // An organization alone, members alone, or both are all accepted.
        if ((selectedMembers == null || selectedMembers.size() == 0) && selectedBranch == null) {
            ToastUtils2.show("请选择志愿者或者组织");
            return false;
        }

        String theme = themeEdit.getText().toString();
        if (CommonUtils.isEmptyValue(theme)) {
            ToastUtils2.show("请输入活动主题");
            return false;
        } else if (CommonUtils.containsEmoji(theme)) {
            ToastUtils2.show("活动主题不能包含表情字符");
            return false;
        }

        String beginTime = beginTimeText.getText().toString();
        if (CommonUtils.isEmptyValue(beginTime)) {
            ToastUtils2.show("请选择活动开始时间");
            return false;
        }

        String endTime = endTimeText.getText().toString();
        if (CommonUtils.isEmptyValue(endTime)) {
            ToastUtils2.show("请选择活动结束时间");
            return false;
        }

        // Equal times are rejected as well, so the end must be strictly later than the start.
        if (beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            ToastUtils2.show("活动结束时间必须在活动开始时间之后");
            return false;
        }

        String point = integralEdit.getText().toString();
        if (CommonUtils.isEmptyValue(point)) {
            ToastUtils2.show("请输入此次活动积分");
            return false;
        }

        String address = addressEdit.getText().toString();
        if (CommonUtils.isEmptyValue(address)) {
            ToastUtils2.show("请输入活动举办地点");
            return false;
        } else if (CommonUtils.containsEmoji(address)) {
            ToastUtils2.show("活动举办地点不能包含表情字符");
            return false;
        }

        String content = contentEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.show("请输入活动内容");
            return false;
        } else if (CommonUtils.containsEmoji(content)) {
            ToastUtils2.show("活动内容不能包含表情字符");
            return false;
        }

        if (orgBranch == null) {
            ToastUtils2.show("请选择举办机构");
            return false;
        }
        // Set only after every required field has passed, so a failed check returns before the
        // remaining activity fields are updated.
        activities.orgId = orgBranch.id;

        String maxPeople = peopleEdit.getText().toString();
        // An empty count becomes "0", but the count is only sent when sign-up is open.
        if (CommonUtils.isEmptyValue(maxPeople)) {
            maxPeople = "0";
        }

        // Only an organization may have been selected, without any members
        List<String> userIds = new ArrayList<>();
        if (selectedMembers != null) {
            for (Partymember.ListBean member : selectedMembers) {
                userIds.add(member.userid);
            }
        }

        // Holds each member's id, while userIds above holds each member's userid; both lists are
        // sent.
        List<String> partyMemberIds = new ArrayList<>();
        if (selectedMembers != null) {
            for (Partymember.ListBean member : selectedMembers) {
                partyMemberIds.add(member.id);
            }
        }

        if (selectedBranch != null) {
            activities.morgId = selectedBranch.id;
        }
        activities.joinMemberIds = userIds;
        activities.joinPartyMemberIds = partyMemberIds;
        activities.subject = theme;
        // Seconds are appended as ":0", so "… 09:07" is sent as "… 09:07:0".
        activities.starttime = beginTime + ":0";
        activities.endtime = endTime + ":0";
        activities.ruleValue = point;
        activities.address = address;
        activities.content = content;
        activities.type = "zhiyuanzhezhijia";
        // Empty in create mode, which the save call leaves out of the request.
        activities.id = activityId;

        String openValue = "0";
        // signUpNum is only written when sign-up is open; signUp is always sent as "1" or "0".
        if (openCheckBox.isChecked()) {
            activities.signUpNum = maxPeople;
            openValue = "1";
        }
        activities.signUp = openValue;

        activities.userid = UserSession.getUserId();

        // Attachment values come from the grid adapter, including pictures restored by
        // fillActivity.
        activities.attachid = imageGrid.adapter.getAttachId();

        return true;
    }

    private void submit() {
        if (checkInput()) {
            // The loading dialog is closed in the callback on both success and failure.
            showLoadingDialog();
            ZoneApi.publishActivity(activities, new CachedGenericCallback<ObjectUtils.Null>() {
                @Override
                public void onResult(int code, ObjectUtils.Null ret, String msg, int pages) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        // Posts a RefreshEvent on the event bus so that subscribers can reload
                        // before this screen finishes.
                        EventBusUtils.post(new RefreshEvent());
                        ToastUtils2.show("发布成功");
                        finish();
                    } else {
                        ToastUtils2.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so an earlier selection stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // Picked pictures start uploading in the grid; the loading dialog stays up
                    // until the grid's finish listener closes it.
                    List<LocalMedia> selectMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectMedia != null && selectMedia.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(selectMedia);
                    }
                    break;

                case 112:
                    // The picker may return members, a branch or both; either extra can be null.
                    selectedMembers = data.getParcelableArrayListExtra("selectPartys");
                    selectedBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    showSelectedParty(selectedMembers, selectedBranch);
                    break;
                case 113:
                    orgBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    // A missing branch leaves orgText showing its previous text.
                    if (orgBranch != null) {
                        orgText.setText(orgBranch.name);
                    }
                    break;
            }
        }
    }

    /**
     * Builds a summary such as "已选1组织+3人" for one branch and three members, or "已选3人" for members
     * only, and hands both values to the grid.
     */
    private void showSelectedParty(ArrayList<Partymember.ListBean> members, PartyBranchBean branch) {
        String value = "已选";
        if (branch != null) {
            value += "1组织" + "+";
        }
        if (members != null) {
            value += members.size() + "人";
        }

        selectedPartyText.setText(value);
        selectedPartyText.setVisibility(View.VISIBLE);
        partyAdapter.setData(members, branch);
        partyAdapter.notifyDataSetChanged();
    }

    private void loadOrgBranch() {
        showLoadingDialog();
        // Prefer the area code of the user's association mechanism
        String areaId = UserSession.getAreaId();
        // The first mechanism with group code "xiehui" wins; otherwise the session area id is
        // used.
        List<MechanismBean> mechanisms = UserSession.getMechanisms();
        for (MechanismBean mechanism : mechanisms) {
            if ("xiehui".equals(mechanism.getGroupcode())) {
                areaId = mechanism.getAreacode();
                break;
            }
        }

        // Requests the first page of 20 organizations for the area and orgType.
        PartyApi.listMembersByBranch(areaId, orgType, "1", "20", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject ret, String msg, int pages) {
                dismissLoadingDialog();
                if (code == 0) {
                    // An empty response object means there is nothing to choose from, and orgText
                    // keeps its prompt.
                    if (!ret.isEmpty()) {
                        List<PartyBranchBean> list = JSONArray.parseArray(ret.getString("list"), PartyBranchBean.class);
                        // A single available organization is chosen automatically
                        if (list != null && list.size() == 1) {
                            orgBranch = list.get(0);
                            orgText.setText(orgBranch.name);
                            // Disabling the text stops its click listener, so the picker cannot
                            // replace the only available organization.
                            orgText.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

}
