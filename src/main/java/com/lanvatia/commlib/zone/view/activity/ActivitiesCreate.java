/*
 * Lets a user create an activity or, when started with a "subjectId" extra, edit an existing one,
 * collecting a theme, start and end times, content, a sign-up count, a classify and uploaded
 * images. After the views are set up, two requests run: the classify list from loadClassifies and,
 * in edit mode, the stored record from loadDetail. Either may return first, so both fillDetail and
 * the classify callback mark the selected classify from detail.classifyCode. validateForm copies
 * the form into the shared detail object, and submitActivity then sends that object to
 * ZoneApi.saveActivity.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.FullTimeDatePickerDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.support.model.ResultWrapper;

public class ActivitiesCreate extends BaseActivity implements View.OnClickListener {
    private EditText etTheme;
    private TextView tvBeginTime;
    private TextView tvEndTime;
    private UploadImageGridView uploadGrid;
    private EditText etContent;
    private EditText etPeople;
    private NoScrollGridView gridLight;
    private LightItemAdapter classifyAdapter;
    /**
     * Upper bound on images passed to the upload grid in initUploadGrid.
     */
    private static final int MAX_IMAGE_COUNT=9;
    /**
     * Id of the activity being edited; empty or null means a new activity. It decides the submit
     * label, whether the record is loaded and whether detail.id is set.
     */
    private String subjectId;
    private CheckBox cbOpen;
    /**
     * One request object is reused for the whole screen: it holds the chosen classify from the
     * start, and validateForm overwrites the other fields on every submit attempt.
     */
    private DetailActivities detail = new DetailActivities();
    private List<ZiDian.ResultBean> classifyList = new ArrayList<>();
    /**
     * Both calendars start at the moment the screen opens and change only through the picker or
     * fillDetail; the begin/end ordering check reads them, not the label text.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activities_create);
        subjectId = getIntent().getStringExtra("subjectId");
        initViews();
        // loadDetail runs after initViews, so the fields it fills and the classify request already
        // exist.
        if (!CommonUtils.isEmptyValue(subjectId)) {
            loadDetail(subjectId);
        }
    }

    private void initViews() {
        initHeader();
        etTheme = (EditText) findViewById(R.id.et_activities_theme);
        etContent = (EditText) findViewById(R.id.et_activities_content);
        etPeople = (EditText) findViewById(R.id.et_activities_pepole);
        tvBeginTime = (TextView) findViewById(R.id.txt_activities_begin_time);
        tvEndTime = (TextView) findViewById(R.id.txt_activities_end_time);
        uploadGrid = (UploadImageGridView) findViewById(R.id.grid_view);

        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        cbOpen = (CheckBox) findViewById(R.id.cb_activities_open);
        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The sign-up row (ll_baoming) shows only while the box is ticked; fillDetail's
                // setChecked also fires this when it changes the state.
                if (b) {
                    findViewById(R.id.ll_baoming).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_baoming).setVisibility(View.GONE);
                }
            }
        });

        gridLight = (NoScrollGridView) findViewById(R.id.grid_light);
        gridLight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectClassify(position);
            }
        });

        // Started before the edit-mode check, so the classify grid fills in for both new and
        // edited activities.
        loadClassifies();

        findViewById(R.id.ll_submit).setOnClickListener(this);
        // In edit mode only the submit button text changes; the header title stays the same.
        if (!CommonUtils.isEmptyValue(subjectId)) {
            ((TextView) findViewById(R.id.tv_submit)).setText("确定修改");
        }

        initUploadGrid();
    }

    /**
     * 初始化上传图片区域
     */
    private void initUploadGrid() {
        uploadGrid.setup(MAX_IMAGE_COUNT, "活动创建", false);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog that onActivityResult shows before addMedia, once the
                // grid reports its uploads are done.
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("新增活动");
        headerView.setAllClickListeners(this);
    }

    private void loadDetail(String id) {
        ZoneApi.getActivityDetail(id, new CachedGenericCallback<DetailActivities>() {
            @Override
            public void onResult(int code, DetailActivities data, String msg, int fromCache) {
                // Any non-zero code shows the server message and leaves the form empty.
                if (code == 0) {
                    fillDetail(data);
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }


    private void fillDetail(DetailActivities data) {
        etTheme.setText(data.subject);
        // starttime is parsed as epoch milliseconds; if parsing fails the exception is swallowed,
        // beginCalendar keeps its current value and the label still shows the formatted text.
        if (!CommonUtils.isEmptyValue(data.starttime)) {
            try {
                beginCalendar.setTimeInMillis(Long.parseLong(data.starttime));
            } catch (Exception e) {
            }
            tvBeginTime.setText(DateUtils.formatTime(data.starttime));
        }
        if (!CommonUtils.isEmptyValue(data.endtime)) {
            try {
                endCalendar.setTimeInMillis(Long.parseLong(data.endtime));
            } catch (Exception e) {
            }
            tvEndTime.setText(DateUtils.formatTime(data.endtime));
        }
        etContent.setText(data.content);
        etPeople.setText(data.signUpNum);
        cbOpen.setChecked("1".equals(data.signUp));
        // Stored attachments become UploadImage entries marked 100% uploaded; they reach the grid
        // only when attachkey is also non-empty, otherwise no images are shown.
        List<String> images = data.attachid;
        if (null != images && images.size() > 0) {
            List<UploadImage> uploadImages = new ArrayList<UploadImage>();
            for (String key : images) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(key);
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
            if (data.attachkey != null && data.attachkey.size() > 0) {
                uploadGrid.setUploadedData(uploadImages, data.attachkey);
            }
        }

        // Kept in detail so the classify callback can apply the selection if the list arrives
        // after this method.
        detail.classifyID = data.classifyID;
        detail.classifyCode = data.classifyCode;
        // When the list has already loaded, every item is marked or cleared by comparing its code
        // with the loaded one, so only matching items stay selected.
        if (classifyList != null && classifyList.size() > 0) {
            for (ZiDian.ResultBean item : classifyList) {
                if (item.code.equals(data.classifyCode)) {
                    item.isSelect = true;
                } else {
                    item.isSelect = false;
                }
            }
            classifyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Single selection: every item is cleared before the tapped one is marked, and detail takes
     * its id as a string (an id of 7 becomes "7") and its code.
     */
    private void selectClassify(int position) {
        ZiDian.ResultBean newItem = classifyList.get(position);

        for (ZiDian.ResultBean item : classifyList) {
            item.isSelect = false;
        }

        newItem.isSelect = true;
        detail.classifyID = newItem.id + "";
        detail.classifyCode = newItem.code;
        classifyAdapter.notifyDataSetChanged();

    }

    public void loadClassifies() {
        // On success the list and adapter are replaced with new instances, so selection flags on
        // the old list are lost and rebuilt below from detail.classifyCode.
        ApiClient.loadCircleByName("yunyinghuodong", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian item, String msg, int fromCache) {
                if (code == 0) {
                    classifyList = item.result;
                    classifyAdapter = new LightItemAdapter(activity, classifyList);
                    gridLight.setAdapter(classifyAdapter);

                    // Reapplies the classify held in detail.classifyCode, which fillDetail and
                    // selectClassify write.
                    if (detail != null && !CommonUtils.isEmptyValue(detail.classifyCode)) {
                        for (ZiDian.ResultBean item1 : classifyList) {
                            if (item1.code.equals(detail.classifyCode)) {
                                item1.isSelect = true;
                            } else {
                                item1.isSelect = false;
                            }
                        }
                        classifyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Header back hides the soft keyboard and closes without saving.
        if (id == R.id.txt_header_left) {
            hideSoftInput();
            finish();
        } else if (id == R.id.ll_submit) {
            submitActivity();
        } else if (id == R.id.txt_activities_begin_time) {
            showDateTimePicker(tvBeginTime);
        } else if (id == R.id.txt_activities_end_time) {
            showDateTimePicker(tvEndTime);
        }
    }

    private void showDateTimePicker(final TextView target) {
        FullTimeDatePickerDialog dialog = new FullTimeDatePickerDialog(this);
        dialog.setOnDateTimeSelectedListener(new FullTimeDatePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int dayOfMonth, int hour, int minute) {
                // The calendar to update is chosen by the target view's id; any target other than
                // the begin label updates endCalendar.
                if (target.getId() == R.id.txt_activities_begin_time) {
                    // Calendar counts months from 0, so it receives the month printed in the label
                    // minus one. Seconds and milliseconds keep their earlier values
                    // here.
                    beginCalendar.set(year, month - 1, dayOfMonth, hour, minute);
                } else {
                    endCalendar.set(year, month - 1, dayOfMonth, hour, minute);
                }

                // The label is built as year-MM-dd HH:mm with two-digit padding: month 3, day 7,
                // hour 9 and minute 5 give "-03-07 09:05" after the year. validateForm later
                // appends ":00" to this text.
                DecimalFormat df = new DecimalFormat("00");
                String timeStr = year + "-" + df.format(month) + "-" + df.format(dayOfMonth) + " "
                        + df.format(hour) + ":" + df.format(minute);
                target.setText(timeStr);
            }
        });
        dialog.show();
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. On success the
     * method also writes every form value into detail, so it has to run before saveActivity.
     */
    private boolean validateForm() {
        String theme = etTheme.getText().toString();
        if (CommonUtils.isEmptyValue(theme)) {
            ToastUtils.show("请输入主题");
            return false;
        }
        if (CommonUtils.containsEmoji(theme)) {
            ToastUtils.show("主题不能包含表情字符");
            return false;
        }

        String beginTime = tvBeginTime.getText().toString();
        if (CommonUtils.isEmptyValue(beginTime)) {
            ToastUtils.show("请选择活动开始时间");
            return false;
        }

        String endTime = tvEndTime.getText().toString();
        if (CommonUtils.isEmptyValue(endTime)) {
            ToastUtils.show("请选择活动结束时间");
            return false;
        }

        // Equal times are rejected as well as an end before the begin.
        if (beginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            ToastUtils.show("活动结束时间必须在活动开始时间之后");
            return false;
        }

        String content = etContent.getText().toString();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show("请输入活动内容");
            return false;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.show("活动内容不能包含表情字符");
            return false;
        }

        // An empty count becomes "0", but it is stored in detail.signUpNum only when sign-up is
        // open; otherwise signUpNum keeps whatever detail already held.
        String people = etPeople.getText().toString();
        if (CommonUtils.isEmptyValue(people)) {
            people = "0";
        }
        String signUp = "0";
        if (cbOpen.isChecked()) {
            detail.signUpNum = people;
            signUp = "1";
        }
        List<String> joinId = new ArrayList<>();
        // The current user is the only joined member sent.
        joinId.add(UserSession.getUserId());

        detail.signUp = signUp;
        detail.joinMemberIds = joinId;
        detail.subject = theme;
        // The server receives the label text plus seconds, so "09:05" becomes "09:05:00"; the
        // calendar millis are not sent.
        detail.starttime = beginTime + ":00";
        detail.endtime = endTime + ":00";
        detail.ruleValue = "0";
        detail.address = "a";
        detail.content = content;
        detail.type = "operating_activities";
        detail.orgId = "0";
        detail.userid = UserSession.getUserId();
        detail.attachid = uploadGrid.adapter.getAttachIds();
        // detail.id is set only in edit mode; for a new activity it is left as constructed.
        if (!CommonUtils.isEmptyValue(subjectId)) {
            detail.id = subjectId;
        }
        return true;
    }


    private void submitActivity() {
        if (!validateForm()) {
            return;
        }
        // The dialog is dismissed in the callback on both success and failure.
        showLoadingWithMessage("正在发布");
        ZoneApi.saveActivity(detail, new CachedGenericCallback<ResultWrapper.Data>() {
            @Override
            public void onResult(int code, ResultWrapper.Data data, String msg, int fromCache) {
                dismissLoadingDialog();
                if (code == 0) {
                    // On success, message 10031 is sent through MessageDispatcher before the
                    // screen closes.
                    MessageDispatcher.getInstance().send(10031);
                    ToastUtils.show("发布成功");
                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 101 with RESULT_OK is handled, read as a PictureSelector
            // multi-selection; an empty selection does nothing.
            if (requestCode == 101) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    uploadGrid.addMedia(selectList);
                }
            }
        }
    }
}
