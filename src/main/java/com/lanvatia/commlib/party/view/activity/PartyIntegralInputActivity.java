/*
 * Lets a manager record points for one or more party members in a single submission. At start it
 * reads the managed party code and asks the server for its party types. One type fixes the type
 * used by the item selector. Several types make the type depend on the members chosen, so members
 * must be picked before an item. Members come back through onActivityResult (request 112), the
 * item through an EventBus event, and submit sends both with the date.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.commlib.party.model.PartyType;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 界面功能: 积分录入
 */

public class PartyIntegralInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView sourceText;
    private TextView timeText;
    private TextView memberText;
    /**
     * Null until the member picker returns; submit refuses to send while it is null or empty.
     */
    private List<Partymember.ListBean> selectedMembers;
    private String itemId;//积分事项ID
    /**
     * Taken from the chosen item's doublescore and sent as the score.
     */
    private String itemScore;
    private TextView valueText; // 得分
    private LinearLayout scoreLayout;//得分布局
    private String partyCode;
    private String partyType;
    /**
     * Starts true with an empty type, and only the reply in loadPartyType can make it false.
     */
    boolean singlePartyType;//是否为单一党种

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_input);
        EventBusUtils.register(this);
        // Empty when nothing is stored, and then loadPartyType makes no request.
        partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        singlePartyType = true;
        partyType = "";
        initViews();
        loadPartyType();
    }

    /**
     * Asynchronous, so until the reply arrives the screen behaves as single-type with an empty
     * type.
     */
    private void loadPartyType() {
        if (!CommonUtils.isEmptyValue(partyCode)) {
            PartyApi.loadPartyTypes(partyCode, new CachedGenericCallback<PartyType>() {
                @Override
                public void onResult(int errCode, PartyType result, String errMsg, int totoal) {
                    if (errCode == 0) {
                        if (result != null && result.list != null){
                            // Two or more types mean a joint party with the type cleared; exactly
                            // one sets its code; an empty list keeps the type "". An error or null
                            // list leaves both fields as they were.
                            if (result.list.size() > 1){
                                singlePartyType = false;
                                partyType = "";
                            }else{
                                if(result.list.size() == 1){
                                    partyType = result.list.get(0).code;
                                }
                                singlePartyType = true;
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void getClickData(IntegralSourceBean.ListBean clickData) {
        if (clickData != null) {
            itemId = clickData.id;
            itemScore = clickData.doublescore;
            scoreLayout.setVisibility(View.VISIBLE);
            try {
                // Non-negative values get a "+" and red, negatives keep their sign and turn green:
                // "5" shows "+5" and "-3" shows "-3".
                if (Double.valueOf(clickData.score) < 0) {
                    valueText.setText("" + clickData.score);
                    valueText.setTextColor(activity.getResources().getColor(R.color.Green));
                } else {
                    valueText.setText("+" + clickData.score);
                    valueText.setTextColor(activity.getResources().getColor(R.color.red));
                }
                // A non-empty doublescore replaces both the text and the colour set from score.
                if (!CommonUtils.isEmptyValue(clickData.doublescore)) {
                    if (Double.valueOf(clickData.doublescore) < 0) {
                        valueText.setText("" + clickData.doublescore);
                        valueText.setTextColor(activity.getResources().getColor(R.color.Green));
                    } else {
                        valueText.setText("+" + clickData.doublescore);
                        valueText.setTextColor(activity.getResources().getColor(R.color.red));
                    }
                }
                // Inside the try, so a missing colour resource also skips the item name.
                if (!CommonUtils.isEmptyValue(clickData.name))
                    sourceText.setText(clickData.name);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("积分录入");
        headerView.setHeaderClickListener(this);
    }

    private void initViews() {
        initHeader();
        sourceText = (TextView) findViewById(R.id.tv_source);
        timeText = (TextView) findViewById(R.id.txt_time);
        memberText = (TextView) findViewById(R.id.txt_menber);
        sourceText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        memberText.setOnClickListener(this);
        valueText = (TextView) findViewById(R.id.tv_integral_value);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);

        findViewById(R.id.ll_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_menber) {//选择党员
            // Request code 112 must match the check in onActivityResult.
            PartyNavigator.selectPartyMembers(this, 112);
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_submit) {
            submit();
        } else if (id == R.id.tv_source) {//选择积分事项
            // In a joint party the type comes only from the member picker, so the item selector is
            // blocked until members are chosen.
            if(!singlePartyType && CommonUtils.isEmptyValue(partyType)){
                ToastUtils2.show("请先选择党员");
            }else{
                PartyNavigator.selectIntegralSource(this,partyType);
            }
        } else if (id == R.id.txt_time) {
            DatePickerDialog2 datePickerDialog = new DatePickerDialog2(this);
            datePickerDialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    Calendar c = Calendar.getInstance();
                    int yearNow = c.get(Calendar.YEAR);
                    // The dialog's month is 1-based and Calendar.MONTH is 0-based. A day after
                    // today, in this or a later year, is rejected.
                    int monthNow = c.get(Calendar.MONTH) + 1;
                    int dayNow = c.get(Calendar.DAY_OF_MONTH);
                    if (year > yearNow || (year == yearNow && ((month > monthNow) || (month == monthNow && day > dayNow)))) {
                        ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                        return;
                    }
                    DecimalFormat df = new DecimalFormat("00");
                    String str = year + "-" + df.format(month) + "-" + df.format(day);
                    timeText.setText(str);
                }
            });
            datePickerDialog.show();
        }
    }

    /**
     * 处理党员选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's type always replaces partyType, even in a single-type party.
        if (resultCode == RESULT_OK && requestCode == 112) {
            ArrayList<Partymember.ListBean> members = data.getParcelableArrayListExtra("selectPartys");
            partyType = data.getStringExtra("partyType");
            if(members != null){
                selectedMembers = members;
                StringBuffer buffer =new StringBuffer();
                for(Partymember.ListBean b:members){
                    buffer.append(b.name);
                    buffer.append(",");
                }
                // Removes the trailing comma, so members A and B show "A,B".
                buffer.deleteCharAt(buffer.length()-1);
                memberText.setText(buffer.toString());
            }
            // Items depend on the type, and the new members may carry a different type, so the
            // chosen item and score are cleared.
            if(!singlePartyType){//如果为联合党种，需要根据党种重新选择积分事项
                itemId = "";
                itemScore = "";
                scoreLayout.setVisibility(View.GONE);
                sourceText.setText("");
            }
        }
    }


    /**
     * 提交积分录入
     */
    private void submit() {
        // The checks run in order, members then date then item, and stop at the first failure.
        if(selectedMembers == null || selectedMembers.size() == 0){
            ToastUtils.show("请选择党员");
            return;
        }
        String time = timeText.getText().toString();
        if (CommonUtils.isEmptyValue(time)) {
            ToastUtils.show("请选择时间");
            return;
        }
        // Only a date is chosen, so a midnight time is appended.
        time += " 0:0:0";
        if (CommonUtils.isEmptyValue(itemId)) {
            ToastUtils.show("请选择积分事项");
            return;
        }
        // Two parallel lists in the order the members were picked: user ids here, member record
        // ids below.
        List<String> partyIdList = new ArrayList<>();
        for(Partymember.ListBean b:selectedMembers){
            partyIdList.add(b.userid);
        }
        List<String> partyMemberId = new ArrayList<>();//党员id列表
        for(Partymember.ListBean b:selectedMembers){
            partyMemberId.add(b.id);
        }
        showLoadingDialog();
        // The loading dialog is closed on every reply; success closes the page, and a failure
        // shows the server message and keeps the selections.
        PartyApi.submitAssessment(time, partyMemberId,partyIdList, itemId, itemScore +"", new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int errCode, ObjectUtils.Null result, String errMsg, int totoal) {
                dismissLoadingDialog();
                if (errCode == 0) {//提交结果回调，如果成功，关闭此页面
                    ToastUtils.show("提交成功");
                    finish();
                } else
                    ToastUtils.show(errMsg);
            }
        });
    }
}
