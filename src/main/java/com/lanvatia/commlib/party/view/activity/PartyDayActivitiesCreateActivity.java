/*
 * Builds a form to publish a party-day activity, either empty or filled from an existing activity
 * when an "id" extra is given. The form's values go into one DetailActivities object,
 * activityDetail. The time pickers also update this object, and validateForm completes it before
 * submit sends it through ZoneApi.publishActivity. Organization and member choices return through
 * onActivityResult with request code 112, and pictures return with code 101. Pictures upload in
 * the image grid, whose finish listener closes the loading dialog opened when they arrive. The
 * "android" app channel makes the score mandatory and, for party admins, locks the organization
 * field.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.PublishMenuHelper;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class PartyDayActivitiesCreateActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_PICTURE_COUNT = 9;// 最大图片张数
    private UploadImageGridView imageGrid;
    private MultiTextView orgView;
    private MultiTextView peopleView;
    private InputView themeInput;
    private MultiTextView startTimeView;
    private MultiTextView endTimeView;
    private InputView addressInput;
    private InputView scoreInput;
    private TipsEditText contentEdit;
    private InputView nameInput;
    private InputView phoneInput;
    private LinearLayout submitLayout;

    //当前选择的组织管理员用的党员内容
    private ArrayList<Partymember.ListBean> selectedMembers;
    //当前选择的组织管理员用的党组织（支部）内容
    private PartyBranchBean partyBranch;
    private String activityId;
    private String orgType;
    /**
     * Shared by the time pickers, fillActivity and validateForm; the pickers compare against its
     * starttime and endtime, which hold the last picked values with ":00" appended.
     */
    private DetailActivities activityDetail = new DetailActivities();//提交的对象

    /**
     * True when the user is a party admin; combined with the "android" channel it hides the
     * selector arrow and makes organization clicks do nothing.
     */
    boolean orgLocked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partyday_create);
        orgType = getIntent().getStringExtra("orgType");
        activityId = getIntent().getStringExtra("id");
        initViews();
        // An id means edit mode, so the detail is fetched and fillActivity fills the form; without
        // one, the last saved branch and contact details are preloaded.
        if (!CommonUtils.isEmptyValue(activityId)) {
            loadActivity(activityId);
        } else {
            loadDefaultParty();
        }
    }

    private void initViews() {
        initHeader();
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
        orgView = (MultiTextView) findViewById(R.id.mtv_org);
        orgView.setTitleWeight(0.5f);

        peopleView = (MultiTextView) findViewById(R.id.mtv_people);
        themeInput = (InputView) findViewById(R.id.ipv_theme);
        startTimeView = (MultiTextView) findViewById(R.id.mtv_starttime);
        endTimeView = (MultiTextView) findViewById(R.id.mtv_endtime);
        addressInput = (InputView) findViewById(R.id.address);
        scoreInput = (InputView) findViewById(R.id.ipv_score);
        // Numeric keyboard only, since the score is sent as ruleValue.
        scoreInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        contentEdit = (TipsEditText) findViewById(R.id.put_village_content);

        nameInput = (InputView) findViewById(R.id.ipv_name);
        phoneInput = (InputView) findViewById(R.id.ipv_phone);

        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        submitLayout.setOnClickListener(this);
        peopleView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        orgView.setOnClickListener(this);

        orgLocked = PublishMenuHelper.isPartyAdmin();
        if(orgLocked && "android".equals(BaseApplication.appChannel)){
            orgView.setMoreVisible(false);
        }

        // Outside the "android" channel the score row and its divider are hidden, and validateForm
        // sends "0" instead.
        if (!"android".equals(BaseApplication.appChannel)) {
            scoreInput.setVisibility(View.GONE);
            findViewById(R.id.line_score).setVisibility(View.GONE);
        }
        initImageGrid();
    }

    private void initImageGrid() {
        // Sets the grid limit to nine pictures; the upload-finish listener below is the only place
        // here that dismisses the loading dialog opened in onActivityResult for picked images.
        imageGrid.setup(MAX_PICTURE_COUNT, orgType + "活动创建", false);

        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void loadActivity(String id) {
        ZoneApi.getActivityDetail(id, new CachedGenericCallback<DetailActivities>() {
            @Override
            public void onResult(int resultCode, DetailActivities result, String resultMsg, int flag) {
                if (resultCode == 0) {
                    // Only a zero result code fills the form; otherwise the server message is
                    // shown and the fields stay as initViews left them.
                    fillActivity(result);
                } else {
                    ToastUtils2.show(resultMsg);
                }

            }
        });
    }

    private void fillActivity(DetailActivities detailActivity) {
        // Only the id is copied into activityDetail at this point; validateForm rebuilds the other
        // fields from the views, so a loaded activity keeps its id when published.
        activityDetail.id = detailActivity.id;
        themeInput.setContent(detailActivity.subject);
        if (!CommonUtils.isEmptyValue(detailActivity.starttime)) {
            // Server times are reduced to minute format for display, and validateForm later
            // appends ":00" again.
            startTimeView.setContent(DateUtils.toMinuteFormat(detailActivity.starttime));
        }
        if (!CommonUtils.isEmptyValue(detailActivity.endtime)) {
            endTimeView.setContent(DateUtils.toMinuteFormat(detailActivity.endtime));
        }
        // Contact name and phone fall back to the session's nickname and mobile when the stored
        // values are empty.
        if (!CommonUtils.isEmptyValue(detailActivity.nickname))
            nameInput.setContent(detailActivity.nickname);
        else
            nameInput.setContent(UserSession.getNickname());
        if (!CommonUtils.isEmptyValue(detailActivity.tel))
            phoneInput.setContent(detailActivity.tel);
        else
            phoneInput.setContent(UserSession.getMobile());
        if (!CommonUtils.isEmptyValue(detailActivity.address)) {
            addressInput.setContent(detailActivity.address);
        }


        // A branch object with only the id set counts as the current selection, which satisfies
        // the organization check in validateForm without using the picker.
        partyBranch = new PartyBranchBean();
        partyBranch.id = detailActivity.orgId;
        orgView.setContent(detailActivity.orgName);

        contentEdit.setText(detailActivity.content);
        if (detailActivity.attachid != null && detailActivity.attachid.size() > 0) {
            List<UploadImage> uploadImages = new ArrayList<>();
            UploadImage uploadImage;
            for (String url : detailActivity.attachid) {
                uploadImage = new UploadImage();
                uploadImage.setPath(url);
                // Progress 100 marks each stored URL as already uploaded.
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
            // Images reach the grid only when attachkey is also non-empty; otherwise the list
            // built above is dropped.
            if (detailActivity.attachkey != null && detailActivity.attachkey.size() > 0)
                imageGrid.setUploadedData(uploadImages, detailActivity.attachkey);
        }
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布活动");
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            hideSoftInput();
            finish();
        } else if (id == R.id.ll_submit) {
            submit();
        } else if (id == R.id.mtv_org) {
            // For party admins on the "android" channel the click is ignored, matching the arrow
            // hidden in initViews.
            if(orgLocked && "android".equals(BaseApplication.appChannel)){//手机端固定无操作
            }else{
                // Request code 112 must match the case in onActivityResult; the current members
                // and branch are passed along with orgType.
                PartyNavigator.selectPartyOrMembers(this, orgType, selectedMembers, partyBranch, 112);// 选择支部
            }
        } else if (id == R.id.mtv_starttime) {// 选择活动时间
            pickDateTime(0);
        } else if (id == R.id.mtv_endtime) {// 选择活动时间
            pickDateTime(1);
        }
    }

    /**
     * type 0 picks the start time and type 1 the end time; each part is zero-padded into
     * "yyyy-MM-dd HH:mm", so month 3, day 7, hour 9 and minute 5 give "-03-07 09:05".
     */
    private void pickDateTime(final int type) {
        FullTimeDatePickerDialog timeDatePickerDialog = new FullTimeDatePickerDialog(this);
        timeDatePickerDialog.setOnDateTimeSelectedListener(new FullTimeDatePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                DecimalFormat df = new DecimalFormat("00");
                String string = "" + year + "-" + df.format(month) + "-" + df.format(day) + " " + df.format(hour) + ":" + df.format(minute);
                if(type==0){
                    long time = DateUtils.parseMinuteTime(string);
                    // Rejects a start more than 30 days ahead; 30*24*60*60*1000 is 2,592,000,000
                    // ms, beyond the int range, which is why the long suffix is needed, and past
                    // times are not rejected here.
                    if(time-System.currentTimeMillis() > 0 && time-System.currentTimeMillis()>30*24*60*60*1000l ){
                        ToastUtils2.show("活动开始时间不能超过当前一个月。");
                        return;
                    }

                    // Compares against the stored end time with seconds added; when no end time is
                    // set yet, any start passes.
                    if(!CommonUtils.isEmptyValue(activityDetail.endtime) && DateUtils.parseFullTime(string+":00") > DateUtils.parseFullTime(activityDetail.endtime)){
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }

                    // Stored with ":00" so the full-time parser used in the comparisons can read
                    // it, while the view shows minutes only.
                    activityDetail.starttime = string + ":00";
                    startTimeView.setContent(string);
                    startTimeView.setRightImage(R.mipmap.close);
                    // After a pick, the close icon replaces the arrow and this listener clears
                    // both the view and the stored time.
                    startTimeView.setAllClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTimeView.setContent("");
                            activityDetail.starttime="";
                            startTimeView.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                }else if(type ==1){
                    // Mirrors the start check, so an end earlier than the stored start is refused
                    // and an equal one is allowed.
                    if(!CommonUtils.isEmptyValue(activityDetail.starttime) && DateUtils.parseFullTime(activityDetail.starttime) > DateUtils.parseFullTime(string+":00")){
                        ToastUtils2.show("开始时间不能大于结束时间");
                        return;
                    }

                    activityDetail.endtime = string + ":00";
                    endTimeView.setContent(string);
                    endTimeView.setRightImage(R.mipmap.close);
                    endTimeView.setAllClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endTimeView.setContent("");
                            activityDetail.endtime="";
                            endTimeView.setRightImage(R.mipmap.jiantou_right);
                        }
                    });
                }
            }
        });
        timeDatePickerDialog.show();
    }


    private boolean validateForm() {
        // At least one member or a branch is needed; a branch set in edit mode or restored from
        // preferences also counts.
        if ((selectedMembers == null || selectedMembers.size() == 0) && partyBranch == null) {
            ToastUtils2.show("请选择党组织或者党员");
            return false;
        }

        String theme = themeInput.getContent();
        if (CommonUtils.isEmptyValue(theme)) {
            ToastUtils2.show("请输入活动主题");
            return false;
        }

        if (CommonUtils.containsEmoji(theme)) {
            ToastUtils2.show("活动主题不能包含表情字符");
            return false;
        }

        // Times are read back from the views rather than from activityDetail, so only what is
        // displayed is submitted.
        String startTime = startTimeView.getContent();
        if (CommonUtils.isEmptyValue(startTime)) {
            ToastUtils2.show("请选择活动开始时间");
            return false;
        }
        String endTime = endTimeView.getContent();
        if (CommonUtils.isEmptyValue(endTime)) {
            ToastUtils2.show("请选择活动结束时间");
            return false;
        }

        String score = scoreInput.getContent();
        // The score is required only on the "android" channel; elsewhere it is forced to "0",
        // matching the hidden row.
        if ("android".equals(BaseApplication.appChannel)) {//手机端必填
            if (CommonUtils.isEmptyValue(score)) {
                ToastUtils2.show("请输入此次活动积分");
                return false;
            }
        } else {
            score = "0";
        }

        String address = addressInput.getContent();
        if (CommonUtils.isEmptyValue(address)) {
            ToastUtils2.show("请输入活动举办地点");
            return false;
        }

        if (CommonUtils.containsEmoji(address)) {
            ToastUtils2.show("活动举办地点不能包含表情字符");
            return false;
        }

        String content = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.show("请输入活动内容");
            return false;
        }

        if (CommonUtils.containsEmoji(content)) {
            ToastUtils2.show("活动内容不能包含表情字符");
            return false;
        }

        // Both orgId and morgId take the branch id; when only members were picked, both keep their
        // earlier values.
        if(partyBranch!=null) activityDetail.orgId = partyBranch.id;
        if(partyBranch!=null) activityDetail.morgId = partyBranch.id;
        activityDetail.subject = theme;
        // Appending ":00" turns the minute text into the full time format used for storage.
        activityDetail.starttime = startTime + ":00";
        activityDetail.endtime = endTime + ":00";
        activityDetail.ruleValue = score;
        activityDetail.address = address;
        activityDetail.content = content;
        activityDetail.type = "zhutihuodong";
        activityDetail.signUp = "0";
        activityDetail.userid = UserSession.getUserId();
        // Only ids that the grid reports as uploaded are sent.
        activityDetail.attachid = imageGrid.adapter.getUploadedIds();

        return true;
    }

    private void submit() {
        if (!validateForm()) {
            return;
        }

        showLoadingWithMessage("正在发布");

        ZoneApi.publishActivity(activityDetail, new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int resultCode, ObjectUtils.Null result, String resultMsg, int flag) {
                // The dialog is closed whatever the result, before either the success path or the
                // error message.
                dismissLoadingDialog();
                if (resultCode == 0) {
                    // On success a RefreshEvent is posted on the event bus before the screen
                    // closes.
                    EventBusUtils.post(new RefreshEvent());
                    ToastUtils2.show( "发布成功");
                    finish();
                } else {
                    ToastUtils2.show(resultMsg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        // Upload starts in the grid, and the loading dialog stays open until the
                        // grid's finish listener fires.
                        imageGrid.addMedia(selectList);
                    }
                    break;

                case 112:
                    // Both values are replaced, so a result without members or a branch clears the
                    // earlier choice; the organization text changes only when the new branch has a
                    // name.
                    selectedMembers = data.getParcelableArrayListExtra("selectPartys");
                    partyBranch = (PartyBranchBean) data.getSerializableExtra("partyBranchBean");
                    if (partyBranch != null && !CommonUtils.isEmptyValue(partyBranch.name)) {
                        orgView.setContent(partyBranch.name);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /*
     * 加载上一次进入的支部
     */
    private void loadDefaultParty() {
        // The saved branch is restored only when its name, code and id are all non-empty.
        String branchName = AppPrefs.getInstance().getCreativeString("partyBranchname", "");
        String partyCode = AppPrefs.getInstance().getCreativeString("partyCode", "");
        String branchId = AppPrefs.getInstance().getCreativeString("partyBranchid", "");
        if (!CommonUtils.isEmptyValue(branchName) && !CommonUtils.isEmptyValue(partyCode) && !CommonUtils.isEmptyValue(branchId)) {
            partyBranch = new PartyBranchBean();
            partyBranch.code = partyCode;
            partyBranch.id = branchId;
            partyBranch.name = branchName;
            orgView.setContent(partyBranch.name);
        }
        // The contact name defaults to the saved "verifyname" value, or to the session nickname
        // when none is saved.
        nameInput.setContent(AppPrefs.getInstance().getCreativeString("verifyname", UserSession.getNickname()));
        phoneInput.setContent(UserSession.getMobile());
    }
}
