/*
 * Lets the user create or edit one function-room record, whose room kind comes from the intent's
 * "activeType" extra. initData picks the room name, then either loads the existing record with
 * ZoneApi.getActivityDetail and fillActivity, or seeds the member list with the current user when
 * there is no "id" extra. Member choice and image picking return through onActivityResult and
 * update the shared selectedFriends and image grid. Pressing publish runs checkInput, which writes
 * the form into the shared detail object, and then submitActivity sends that object with
 * ZoneApi.saveActivity.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.SignRecord;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.commlib.zone.view.adapter.VillageMemberAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动室创建/编辑界面
 */

public class ActivityHomeCreateActivity extends BaseActivity implements View.OnClickListener {

    private String activityId; //活动id
    private String activeType; //功能室类型
    /**
     * Members shown in partyGrid and sent as joinMemberIds; onActivityResult replaces the whole
     * object, so refreshSelectedInfo must hand the new list to the adapter.
     */
    private VillageFriend selectedFriends = new VillageFriend();
    /**
     * Request body for saveActivity, filled step by step by checkInput; its id decides whether the
     * save edits an existing record or creates one.
     */
    private DetailActivities detail = new DetailActivities();

    private HeaderView headerView;

    private TextView tvSelectMembers, tvPartyModify, tvPartyDetail;
    private NoScrollGridView partyGrid;
    private VillageMemberAdapter adapter;

    private EditText themeEdit;
    private TextView beginTimeText, tipsText;
    private EditText contentEdit;
    private UploadImageGridView imageGrid;
    /**
     * Room label reused for the header title, the image grid, the generated theme and every
     * validation toast.
     */
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_home_create);
        initViews();
        initData();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("发布");

        tvSelectMembers = (TextView) findViewById(R.id.tv_select_partymembers);
        tvPartyModify = (TextView) findViewById(R.id.tv_party_modify);
        tvPartyDetail = (TextView) findViewById(R.id.tv_party_detail);

        partyGrid = (NoScrollGridView) findViewById(R.id.grid_party_select);

        themeEdit = (EditText) findViewById(R.id.et_activities_theme);
        beginTimeText = (TextView) findViewById(R.id.txt_activities_begin_time);
        contentEdit = (EditText) findViewById(R.id.et_activities_content);

        imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        tvPartyModify.setOnClickListener(this);
        beginTimeText.setOnClickListener(this);
    }

    private void initData() {
        activityId = getIntent().getStringExtra("id");
        activeType = getIntent().getStringExtra("activeType");

        // Set before any input so that, in edit mode, the save targets the loaded record; when
        // creating it stays empty.
        detail.id = activityId;

        // The adapter starts on the list object of the initial selectedFriends; later replacements
        // reach it only through setMembers.
        adapter = new VillageMemberAdapter(this, selectedFriends.list);
        partyGrid.setAdapter(adapter);

        // The theme is not typed by the user; it is generated below from the area name plus the
        // room name.
        themeEdit.setEnabled(false);

        roomName = "活动室";

        // Known type codes map to a specific room name; any other code keeps the generic default
        // set just above.
        switch (activeType) {
            case "room_danyuan_huodong":
                roomName = "党员活动室";
                break;
            case "room_mingqing_gongzuo":
                roomName = "民情工作室";
                break;
            case "room_cunwu_yishi":
                roomName = "村务议事室";
                break;
            case "room_wenhua_huodong":
                roomName = "文化活动室";
                break;
            case "room_bianmin_fuwu":
                roomName = "便民服务大厅";
                break;
            case "room_cunmin_huodong":
                roomName = "村民活动广场";
                break;
            case "room_zhonghe_xinxi":
                roomName = "综合信息室";
                break;
            default:
                break;
        }

        headerView.setTitle(roomName);
        // The grid takes at most 9 images, matching the 1-9 photo limit stated in the hint and
        // tips text.
        imageGrid.setup(9, roomName, false);

        themeEdit.setText(UserSession.getConvenientAreaName() + roomName);
        contentEdit.setHint("请输入500字以内的详细介绍，上传1-9张功能室的全景展示照片");

        tipsText.setText("说明：请填写功能室的面积、设施、使用情况等详细说明，上传1-9张清晰的室内照片。");

        // Closes the loading dialog that onActivityResult opens when picked images start
        // uploading.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });


        // A non-empty id means edit mode, so the stored values are fetched and shown instead of
        // defaults.
        if (!CommonUtils.isEmptyValue(activityId)) { //编辑
            ZoneApi.getActivityDetail(activityId, new CachedGenericCallback<DetailActivities>() {
                @Override
                public void onResult(int warnCode, DetailActivities detailActivities, String msg, int totalPage) {
                    if (warnCode == 0) {
                        fillActivity(detailActivities);
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });

        } else {

            //新建时添加创建者为负责人
            VillageFriend.ItemBean mItem = new VillageFriend.ItemBean();
            mItem.id = UserSession.getUserId();
            // Marked selected, the same way as the members loaded from sign records in
            // fillActivity.
            mItem.isSelect = true;
            mItem.headimg = UserSession.getHeadImg();
            mItem.name = UserSession.getNickname();
            selectedFriends.list.add(mItem);
            // Shows the count and grid at once, so a new record starts with one selected member.
            refreshSelectedInfo();
        }

    }

    private void fillActivity(DetailActivities mActivity) {
        String startTime = mActivity.starttime;
        // Only the text before the first space is kept, so a date-time value shows as its date
        // part; checkInput appends a midnight time again on save.
        beginTimeText.setText(startTime != null && startTime.contains(" ")
                ? startTime.substring(0, startTime.indexOf(' ')) : startTime);  //功能室 的创建时间

        if (!CommonUtils.isEmptyValue(mActivity.content)) {
            contentEdit.setText(mActivity.content);
        }
        // Each stored attachment id becomes an UploadImage already at 100 percent, so the grid
        // treats it as uploaded rather than pending.
        if (mActivity.attachid != null && mActivity.attachid.size() > 0) {
            List<UploadImage> uploadImages = new ArrayList<>();
            for (String picId : mActivity.attachid) {
                UploadImage image = new UploadImage();
                image.setPath(picId);
                image.setProgress(100);
                uploadImages.add(image);
            }
            if (mActivity.attachkey != null && mActivity.attachkey.size() > 0) {
                imageGrid.setUploadedData(uploadImages, mActivity.attachkey);
            }
        }

        //负责人
        ZoneApi.listSignRecords(activityId, "", "1", "20", "", new CachedStringCallback() {
            @Override
            public void onResponse(int warnCode, JSONObject object, String msg, int totalPage) {
                if (warnCode == 0) {
                    // The "list" field is parsed straight into SignRecord objects; each one is
                    // mapped field by field into a member item.
                    List<SignRecord> dates = JSONArray.parseArray(object.getString("list"), SignRecord.class);
                    for (SignRecord item : dates) {
                        VillageFriend.ItemBean mItem = new VillageFriend.ItemBean();
                        mItem.id = item.userid;
                        mItem.isSelect = true;
                        mItem.headimg = item.headimg;
                        mItem.name = item.nickname;
                        selectedFriends.list.add(mItem);
                    }
                    // Refresh runs once after the whole batch, updating the count label and grid
                    // together.
                    refreshSelectedInfo();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 1001 brings the chosen members back through onActivityResult.
        if (id == R.id.tv_party_modify) { //选择功能室负责人
            ActivityNavigator.chooseCunMin(this, 1001, selectedFriends);
        } else if (id == R.id.txt_activities_begin_time) {
            showDatePicker();
        } else if (id == R.id.txt_header_right) { //发布
            if (checkInput()) {
                submitActivity();
            }
        } else if (id == R.id.txt_header_left) {
            finish();
        }

    }

    private void showDatePicker() {
        DatePickerDialog2 dialog = new DatePickerDialog2(this);
        dialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                // The "00" pattern zero-pads each part, so month 3 and day 7 become "03" and "07"
                // in the year-month-day text.
                DecimalFormat format = new DecimalFormat("00");
                String sRet = year + "-"
                        + format.format(month) + "-"
                        + format.format(day);
                beginTimeText.setText(sRet);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving members and images unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101: //picture
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    if (medias != null && medias.size() > 0) {
                        // The dialog stays open until the grid's upload-finished listener closes
                        // it.
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(medias);
                    }
                    break;
                case 1001: //负责人
                    // The chooser returns a new object, so the old list the adapter holds is no
                    // longer the one used for validation or submit.
                    selectedFriends = (VillageFriend) data.getSerializableExtra("tempSelect");
                    refreshSelectedInfo();
                    break;
            }
        }
    }

    private void refreshSelectedInfo() {
        // The label reads the prefix plus the count, for example three members give the prefix
        // followed by "3人".
        String selectText = "已选";
        if (selectedFriends != null) {
            selectText += selectedFriends.list.size() + "人";
        }
        tvSelectMembers.setText(selectText);
        tvSelectMembers.setVisibility(View.VISIBLE);
        adapter.setMembers(selectedFriends.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks members, theme, start time, content and images in that order. The first failure shows
     * a toast and returns false. Fields that already passed stay written into detail.
     */
    private boolean checkInput() {

        if (selectedFriends.list.size() == 0) {
            ToastUtils.show("请选择" + roomName + "负责人");
            return false;
        } else {//拼合联合负责人
            // Clearing first keeps repeated publish attempts from sending the same member id
            // twice.
            detail.joinMemberIds.clear();
            for (int i = 0; i < selectedFriends.list.size(); i++) {
                detail.joinMemberIds.add(selectedFriends.list.get(i).id);
            }
        }
        String theme = themeEdit.getText().toString();
        if (CommonUtils.isEmptyValue(theme)) {
            ToastUtils.show("请输入" + roomName + "的名称");
            return false;
        } else {
            detail.subject = theme;
        }

        String beginTime = beginTimeText.getText().toString();
        if (CommonUtils.isEmptyValue(beginTime)) {
            ToastUtils.show("请选择" + roomName + "的创建时间");
            return false;
        } else {
            // The picker only yields a date, so a midnight time is appended to match the stored
            // date-time form.
            detail.starttime = beginTime + " 00:00:00";
        }

        String content = contentEdit.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show("请输入详细内容");
            return false;
        } else {
            detail.content = content;
        }

        List<String> picIds = imageGrid.adapter.getImageIds();
        // Assigned before the emptiness check, so detail holds the list even when validation fails
        // here.
        detail.attachid = picIds;
        if (picIds == null || picIds.size() == 0) {
            ToastUtils.show("请上传" + roomName + "有关图片");
            return false;
        }

        // Fields the form does not collect get fixed values; only signUpNum follows the input,
        // e.g. three members give "3".
        detail.endtime = "2025-01-01 00:00:00"; //结束时间
        detail.ruleValue = "0";
        detail.address = UserSession.getAddress();
        detail.signUp = "0";
        detail.signUpNum = "" + selectedFriends.list.size();
        detail.userid = UserSession.getUserId();
        detail.type = activeType;
        detail.orgId = "0";
        return true;
    }

    private void submitActivity() {
        // Shown before the request and closed first in the callback, whatever the result.
        showLoadingWithMessage("加载中");
        ZoneApi.saveActivity(detail, new CachedStringCallback() {
            @Override
            public void onResponse(int warnCode, JSONObject object, String msg, int totalPage) {
                dismissLoadingDialog();
                if (warnCode == 0) {
                    // Only a new record broadcasts message 10049, carrying the room type and the
                    // id returned by the server.
                    if (CommonUtils.isEmptyValue(activityId)) {
                        ToastUtils.show("发布成功");
                        Message message = new Message();
                        message.what = 10049;
                        ExistTypeInfos.ExistTypeInfo info = new ExistTypeInfos.ExistTypeInfo();
                        info.exist = 1;
                        info.type = activeType;
                        info.id = object.getString("id");
                        message.obj = info;
                        MessageDispatcher.getInstance().send(message);

                    } else {
                        ToastUtils.show("修改成功");
                    }
                    // The screen closes only on success; on failure the toast shows and all
                    // entered data stays for another try.
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });


    }

}
