/*
 * Collects a charity donation post and publishes it in the "aixinjuanzeng" category. The post
 * holds a title, description, contact, id number, unit, region, donation type, optional category
 * labels and at least one uploaded image. onCreate binds the views, then initFields fills in the
 * bean from the intent and UserSession and starts the label fetch, then loadAddress fills in a
 * default region. The views must exist before initFields, and tempBean must exist before either
 * callback writes to it. All form state collects in tempBean. The publish tap runs submit, which
 * checks the fields, builds a multi-line text body and sends it; on success it posts a
 * PutLoveStateEvent and closes the screen.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.LoveStateTempBean;
import com.lanvatia.poverty.model.event.PutLoveStateEvent;

import java.util.List;

public class PutLoveDonateActivity extends BaseActivity {
    /**
     * Same value as the category literal passed to publishPost in submit().
     */
    public static final String donateTypeCode = "aixinjuanzeng";
    /**
     * Used both as the first argument of publishPost and in uploadGrid.setup.
     */
    private static final String TITLE = "爱心捐赠";

    private HeaderView headerView;
    private TextView personalText;
    private TextView companyText;
    private MultiTextView addressView;
    private TagFlowLayout tagLayout;
    private EditText titleEdit;
    private EditText idNumberEdit;
    private TipsEditText contentEdit;
    private UploadImageGridView uploadGrid;
    private InputView nameInput;
    private InputView phoneInput;
    private InputView orgInput;

    /**
     * Holds the form values between callbacks. It is created in initFields, so loadAddress and
     * onActivityResult rely on initFields having run first.
     */
    LoveStateTempBean tempBean;
    /**
     * Starts as a new ZiDian and is swapped for the fetched one in loadLabels. submit reads the
     * isSelect flags of labels.result to build the category text.
     */
    ZiDian labels = new ZiDian();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_putlovedonate);
        initViews();
        initFields();
        loadAddress(4);
    }

    /**
     * 加载区域
     *
     * @param level
     */
    private void loadAddress(int level) {
        // The user's area id goes through CommonUtils.truncateRegionCode with the given level (4
        // from onCreate) before the region query.
        String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), level);
        RegionApi.queryRegion(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int total) {
                dismissLoadingDialog();
                if (code == 0) {
                    JSONArray arr = result.getJSONArray("result");
                    // Only the first result is used, and only when it carries orgAreacode. Both
                    // code and name are then set, so submit's region check passes without the
                    // picker. A picker result that lands before this response is overwritten,
                    // since both write the same fields.
                    if (null != arr && arr.size() > 0) {
                        JSONObject object = arr.getJSONObject(0);
                        if (object.containsKey("orgAreacode")) {
                            tempBean.addresscode = object.getString("orgAreacode");
                            tempBean.addressname = object.getString("name");
                            addressView.setContent(tempBean.addressname);
                        }
                    }

                }
            }
        });

    }


    private void initFields() {
        String orgName = getIntent().getStringExtra("orgname");
        tempBean = new LoveStateTempBean();
        // An orgname extra fills in the unit field. Without it the field starts empty and submit
        // asks for it.
        if (!CommonUtils.isEmptyValue(orgName)) {
            tempBean.putorgname = orgName;
            orgInput.setContent(tempBean.putorgname);
        }
        tempBean.putname = UserSession.getNickname();
        tempBean.putphone = UserSession.getMobile();
        phoneInput.setContent(tempBean.putphone);
        nameInput.setContent(tempBean.putname);
        // Personal (1) is the default donation type.
        setDonateType(1);

        loadLabels();
    }


    private void initViews() {
        headerView = findViewById(R.id.headerview);
        headerView.setTitle("爱心捐赠");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
        personalText = findViewById(R.id.tv_personal);
        addressView = findViewById(R.id.mtv_address);
        companyText = findViewById(R.id.tv_company);
        addressView.setOnClickListener(this);
        personalText.setOnClickListener(this);
        companyText.setOnClickListener(this);
        idNumberEdit = findViewById(R.id.edit_number);
        tagLayout = findViewById(R.id.gv_introduce);
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.tip_editcontent);
        uploadGrid = findViewById(R.id.gv_upload);
        uploadGrid.setup(9, TITLE, false);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog that onActivityResult opens for picked images.
                dismissLoadingDialog();
            }
        });

        nameInput=findViewById(R.id.ipv_put_name);
        phoneInput=findViewById(R.id.ipv_phone);
        orgInput=findViewById(R.id.ipv_org);
    }


    private void submit() {
        // Each field is read into tempBean and checked in order: title, description, contact,
        // phone, id number, unit, region. The first empty one shows a toast and stops, leaving the
        // fields read before it already written.
        tempBean.title = titleEdit.getText().toString();
        if (CommonUtils.isEmptyValue(tempBean.title)) {
            ToastUtils2.show("请输入标题");
            return;
        }
        String content = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.show("请输入详细介绍");
            return;
        }
        tempBean.putname = nameInput.getContent();
        if (CommonUtils.isEmptyValue(tempBean.putname)) {
            ToastUtils2.show("请输入联系人");
            return;
        }
        tempBean.putphone = phoneInput.getContent();
        if (CommonUtils.isEmptyValue(tempBean.putphone)) {
            ToastUtils2.show("请输入电话");
            return;
        }
        tempBean.idnumber = idNumberEdit.getText().toString();
        if (CommonUtils.isEmptyValue(tempBean.idnumber)) {
            ToastUtils2.show("请输入身份证");
            return;
        }
        tempBean.putorgname = orgInput.getContent();
        if (CommonUtils.isEmptyValue(tempBean.putorgname)) {
            ToastUtils2.show("请输入单位");
            return;
        }
        if (CommonUtils.isEmptyValue(tempBean.addressname)) {
            ToastUtils2.show("请选择地区");
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Joins the names of the selected labels with single spaces, e.g. selected "A" and "B"
        // give "A B". With none selected, dsc is empty.
        for (ZiDian.ResultBean bean : labels.result) {
            if (bean.isSelect) {
                if (CommonUtils.isEmptyValue(sb.toString())) {
                    sb.append(bean.name);
                } else {
                    sb.append(" ").append(bean.name);
                }
            }
        }
        tempBean.dsc = sb.toString();


        StringBuilder sbContent = new StringBuilder();
        if (!CommonUtils.isEmptyValue(tempBean.dsc))
            sbContent.append("捐赠分类:").append(tempBean.dsc).append("\n");
        // Any donatetype other than 2 is shown as personal.
        String donateTypeText = (tempBean.donatetype == 2) ? "公司" : "个人";
        sbContent.append("捐赠类型:").append(donateTypeText).append("\n")
                .append(content).append("\n")
                .append("联系人:").append(tempBean.putname).append("\n")
                .append("电话:").append(tempBean.putphone).append("\n")
                .append("单位:").append(tempBean.putorgname).append("\n")
                .append("地址:").append(tempBean.addressname).append("\n");
        // Example: dsc "A", type 2 and description "D" give "捐赠分类:A", "捐赠类型:公司" and "D" as the
        // first three lines, then the contact, phone, unit and address lines, each ending in a
        // newline.
        tempBean.content = sbContent.toString();
        tempBean.uploadImages = uploadGrid.adapter.getUploadedImages();
        // This check comes after the body is built, so a missing image stops the send but leaves
        // the built content in tempBean.
        if (tempBean.uploadImages.size() == 0) {
            ToastUtils2.show("至少上传一张图片");
            return;
        }
        // The callback dismisses this dialog for every response code.
        showLoadingDialog();
        ServiceRequests.publishPost(TITLE, "aixinjuanzeng", tempBean.addresscode, tempBean.content, tempBean.uploadImages, "cunli", tempBean.title, tempBean.putphone, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int total) {
                dismissLoadingDialog();
                if (code == 0) {
                    ToastUtils2.show("发布成功");
                    // Subscribers are notified before the screen closes. On failure the server
                    // message is shown and the form stays open.
                    EventBusUtils.post(new PutLoveStateEvent("aixinjuanzhen"));

                    finish();
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_right) {
            // 发送
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            submit();
        } else if (id == R.id.mtv_address) {
            // 选择地区
            RouteNavigator.openSelectCity(activity, "asset", "选择地区", 4);
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_personal) {
            // The two type buttons work as a pair: each tap restyles both and records 1 or 2 in
            // tempBean.donatetype.
            setDonateType(1);
        } else if (id == R.id.tv_company) {
            setDonateType(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Request code 101 carries picked images. They go to uploadGrid under a loading message,
        // which the upload-finished listener closes.
        if (requestCode == 101) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (null != images && images.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                uploadGrid.addMedia(images);
            }
        } else if (resultCode == 10) {
            // This branch checks the result code, not the request code: a result code of 10 on any
            // request other than 101 supplies the region id and name.
            tempBean.addresscode = data.getStringExtra("id");
            tempBean.addressname = data.getStringExtra("name");
            addressView.setContent(tempBean.addressname);
        }

    }

    private void setDonateType(int type) {
        // Only 1 and 2 change anything. The chosen button gets white text on the orange
        // background, and the other gets the bordered white style.
        if (type == 1) {
            personalText.setTextColor(activity.getResources().getColor(R.color.white));
            personalText.setBackgroundResource(R.drawable.nf_orange_bg);
            companyText.setTextColor(activity.getResources().getColor(R.color.black59));
            companyText.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            tempBean.donatetype = 1;
        } else if (type == 2) {
            personalText.setTextColor(activity.getResources().getColor(R.color.black59));
            personalText.setBackgroundResource(R.drawable.nf_white_bg_black_border);
            companyText.setTextColor(activity.getResources().getColor(R.color.white));
            companyText.setBackgroundResource(R.drawable.nf_orange_bg);
            tempBean.donatetype = 2;
        }
    }


    private void bindLabel(View view, ZiDian.ResultBean label, FlowTagAdapter adapter) {
        TextView labelView = view.findViewById(R.id.tv_label);
        labelView.setText(label.name);
        if (label.isSelect) {
            labelView.setBackgroundResource(R.drawable.nf_orange_bg);
            labelView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            labelView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            labelView.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every flag in labels.result is cleared before the tapped label is flipped, so a
                // tap leaves at most that label selected. notifyDataChanged then redraws the
                // others as unselected.
                if (labels.result != null && labels.result.size() > 0) {
                    for (ZiDian.ResultBean bean : labels.result) {
                        bean.isSelect = false;
                    }
                }
                if (label.isSelect) {
                    labelView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    labelView.setTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    labelView.setBackgroundResource(R.drawable.nf_orange_bg);
                    labelView.setTextColor(activity.getResources().getColor(R.color.white));
                }
                label.isSelect = !label.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }


    public void loadLabels() {
        ApiClient.loadCircleByName("lovedonateclasssfy", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian bean, String msg, int total) {
                if (code == 0) {
                    if (null != bean && bean.result.size() > 0) {
                        // A list that already has entries is kept, so choices made before a later
                        // successful response survive. A new adapter is still set over it.
                        if (labels.result.size() == 0) {
                            labels = bean;
                        }
                        tagLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(labels.result) {

                            @Override
                            public View getView(FlowLayout parent, int position, ZiDian.ResultBean bean) {
                                // Each label view is built from the item_car_label layout and
                                // styled by bindLabel with this adapter, so a tap can ask the
                                // adapter to redraw.
                                View view = View.inflate(activity, com.lanvatia.commlib.R.layout.item_car_label, null);
                                bindLabel(view, bean, this);
                                return view;
                            }
                        });
                    }
                }
            }
        });
    }
}
