/*
 * Runs a two-step form that collects details of a business listing and publishes it through
 * YellowPageApi.addBusiness. A single ShopBusinesses object is the shared state for the whole
 * flow. It is seeded from saved preferences and the current position, or replaced by the server's
 * record when an "id" extra is present. Picker results, EventBus address events and validation
 * then write into it before it is sent. The step field decides which of the two layouts is visible
 * and what the bottom button does. onCreate must run initData, initViews, initImageGrid and
 * loadShopInfo in that order, because each later call uses fields set by the earlier ones.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TypePickerDialog;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * desc    发布驿站
 */

public class VillageYiZhanPutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current form page, either 1 or 2. The bottom button, the header back icon and the system
     * back key all read and change it, and then call updateStepView to match the layouts.
     */
    int step = 1;
    private Activity activity;
    HeaderView headerView;
    /**
     * Object that every part of the screen writes into and that is finally submitted. It starts
     * empty in initData and is swapped for the server record when an existing listing is loaded.
     */
    ShopBusinesses business;
    /**
     * Taken from the "id" intent extra. When it is empty the screen starts a new listing from the
     * current position; otherwise it loads that listing's details first.
     */
    String shopId;
    String categoryId;
    String categoryName;
    /**
     * Created lazily on the first successful category fetch and reused on later taps.
     */
    TypePickerDialog categoryDialog;//类型选择弹窗
    /**
     * Infinite 500 ms rotation of loadingBar, started once in initViews and cancelled in
     * onDestroy. Visibility alone decides whether it is seen.
     */
    ObjectAnimator loadingAnimator;
    /**
     * Last address event received by getAddressStart; its data has already been copied into
     * business.
     */
    CarAddress.CarAddressThree addressInfo;
    private EditText shopNameEdit;
    private EditText phoneEdit;
    private TextView addressText;
    private EditText scopeEdit;
    private TextView timeText;
    private LinearLayout timeLayout;
    private LinearLayout locationLayout;
    private LinearLayout firstStep;
    private LinearLayout secondStep;
    private TextView submitButton;
    private LinearLayout putLayout;
    private LinearLayout categoryLayout;
    private EditText introEdit;
    private UploadImageGridView imageGrid;
    private TextView regionText;
    private ImageView loadingBar;
    private TagFlowLayout labelLayout;
    /**
     * Label dictionary from the server. Each entry's isSelect flag is the only record of the
     * user's label choice until submit reads it.
     */
    private List<ZiDian.ResultBean> labelList;
    private TextView categoryText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_villageput_yizhan);
        EventBusUtils.register(this);
        // initData must come first so that business and shopId exist. initViews must precede
        // initImageGrid and loadShopInfo, since both touch views found there.
        initData();
        initViews();
        initImageGrid();
        loadShopInfo();
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("发布驿站");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    /**
     * With an id, fills the form only after the detail request succeeds with a non-empty result; a
     * failed or empty response leaves the blank form. Without an id, fills location fields at
     * once. Labels load on both paths.
     */
    private void loadShopInfo() {
        if (!CommonUtils.isEmptyValue(shopId)) {
            showLoadingDialog();
            YellowPageApi.getBusinessDetail(new String[]{shopId}, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {
                    dismissLoadingDialog();
                    if (code == 0 && result != null && !result.isEmpty()) {
                        // Replaces the whole business object, so the region set from preferences
                        // in initData is dropped in favour of the server's fields.
                        business = result.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                        fillForm();
                        // Called after fillForm because fillForm collects the listing's label ids,
                        // which loadLabels uses to preselect entries.
                        loadLabels();
                    }
                }
            });

        } else {
            fillLocationInfo();
            loadLabels();
        }
    }

    private void initData() {
        activity = this;
        business = new ShopBusinesses();
        shopId = getIntent().getStringExtra("id");
        // Region code defaults to the stored preference, or "" when none is stored.
        business.region = AppPrefs.getInstance().getCreativeString("parter_areacode", "");
    }

    /**
     * From step 2 the back key only returns to step 1. From step 1 it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (step == 2) {
            step = 1;
            updateStepView();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Copies a loaded listing into the inputs, skipping empty fields so that layout defaults stay.
     * Coordinates x and y fall back to the current device position when the listing has none.
     */
    private void fillForm() {
        if (!CommonUtils.isEmptyValue(business.categoriesname)) {
            categoryName = business.categoriesname;
            categoryText.setText(business.categoriesname);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(business.longitude))) {
            business.x = business.longitude;
        } else {
            business.x = String.valueOf(UserSession.currentPosition.longitude);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(business.latitude))) {
            business.y = business.latitude;
        } else {
            business.y = String.valueOf(UserSession.currentPosition.latitue);
        }

        if (!CommonUtils.isEmptyValue(business.address)) {
            addressText.setText(business.address);
        }

        if (!CommonUtils.isEmptyValue(business.categoriesname)) {
            categoryText.setText(business.categoriesname);
        }

        if (!CommonUtils.isEmptyValue(business.businessName)) {
            shopNameEdit.setText(business.businessName);
        }
        if (!CommonUtils.isEmptyValue(business.mobile)) {
            phoneEdit.setText(business.mobile);
        }

        if (!CommonUtils.isEmptyValue(business.address)) {
            addressText.setText(business.address);
        }
        if (!CommonUtils.isEmptyValue(business.regionname) && !CommonUtils.isEmptyValue(business.region)) {
            regionText.setText(business.regionname);
        }

        if (!CommonUtils.isEmptyValue(business.special)) {
            scopeEdit.setText(business.special);
        }

        if (!CommonUtils.isEmptyValue(business.openTime)) {
            timeText.setText(business.openTime);
        }

        if (!CommonUtils.isEmptyValue(business.introduction)) {
            introEdit.setText(business.introduction);
        }

        // Server images are rebuilt as already-uploaded entries with progress 100. They are passed
        // to the grid only when matching upload keys also exist.
        if (business.attacheid != null && business.attacheid.size() > 0) {
            List<UploadImage> imageList = new ArrayList<>();
            for (String image : business.attacheid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(image);
                uploadImage.setProgress(100);
                imageList.add(uploadImage);
            }
            if (business.attachekey != null && business.attachekey.size() > 0) {
                imageGrid.setUploadedData(imageList, business.attachekey);
            }
        }
        // Collects the ids of labels attached to the listing so that loadLabels can mark them as
        // selected.
        if (business.lables != null && business.lables.size() > 0) {
            for (ShopBusinesses.Lable label : business.lables) {
                business.lableids.add(label.lableid);
            }
        }
    }

    /**
     * A new intent delivered to this running screen can carry a category id and name. The id goes
     * into business and the name becomes the header title.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        categoryId = intent.getStringExtra("categories");
        categoryName = intent.getStringExtra("categoriesName");
        if (!CommonUtils.isEmptyValue(categoryId)) {
            business.categories = categoryId;
        }
        if (!CommonUtils.isEmptyValue(categoryName)) {
            headerView.setTitle(categoryName);
        }
    }

    /**
     * Used for a new listing: takes longitude, latitude and address from the current position and
     * shows the address.
     */
    private void fillLocationInfo() {

        if (!CommonUtils.isEmptyValue(String.valueOf(UserSession.currentPosition.longitude))) {
            business.x = String.valueOf(UserSession.currentPosition.longitude);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(UserSession.currentPosition.latitue))) {
            business.y = String.valueOf(UserSession.currentPosition.latitue);
        }
        if (!CommonUtils.isEmptyValue(UserSession.currentPosition.address)) {
            business.address = UserSession.currentPosition.address;
            addressText.setText(business.address);
        }
        if (!CommonUtils.isEmptyValue(business.businessName)) {
            shopNameEdit.setText(business.businessName);
        }
        // Copies adduserid into userid when business already carries one.
        if (!CommonUtils.isEmptyValue(business.adduserid)) {
            business.userid = business.adduserid;
        }
        if (!CommonUtils.isEmptyValue(business.businessName)) {
            shopNameEdit.setText(business.businessName);
        }
    }

    private void initViews() {
        initHeader();
        labelLayout = findViewById(R.id.tfl_lables);
        firstStep = findViewById(R.id.ll_first);
        secondStep = findViewById(R.id.ll_second);
        submitButton = findViewById(R.id.btn_put);
        categoryText = findViewById(R.id.txt_categories);
        putLayout = findViewById(R.id.ll_put);
        loadingBar = findViewById(R.id.loading_bar);
        // Placed here because it only needs the two step layouts, the button and loadingBar, all
        // of which are found just above.
        updateStepView();
        shopNameEdit = findViewById(R.id.et_found_shop);
        phoneEdit = findViewById(R.id.et_found_phone);
        scopeEdit = findViewById(R.id.et_found_scope);
        addressText = findViewById(R.id.edit_found_adress);
        timeText = findViewById(R.id.txt_found_time);
        timeLayout = findViewById(R.id.ll_found_time);
        locationLayout = findViewById(R.id.ll_location);
        categoryLayout = findViewById(R.id.ll_categories);
        shopNameEdit.requestFocus();
        introEdit = findViewById(R.id.edit_found_intro);
        regionText = findViewById(R.id.txt_found_rigion);
        imageGrid = findViewById(R.id.ui_gv);
        categoryLayout.setOnClickListener(this);
        // Region name shown comes from the stored preference, "" if none. The drawables are
        // removed from the text view.
        regionText.setText(AppPrefs.getInstance().getCreativeString("parter_areaname", ""));
        regionText.setCompoundDrawables(null, null, null, null);
        // Starts the spinner now and hides it. Submit later shows it by making it visible.
        loadingAnimator = ObjectAnimator.ofFloat(loadingBar, "rotation", 0F, 360F).setDuration(500);
        loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.start();
        loadingBar.setVisibility(View.GONE);
        bindClickListeners();
    }

    /**
     * Fetches the label dictionary, with the callback's caching flag set to true. On a non-empty
     * result it marks entries whose id appears in business.lableids and shows them as tags.
     */
    private void loadLabels() {
        ApiClient.getDictionary("chazhoubiantesefuwu", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int id) {
                if (code == 0 && result != null && result.result.size() > 0) {
                    labelList = result.result;
                    if (business.lableids.size() > 0) {
                        for (ZiDian.ResultBean resultBean : labelList) {
                            // Matching is by text, so a dictionary id of 7 selects the entry when
                            // lableids contains "7".
                            if (business.lableids.contains(String.valueOf(resultBean.id))) {
                                resultBean.isSelect = true;
                            }
                        }
                    }
                    labelLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(labelList) {
                        @Override
                        public View getView(FlowLayout parent, int position, ZiDian.ResultBean aTeDeServiceBean) {
                            View view = View.inflate(activity, R.layout.item_car_label, null);
                            // Passes null as the label list, so tapping a tag never clears the
                            // others and several labels can be selected at once.
                            bindLabelView(view, aTeDeServiceBean, this, null);
                            return view;
                        }
                    });
                }
            }
        });
    }

    /**
     * Styles a tag from bean.isSelect: orange with white text when selected, white with grey
     * border and grey text otherwise. Clicking it toggles that state.
     */
    private void bindLabelView(View view, final ZiDian.ResultBean bean, final FlowTagAdapter adapter, final List<ZiDian.ResultBean> labels) {
        final TextView labelView = (TextView) view.findViewById(R.id.tv_label);
        labelView.setText(bean.name);
        if (bean.isSelect) {
            labelView.setBackgroundResource(R.drawable.nf_orange_bg);
            labelView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            labelView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            labelView.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null list acts as single choice: every entry is cleared before the tapped
                // one is toggled.
                if (labels != null && labels.size() > 0) {
                    for (ZiDian.ResultBean labe : labels) {
                        labe.isSelect = false;
                    }
                }
                if (bean.isSelect) {
                    labelView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    labelView.setTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    labelView.setBackgroundResource(R.drawable.nf_orange_bg);
                    labelView.setTextColor(activity.getResources().getColor(R.color.white));
                }
                // The flag flips after the colours are set from its old value. For example, false
                // gives orange and then true. notifyChanged then redraws the tags from the flags.
                bean.isSelect = !bean.isSelect;
                adapter.notifyChanged();
            }
        });
    }

    /**
     * Step 1 shows the first layout with the next-step label on the button. Any other value shows
     * the second layout with the publish label. Both hide the spinner.
     */
    private void updateStepView() {
        if (step == 1) {
            step = 1;
            firstStep.setVisibility(View.VISIBLE);
            secondStep.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            submitButton.setText("下一步");
        } else {
            submitButton.setText("发布");
            loadingBar.setVisibility(View.GONE);
            firstStep.setVisibility(View.GONE);
            secondStep.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        timeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
    }

    private void initImageGrid() {
        imageGrid.setup(4, "发布", false);
        imageGrid.setCanSelectVedio(false);
        // Upload progress is shown by the loading dialog opened in onActivityResult; this closes
        // it when the grid reports that uploads have finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns true as soon as one check fails, after showing a toast, and false when all pass.
     * Valid values are copied into business along the way. Required fields are category, name,
     * phone, scope, region, address and both coordinates. Name and scope must not contain emoji.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(business.categories)) {
            ToastUtils.show(this, "请选择商家类型");
            return true;
        }
        String name = shopNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入商家名称");
            return true;
        }
        if (CommonUtils.containsEmoji(name)) {
            ToastUtils.show(this, "商家名称不能含有特殊字符");
            return true;
        }
        // Fields accepted before a later failure stay written in business, for example name and
        // phone when scope is empty.
        business.businessName = name;
        String phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(phone)) {
            ToastUtils.show(this, "请输入联系电话");
            return true;
        }
        business.mobile = phone;
        business.telephone = phone;
        String scope = scopeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(scope)) {
            ToastUtils.show(this, "请输入经营范围");
            return true;
        }
        if (CommonUtils.containsEmoji(scope)) {
            ToastUtils.show(this, "经营范围不能含有特殊字符");
            return true;
        }
        business.special = scope;
        String region = regionText.getText().toString().trim();
        if (TextUtils.isEmpty(region)) {
            ToastUtils.show(this, "请选择商家地区");
            return true;
        }
        String address = addressText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(this, "请选择商家地址");
            return true;
        }
        business.address = address;

        // Coordinates come from fillLocationInfo, fillForm or an address event. Without both,
        // publishing is refused.
        if (CommonUtils.isEmptyValue(business.x) || CommonUtils.isEmptyValue(business.y)) {
            ToastUtils.show("定位错误，请定位准确后来发布");
            return true;
        }

        // Opening time and introduction are optional. An empty input stores "" so that old values
        // are not resent.
        if (!CommonUtils.isEmptyValue(timeText.getText().toString())) {
            business.openTime = timeText.getText().toString();
        } else {
            business.openTime = "";
        }
        if (!CommonUtils.isEmptyValue(introEdit.getText().toString())) {
            business.introduction = introEdit.getText().toString().trim();
        } else {
            business.introduction = "";
        }
        return false;
    }

    /**
     * Dispatches by view id. Only views given this activity as listener reach it: the header, the
     * time, location, put and category layouts.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Header back icon matches the back key: step 2 returns to step 1, and step 1 closes the
        // screen.
        if (i == R.id.txt_header_left) {
            if (step == 2) {
                step = 1;
                updateStepView();
            } else {
                finish();
            }

        } else if (i == R.id.btn_save) {

        } else if (i == R.id.ll_location || i == R.id.edit_found_adress) {
            RouteNavigator.openAddressMap(activity, 3, "店铺在这");

        } else if (i == R.id.ll_found_time) {
            YellowPageNavigator.openTimePicker(activity);

        } else if (i == R.id.ll_categories) {
            showCategoryPicker();
        } else if (i == R.id.ll_found_rigion) {
            RouteNavigator.openSelectCity(activity, "asset", "选择地区");
        } else if (i == R.id.ll_put) {
            // The put button validates on both steps. The first success moves from step 1 to step
            // 2, and on step 2 it publishes.
            if (validateInput()) {
                return;
            }
            if (step == 1) {
                step = 2;
                updateStepView();
            } else {
                // Publishing requires at least one uploaded image key. The keys replace any
                // previous business.attachekey.
                List<String> list = imageGrid.adapter.getUploadedKeys();
                if (list == null || list.size() == 0) {
                    ToastUtils.show("请上传图片");
                    return;
                }
                business.attachekey = list;
                business.adduserid = UserSession.getUserId();
                business.industry = "5";
                loadingBar.setVisibility(View.VISIBLE);
                submitButton.setText("正在努力发布");
                // A rapid repeat click returns here after the spinner and the publishing text are
                // already shown, without sending a request.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                // Rebuilds lableids from the isSelect flags as strings. If the dictionary never
                // loaded, the ids collected by fillForm are sent unchanged.
                if (labelList != null) {
                    List<String> labels = new ArrayList<>();
                    for (ZiDian.ResultBean labe : labelList) {
                        if (labe.isSelect) {
                            labels.add(String.valueOf(labe.id));
                        }
                    }
                    business.lableids = labels;
                }
                // On code 0, posts EditLifeInfoEvent, shows a success toast and closes the screen.
                // Any other code hides the spinner, changes the button to the failed text and
                // shows the server message.
                YellowPageApi.addBusiness(business, new CachedStringCallback() {

                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            EventBusUtils.post(new EditLifeInfoEvent());
                            ToastUtils.show("发布成功");
                            finish();
                        } else if (code == 41020) {
                            loadingBar.setVisibility(View.GONE);
                            submitButton.setText("发布失败");
                            ToastUtils.show(activity, msg);
                        } else {
                            loadingBar.setVisibility(View.GONE);
                            submitButton.setText("发布失败");
                            ToastUtils.show(activity, msg);
                        }
                    }
                });
            }

        }
    }

    /**
     * EventBus subscriber for a picked address. It ignores null events or events without data;
     * otherwise it stores the address and coordinates in business and updates the address text.
     */
    @org.greenrobot.eventbus.Subscribe
    public void getAddressStart(CarAddress.CarAddressThree info) {
        if (info == null) {
            return;
        }
        if (info.data == null) {
            return;
        }
        this.addressInfo = info;
        business.address = addressInfo.data.address;
        addressText.setText(business.address);
        business.x = String.valueOf(addressInfo.data.longitude);
        business.y = String.valueOf(addressInfo.data.latitue);
        // Removes the sticky copy of this event type so that a later registration does not receive
        // the same address again.
        EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
    }

    /**
     * Request 101 returns picked images. They are added to the grid, whose upload-finished
     * listener closes the loading dialog. Request 103 with result code 10 carries the "timeStr"
     * text shown as the opening time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == RESULT_OK) {
            //图片选择结果回调
            showLoadingWithMessage("正在上传图片");
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(selectList);
            }
        }
        if (requestCode == 103 && resultCode == 10 && data != null) {
            timeText.setText(data.getExtras().getString("timeStr"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so that address events stop reaching this screen once it is
        // destroyed, and stops the spinner.
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    /**
     * 显示类型选择
     */
    private void showCategoryPicker() {
        // Loads the category dictionary each time, with the callback's caching flag set to true.
        // It fills the picker with it, and on selection stores the chosen id as a string in
        // business.categories and shows its name.
        showLoadingDialog();
        ApiClient.getDictionary("xiangcunyizhanfenlei", new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        ZiDian ziDian = result.toJavaObject(ZiDian.class);
                        // Reused after the first creation. The data and the listener are set again
                        // on every fetch.
                        if (categoryDialog == null) {
                            categoryDialog = new TypePickerDialog(activity, R.style.action_sheet_dialog);
                        }
                        categoryDialog.setTypeData("商家类型", ziDian);
                        categoryDialog.setOnTypeSelectedListener(new TypePickerDialog.OnTypeSelectedListener() {
                            @Override
                            public void onTypeSelected(ZiDian.ResultBean bean) {
                                if (bean != null) {
                                    business.categories = String.valueOf(bean.id);
                                    categoryText.setText(bean.name);
                                }
                            }
                        });
                        categoryDialog.show();
                    } catch (Exception e) {
                        // A failure while converting the response or showing the dialog is
                        // printed, and no picker appears.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
