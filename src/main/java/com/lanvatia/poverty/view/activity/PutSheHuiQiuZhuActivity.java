/*
 * Publishes a social-help request from a single form. The form is prefilled with the session
 * user's name and phone, an optional organisation from the intent and a default region from the
 * server. It also loads a list of selectable description tags. On publish, submit copies every
 * field into loveStateBean, stops at the first missing value with a toast, joins the fields into
 * one text body and posts it with the uploaded images. Region and image choices come back through
 * onActivityResult. A successful post broadcasts a PutLoveStateEvent and closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.LoveStateTempBean;
import com.lanvatia.poverty.model.event.PutLoveStateEvent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class PutSheHuiQiuZhuActivity extends BaseActivity {

    private HeaderView headerView;
    private TextView objectButton, moneyButton;
    private MultiTextView addressView, birthdayView;
    private InputView nameInput, putNameInput, phoneInput, orgInput;
    private EditText titleEdit, idNumberEdit;
    private TipsEditText contentEdit;
    private UploadImageGridView imageGrid;
    private CheckBox maleCheckBox, femaleCheckBox;
    private TagFlowLayout tagLayout;
    /**
     * Holds the tags shown in tagLayout. bindTag flips the isSelect flag on each entry, and submit
     * reads those flags to build dsc.
     */
    ZiDian dictionary = new ZiDian();
    /**
     * Created in initData and shared by every handler in this class, so it must exist before
     * setHelpType, the checkbox listeners or the region callback write into it.
     */
    LoveStateTempBean loveStateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanvatia.poverty.R.layout.act_putshehuiqiuzu);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
        // Runs after initData because its callback writes into loveStateBean.
        loadAddress(4);
    }

    /**
     * Queries the region for the user's area code truncated to the given level and uses only the
     * first record. The address is filled only when that record has orgAreacode. On a non-zero
     * code or an empty array nothing changes, and submit then blocks until the user picks a
     * region.
     */
    private void loadAddress(int level) {
        RegionApi.queryRegion(CommonUtils.truncateRegionCode(UserSession.getAreaId(),level), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject o, String message, int totalPage) {
                // Closes any loading dialog whatever the result code.
                dismissLoadingDialog();
                if(code== 0){
                    JSONArray datas=o.getJSONArray("result");
                    if (datas!=null&&datas.size()>0){
                        JSONObject data=datas.getJSONObject(0);
                        if(data.containsKey("orgAreacode")){
                            loveStateBean.addresscode=data.getString("orgAreacode");
                            loveStateBean.addressname=data.getString("name");
                            addressView.setContent(loveStateBean.addressname);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        String orgName = getIntent().getStringExtra("orgname");
        loveStateBean = new LoveStateTempBean();
        // The orgname extra is optional; without it the organisation field stays empty for the
        // user to fill.
        if (!CommonUtils.isEmptyValue(orgName)) {
            loveStateBean.putorgname = orgName;
            orgInput.setContent(loveStateBean.putorgname);
        }
        loveStateBean.putname = UserSession.getNickname();
        loveStateBean.putphone = UserSession.getMobile();
        phoneInput.setContent(loveStateBean.putphone);
        putNameInput.setContent(loveStateBean.putname);
        // Selects money help (1) by default. This must follow the bean's creation because
        // setHelpType writes helptype.
        setHelpType(1);
        // The two boxes behave as a radio pair: checking one stores 1 (male) or 2 (female) and
        // unchecks the other. Unchecking a box does not reset sex, so the last checked value
        // remains.
        maleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loveStateBean.sex = 1;
                    femaleCheckBox.setChecked(false);
                }
            }
        });
        femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loveStateBean.sex = 2;
                    maleCheckBox.setChecked(false);
                }
            }
        });
        loadTags();

    }

    private void initView() {
        headerView = (HeaderView) findViewById(com.lanvatia.poverty.R.id.headerview);
        headerView.setTitle("社会求助");
        headerView.setLeftIcon(com.lanvatia.poverty.R.mipmap.title_back);
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
        moneyButton = (TextView) findViewById(com.lanvatia.poverty.R.id.tv_get_money);
        addressView = (MultiTextView) findViewById(com.lanvatia.poverty.R.id.mtv_address);
        objectButton = (TextView) findViewById(com.lanvatia.poverty.R.id.tv_get_object);
        addressView.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        objectButton.setOnClickListener(this);
        nameInput = (InputView) findViewById(com.lanvatia.poverty.R.id.ipv_name);
        idNumberEdit = (EditText) findViewById(R.id.edit_number);
        // Caps the requester name at 10 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        maleCheckBox = (CheckBox) findViewById(R.id.cb_nan);
        femaleCheckBox = (CheckBox) findViewById(R.id.cb_nv);
        tagLayout = (TagFlowLayout) findViewById(R.id.gv_introduce);
        titleEdit = (EditText) findViewById(com.lanvatia.poverty.R.id.et_title);
        contentEdit = (TipsEditText) findViewById(com.lanvatia.poverty.R.id.tip_editcontent);
        birthdayView = (MultiTextView) findViewById(com.lanvatia.poverty.R.id.mtv_bearthday);
        birthdayView.setOnClickListener(this);
        imageGrid = (UploadImageGridView) findViewById(com.lanvatia.poverty.R.id.gv_upload);
        imageGrid.setup(9, "社会求助", false);
        // Closes the "uploading images" dialog opened in onActivityResult once the grid finishes
        // uploading.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        putNameInput = (InputView) findViewById(com.lanvatia.poverty.R.id.ipv_put_name);
        phoneInput = (InputView) findViewById(com.lanvatia.poverty.R.id.ipv_phone);
        orgInput = (InputView) findViewById(com.lanvatia.poverty.R.id.ipv_org);
    }

    /**
     * Checks fields in a fixed order: name, ID number, sex, birthday, title, details, contact,
     * phone, organisation, region, then images. The first empty one shows its toast and aborts.
     * Tags are optional.
     */
    private void submit() {
        loveStateBean.name = nameInput.getContent();
        if (CommonUtils.isEmptyValue(loveStateBean.name)) {
            ToastUtils2.show("请输入求助人姓名");
            return;
        }
        loveStateBean.idnumber = idNumberEdit.getText().toString();
        if (CommonUtils.isEmptyValue(loveStateBean.idnumber)) {
            ToastUtils2.show("请输入身份证");
            return;
        }
        if (loveStateBean.sex == 0) {
            ToastUtils2.show("请选择性别");
            return;
        }
        loveStateBean.bearthday = birthdayView.getContent();
        if (CommonUtils.isEmptyValue(loveStateBean.bearthday)) {
            ToastUtils2.show("请选择出生年月");
            return;
        }
        // Joins the names of selected tags with single spaces. For example, selecting A and C
        // gives "A C", and selecting none gives an empty dsc, which is accepted.
        StringBuilder builder = new StringBuilder();
        for (ZiDian.ResultBean resultBean : dictionary.result) {
            if (resultBean.isSelect) {
                if (CommonUtils.isEmptyValue(builder.toString())) {
                    builder.append(resultBean.name);
                } else {
                    builder.append(" ");
                    builder.append(resultBean.name);
                }
            }
        }
        loveStateBean.dsc = builder.toString();
        loveStateBean.title = titleEdit.getText().toString();
        if (CommonUtils.isEmptyValue(loveStateBean.title)) {
            ToastUtils2.show("请输入标题");
            return;
        }
        String loveStateDescription = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(loveStateDescription)) {
            ToastUtils2.show("请输入详细介绍");
            return;
        }
        loveStateBean.putname = putNameInput.getContent();
        if (CommonUtils.isEmptyValue(loveStateBean.putname)) {
            ToastUtils2.show("请输入联系人");
            return;
        }
        loveStateBean.putphone = phoneInput.getContent();
        if (CommonUtils.isEmptyValue(loveStateBean.putphone)) {
            ToastUtils2.show("请输入电话");
            return;
        }
        loveStateBean.putorgname = orgInput.getContent();
        if (CommonUtils.isEmptyValue(loveStateBean.putorgname)) {
            ToastUtils2.show("请输入单位");
            return;
        }
        if (CommonUtils.isEmptyValue(loveStateBean.addressname)) {
            ToastUtils2.show("请选择地区");
            return;
        }
        // sex is 1 or 2 here because 0 was rejected above, so anything other than 1 means female.
        String sex = loveStateBean.sex == 1 ? "男" : "女";
        // helptype 2 means goods; every other value is shown as money.
        String helpType = loveStateBean.helptype == 2 ? "捐物" : "捐款";
        StringBuilder showContentTip;
        // Fixed fields go into the body as labelled lines, with the free-text details after a
        // blank line. The age comes from year, which showBirthdayPicker sets together with the
        // birthday.
        showContentTip = new StringBuilder()
                .append("姓名:").append(loveStateBean.name).append("\n")
                .append("年龄:").append(loveStateBean.year).append("\n")
                .append("性别:").append(sex).append("\n")
                .append("所在地:").append(loveStateBean.addressname).append("\n")
                .append("求助类型:").append(helpType).append("\n")
                .append("求助人描述:").append(loveStateBean.dsc).append("\n")
                .append("\n")
                .append(loveStateDescription).append("\n")
                .append("联系人:").append(loveStateBean.putname).append("\n")
                .append("电话:").append(loveStateBean.putphone).append("\n")
                .append("单位:").append(loveStateBean.putorgname).append("\n");
        loveStateBean.content = showContentTip.toString();
        // Images are read from the grid adapter after the body is built, and an empty list blocks
        // the post.
        loveStateBean.uploadImages = imageGrid.adapter.getUploadImages();
        if (loveStateBean.uploadImages.size() == 0) {
            ToastUtils2.show("至少上传一张图片");
            return;
        }
        showLoadingDialog();
        // Only region code, body, images, the category key, title and phone are sent; the other
        // fields reach the server inside content. On success the same category key is broadcast so
        // listeners can refresh, then the screen closes. On failure the server message is shown
        // and the form stays open.
        ServiceRequests.publishPost("", "", loveStateBean.addresscode, loveStateBean.content, loveStateBean.uploadImages, "shehuiqiuzhu", loveStateBean.title, loveStateBean.putphone, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject o, String message, int totalPage) {
                dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.show("发布成功");
                    EventBusUtils.post(new PutLoveStateEvent("shehuiqiuzhu"));
                    finish();
                } else {
                    ToastUtils2.show(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lanvatia.poverty.R.id.txt_header_right) {//发布
            // Drops rapid repeat taps so one form is not published twice.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            submit();
        } else if (id == com.lanvatia.poverty.R.id.txt_header_left) {
            finish();
        } else if (id == com.lanvatia.poverty.R.id.mtv_address) {
            // Opens the region selector at level 4, and its choice returns in onActivityResult
            // with result code 10.
            RouteNavigator.openSelectCity(activity, "asset", "选择地区", 4);
        } else if (id == com.lanvatia.poverty.R.id.mtv_bearthday) {
            showBirthdayPicker();
        } else if (id == com.lanvatia.poverty.R.id.tv_get_money) {
            setHelpType(1);
        } else if (id == com.lanvatia.poverty.R.id.tv_get_object) {
            setHelpType(2);
        }
    }

    /**
     * Results without data are ignored. Request 101 is checked first and carries picked media.
     * Otherwise result code 10 carries the chosen region id and name, which replace the default
     * set by loadAddress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                // This dialog stays open until the grid's upload-finished listener closes it.
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(images);
            }
        } else if (resultCode == 10) {//地址返回更新
            loveStateBean.addresscode = data.getStringExtra("id");
            loveStateBean.addressname = data.getStringExtra("name");
            addressView.setContent(loveStateBean.addressname);
        }
    }

    /**
     * Highlights the chosen button orange and resets the other, then records the type. Values
     * other than 1 and 2 change nothing.
     */
    private void setHelpType(int type) {
        if (type == 1) {
            moneyButton.setTextColor(activity.getResources().getColor(R.color.white));
            moneyButton.setBackgroundResource(R.drawable.nf_orange_bg);
            objectButton.setTextColor(activity.getResources().getColor(R.color.black59));
            objectButton.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            loveStateBean.helptype = 1;
        } else if (type == 2) {
            moneyButton.setTextColor(activity.getResources().getColor(R.color.black59));
            moneyButton.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            objectButton.setTextColor(activity.getResources().getColor(R.color.white));
            objectButton.setBackgroundResource(R.drawable.nf_orange_bg);
            loveStateBean.helptype = 2;
        }
    }

    /**
     * Offers years from 2010 to the current year and stores the date as year-MM-dd, padding month
     * and day to two digits, so 2015, 3, 7 becomes "2015-03-07".
     */
    private void showBirthdayPicker() {
        final DecimalFormat formatter = new DecimalFormat("00");
        DatePickerDialog2 dialog = new DatePickerDialog2(activity);
        dialog.setYearRange(2010, Calendar.getInstance().get(Calendar.YEAR));
        dialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String birthday = year + "-" + formatter.format(month) + "-" + formatter.format(day);
                if (null != birthdayView) {
                    birthdayView.setContent(birthday);
                    loveStateBean.bearthday = birthday;
                    // Age uses the year alone: a birth date of 2015-12-31 picked during 2024 gives
                    // 9.
                    int age = Calendar.getInstance().get(Calendar.YEAR) - year;
                    loveStateBean.year = age + "";
                }
            }
        });
        dialog.show();
    }

    /**
     * Styles the label from the entry's current isSelect flag. A tap flips the flag and the style
     * together, then notifies the adapter so the layout rebinds.
     */
    private void bindTag(View view, final ZiDian.ResultBean resultBean, final FlowTagAdapter adapter) {
        final TextView label = (TextView) view.findViewById(R.id.tv_label);
        label.setText(resultBean.name);
        if (resultBean.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(activity.getResources().getColor(R.color.white));
                }
                resultBean.isSelect = !resultBean.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Fetches the tag dictionary by name and ignores failed or empty responses. dictionary is
     * replaced only while it is still empty, so a later response keeps the existing entries and
     * their selections. The adapter is rebuilt each time on that same list.
     */
    public void loadTags() {
        ApiClient.loadCircleByName("shehuiqiuzhuhelpdec", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int totalPage) {
                if (code == 0 && data != null && data.result.size() > 0) {

                    if (dictionary.result.size() == 0) {
                        dictionary = data;
                    }
                    tagLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(dictionary.result) {
                        @Override
                        public View getView(com.lanvatia.nflib.widget.flowlayout.FlowLayout parent, int position, final ZiDian.ResultBean t) {
                            View view = View.inflate(activity, com.lanvatia.commlib.R.layout.item_car_label, null);
                            bindTag(view, t, this);
                            return view;
                        }
                    });
                }
            }
        });
    }

}
