/*
 * Runs a two-step form for entering a local business listing and submits it through
 * YellowPageApi.addBusiness. Every input handler writes into one ShopBusinesses object, and that
 * object is the payload sent on submit. onCreate finds the views, reads intent extras into the
 * model and sets up the image grid. It then either loads an existing record by id and shows it
 * with fillForm, or prefills the form from the session position with fillLocation. The step field
 * picks which layout is visible: validateInput checks the fields of the current step, and the put
 * button moves from step 1 to step 2 and only submits from step 2. Address, opening time, region
 * and category come back through EventBus, onActivityResult and a picker dialog.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TypePickerDialog;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 黄页信息录入页
 */
@Route(path = "/yellow/yellowputurl")
public class YelloPagePutActivity extends BaseActivity implements View.OnClickListener {
    HeaderView headerView;
    /**
     * The model that every handler fills in and that is posted on submit; loadShopInfo replaces
     * the whole object with the record fetched from the server.
     */
    ShopBusinesses shopBusinesses;
    /**
     * Taken from the "id" extra; when non-empty the page edits an existing record, so details are
     * loaded and the category row ignores clicks.
     */
    String shopId;
    String categoriesId;
    String categoriesName;
    TypePickerDialog categoryDialog;
    ObjectAnimator loadingAnimator;
    /**
     * Filled asynchronously by loadOrgAreaCode and passed to the city selector; it stays null
     * until the first lookup answers.
     */
    String orgAreaCode;
    /**
     * District code from the session position, refreshed by the sticky location event; while it is
     * empty the region picker refuses to open.
     */
    String district;
    CarAddress.CarAddressThree carAddress;
    public String regionName = "";
    public String regionId = "";
    /**
     * Filled by loadLabels; each element's isSelect flag is the selection state, read back into
     * lableids at submit time.
     */
    private List<ZiDian.ResultBean> labelList;

    /**
     * Either 1 or 2; switchStep, validateInput, onClick and onBackPressed all branch on it.
     */
    int step = 1;
    private LinearLayout firstLayout, secondLayout, locationLayout;
    private LinearLayout putLayout, openTimeLayout, regionLayout, categoriesLayout;
    private TextView putButton, openTimeText, addressText, categoriesText, regionText;
    private EditText shopNameEdit, phoneEdit, scopeEdit, introEdit, contactsEdit;
    private ImageView loadingBar;
    private TagFlowLayout labelFlowLayout;
    private Activity activity;
    /**
     * Dictionary name used by showCategoryDialog; a non-empty "categoryDic" extra replaces this
     * default in initData.
     */
    private String categoryDicKey = "xzs_lifeservice_categories";//商家类型字典

    private UploadImageGridView uploadGridView;
    private CheckBox circleCheckBox;

    /**
     * The order matters: initViews must run before initData because initData sets the header
     * title, and initData must run before loadShopInfo because that reads shopId.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_villageput);
        EventBusUtils.register(this);
        initViews();
        initData();
        initUploadGrid();
        loadShopInfo();
    }

    /**
     * The header's clicks go to this activity's onClick, where the left header id steps back or
     * finishes.
     */
    private void initHeaderView() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        getIntent().getStringExtra("title");
        headerView.setTitle("");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    /**
     * With a shop id, fetches the detail, turns its "info" object into a new ShopBusinesses and
     * shows it with fillForm. Fields copied from the intent in initData survive only if the server
     * record carries them. Without an id, prefills from the current position instead.
     */
    private void loadShopInfo() {
        if (!CommonUtils.isEmptyValue(shopId)) {
            showLoadingDialog();
            YellowPageApi.getBusinessDetail(new String[]{shopId}, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int total) {
                    // Dismissed before the code check so the dialog also closes when the request
                    // fails.
                    dismissLoadingDialog();
                    if (code == 0) {
                        // A null or empty result leaves the fresh model from initData in place and
                        // the form blank.
                        if (result != null && !result.isEmpty()) {
                            shopBusinesses = result.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                            fillForm();
                        }
                    }
                }
            });
        } else {
            fillLocation();
        }

    }


    /**
     * The activity reference is kept for the anonymous callbacks and adapters below. Intent extras
     * seed the category on the model and the header title before any record is loaded.
     */
    private void initData() {
        activity = this;
        shopBusinesses = new ShopBusinesses();

        shopId = getIntent().getStringExtra("id");
        categoriesId = getIntent().getStringExtra("categories");
        categoriesName = getIntent().getStringExtra("categoriesName");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("categoryDic"))) {
            categoryDicKey = getIntent().getStringExtra("categoryDic");
        }
        // Can change later when the sticky LocationGetInfo event arrives in getLocation.
        district = UserSession.currentPosition.district;
        if (!CommonUtils.isEmptyValue(categoriesId)) {
            shopBusinesses.categories = categoriesId;
        }
        if (!CommonUtils.isEmptyValue(categoriesName)) {
            headerView.setTitle(categoriesName);
            shopBusinesses.categoriesname = categoriesName;
        }

        // Starts the async orgAreaCode lookup so the region picker has it by the time the user
        // taps it.
        loadOrgAreaCode(district);

    }

    @Override
    public void onBackPressed() {
        // On the second step, back returns to the first step instead of closing the page.
        if (step == 2) {
            step = 1;
            switchStep();
            return;
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Copies a loaded record into the views and model. Coordinates are mirrored into x and y
     * because validateInput and the submit use those fields. The session position is the fallback
     * when the record has none.
     */
    private void fillForm() {
        if (!CommonUtils.isEmptyValue(shopBusinesses.categoriesname)) {
            categoriesName = shopBusinesses.categoriesname;
            categoriesText.setText(shopBusinesses.categoriesname);
            categoriesText.setCompoundDrawables(null, null, null, null);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(shopBusinesses.longitude))) {
            shopBusinesses.x = shopBusinesses.longitude;
        } else {
            shopBusinesses.x = String.valueOf(UserSession.currentPosition.longitude);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(shopBusinesses.latitude))) {
            shopBusinesses.y = shopBusinesses.latitude;
        } else {
            shopBusinesses.y = String.valueOf(UserSession.currentPosition.latitue);
        }
        if (!CommonUtils.isEmptyValue(shopBusinesses.address)) {
            addressText.setText(shopBusinesses.address);
        }
        if (!CommonUtils.isEmptyValue(shopBusinesses.categoriesname)) {
            categoriesText.setText(shopBusinesses.categoriesname);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.businessName)) {
            shopNameEdit.setText(shopBusinesses.businessName);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.mobile)) {
            phoneEdit.setText(shopBusinesses.mobile);
        }

        if (!TextUtils.isEmpty(shopBusinesses.contacts)) {
            contactsEdit.setText(shopBusinesses.contacts);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.address)) {
            addressText.setText(shopBusinesses.address);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.regionname) && !CommonUtils.isEmptyValue(shopBusinesses.region)) {
            regionText.setText(shopBusinesses.regionname);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.special)) {
            scopeEdit.setText(shopBusinesses.special);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.openTime)) {
            openTimeText.setText(shopBusinesses.openTime);
        }

        if (!CommonUtils.isEmptyValue(shopBusinesses.introduction)) {
            introEdit.setText(shopBusinesses.introduction);
        }

        // Each stored URL becomes an UploadImage at progress 100 so the grid shows it as already
        // uploaded. The list is only handed over together with the stored keys, and the two lists
        // are paired.
        if (shopBusinesses.attacheid != null && shopBusinesses.attacheid.size() > 0) {
            List<UploadImage> uploadImages = new ArrayList<>();
            for (String imageUrl : shopBusinesses.attacheid) {
                UploadImage image = new UploadImage();
                image.setPath(imageUrl);
                image.setProgress(100);
                uploadImages.add(image);
            }
            if (shopBusinesses.attachekey != null && shopBusinesses.attachekey.size() > 0) {
                uploadGridView.setUploadedData(uploadImages, shopBusinesses.attachekey);
            }
        }
        // Stored labels are reduced to their id strings so they can be matched against the label
        // dictionary by id.
        if (shopBusinesses.lables != null && shopBusinesses.lables.size() > 0) {
            for (ShopBusinesses.Lable lable : shopBusinesses.lables) {
                shopBusinesses.lableids.add(lable.lableid);
            }
        }


        // The label dictionary and the detail load independently, so both this block and
        // loadLabels mark selections; whichever response arrives second applies the flags.
        if (labelList != null && labelList.size() > 0) {
            for (ZiDian.ResultBean label : labelList) {
                if (shopBusinesses.lableids.contains(label.id + "")) {
                    label.isSelect = true;
                }
            }
            labelFlowLayout.getAdapter().notifyDataChanged();
        }
    }

    /**
     * A new intent can change the category. Unlike initData, this only sets the id on the model,
     * not categoriesname.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        categoriesId = intent.getStringExtra("categories");
        categoriesName = intent.getStringExtra("categoriesName");
        if (!CommonUtils.isEmptyValue(categoriesId)) {
            shopBusinesses.categories = categoriesId;
        }
        if (!CommonUtils.isEmptyValue(categoriesName)) {
            headerView.setTitle(categoriesName);
        }
    }

    /**
     * Prefill used for a new record: session coordinates and address go into the model, and the
     * address text is shown so the step-1 address check can pass without opening the map.
     */
    private void fillLocation() {
        if (!CommonUtils.isEmptyValue(String.valueOf(UserSession.currentPosition.longitude))) {
            shopBusinesses.x = String.valueOf(UserSession.currentPosition.longitude);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(UserSession.currentPosition.latitue))) {
            shopBusinesses.y = String.valueOf(UserSession.currentPosition.latitue);
        }
        if (!CommonUtils.isEmptyValue(UserSession.currentPosition.address)) {
            shopBusinesses.address = UserSession.currentPosition.address;
            addressText.setText(shopBusinesses.address);
        }
        if (!CommonUtils.isEmptyValue(shopBusinesses.businessName)) {
            shopNameEdit.setText(shopBusinesses.businessName);
        }
        if (!CommonUtils.isEmptyValue(shopBusinesses.adduserid)) {
            shopBusinesses.userid = shopBusinesses.adduserid;
        }
        if (!CommonUtils.isEmptyValue(shopBusinesses.businessName)) {
            shopNameEdit.setText(shopBusinesses.businessName);
        }

    }

    /**
     * switchStep is called before most views are found; this is fine because it only touches
     * firstLayout, secondLayout, loadingBar and putButton, which are found just above it.
     */
    private void initViews() {
        initHeaderView();
        circleCheckBox = (CheckBox) findViewById(R.id.cb_circle);
        labelFlowLayout = findViewById(R.id.tfl_lables);
        firstLayout = (LinearLayout) findViewById(R.id.ll_first);
        secondLayout = (LinearLayout) findViewById(R.id.ll_second);
        putButton = (TextView) findViewById(R.id.btn_put);
        categoriesText = (TextView) findViewById(R.id.txt_categories);
        putLayout = (LinearLayout) findViewById(R.id.ll_put);
        loadingBar = (ImageView) findViewById(R.id.loading_bar);
        switchStep();

        shopNameEdit = (EditText) findViewById(R.id.et_found_shop);
        phoneEdit = (EditText) findViewById(R.id.et_found_phone);
        scopeEdit = (EditText) findViewById(R.id.et_found_scope);
        addressText = (TextView) findViewById(R.id.edit_found_adress);
        openTimeText = (TextView) findViewById(R.id.txt_found_time);
        openTimeLayout = (LinearLayout) findViewById(R.id.ll_found_time);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        categoriesLayout = (LinearLayout) findViewById(R.id.ll_categories);
        shopNameEdit.requestFocus();
        introEdit = (EditText) findViewById(R.id.edit_found_intro);
        regionLayout = (LinearLayout) findViewById(R.id.ll_found_rigion);
        regionText = (TextView) findViewById(R.id.txt_found_rigion);

        uploadGridView = (UploadImageGridView) findViewById(R.id.ui_gv);
        categoriesLayout.setOnClickListener(this);

        // Rotates the loading bar 0 to 360 degrees every 500 ms, repeating forever. It starts here
        // and keeps running while the bar is hidden; only the visibility changes later, and
        // onDestroy cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingBar, "rotation", 0, 360).setDuration(500);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
        loadingBar.setVisibility(View.GONE);
        contactsEdit = findViewById(R.id.name_et);
        // Must come after every layout above has been found, since it attaches this activity as
        // click listener to them.
        bindClickListeners();
        loadLabels();
    }

    /**
     * Loads the label dictionary and builds the tag layout from it. Nothing is shown when the call
     * fails or the list is empty, and then labelList stays null.
     */
    private void loadLabels() {
        ApiClient.loadCircleByName("chazhoubiantesefuwu", (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int total) {
                if (code == 0 && result != null && result.result.size() > 0) {
                    labelList = result.result;

                    // Covers the case where the record's label ids were already loaded before this
                    // dictionary arrived.
                    if (!CommonUtils.isEmptyValue(shopId) && shopBusinesses.lableids != null) {
                        for (ZiDian.ResultBean label : labelList) {
                            if (shopBusinesses.lableids.contains(label.id + "")) {
                                label.isSelect = true;
                            }
                        }
                    }

                    labelFlowLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(labelList) {
                        @Override
                        public View getView(FlowLayout parent, int position, ZiDian.ResultBean label) {
                            View labelView = View.inflate(activity, R.layout.item_car_label, null);
                            // Passing null for the list makes each tag toggle on its own, so
                            // several labels can be selected.
                            bindLabelView(labelView, label, this, null);
                            return labelView;
                        }
                    });
                }

            }
        });
    }

    /**
     * Draws one tag from its isSelect flag: an orange background with white text when selected, a
     * grey border otherwise. The click handler flips the colours from the old state, flips the
     * flag, then asks the adapter to redraw.
     */
    private void bindLabelView(View labelView, ZiDian.ResultBean label, FlowTagAdapter adapter, List<ZiDian.ResultBean> labels) {
        TextView tv = labelView.findViewById(R.id.tv_label);
        tv.setText(label.name);

        if (label.isSelect) {
            tv.setBackgroundResource(R.drawable.nf_orange_bg);
            tv.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tv.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a list is given, all flags are cleared first. The tapped label then always
                // reads false and ends up true, so a tap always selects it and deselects the
                // others.
                if (labels != null && labels.size() > 0) {
                    for (ZiDian.ResultBean l : labels) {
                        l.isSelect = false;
                    }
                }
                if (label.isSelect) {
                    tv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    tv.setTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    tv.setBackgroundResource(R.drawable.nf_orange_bg);
                    tv.setTextColor(activity.getResources().getColor(R.color.white));
                }

                label.isSelect = !label.isSelect;

                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Step 1 shows the first layout; any other value shows the second. Both branches hide the
     * loading bar and reset the button text.
     */
    private void switchStep() {
        if (step == 1) {
            step = 1;
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            putButton.setText("");
        } else {
            putButton.setText("");
            loadingBar.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All of these rows are handled by the id dispatch in onClick.
     */
    private void bindClickListeners() {
        openTimeLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        categoriesLayout.setOnClickListener(this);
    }

    /**
     * The upload-finished callback closes the loading dialog that onActivityResult opens when
     * picked images start uploading.
     */
    private void initUploadGrid() {
        uploadGridView.setup(4, "", false);
        uploadGridView.setCanSelectVedio(false);
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns true when the input is invalid and a toast has been shown, and false when the
     * current step may proceed. Step 1 copies each field into the model as soon as it passes, so a
     * failure partway through leaves the earlier fields already written. Step 2 only requires a
     * category id.
     */
    private boolean validateInput() {
        if (step == 1) {
            String shopNameText = shopNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(shopNameText)) {
                ToastUtils.showToast(this, "请输入商家名称");
                return true;
            }
            if (CommonUtils.containsEmoji(shopNameText)) {
                ToastUtils.showToast(this, "商家名称不能含有特殊字符");
                return true;
            }
            shopBusinesses.businessName = shopNameText;


            String phoneText = phoneEdit.getText().toString().trim();
            if (CommonUtils.isEmptyValue(phoneText)) {
                ToastUtils.showToast(this, "");
                return true;
            }
            shopBusinesses.mobile = phoneText;
            shopBusinesses.telephone = phoneText;

            String contactsName = contactsEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contactsName)) {
                ToastUtils.show("");
                return true;
            }
            shopBusinesses.contacts = contactsName;

            String scopeText = scopeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(scopeText)) {
                ToastUtils.showToast(this, "请输入经营范围");
                return true;
            } else if (CommonUtils.containsEmoji(scopeText)) {
                ToastUtils.showToast(this, "经营范围不能含有特殊字符");
                return true;
            }
            shopBusinesses.special = scopeText;

            // Only the region text is checked here; the region code itself is written to the model
            // in onActivityResult.
            String regionTxt = regionText.getText().toString().trim();
            if (TextUtils.isEmpty(regionTxt)) {
                ToastUtils.showToast(this, "请选择商家地区");
                return true;
            }

            String addressText = this.addressText.getText().toString().trim();
            if (TextUtils.isEmpty(addressText)) {
                ToastUtils.showToast(this, "请选择商家地址");
                return true;
            }
            shopBusinesses.address = addressText;
            // x and y come from fillForm, fillLocation or a picked address; without them the form
            // cannot proceed.
            if (CommonUtils.isEmptyValue(shopBusinesses.x) || CommonUtils.isEmptyValue(shopBusinesses.y)) {
                ToastUtils.show("定位错误，请定位准确后来发布");
                return true;
            }
            if (!CommonUtils.isEmptyValue(openTimeText.getText().toString())) {
                shopBusinesses.openTime = openTimeText.getText().toString();
            } else {
                shopBusinesses.openTime = "";
            }
            if (!CommonUtils.isEmptyValue(introEdit.getText().toString())) {
                shopBusinesses.introduction = introEdit.getText().toString().trim();
            } else {
                shopBusinesses.introduction = "";
            }

            // At least one finished upload key is required; the keys, not the image paths, are
            // what the model stores.
            List<String> keys = uploadGridView.adapter.getUploadKeys();
            if (keys == null || keys.size() == 0) {
                ToastUtils.show("");
                return true;
            }
            if (keys != null) {
                shopBusinesses.attachekey = keys;
            }
        }

        if (step == 2) {
            if (TextUtils.isEmpty(shopBusinesses.categories)) {
                ToastUtils.showToast(this, "请选择商家类型");
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the lookup when the district code is empty. A successful response overwrites
     * orgAreaCode, so the latest call to answer wins.
     */
    private void loadOrgAreaCode(String districtcode) {
        if (!CommonUtils.isEmptyValue(districtcode)) {
            RegionApi.queryAddress(districtcode, "3", new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int total) {
                    if (code == 0) {
                        orgAreaCode = result.getString("orgAreacode");
                    }
                }
            });
        }
    }

    /**
     * Sticky, so the last location event is also delivered when the activity registers in
     * onCreate.
     */
    @Subscribe(sticky = true)
    public void getLocation(LocationGetInfo info) {
        if (info != null) {
            if (info.isGetLocation) {
                district = UserSession.currentPosition.district;
            }
        }
    }

    /**
     * Dispatches every click by view id. The put row validates, advances from step 1, and on step
     * 2 builds and sends the request.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            if (step == 2) {
                step = 1;
                switchStep();
            } else {
                finish();
            }
        } else if (id == R.id.btn_save) {
            // the save button has no action here
        } else if (id == R.id.ll_location || id == R.id.edit_found_adress) {
            RouteNavigator.openAddressMap(activity, 3, "");
        } else if (id == R.id.ll_found_time) {
            YellowPageNavigator.openTimePicker(activity);
        } else if (id == R.id.ll_categories) {
            // When editing an existing record the category cannot be changed.
            if (!TextUtils.isEmpty(shopId)) {
                return;
            }
            showCategoryDialog();
        } else if (id == R.id.ll_found_rigion) {//地区选择
            // The region picker needs the district, so it is blocked until the location or session
            // supplies one.
            if (CommonUtils.isEmptyValue(district)) {
                ToastUtils2.show("");
                return;
            }
            RouteNavigator.openSelectCity(activity,
                    "asset",
                    "",
                    false,
                    3,
                    5,
                    orgAreaCode);
        } else if (id == R.id.ll_put) {//发布
            // validateInput returns true on failure, so a false result continues to the step
            // switch or the submit.
            if (validateInput()) {
                return;
            }

            if (step == 1) {
                step = 2;
                switchStep();
                return;
            }

            // The keys are read again here because images can still be added or removed after
            // leaving step 1.
            List<String> keys = uploadGridView.adapter.getUploadKeys();
            if (keys == null || keys.size() == 0) {
                ToastUtils.show("");
                return;
            }
            if (keys != null) {
                shopBusinesses.attachekey = keys;
            }

            shopBusinesses.adduserid = UserSession.getUserId();
            loadingBar.setVisibility(View.VISIBLE);

            putButton.setText("正在努力发布");


            // Rapid repeated taps return here, before any request is built or sent.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // lableids is rebuilt from the current isSelect flags and replaces the ids taken from
            // a loaded record. If the dictionary never loaded, the loaded ids are sent unchanged.
            if (labelList != null) {
                List<String> lables = new ArrayList<String>();
                for (ZiDian.ResultBean label : labelList) {
                    if (label.isSelect) {
                        lables.add(String.valueOf(label.id));
                    }
                }
                shopBusinesses.lableids = lables;
            }

            showLoadingDialog();
            // On success, the old sticky EditLifeInfoEvent is removed before a fresh one is posted
            // with isPutAndEdit "1". If the share box is ticked, the share uses the first image
            // path, or "" when there is none, then the page closes.
            YellowPageApi.addBusiness(shopBusinesses, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int total) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                        EditLifeInfoEvent event = new EditLifeInfoEvent();
                        event.isPutAndEdit = "1";
                        EventBusUtils.post(event);

                        loadingBar.setVisibility(View.GONE);
                        putButton.setText("");
                        if (circleCheckBox.isChecked()) {
                            String imageUrl = "";
                            if (uploadGridView.adapter.getImagePaths().size() > 0) {
                                imageUrl = uploadGridView.adapter.getImagePaths().get(0);
                            }
                            ViewUtils.shareToWeChatCircle(YelloPagePutActivity.this, 0, imageUrl, shopBusinesses.id,
                                    shopBusinesses.introduction);
                        }
                        finish();
                    } else if (code == 41020) {
                        loadingBar.setVisibility(View.GONE);
                        putButton.setText("");
                        ToastUtils.showToast(activity, msg);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                        putButton.setText("");
                        ToastUtils.showToast(activity, msg);
                    }
                }

            });
        }
    }

    /**
     * 选中地址返回
     */
    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree carAddressThree) {
        // Handles the address picked on the map. It sets the address and coordinates, looks up
        // orgAreaCode for the new district and clears the region text, so the user must pick a
        // region again before step 1 validates. The sticky event is then removed so it is not
        // delivered again.
        if (null != carAddressThree && null != carAddressThree.data) {
            this.carAddress = carAddressThree;
            shopBusinesses.address = this.carAddress.data.address;
            addressText.setText(shopBusinesses.address);
            shopBusinesses.x = String.valueOf(this.carAddress.data.longitude);
            shopBusinesses.y = String.valueOf(this.carAddress.data.latitue);
            loadOrgAreaCode(this.carAddress.data.district);
            regionText.setText("");
            EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 returns the picked media. The loading dialog stays up until the grid's
        // upload-finished listener closes it.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showLoadingWithMessage("正在上传图片");
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);

            if (mediaList != null && mediaList.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                uploadGridView.addMedia(mediaList);
            }
        }

        // The time picker answers request 103 with result code 10 and a "timeStr" extra, which
        // goes into both the text and the model.
        if (requestCode == 103 && resultCode == 10 && data != null) {

            openTimeText.setText(data.getExtras().getString("timeStr"));
            shopBusinesses.openTime = data.getExtras().getString("timeStr");
        }
        //区域
        if (requestCode == 10 && resultCode == 10 && data != null) {
            String name = data.getExtras().getString("name");
            String regioncode = data.getExtras().getString("id");
            regionText.setText(name);
            shopBusinesses.region = regioncode;
            regionName = name;
            regionId = regioncode;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Unregisters from EventBus so no more address or location events reach this destroyed
     * activity, and stops the endless rotation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    /**
     * Fetches the category dictionary on every open. The dialog is created once and reused, and
     * its listener is replaced each time. A selection stores the id as a string in categories,
     * which step-2 validation requires.
     */
    private void showCategoryDialog() {
        showLoadingDialog();
        ApiClient.loadCircleByName(categoryDicKey, (StringCallback) new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject responseData, String msg, int total) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        ZiDian ziDian = responseData.toJavaObject(ZiDian.class);
                        if (categoryDialog == null) {
                            categoryDialog = new TypePickerDialog(activity, R.style.action_sheet_dialog);
                        }
                        categoryDialog.setTypeData("", ziDian);
                        categoryDialog.setOnTypeSelectedListener(new TypePickerDialog.OnTypeSelectedListener() {
                            @Override
                            public void onTypeSelected(ZiDian.ResultBean typeData) {
                                if (typeData != null) {
                                    shopBusinesses.categories = String.valueOf(typeData.id);
                                    categoriesText.setText(typeData.name);
                                }
                            }
                        });
                        categoryDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

}
