/*
 * Screen for applying to make up a missed clock-in for one shift, identified by the recordId, time
 * and type extras. onCreate reads those extras, and showHint turns them into a hint line and the
 * shown time. submit fills a ClockRecord with the record id, the current position from
 * UserSession, the shift time, the attachment ids and the typed reason, validates it and sends it
 * with SignClockApi.saveClock. Picked images arrive through onActivityResult and upload in the
 * grid, whose finish listener closes the loading dialog.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

/**
 * 补卡
 */
public class ClockPutSupplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created empty in onCreate and filled only in submit.
     */
    ClockRecord record;
    private TextView hintView;
    private MultiTextView timeView;
    private TipsEditText contentInput;
    private UploadImageGridView imageGrid;
    private Button submitButton;
    /**
     * In the hint text, type 1 means an on-duty shift and 2 an off-duty shift; time is the shift
     * timestamp as a long and is 0 when the extra is absent.
     */
    private int type = 0;
    private long time = 0L;
    private String recordId = "";
    private int maxImages = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_supply);
        type = getIntent().getIntExtra("type", 0);
        time = getIntent().getLongExtra("time", 0L);
        recordId = getIntent().getStringExtra("recordId");
        record = new ClockRecord();
        // initViews must run before showHint, because showHint writes into hintView and timeView.
        initViews();
        showHint();
    }

    private void showHint() {
        // Without a shift time or record id, the hint and time rows stay blank; submit later
        // rejects a missing record id.
        if (time == 0 || CommonUtils.isEmpty(recordId)) {
            return;
        }
        try {
            String hint = "";
            // The three branches differ only in the label before the clock time: on-duty for type
            // 1, off-duty for type 2, and a plain time label otherwise.
            if (type == 1) {
                hint = "补卡班次" + DateUtils.formatDate(String.valueOf(time)) + "，" + DateUtils.formatWeekday(String.valueOf(time)) + "，上班时间" + DateUtils.formatTime(time);
            } else if (type == 2) {
                hint = "补卡班次" + DateUtils.formatDate(String.valueOf(time)) + "，" + DateUtils.formatWeekday(String.valueOf(time)) + "，下班时间" + DateUtils.formatTime(time);
            } else {
                hint = "补卡班次" + DateUtils.formatDate(String.valueOf(time)) + "，" + DateUtils.formatWeekday(String.valueOf(time)) + "，时间" + DateUtils.formatTime(time);
            }
            hintView.setText(hint);
            timeView.setContent(DateUtils.formatDateTime(String.valueOf(time)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "补卡");
        hintView = (TextView) findViewById(R.id.tv_hint);
        timeView = (MultiTextView) findViewById(R.id.mtv_time);
        contentInput = (TipsEditText) findViewById(R.id.put_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.img_grid);
        imageGrid.setup(maxImages, "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(selectList);
            }
        }
    }

    private void submit() {
        // The record is filled completely before validation, so the checks below test the same
        // values that would be sent.
        record.recorId = recordId;
        // Location comes from the session's current position and is turned into strings by
        // concatenating with "".
        record.longitude = UserSession.currentPosition.longitude + "";
        record.latitude = UserSession.currentPosition.latitue + "";
        record.address = UserSession.currentPosition.address + "";
        record.clockSignTime = DateUtils.formatFullTime(time);
        record.attachid = imageGrid.adapter.getAttachIds();
        record.verifyReason = contentInput.getContent();
        record.range = 0;
        record.type = "" + type;
        // Shift data is checked first, then the reason; each failure shows a toast and stops
        // before any request is made.
        if (CommonUtils.isEmpty(record.recorId) || CommonUtils.isEmpty(record.clockSignTime)) {
            ToastUtils2.show("补卡班次异常");
            return;
        }
        if (CommonUtils.isEmpty(record.verifyReason)) {
            ToastUtils2.show("请输入补卡原因");
            return;
        }
        showLoadingDialog();
        SignClockApi.saveClock(record, true, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String message, int cacheType) {
                dismissLoadingDialog();
                // Success posts SupplyPutEvent for listening screens and closes this one; other
                // codes only dismiss the loading dialog.
                if (code == 0) {
                    EventBusUtils.post(new SupplyPutEvent());
                    ToastUtils2.show("补卡申请成功");
                    finish();
                }
            }
        });
    }


}
