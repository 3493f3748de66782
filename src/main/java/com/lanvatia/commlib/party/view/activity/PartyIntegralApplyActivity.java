/*
 * Runs the points application form, where a member picks a date no later than today, types an
 * address, chooses a points item and attaches up to nine pictures, then submits them in one
 * request. The item arrives as an EventBus event after the item selector opens, which is why the
 * activity registers with the bus in onCreate and unregisters in onDestroy. Picture results come
 * back through onActivityResult into the upload grid. submit checks the fields in order and stops
 * at the first missing or invalid one.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.Subscribe;

public class PartyIntegralApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Upper limit handed to the upload grid in initData, capping the attached pictures at nine.
     */
    private static final int MAX_PICTURE_COUNT = 9;
    private UploadImageGridView uploadGridView;
    private TextView timeText;//时间
    private EditText addressEdit;//地址
    private TextView sourceText;//事项来源
    /**
     * Set only by the item event handler; submit refuses to send while it is empty.
     */
    private String itemId;//事项名称ID，提交时使用
    private TextView scoreText;//得分
    private LinearLayout scoreLayout;//得分布局

    /**
     * Read from preferences in initData and passed to the item selector, so the items offered
     * follow the stored party type.
     */
    private String partyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any view exists, but events only arrive after the selector
        // opens, by which time initViews has run.
        EventBusUtils.register(this);
        setContentView(R.layout.act_party_integral_apply);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Receives the item chosen in the selector and fills the id, score and item name, making the
     * score row visible.
     */
    @Subscribe
    public void getClickData(IntegralSourceBean.ListBean clickData) {
        if (clickData != null) {
            itemId = clickData.id;
            scoreLayout.setVisibility(View.VISIBLE);
            try {
                // A negative score is coloured green and any other score red; if score is not a
                // number, Double.valueOf throws, the score text keeps its previous value and
                // doublescore is not checked.
                if (Double.valueOf(clickData.score) < 0) {
                    scoreText.setText("" + clickData.score);
                    scoreText.setTextColor(activity.getResources().getColor(R.color.Green));
                } else {
                    scoreText.setText(clickData.score);
                    scoreText.setTextColor(activity.getResources().getColor(R.color.red));
                }
                // A non-empty doublescore replaces the shown number, while the colour stays the
                // one chosen from score.
                if (!CommonUtils.isEmptyValue(clickData.doublescore)) {
                    if (Double.valueOf(clickData.doublescore) < 0) {
                        scoreText.setText("" + clickData.doublescore);
                    } else {
                        scoreText.setText(clickData.doublescore);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Outside the try, so the item name is shown even when the score could not be parsed.
            if (!CommonUtils.isEmptyValue(clickData.name))
                sourceText.setText(clickData.name);
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("申请记录");
        headerView.setTitle("积分申请");
        headerView.setHeaderClickListener(this);
    }

    private void initViews() {
        initHeader();

        uploadGridView = (UploadImageGridView) findViewById(R.id.grid_view);

        timeText = (TextView) findViewById(R.id.txt_integral_time);
        timeText.setOnClickListener(this);

        addressEdit = (EditText) findViewById(R.id.et_integral_address);
        sourceText = (TextView) findViewById(R.id.txt_integral_source);
        sourceText.setOnClickListener(this);

        findViewById(R.id.ll_submit).setOnClickListener(this);

        scoreText = (TextView) findViewById(R.id.tv_score);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
    }

    private void initData() {
        // Empty string when nothing is stored, and the selector then receives "".
        partyType = AppPrefs.getInstance().getCreativeString("partyType", "");
        // Sets the nine-picture limit and the grid's label before any picture can be added.
        uploadGridView.setup(MAX_PICTURE_COUNT, "申请加分", false);
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the dialog opened in onActivityResult once the grid reports that
                // uploading is done.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_submit) {
            submit();
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            RouteNavigator.openWebUrl(PartySchoolUrls.xianxiaCheckUrl(), "申请记录");
        } else if (id == R.id.txt_integral_address) {//选择地址，打开城市选择
            RouteNavigator.openSelectCity(activity, "asset_apply", "选地址");
        } else if (id == R.id.txt_integral_source) {//选择事项来源，打开积分规则选择
            // The chosen item returns through getClickData, not through onActivityResult.
            PartyNavigator.selectIntegralSource(this, partyType);
        } else if (id == R.id.txt_integral_time) {//选择时间
            DatePickerDialog2 datePickerDialog = new DatePickerDialog2(this);
            datePickerDialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int day) {
                    Calendar c = Calendar.getInstance();
                    int yearNow = c.get(Calendar.YEAR);
                    int monthNow = c.get(Calendar.MONTH) + 1;
                    int dayNow = c.get(Calendar.DAY_OF_MONTH);
                    // The dialog's month is 1-based, hence the +1 on Calendar.MONTH, which counts
                    // from 0. A day after today, in this or a later year, is rejected and the field
                    // keeps its old text.
                    if (year > yearNow || (year == yearNow && ((month > monthNow) || (month == monthNow && day > dayNow)))) {
                        ToastUtils.show("您选择的时间超过当前时间，请重新选择");
                        return;
                    }
                    // The "00" pattern pads single digits, so year Y, month 3, day 5 becomes
                    // "Y-03-05".
                    DecimalFormat df = new DecimalFormat("00");
                    String str = year + "-" + df.format(month) + "-" + df.format(day);
                    timeText.setText(str);
                }
            });
            datePickerDialog.show();
        }
    }

    /**
     * 响应加号界面照片选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 101 is handled; anything else is ignored.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // The dialog stays up until the grid's upload-finish listener dismisses it.
                showLoadingWithMessage("正在上传图片");
                uploadGridView.addMedia(selectList);
            }
        }
    }

    /**
     * 提交积分申请
     */
    private void submit() {
        String time = timeText.getText().toString();
        if (CommonUtils.isEmptyValue(time)) {
            ToastUtils.show("请选择时间");
            return;
        }
        // The form holds only a date, so a midnight time is appended, giving "Y-03-05 0:0:0".
        time += " 0:0:0";
        String address = addressEdit.getText().toString();
        if (CommonUtils.isEmptyValue(address)) {
            ToastUtils.show("请输入地址");
            return;
        }
        // The address must be non-empty and free of emoji, as CommonUtils.containsEmoji judges
        // them.
        if (CommonUtils.containsEmoji(address)) {
            ToastUtils.show("地址中不能含有特殊字符");
            return;
        }
        if (CommonUtils.isEmptyValue(itemId)) {
            ToastUtils.show("请选择积分事项");
            return;
        }
        String memo = ((EditText) findViewById(R.id.txt_integral_memo)).getText().toString();//备注说明
        if (CommonUtils.containsEmoji(memo)) {
            ToastUtils.show("备注说明不能有特殊字符");
            return;
        }
        // Read from the grid's adapter at the moment of submitting.
        List<String> pictures = uploadGridView.adapter.getImageUrls();

        showLoadingDialog();
        // The loading dialog is closed on every reply; the page finishes only on errCode 0, and
        // otherwise shows the server message and keeps all entered data for another try.
        PartyApi.submitDeclaration(time, address, itemId, memo, pictures, new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int errCode, ObjectUtils.Null result, String errMsg, int totoal) {
                dismissLoadingDialog();
                if (errCode == 0) {//提交结果回调，如果成功，关闭此页面
                    ToastUtils.show("提交申请成功");
                    finish();
                } else
                    ToastUtils.show(errMsg);
            }
        });
    }
}
