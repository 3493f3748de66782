/*
 * Collects an asset's fields in a form and sends them in one publish request. Free-text fields are
 * read from their views only at submit time. Type, status, area, images and remarks are held in
 * fields that onActivityResult fills from the picker and city screens. submit checks the required
 * fields through validate, drops blank image keys and locks the publish button until the reply
 * arrives. The request always carries assetId, taken from the intent and left as "" when none
 * came, so one call covers both new and changed assets.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;

import java.util.ArrayList;

/**
 * 发布资产：publishes one collective asset (land, building, ...) of a village. Type, present state,
 * images and remarks are picked on PutAssetSupportActivity (request code 99), the area on the city
 * picker (request code 10). Extras: "title" (header title) and, to change an asset already
 * published, its "id". A successful publish returns result code 13 to the caller.
 */
@Route(path = "/yellow/assetput")
public class PutAssetActivity extends BaseActivity {

    /**
     * onActivityResult accepts a picker answer only when both its request code and its result code
     * equal this value.
     */
    private static final int REQUEST_SUPPORT = 99;
    /**
     * Marks the city picker's answer; its "id" and "name" extras replace areaCode and the area
     * text.
     */
    private static final int REQUEST_AREA = 10;
    /**
     * Set only on a successful publish, so the caller can tell it apart from a plain back press,
     * which leaves the default cancel result.
     */
    private static final int RESULT_PUBLISHED = 13;

    /**
     * These titles are sent to the picker and compared with equals against the title it sends
     * back, so each must differ from the others.
     */
    private static final String TITLE_TYPE = "选择类型";
    private static final String TITLE_STATUS = "选择现状";
    private static final String TITLE_IMAGES = "图片选择";
    private static final String TITLE_REMARKS = "备注";

    /**
     * The first entry of each array is preset in initViews; the chosen unit is sent as its text,
     * not as an index.
     */
    private static final String[] PRICE_UNITS = {"元/年", "元/月", "元/亩/年", "万元"};
    private static final String[] COVER_UNITS = {"亩", "平方米"};

    private HeaderView headerView;
    private InputView titleView;
    private MultiTextView typeView;
    private MultiTextView statusView;
    private CheckBox mortgageBox;
    private InputView contractTimeView;
    private InputView priceView;
    private MultiTextView priceUnitView;
    private InputView coverView;
    private MultiTextView coverUnitView;
    private MultiTextView areaView;
    private InputView addressView;
    private InputView contactView;
    private InputView phoneView;
    private MultiTextView imagesView;
    private MultiTextView remarksView;

    /**
     * Id of the asset being changed; "" for a new one.
     */
    private String assetId = "";
    /**
     * assetsType and assetsStatus stay null until picked, and areaCode starts as the user's home
     * town. validate rejects any of them that is null or empty.
     */
    private String assetsType;
    private String assetsStatus;
    private String areaCode;
    /**
     * Replaced by the remarks picker's "remarks" extra, which is null if the picker did not put
     * one.
     */
    private String description = "";
    /**
     * Upload keys of the chosen images, sent with the asset.
     */
    private ArrayList<String> imageKeys = new ArrayList<>();
    /**
     * Local paths or URLs of the chosen images, to show them again in the picker.
     */
    private ArrayList<String> showImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_asset);
        // An empty or missing id leaves assetId at "", the value for a new asset.
        String id = getIntent().getStringExtra("id");
        if (!CommonUtils.isEmptyValue(id)) {
            assetId = id;
        }
        // Order matters: fillUserInfo writes into views that initViews looks up, so swapping these
        // two calls would touch null fields.
        initViews();
        fillUserInfo();
    }

    private void initViews() {
        headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // Falls back to the default header text when no "title" extra is given.
        headerView.setTitle(CommonUtils.isEmptyValue(title) ? "发布资产" : title);
        headerView.setRightSecondText("发布");
        // Header clicks reach onClick below, where the left and right texts are told apart by
        // their ids.
        headerView.setAllClickListeners(this);

        titleView = findViewById(R.id.title_view);
        typeView = findViewById(R.id.type_tv);
        statusView = findViewById(R.id.status_tv);
        mortgageBox = findViewById(R.id.mortgage_cb);
        contractTimeView = findViewById(R.id.contract_time_view);
        priceView = findViewById(R.id.price_view);
        // Price and cover accept decimal numbers, such as 2.5; the phone field gets the phone
        // keypad.
        priceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceUnitView = findViewById(R.id.price_unit_tv);
        coverView = findViewById(R.id.cover_view);
        coverView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        coverUnitView = findViewById(R.id.cover_unit_tv);
        areaView = findViewById(R.id.area_tv);
        addressView = findViewById(R.id.address_view);
        contactView = findViewById(R.id.contacts_view);
        phoneView = findViewById(R.id.phone_view);
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        imagesView = findViewById(R.id.images_tv);
        remarksView = findViewById(R.id.remarks_tv);

        // Presets 元/年 and 亩, so a unit is always sent even when the user never opens the unit
        // dialogs.
        priceUnitView.setContent(PRICE_UNITS[0]);
        coverUnitView.setContent(COVER_UNITS[0]);

        typeView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        priceUnitView.setOnClickListener(this);
        coverUnitView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        imagesView.setOnClickListener(this);
        remarksView.setOnClickListener(this);
    }

    /**
     * Contact, phone and area start as the user's own, so a user publishing for the home village
     * only fills in the asset.
     */
    private void fillUserInfo() {
        contactView.setContent(UserSession.getNickname());
        phoneView.setContent(UserSession.getMobile());
        // The code and the shown name are set together so they name the same place; the city
        // picker later replaces both.
        areaCode = UserSession.getHomeTownCode();
        areaView.setContent(UserSession.getHomeTownName());
    }

    @Override
    public void onClick(View view) {
        // super runs first, then the click is routed by view id; ids not listed here do nothing in
        // this method.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            // The keyboard is hidden before finishing. No result is set, so the caller gets a
            // cancel.
            hideSoftInput();
            finish();
        } else if (id == R.id.txt_header_right) {
            submit();
        } else if (id == R.id.type_tv) {
            VillageNavigator.openPutAssetSupport(this, TITLE_TYPE);
        } else if (id == R.id.status_tv) {
            VillageNavigator.openPutAssetSupport(this, TITLE_STATUS);
        } else if (id == R.id.images_tv) {
            // The current keys and display paths go along, so the picker reopens with the images
            // already chosen.
            VillageNavigator.openPutAssetSupportWithImages(this, TITLE_IMAGES, imageKeys, showImages);
        } else if (id == R.id.remarks_tv) {
            // The current remarks are passed so they can be edited rather than retyped.
            VillageNavigator.openPutAssetSupportWithDescription(this, TITLE_REMARKS, description);
        } else if (id == R.id.area_tv) {
            // The city picker's answer comes back under REQUEST_AREA.
            RouteNavigator.openSelectCity(this, "asset", "选择地址");
        } else if (id == R.id.price_unit_tv) {
            chooseUnit("价格单位", PRICE_UNITS, priceUnitView);
        } else if (id == R.id.cover_unit_tv) {
            chooseUnit("面积单位", COVER_UNITS, coverUnitView);
        }
    }

    /**
     * Lists the units in a dialog and writes the tapped one into target; dismissing the dialog
     * keeps the previous unit. which is the tapped row, e.g. 2 on PRICE_UNITS gives 元/亩/年.
     */
    private void chooseUnit(String title, final String[] units, final MultiTextView target) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(units, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setContent(units[which]);
                    }
                })
                .show();
    }

    /**
     * The first missing required field is reported; nothing is sent until all are there.
     */
    private boolean validate(String title, String contact, String phone) {
        // Checks run in form order: name, type, status, area, contact, phone. Price, cover,
        // address, contract time, images and remarks are optional and may be sent empty.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请输入资产名称");
            return false;
        }
        if (TextUtils.isEmpty(assetsType)) {
            ToastUtils.show("请选择类型");
            return false;
        }
        if (TextUtils.isEmpty(assetsStatus)) {
            ToastUtils.show("请选择现状");
            return false;
        }
        if (TextUtils.isEmpty(areaCode)) {
            ToastUtils.show("请选择地区");
            return false;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.show("请输入联系人");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入电话");
            return false;
        }
        return true;
    }

    private void submit() {
        // Trimmed before validation, so text made only of spaces counts as missing.
        String title = titleView.getContent().trim();
        String contact = contactView.getContent().trim();
        String phone = phoneView.getContent().trim();
        if (!validate(title, contact, phone)) {
            return;
        }
        // The picker puts a blank entry into an empty image list; blanks are not sent.
        ArrayList<String> imgs = new ArrayList<>();
        // Keys that CommonUtils.isEmptyValue flags are skipped. imageKeys itself is not changed,
        // so the picker later gets back the same list it returned.
        for (String key : imageKeys) {
            if (!CommonUtils.isEmptyValue(key)) {
                imgs.add(key);
            }
        }
        // Disabled until the reply, so one tap publishes once.
        headerView.txtRight.setClickable(false);
        showLoadingDialog();
        // The mortgage box goes as "1" or "0", units as their shown text, and the area as both
        // code and name, together with the session's user id.
        ServiceRequests.publishAssets(assetId, assetsStatus, assetsType, mortgageBox.isChecked() ? "1" : "0",
                contractTimeView.getContent().trim(), title, UserSession.getUserId(),
                priceView.getContent().trim(), priceUnitView.getContent(),
                coverView.getContent().trim(), coverUnitView.getContent(),
                areaCode, areaView.getContent(), addressView.getContent().trim(), contact, phone,
                description, imgs, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        // Both the loading dialog and the button lock are undone first, on success
                        // and failure alike.
                        dismissLoadingDialog();
                        headerView.txtRight.setClickable(true);
                        // Code 0 is success: the result is set before finish so the caller
                        // receives it. Any other code shows the server's message and keeps the
                        // form open for another try.
                        if (code == 0) {
                            ToastUtils.show("发布成功");
                            setResult(RESULT_PUBLISHED);
                            finish();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without an answer gives null data, and nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_AREA) {
            // The city answer is taken whatever its result code, and the id and name are used as
            // given.
            areaCode = data.getStringExtra("id");
            areaView.setContent(data.getStringExtra("name"));
            return;
        }
        // Any other request code, or a picker result code other than 99, is ignored.
        if (requestCode != REQUEST_SUPPORT || resultCode != REQUEST_SUPPORT) {
            return;
        }
        // The picker echoes the title it was opened with, which tells the answers apart.
        String title = data.getStringExtra("title");
        if (TITLE_TYPE.equals(title)) {
            assetsType = data.getStringExtra("id");
            typeView.setContent(data.getStringExtra("name"));
        } else if (TITLE_STATUS.equals(title)) {
            assetsStatus = data.getStringExtra("id");
            statusView.setContent(data.getStringExtra("name"));
        } else if (TITLE_IMAGES.equals(title)) {
            // Missing lists become empty ones, so the count loop below and the next picker launch
            // never get null.
            ArrayList<String> keys = data.getStringArrayListExtra("imgs");
            ArrayList<String> shows = data.getStringArrayListExtra("showimgs");
            imageKeys = keys == null ? new ArrayList<String>() : keys;
            showImages = shows == null ? new ArrayList<String>() : shows;
            // Only non-empty keys are counted. For example, three keys with one blank show 已选2张,
            // and no real key leaves the label empty.
            int count = 0;
            for (String key : imageKeys) {
                if (!CommonUtils.isEmptyValue(key)) {
                    count++;
                }
            }
            imagesView.setContent(count == 0 ? "" : "已选" + count + "张");
        } else if (TITLE_REMARKS.equals(title)) {
            description = data.getStringExtra("remarks");
            remarksView.setContent(description);
        }
    }
}
