/*
 * Form for publishing an event of type "cunyouxishi" by the signed-in user, whose hometown,
 * nickname and mobile are shown read-only. A date picker fills the start date and its
 * Chinese-calendar form, and a template comes back from a selection screen under request code 0.
 * Images picked under request code 101 go to the upload grid, whose finish listener closes the
 * loading dialog. Preview copies the form into activityInfo with fillActivityInfo and opens a web
 * preview of it as JSON. Submit runs checkInput, which validates the form and fills the same
 * object, then publishes it through ZoneApi.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ChineseCalendarUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class VillageGoodThingCreateActivity extends BaseActivity {

	/**
	 * One object is reused by preview and submit, so a field set only by preview, such as
	 * nickname, stays on it for a later submit.
	 */
	private DetailActivities activityInfo = new DetailActivities();
	private TextView beginTimeView, modelView, chineseDateView, hometownView;
	private EditText themeEdit, addressEdit, contentEdit;
	private ZiDian.ResultBean selectedModel;
	private UploadImageGridView imageGrid;
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_village_good_activities_create);
		initViews();
	}

	private void initViews() {
		initHeader();
		beginTimeView = (TextView) findViewById(R.id.txt_activities_begin_time);
		modelView = (TextView) findViewById(R.id.txt_activities_model);
		chineseDateView = (TextView) findViewById(R.id.txt_activities_chinese_date);
		hometownView = (TextView) findViewById(R.id.txt_activities_hometown);
		hometownView.setText(UserSession.getHomeTownName());
		TextView nameView = (TextView) findViewById(R.id.txt_activities_name);
		nameView.setText(UserSession.getNickname());
		TextView mobileView = (TextView) findViewById(R.id.txt_activities_mobile);
		mobileView.setText(UserSession.getMobile());

		imageGrid = (UploadImageGridView) findViewById(R.id.grid_view);
		themeEdit = (EditText) findViewById(R.id.et_activities_theme);
		addressEdit = (EditText) findViewById(R.id.et_activities_address);
		contentEdit = (EditText) findViewById(R.id.et_activities_content);

		beginTimeView.setOnClickListener(this);
		modelView.setOnClickListener(this);
		findViewById(R.id.ll_submit).setOnClickListener(this);

		initImageGrid();
	}

	private void initHeader() {
		HeaderView headerView = (HeaderView) findViewById(R.id.headview);
		headerView.setLeftIcon(R.mipmap.title_back);
		// An optional "title" extra is appended to the publish label in the header.
		String title = getIntent().getStringExtra("title");
		if (CommonUtils.isEmptyValue(title)) {
			headerView.setTitle("发布");
		} else {
			headerView.setTitle("发布" + title);
		}
		headerView.setAllClickListeners(this);
		headerView.setRightSecondText("预览");
	}

	private void initImageGrid() {
		imageGrid.setup(9, "村有喜事发布", false);

		imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
			@Override
			public void onUploadFinished() {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (R.id.txt_header_left == v.getId()) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Closes the soft keyboard before the form is left.
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		} else if (R.id.txt_header_right == v.getId()) {
			fillActivityInfo();

			// Without a chosen template, the preview uses the "chunjie" template code.
			String url = ActivityUrls.villageGamePreviewUrl(selectedModel != null ? selectedModel.code : "chunjie");

			RouteNavigator.openWebWithPreview(url, JSON.toJSONString(activityInfo));
		} else if (R.id.txt_activities_begin_time == v.getId()) {
			showDatePicker(beginTimeView);
		} else if (R.id.txt_activities_model == v.getId()) {
			// Request code 0 must match the case in onActivityResult that reads the chosen
			// template.
			VillageNavigator.openModelSelect(activity, 0);
		} else if (R.id.txt_activities_hometown == v.getId()) {

		} else if (R.id.ll_submit == v.getId()) {
			submit();
		}
	}

	private void showDatePicker(final TextView dateView) {
		DatePickerDialog2 datePickerDialog = new DatePickerDialog2(this);
		datePickerDialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
			@Override
			public void onDateSet(int selectedYear, int selectedMonth, int selectedDay) {
				// The picked values are used unchanged for the calendar, the text and the
				// Chinese-date conversion; for example, month 3 and day 7 are shown as year-03-07.
				calendar.set(selectedYear, selectedMonth, selectedDay);
				DecimalFormat numFormat = new DecimalFormat("00");
				String stringBuilder = selectedYear + "-" + numFormat.format(selectedMonth) + "-" + numFormat.format(selectedDay);

				dateView.setText(stringBuilder);

				// The Chinese-calendar text is derived from the same year, month and day, passed
				// as strings.
				String chineseDate = ChineseCalendarUtils.toChineseDate(String.valueOf(selectedYear), String.valueOf(selectedMonth), String.valueOf(selectedDay));

				chineseDateView.setText(chineseDate);
			}
		});
		datePickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					selectedModel = data.getParcelableExtra("model");
					if (selectedModel != null) {
						modelView.setText(selectedModel.name);
					}
					break;

				case 101:
					List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
					// The loading dialog is shown only when something was picked, and the grid's
					// upload finish listener dismisses it.
					if (selectList != null && selectList.size() > 0) {
						showLoadingWithMessage("正在上传图片");
						imageGrid.addMedia(selectList);
					}
					break;
			}
		}
	}

	private void submit() {
		// Nothing is sent unless checkInput passes, because checkInput is also what copies the
		// form into activityInfo.
		if (checkInput()) {
			showLoadingWithMessage("正在发布");
			ZoneApi.publishActivity(activityInfo, new CachedGenericCallback<ObjectUtils.Null>() {
				@Override
				public void onResult(int state, ObjectUtils.Null data, String desc, int from) {
					VillageGoodThingCreateActivity.this.dismissLoadingDialog();
					// On success, message 10042 is sent through MessageDispatcher before the form
					// closes; otherwise the server's description is shown and the form stays open.
					if (state == 0) {
						ToastUtils.show("发布成功");
						MessageDispatcher.getInstance().send(10042);
						finish();
					} else {
						ToastUtils.show(desc);
					}
				}
			});
		}
	}

	/**
	 * Checks title, start date, template, address and details in that order and stops at the first
	 * failure with a toast; emoji are rejected in the three text fields. activityInfo is written
	 * only after every check passes.
	 */
	private boolean checkInput() {
		String subject = themeEdit.getText().toString();
		if (CommonUtils.isEmptyValue(subject)) {
			ToastUtils.show("请输入标题");
			return false;
		} else if (CommonUtils.containsEmoji(subject)) {
			ToastUtils.show("标题不能包含表情字符");
			return false;
		}

		String timeText = beginTimeView.getText().toString();
		if (CommonUtils.isEmptyValue(timeText)) {
			ToastUtils.show("请选择开始时间");
			return false;
		}

		if (selectedModel == null) {
			ToastUtils.show("请选择模版");
			return false;
		}

		String address = addressEdit.getText().toString();
		if (CommonUtils.isEmptyValue(address)) {
			ToastUtils.show("请输入举办地点");
			return false;
		} else if (CommonUtils.containsEmoji(address)) {
			ToastUtils.show("举办地点不能包含表情字符");
			return false;
		}

		String content = contentEdit.getText().toString();
		if (CommonUtils.isEmptyValue(content)) {
			ToastUtils.show("请输入详情");
			return false;
		} else if (CommonUtils.containsEmoji(content)) {
			ToastUtils.show("详情不能包含表情字符");
			return false;
		}

		//检测通过
		activityInfo.subject = subject;
		// The picked date gets a " 0:0:0" time suffix, and the end time is set to the same value.
		activityInfo.starttime = timeText + " 0:0:0";
		activityInfo.endtime = activityInfo.starttime;
		activityInfo.templateCode = selectedModel.code;
		activityInfo.address = address;
		activityInfo.type = "cunyouxishi";
		activityInfo.signUp = "0";
		activityInfo.ruleValue = "0";
		activityInfo.morgId = "0";
		activityInfo.orgId = "0";
		activityInfo.content = content;
		activityInfo.userid = UserSession.getUserId();
		// Submit takes the grid's attach ids, while preview uses its draft ids.
		activityInfo.attachid = imageGrid.adapter.getAttachIds();

		return true;
	}

	/**
	 * Fills activityInfo for preview without validation. Unlike submit, it uses a " 0:0" time
	 * suffix, leaves templateCode and endtime as they were, sets nickname, and takes the grid's
	 * draft attach ids.
	 */
	private void fillActivityInfo() {
		String subject = themeEdit.getText().toString();
		activityInfo.subject = subject;

		String timeText = beginTimeView.getText().toString();
		activityInfo.starttime = timeText + " 0:0";

		String address = addressEdit.getText().toString();
		activityInfo.address = address;

		String content = contentEdit.getText().toString();
		activityInfo.content = content;
		activityInfo.type = "cunyouxishi";
		activityInfo.signUp = "0";
		activityInfo.ruleValue = "0";
		activityInfo.morgId = "0";
		activityInfo.orgId = "0";
		activityInfo.userid = UserSession.getUserId();
		activityInfo.nickname = UserSession.getNickname();
		activityInfo.attachid = imageGrid.adapter.getAttachIdsForDraft();
	}
}
