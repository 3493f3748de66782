/*
 * A form for publishing a service record: the user picks a date, an address and a service item,
 * types the content and can add images. Each choice is written straight into the record model held
 * by ServiceRecordPresenter. The header's right button copies the content and uploaded attachment
 * ids in, verifies the model and submits through presenter.switchState. The presenter answers
 * through showState, which on success posts a RefreshEvent carrying a JavaScript reload call and
 * closes the screen, and on failure re-enables the submit button. Picker results come back through
 * onActivityResult, keyed by request code.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.village.contract.ToggleContract;
import com.lanvatia.commlib.village.presenter.ServiceRecordPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.List;

public class PublishServiceNotesActivity extends BaseActivity implements ToggleContract.View2 {
    /**
     * Request code for the service item picker; onActivityResult matches it to read the chosen
     * ZiDian.ResultBean.
     */
    public static final int REQUEST_CODE_ITEM = 0x3E9;
    public static final String ITEM_TYPE = "jqjllx";
    private static final String TAG = "PublishServiceNotesActivity";
    /**
     * Sent inside the RefreshEvent after a successful publish so the receiver can run this
     * JavaScript to reload its list.
     */
    public static final String RELOAD_LIST_JS = "javascript:reloadList()";
    public UploadImageGridView imageGrid;
    public MultiTextView addressView;
    public MultiTextView itemView;
    public DatePickerPopup datePicker;
    private TipsEditText contentEdit;
    private ServiceRecordPresenter presenter;
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_service_notes);

        // initPresenter must run before fillDefaults, which writes into the presenter's record
        // model; the date listener set in initViews reaches the presenter only when a date is
        // picked, so it can be registered earlier.
        initViews();
        initPresenter();
        fillDefaults();
    }

    protected void initViews() {
        headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setTitle("发布服务记录");
        headerView.setRightSecondText("完成");
        final MultiTextView timeTv = (MultiTextView) findViewById(R.id.time_tv);
        timeTv.setOnClickListener(this);
        itemView = (MultiTextView) findViewById(R.id.item_tv);
        itemView.setOnClickListener(this);
        addressView = (MultiTextView) findViewById(R.id.address_tv);
        addressView.setOnClickListener(this);
        contentEdit = (TipsEditText) findViewById(R.id.tip_edit_text);
        imageGrid = (UploadImageGridView) findViewById(R.id.upload_img_grid_view);
        imageGrid.setup(9, "标题", false);

        // The loading dialog opened when picked images start uploading is closed here once the
        // grid reports that the upload has finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        datePicker = new DatePickerPopup(activity, 2);
        datePicker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Pads month and day to two digits, so month 3 and day 7 give "-03-07" after the
                // year; the same string goes to the time field and to the model.
                DecimalFormat format = new DecimalFormat("00");
                String dateStr = year + "-" + format.format(month) + "-" + format.format(day);
                timeTv.setContent(dateStr);
                presenter.getRecordModel().setServicetime(dateStr);
            }
        });
    }

    private void fillDefaults() {
        addressView.setContent(UserSession.getAddress());
        // The region defaults to the user's own address and area id, and is replaced if the user
        // picks another place through the city selector.
        presenter.getRecordModel().setServiceRegion(UserSession.getAreaId());

        Intent intent = getIntent();
        // The report id must come from the launching intent; without it only a toast is shown and
        // the model's report id stays unset.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("reportId"))) {
            String reportId = intent.getStringExtra("reportId");
            presenter.getRecordModel().setReportid(reportId);
        } else {
            ToastUtils2.show("社区报到id为空");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            //检查、并补全必填选项
            presenter.getRecordModel().setServicecontent(contentEdit.getContent());
            presenter.getRecordModel().setAttachid( imageGrid.adapter.getAttachIds());
            if (presenter.getRecordModel().verifyAllParam()) {
                // The submit button is disabled while the request runs, so it cannot be sent
                // twice; showState turns it back on only on failure.
                headerView.txtRight.setClickable(false);
                presenter.switchState();
            } else checkInput();
        } else if (v.getId() == R.id.time_tv) {
            datePicker.showAtBottom(v);
        } else if (v.getId() == R.id.address_tv) {
            RouteNavigator.openSelectCity(this, "asset", "选择地址");
        } else if (v.getId() == R.id.item_tv) {
            ItemRouter.openServiceItemForResult(this, REQUEST_CODE_ITEM, ITEM_TYPE);
        }
    }

    /**
     * Runs only after verification fails and toasts the first missing field in this order: time,
     * report id, item, then content; it returns after the first message, so only one toast shows.
     */
    public void checkInput() {
        if (TextUtils.isEmpty(presenter.getRecordModel().getServicetime())) {
            ToastUtils2.show("请选择时间");
            return;
        }
        if (TextUtils.isEmpty(presenter.getRecordModel().getReportid())) {
            ToastUtils2.show("请选择地点");
            return;
        }

        if (presenter.getRecordModel().getResultBean() == null) {
            ToastUtils2.show("请选择事项");
            return;
        }

        if (TextUtils.isEmpty(presenter.getRecordModel().getServicecontent())) {
            ToastUtils2.show("请填写详细服务内容");
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when a picker is closed without a result, is ignored for every request
        // code.
        if (data == null) return;
        switch (requestCode) {
            case 101:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Code 101 is the image picker: a non-empty selection opens a loading dialog and
                // starts the upload, and the upload finish listener closes it.
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGrid.addMedia(selectList);
                }
                break;
            case 10:

                // Code 10 is the city selector; its name is shown and its id replaces the service
                // region set by fillDefaults.
                String name = data.getStringExtra("name");
                addressView.setContent(name);

                String id = data.getStringExtra("id");
                presenter.getRecordModel().setServiceRegion(id);
                break;

            case REQUEST_CODE_ITEM:
                // The chosen item is stored whole on the model, and its name is shown in the item
                // field.
                ZiDian.ResultBean bean = data.<ZiDian.ResultBean>getParcelableExtra("data");
                presenter.getRecordModel().setResultBean(bean);
                itemView.setContent(bean.name);
                break;
        }
    }

    public void initPresenter() {
        presenter = new ServiceRecordPresenter(this);
    }

    @Override
    public void showState(boolean isSuccess) {
        if (isSuccess) {
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.argStr1 = RELOAD_LIST_JS;
            EventBusUtils.post(refreshEvent);
            // The soft keyboard is hidden through the content field's window token before
            // finishing, so it does not stay on screen after the activity closes.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            finish();
        } else {
            headerView.txtRight.setClickable(true);
        }
    }
}
