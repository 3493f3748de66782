/*
 * Runs a form that creates or edits one account entry. The form has a type grid, a date, an
 * amount, a note and a spend/income toggle. The mode comes from the intent extra "data": with no
 * entry the form starts with today's date and type "1", and with an entry fillForm copies its
 * fields in. The header's save button goes through submit, save and validate to
 * ApiClient.postFavor, which is the same call for both modes except for the id. On code 0 it posts
 * AccountEventBean and closes. bindViews must run before initData because fillForm walks favorList
 * and notifies the adapter that setupFavorList creates.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.Favor;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.model.eventbean.AccountEventBean;
import com.lanvatia.commlib.common.support.FavorUtils;
import com.lanvatia.commlib.common.view.adapter.FavorAdapter2;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Description: 定制账目界面
 */


public class PutAccountingActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private NoScrollGridView favorGrid;//人情类型
    private TextView timeText;
    private EditText moneyEdit;//金额
    private EditText contentEdit;//备注
    private DatePickerPopup timePicker;
    /**
     * Starts empty and is filled either by the add-mode default, by fillForm or by the picker;
     * validate rejects the save while it is still empty.
     */
    private String favorTime = "";
    /**
     * Pads picker values to two digits, so a month of 3 becomes "03" and a day of 12 stays "12".
     */
    private DecimalFormat decimalFormat;
    private FavorDetailed favorDetailed;
    private Activity thisActivity;
    private String favorType;
    /**
     * Only chooses which success toast save shows; the request itself is the same in both modes.
     */
    private boolean isCreating;
    private List<Favor> favorList;
    private FavorAdapter2 favorAdapter;
    private TextView incomeText;
    private TextView speedingText;
    /**
     * Sent as the kind argument of postFavor and switched only by the two tabs in onClick.
     */
    private String favorKind = "1";//账目类型  1支出 2收入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_account);
        init();

    }

    private void init() {
        this.decimalFormat = new DecimalFormat("00");
        thisActivity = this;
        // thisActivity has to be assigned first because it is the context passed to the picker and,
        // later, to the adapter.
        this.timePicker = new DatePickerPopup(thisActivity, 2);
        bindViews();
        // Runs after bindViews so that fillForm finds favorList and favorAdapter already built.
        initData();
    }

    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        favorGrid = (NoScrollGridView) findViewById(R.id.grid_favor);
        timeText = (TextView) findViewById(R.id.txt_favor_time);
        incomeText = (TextView) findViewById(R.id.tv_income);
        speedingText = (TextView) findViewById(R.id.tv_speeding);
        moneyEdit = (EditText) findViewById(R.id.edit_favor_money);
        contentEdit = (EditText) findViewById(R.id.edit_favor_content);
        timeText.setOnClickListener(this);
        incomeText.setOnClickListener(this);
        speedingText.setOnClickListener(this);
        setupHeader();
        setupFavorList();
        bindGridClick();

    }

    private void initData() {
        try {
            // A missing extra leaves favorDetailed null, and isAddMode reads that null as add
            // mode.
            this.favorDetailed = (FavorDetailed) this.getIntent().getSerializableExtra("data");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (this.isAddMode()) {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from zero, hence the +1; this path does not pad, so March 5
            // gives year-3-5 while the picker would give year-03-05.
            this.favorTime = "" + c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
            timeText.setText(favorTime);
            this.isCreating = true;
            // Gives add mode a type so validate passes, although no grid cell is marked as
            // selected.
            favorType = "1";
        } else {
            this.isCreating = false;
            this.fillForm();
        }
    }

    private void setupFavorList() {
        // The selection state lives in the isSelect flags of this list, which the adapter reads
        // when it redraws.
        favorList = FavorUtils.createFavorList();
        favorAdapter = new FavorAdapter2(thisActivity, favorList, R.layout.item_favor_type);
        favorGrid.setAdapter(favorAdapter);
    }

    private void bindGridClick() {
        favorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before marking the tapped cell keeps at most one cell
                // selected, and favorType follows that cell's fType for submit.
                FavorUtils.clearSelection(favorList);
                Favor f = favorList.get(position);
                f.isSelect = true;
                favorType = f.fType;
                favorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupHeader() {
        String typeName = this.getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(typeName)) {
            this.headerView.setTitle("发布");
        } else {
            this.headerView.setTitle("发布" + typeName);
        }
        this.headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks come back to onClick, which tells the left icon and the right text apart
        // by view id.
        this.headerView.setAllClickListeners(this);
        this.headerView.setRightSecondText("保存");
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_right) {    // 发布
            this.submit();

        } else if (id == R.id.txt_header_left) {
            this.finish();
        } else if (id == R.id.txt_favor_time) {
            // The listener is set on each tap; a chosen date writes both favorTime, which validate
            // checks, and timeText, which is what save sends.
            this.timePicker.showAtBottom(this.timeText);
            this.timePicker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    favorTime = year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(day);
                    timeText.setText(favorTime);
                }
            });
        } else if (id == R.id.tv_speeding) {
            // The tapped tab gets white text on the orange background and the other gets black59
            // on the bordered white one; "1" means spend and "2" means income.
            favorKind = "1";
            speedingText.setTextColor(ContextCompat.getColor(thisActivity, R.color.white));
            speedingText.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.nf_orange_bg));
            incomeText.setTextColor(ContextCompat.getColor(thisActivity, R.color.black59));
            incomeText.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.nf_white_bg_grary_border));
        } else if (id == R.id.tv_income) {
            incomeText.setTextColor(ContextCompat.getColor(thisActivity, R.color.white));
            incomeText.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.nf_orange_bg));
            speedingText.setTextColor(ContextCompat.getColor(thisActivity, R.color.black59));
            speedingText.setBackground(ContextCompat.getDrawable(thisActivity, R.drawable.nf_white_bg_grary_border));
            favorKind = "2";
        }

    }


    private void fillForm() {
        // favortype is numeric, so the "" prefix turns it into a String that can be compared with
        // Favor.fType.
        this.favorType = "" + this.favorDetailed.favortype;
        this.moneyEdit.setText("" + this.favorDetailed.money);
        this.contentEdit.setText(this.favorDetailed.remark);
        this.timeText.setText(this.favorDetailed.favortime);
        this.favorTime = this.favorDetailed.favortime;
        // Selects the first cell whose fType matches and returns; if none match, the grid stays
        // unselected but favorType keeps the stored value.
        for (Favor f : this.favorList) {
            if (f.fType.equals(this.favorType)) {
                FavorUtils.clearSelection(this.favorList);
                f.isSelect = true;
                this.favorAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void submit() {
        String type = this.favorType;
        // Only the amount is trimmed, so a note made only of spaces still passes the empty check
        // in validate.
        String money = this.moneyEdit.getText().toString().trim();
        String content = this.contentEdit.getText().toString();
        if (this.isAddMode()) {
            // Add mode passes an empty id and edit mode passes the entry's id.
            this.save(type, money, content, "");
        } else {
            this.save(type, money, content, this.favorDetailed.id);
        }
    }


    private void save(final String type, final String money, final String content, String id) {
        // validate returns true when a check fails, and that stops the save before any dialog or
        // request.
        if (this.validate(type, money, content)) {
            return;
        }
        this.showLoadingDialog();
        // timeText is sent as the date; every path that sets favorTime also sets this text to the
        // same value.
        ApiClient.postFavor(id, content, type, money, this.timeText.getText().toString(),
                UserSession.getUserId(), favorKind, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int extra) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            FavorDetailed n = new FavorDetailed();
                            n.id = result.getString("id");
                            n.favortype = Integer.parseInt(type);
                            n.remark = content;
                            n.favortime = favorTime;
                            n.money = Integer.parseInt(money);
                            // Both modes take the same success path and differ only in the toast
                            // text.
                            if (isCreating) {
                                ToastUtils.showToast("保存成功");
                            } else {
                                ToastUtils.showToast("修改成功");
                            }
                            // The event carries no data; it tells subscribers that an entry
                            // changed before this screen closes.
                            EventBusUtils.post(new AccountEventBean());
                            finish();
                        } else {
                            ToastUtils.showToast("保存失败");
                        }
                    }
                });

    }


    // 验证
    private boolean validate(String type, String money, String content) {
        // Checks run in a fixed order (type, amount, date, empty note, emoji) and only the first
        // failure is reported; the emoji case uses a toast rather than the dialog.
        if (type == null || type.equals("")) {
            showTip(this.thisActivity, "请选择人情类型");
            return true;
        }
        if (money.equals("")) {
            showTip(this.thisActivity, "请输入金额");
            return true;
        }
        if (favorTime == null || favorTime.equals("")) {
            showTip(this.thisActivity, "请选择时间");
            return true;
        }
        if (content.equals("")) {
            showTip(this.thisActivity, "备注不能为空");
            return true;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.showToast("备注中不能含有表情");
            return true;
        }
        return false;
    }

    /**
     * Shows a modal tip whose confirm listener is empty, so the dialog does nothing more than show
     * the message.
     */
    public static void showTip(Context c, String message) {
        MessageDialog md = new MessageDialog(c, MessageDialog.STYLE_NF1);
        md.setTitle("提示");
        md.setMessage(message);
        md.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {

            }
        });
        md.show();
    }

    /**
     * Edit mode is defined only by a non-null entry from the intent.
     */
    private boolean isAddMode() {
        return this.favorDetailed == null;
    }
}
