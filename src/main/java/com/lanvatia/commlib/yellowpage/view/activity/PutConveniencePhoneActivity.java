/*
 * Collects a convenience-phone listing (category, name, phone, service area, description and
 * images) and publishes it. onCreate binds the views, creates one ShopBusinesses holder,
 * configures the image grid and requests the category list by the "bianmindianhua" code. Tapping a
 * category makes it the only selected one. The service-area row opens a city picker whose result
 * fills the area text and selectedId, and picked images are handed to the grid. The header's right
 * button runs checkInput, which validates the fields in a fixed order and copies them into the
 * holder; publish then sends it and closes the page on success.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

// 发布便民电话
public class PutConveniencePhoneActivity extends BaseActivity {

    private NoScrollGridView classifyGrid;
    private UploadImageGridView imageGrid;

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView areaText;
    private TipsEditText memoEdit;
    private LinearLayout serviceAreaLayout;


    private LightItemAdapter adapter;

    /**
     * Stays null until a category is tapped, and checkInput refuses to publish while it is null.
     */
    private ZiDian.ResultBean selectedClass;


    /**
     * Set only from the case-10 picker result; while it is null or empty, checkInput stops with
     * the service-range toast.
     */
    private String selectedId; //服务区域当前选中

    /**
     * Created once in initData and reused. checkInput overwrites every field it sets before each
     * send, so a retry after a failed response carries the current form values.
     */
    ShopBusinesses business;// 添加http接口需要的实体类处理类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_bianmin_phone);

        initViews();
        initData();
    }

    private void initHeader() {
        HeaderView headview = (HeaderView) findViewById(R.id.put_village_headview);
        headview.setLeftIcon(R.mipmap.title_back);
        headview.setRightSecondText("完成");
        headview.setTitle("便民电话");
        headview.setAllClickListeners(this);
    }


    private void initViews() {
        initHeader();
        classifyGrid = (NoScrollGridView) findViewById(R.id.grid_classfy);
        imageGrid = (UploadImageGridView) findViewById(R.id.gv_memo_img);

        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        areaText = (TextView) findViewById(R.id.tv_area);
        memoEdit = (TipsEditText) findViewById(R.id.tet_memo);
        serviceAreaLayout= (LinearLayout) findViewById(R.id.ll_service_area);
        serviceAreaLayout.setOnClickListener(this);
    }

    private void initData() {
        business = new ShopBusinesses();
        initImageGrid();
        loadClassify();
    }


    private void initImageGrid() {
        imageGrid.setup(9, "发布", false);
        // Only images can be picked. The upload-finished listener closes the loading dialog that
        // onActivityResult opens for picked images.
        imageGrid.setCanSelectVedio(false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_right) {
            publish();
        } else if (id == R.id.txt_header_left) {
            // Asks for confirmation only when the grid already holds upload images; with none the
            // page finishes at once.
            List<UploadImage> images = imageGrid.adapter.getUploadImages();
            if (null != images && images.size() != 0) {
                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("退出本次编辑?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.show();

            } else {
                finish();
            }
        }else if (view.getId() == R.id.ll_service_area) {
            // The picker's answer is read by the case-10 branch of onActivityResult, from its
            // "name" and "id" extras.
            RouteNavigator.openSelectCity(this, "asset", "选择地区");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null Intent is processed, while a null one leaves
        // the area and images unchanged.
        if (null == data)
            return;
        switch (requestCode) {
            case 10: // 服务区域选择结果
                areaText.setText(data.getStringExtra("name"));
                selectedId=data.getStringExtra("id");
                break;
            case 101: // 图片选择结果
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // An empty or null selection opens no loading dialog, so the grid's finish
                // listener has nothing to close.
                if (null != medias && medias.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGrid.addMedia(medias);
                }
                break;
            default:
                break;
        }
    }

    /**
     * http请求 加载便民电话分类数据
     */
    public void loadClassify() {
        // Only errorCode 0 builds the adapter and click listener. On any other code the grid stays
        // empty, no category can be chosen and checkInput will block publishing.
        ApiClient.loadByCode("bianmindianhua", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, final ZiDian data, String msg, int cacheType) {
                if (errorCode == 0) {
                    adapter = new LightItemAdapter(activity, data.result);
                    classifyGrid.setAdapter(adapter);
                    classifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Works on data.result, the same list given to the adapter, so
                            // flipping isSelect and notifying redraws the highlight. Clearing
                            // every item first keeps one selection: tapping position 2 after
                            // position 0 clears 0 and marks 2.
                            List<ZiDian.ResultBean> datas = data.result;
                            for (ZiDian.ResultBean classify : datas) {
                                classify.isSelect = false;
                            }
                            ZiDian.ResultBean classify = datas.get(position);
                            selectedClass = classify;
                            classify.isSelect = true;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 发布 http请求，关闭页面
     */
    private void publish() {
        // checkInput also fills business, so it must succeed before addBusiness sends that object.
        if (!checkInput()) {
            return;
        }
        YellowPageApi.addBusiness(business,
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject jsonObject, String msg, int cacheType) {
                        // On success the keyboard is hidden, a ReleseSucEvent with an empty string
                        // is posted for listeners elsewhere, and the page finishes. Any other code
                        // shows the server message and keeps the form for a retry.
                        if (errorCode == 0) {
                            hideSoftInput();
                            ToastUtils.show("发布成功");
                            EventBusUtils.post(new ReleseSucEvent(""));
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    /**
     * 判断是否全部信息填写完整
     */
    private boolean checkInput() {
        // Checks run in this order. The first failure shows its toast and returns false before
        // business is touched.
        if (null == selectedClass) {
            ToastUtils.show("请选择便民电话分类");
            return false;
        }
        // Trimmed first, so a name of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(name)) {
            ToastUtils.show("请输入名称");
            return false;
        } else if (CommonUtils.containsEmoji(name)) {
            ToastUtils.show(this, "名称不能含有特殊字符");
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(phone)) {
            ToastUtils.show("请输入电话");
            return false;
        } else if (CommonUtils.containsEmoji(phone)) {
            ToastUtils.show(this, "电话不能含有特殊字符");
            return false;
        }
        if(CommonUtils.isEmpty(selectedId)){
            ToastUtils.show("请选择服务范围");
            return  false;
        }
        // The description is checked without trimming, unlike name and phone.
        String memo = memoEdit.getContent();
        if (CommonUtils.isEmpty(memo)) {
            ToastUtils.show("请输入便民电话简介");
            return false;
        }


        // Reached only when every check passes. The phone goes into both mobile and telephone, the
        // area text into both address and special, industry is fixed to "4", and the current user
        // id fills both userid and adduserid.
        business.businessName = name;
        business.mobile = phone;
        business.telephone = phone;
        business.address = areaText.getText().toString();
        business.introduction = memo;
        business.industry = "4";
        business.region=selectedId;
        business.userid = UserSession.getUserId();

        // x takes the longitude and y the latitude. With no current position both fall back to
        // "0.0".
        if (UserSession.currentPosition != null) {
            business.x = String.valueOf(UserSession.currentPosition.longitude);
            business.y = String.valueOf(UserSession.currentPosition.latitue);
        } else {
            business.x = "0.0";
            business.y = "0.0";
        }
        // Attach keys are read from the grid adapter at this moment.
        business.attachekey = imageGrid.adapter.getAttachKeys();
        business.adduserid = UserSession.getUserId();
        business.categories = String.valueOf(selectedClass.id);
        business.categoriesname = selectedClass.name;
        business.special = areaText.getText().toString();
        return true;
    }
}
