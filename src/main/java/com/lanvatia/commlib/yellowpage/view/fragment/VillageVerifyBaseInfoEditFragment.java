/*
 * Edit form for a village business listing that creates a new record, or fills from an existing
 * one when a "circle" argument is present, and posts the result through YellowPageApi.addBusiness.
 * The shared business object is the working record: fillFields, onActivityResult, getAddressStart
 * and validateInput each write into it, and submit sends it. Images are tracked in two lists,
 * uploadImages for display entries and imageKeys for the server keys returned by uploads, and only
 * the keys count toward validation. Label selection is stored as the isSelect flag on each
 * dictionary item and is gathered into ids at submit time. The detail fetch and the label fetch
 * run in parallel, and whichever finishes second applies the stored label selection.
 */
package com.lanvatia.commlib.yellowpage.view.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.yellowpage.view.adapter.UploadImageAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VillageVerifyBaseInfoEditFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private EditText shopNameEdit, phoneEdit, introEdit;
    LoadingDialog2 loadingDialog;
    private TextView addressText;
    private TextView classifyText, openTimeText, regionText;
    private TextView putButton, partnerText;
    private LinearLayout openTimeLayout, locationLayout, putLayout;
    private LinearLayout partnerLayout;
    private NoScrollGridView imageGridView;
    private TagFlowLayout labelFlowLayout;// 标签布局
    private UploadImageAdapter imageAdapter;
    private ImageView loadingImage;
    /**
     * Display entries for the image grid. The adapter receives this same list instance, so
     * clearing or adding entries here changes what the grid shows.
     */
    private List<UploadImage> uploadImages;
    /**
     * Upload keys handed to the adapter and copied into business.attachekey on submit. fillFields
     * may point this field at business.attachekey, and later uploads then append to that list.
     */
    private List<String> imageKeys = new ArrayList<>();
    /**
     * Stays null until the dictionary request returns at least one item. While it is null, submit
     * keeps business.lableids as loaded.
     */
    private List<ZiDian.ResultBean> labels;// 标签列表
    CarAddress.CarAddressThree carAddress;
    /**
     * Taken from the "circle" argument. When it is empty the form starts blank and nothing is
     * fetched.
     */
    String circleId;
    ShopBusinesses business;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps getAddressStart subscribed while
        // another screen is on top, which is where the address event is posted from.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_village_edit, container, false);
        // A fresh record gives create mode a non-null target. In edit mode it is replaced by the
        // fetched copy.
        business = new ShopBusinesses();
        circleId = getArguments().getString("circle");
        // The order matters: initViews finds imageGridView before initImageAdapter uses it, and
        // the adapter and uploadImages exist before loadBusinessInfo's callback calls fillFields.
        initViews();
        initImageAdapter();
        loadBusinessInfo();
        return rootView;
    }

    /**
     * 加载编辑的信息
     */
    private void loadBusinessInfo() {
        if (!CommonUtils.isEmptyValue(circleId)) {
            loadingDialog.show();
            YellowPageApi.getBusinessDetail(new String[]{circleId}, new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject response, String errorMsg, int cacheType) {
                    loadingDialog.dismiss();
                    // When errorNo is nonzero the dialog is still dismissed and the form stays as
                    // it was. Parse failures are caught and only printed.
                    if (errorNo == 0) {
                        try {
                            // This replaces the whole record, so values written earlier into the
                            // blank record, such as an address from getAddressStart, are dropped.
                            business = response.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                            fillFields();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    //获取标签
    private void loadLabels() {
        // This runs in parallel with the detail fetch. If the detail has already arrived,
        // selection is applied here from business.lableids; otherwise fillFields applies it once
        // the detail lands.
        ApiClient.loadCircleByName("chazhoubiantesefuwu", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorNo, ZiDian o, String errorMsg, int cacheType) {
                if (errorNo == 0 && o != null && o.result.size() > 0) {
                    labels = o.result;
                    if (!CommonUtils.isEmptyValue(circleId)) {
                        if (business.lableids != null) {
                            for (ZiDian.ResultBean b : labels) {
                                // Ids are compared as strings, so an item with id 7 matches the
                                // entry "7".
                                if (business.lableids.contains("" + b.id)) {
                                    b.isSelect = true;
                                }
                            }
                        }
                    }
                    labelFlowLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(labels) {
                        @Override
                        public View getView(FlowLayout parent, int position, ZiDian.ResultBean carLabel) {
                            View view = View.inflate(hostActivity, R.layout.item_car_label, null);
                            // Passing a null list means clicks toggle each label on its own, which
                            // allows several labels to be selected at once.
                            bindLabel(view, carLabel, this, null);
                            return view;
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置标签显示的view
     */
    private void bindLabel(View v, final ZiDian.ResultBean carLabel, final FlowTagAdapter adapter, final List<ZiDian.ResultBean> stringList) {
        final TextView label = (TextView) v.findViewById(R.id.tv_label);
        label.setText(carLabel.name);
        if (carLabel.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(hostActivity.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a list is given, every item in it is cleared first. If the clicked label is
                // in that list, its flag is now false, so the branch below always selects it,
                // giving single selection.
                if (stringList != null && stringList.size() > 0) {
                    for (ZiDian.ResultBean c : stringList) {
                        c.isSelect = false;
                    }
                }
                if (carLabel.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(hostActivity.getResources().getColor(R.color.white));
                }
                // submit reads this flag. notifyDataChanged rebuilds the label views through
                // getView, which recolors them from the flags.
                carLabel.isSelect = !carLabel.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * 加载编辑的信息
     */
    private void fillFields() {
        // Falls back to the user's current position when no coordinate is stored, so
        // validateInput's x/y check can pass in edit mode.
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
            classifyText.setText(business.categoriesname);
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

        if (!CommonUtils.isEmptyValue(business.openTime)) {
            openTimeText.setText(business.openTime);
        }
        if (!CommonUtils.isEmptyValue(business.introduction)) {
            introEdit.setText(business.introduction);
        }
        if (!CommonUtils.isEmptyValue(business.audituserid)) {
            partnerText.setText(business.audituserName);
        }
        //图片
        if (business.attacheid != null && business.attacheid.size() > 0) {
            // Clearing replaces rather than appends. This list is the instance the adapter holds.
            uploadImages.clear();
            for (String url : business.attacheid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(url);
                // Progress 100 marks an entry as already uploaded, so the upload thread skips it.
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
        }

        if (!CommonUtils.isEmptyValue(business.audituserid)) {
            partnerText.setText(business.audituserName);
        }
        //图片
        if (business.attachekey != null && business.attachekey.size() > 0) {
            // From here on, imageKeys and business.attachekey are the same list.
            imageKeys = business.attachekey;
            if (imageAdapter != null) {
                imageAdapter.setData(uploadImages, imageKeys);
                imageAdapter.notifyDataSetChanged();
            }
        }
        // Copies the circle id into the record so it is sent back with the submit.
        business.tempid = circleId;
        if (business.lables != null && business.lables.size() > 0) {
            for (ShopBusinesses.Lable l : business.lables) {
                // Flattens the label objects into id strings in business.lableids. When lables is
                // non-empty, lableids must already be non-null.
                business.lableids.add(l.lableid);
            }
        }
        // Covers the case where the label dictionary arrived before the detail. The flow layout
        // already has an adapter and is refreshed to show the selection.
        if (labels != null && labels.size() > 0) {
            for (ZiDian.ResultBean b : labels) {
                if (business.lableids.contains("" + b.id)) {
                    b.isSelect = true;
                }
            }
            labelFlowLayout.getAdapter().notifyDataChanged();
        }
    }

    private void initViews() {
        putButton = (TextView) rootView.findViewById(R.id.btn_put);
        putLayout = (LinearLayout) rootView.findViewById(R.id.ll_put);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_bar);
        loadingDialog = new LoadingDialog2(getContext());
        shopNameEdit = (EditText) rootView.findViewById(R.id.et_found_shop);
        classifyText = (TextView) rootView.findViewById(R.id.et_classfy_shop);
        classifyText.setEnabled(false);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_found_phone);
        addressText = (TextView) rootView.findViewById(R.id.edit_found_adress);
        openTimeText = (TextView) rootView.findViewById(R.id.txt_found_time);
        openTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_found_time);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);
        introEdit = (EditText) rootView.findViewById(R.id.edit_found_intro);
        regionText = (TextView) rootView.findViewById(R.id.txt_found_rigion);
        imageGridView = (NoScrollGridView) rootView.findViewById(R.id.grid_view);
        labelFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.tfl_lables);
        partnerLayout = (LinearLayout) rootView.findViewById(R.id.ll_parter);
        partnerLayout.setVisibility(View.GONE);
        partnerText = (TextView) rootView.findViewById(R.id.txt_parter);
        // The rotating spinner takes 500 ms per turn and repeats forever. It is only hidden here,
        // and submit shows it.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 360).setDuration(500);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.start();
        loadingImage.setVisibility(View.GONE);
        setClickListeners();
        // This is called after labelFlowLayout is found, because the callback sets its adapter.
        loadLabels();
    }

    private void setClickListeners() {
        openTimeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        partnerText.setOnClickListener(this);
        classifyText.setOnClickListener(this);
        rootView.findViewById(R.id.ll_found_rigion).setOnClickListener(this);
    }

    private void initImageAdapter() {
        uploadImages = new ArrayList<>();
        // Both lists are shared by reference with the adapter, and the grid shows four columns.
        imageAdapter = new UploadImageAdapter(getActivity(), uploadImages, imageKeys);
        imageGridView.setNumColumns(4);
        imageGridView.setAdapter(imageAdapter);
    }

    /**
     * 校验表单信息。没有通过校验，返回true,通过校验，返回false
     */
    private boolean validateInput() {
        // Checks run in form order. The first failure shows a toast and stops, so fields after it
        // are not copied into business.
        String shopName = shopNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            ToastUtils2.show("请输入商家名称");
            return true;
        } else {
            // The name is stored before the emoji check. A rejected name still stays in business
            // until the next attempt.
            business.businessName = shopName;
        }
        if (CommonUtils.containsEmoji(shopName)) {
            ToastUtils2.show("商家名称不能有特殊字符");
            return true;
        }
        // The category is read only from business, which is filled by the loaded detail. The
        // disabled classify text does not set it.
        if (TextUtils.isEmpty(business.categories)) {
            ToastUtils2.show("请选择商家类型");
            return true;
        }
        String mobile = phoneEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(mobile)) {
            ToastUtils2.show("请输入联系电话");
            return true;
        } else {
            business.mobile = mobile;
        }

        // Only the displayed region name is checked here. The region id is stored alongside it in
        // onActivityResult.
        if (TextUtils.isEmpty(regionText.getText().toString().trim())) {
            ToastUtils2.show("请选择商家地区");
            return true;
        }

        String address = addressText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils2.show("请选择商家地址");
            return true;
        } else {
            business.address = address;
        }
        if (CommonUtils.containsEmoji(address)) {
            ToastUtils2.show("商家地址不能有特殊字符");
            return true;
        }
        // x and y are set either by fillFields or by getAddressStart.
        if (CommonUtils.isEmptyValue(business.x) || CommonUtils.isEmptyValue(business.y)) {
            ToastUtils2.show("定位错误，请定位准确后来发布");
            return true;
        }
        // This counts finished uploads by key, so an image that is still uploading does not
        // satisfy the check.
        if (imageKeys == null || imageKeys.size() == 0) {
            ToastUtils2.show("请上传图片");
            return true;
        }

        // The optional fields are normalized to "" when empty, so a cleared value overwrites the
        // loaded one.
        if (!CommonUtils.isEmptyValue(openTimeText.getText().toString())) {
            business.openTime = openTimeText.getText().toString();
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Picker and map results come back later, through onActivityResult or the address event
        // handler.
        if (id == R.id.ll_location) {
            RouteNavigator.openAddressMap(hostActivity, 3, "店铺在这");
        } else if (id == R.id.ll_put) {
            submit();
        } else if (id == R.id.ll_found_time) {
            YellowPageNavigator.openTimePicker(getActivity());
        } else if (id == R.id.ll_found_rigion) {
            RouteNavigator.openSelectCity(hostActivity, "asset", "选择地区");
        }
    }

    private void submit() {
        // validateInput returns false when every check passes.
        if (!validateInput()) {
            if (imageKeys != null)
                business.attachekey = imageKeys;
            business.adduserid = UserSession.getUserId();
            loadingImage.setVisibility(View.VISIBLE);
            putButton.setText("正在努力发布");

            // Rebuilds lableids from the selection flags, e.g. ids 3 and 8 selected gives
            // ["3","8"]. When labels never loaded, the loaded lableids are sent unchanged.
            if (labels != null) {
                List<String> ids = new ArrayList<>();
                for (ZiDian.ResultBean c : labels) {
                    if (c.isSelect) {
                        ids.add(String.valueOf(c.id));
                    }
                }
                business.lableids = ids;
            }
            showLoadingDialog();
            YellowPageApi.addBusiness(business, new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject response, String errorMsg, int cacheType) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        // Removing the old sticky event first means later subscribers see only
                        // this one, which is flagged isPutAndEdit "1".
                        EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                        EditLifeInfoEvent e = new EditLifeInfoEvent();
                        e.isPutAndEdit = "1";
                        EventBusUtils.postSticky(e);
                        EventBusUtils.post(new ReleseSucEvent());
                        loadingImage.setVisibility(View.GONE);
                        putButton.setText("已提交");
                        // On success the host activity closes, which also ends this fragment.
                        getActivity().finish();
                    } else if (errorNo == 41020) {
                        loadingImage.setVisibility(View.GONE);
                        putButton.setText(errorMsg);
                        ToastUtils2.show(errorMsg);
                    } else {
                        loadingImage.setVisibility(View.GONE);
                        putButton.setText(errorMsg);
                        ToastUtils2.show(errorMsg);
                    }
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Starts an upload for each entry whose progress is below 100, without waiting for earlier
     * ones to finish. Keys are therefore appended in completion order: if the second image
     * finishes first, its key comes first.
     */
    private void uploadImages() {
        new Thread() {

            @Override
            public void run() {
                for (int i = 0; i < uploadImages.size(); i++) {
                    final UploadImage uploadImage = uploadImages.get(i);
                    if (uploadImage.getProgress() == 100) {
                        continue;
                    }
                    ApiClient.uploadImageByPath(uploadImage.getPath(), 3, "黄页图片上传", new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject response, String errorMsg, int cacheType) {
                            // Every response dismisses the shared dialog, so the first upload to
                            // finish hides it even while others are still running.
                            loadingDialog.dismiss();
                            if (errorNo == 0) {
                                String imageKey = response.getJSONObject("data").getString("imageKey");
                                String imageUrl = response.getJSONObject("data").getString("url");
                                imageKeys.add(imageKey);
                                imageAdapter.setData(uploadImages, imageKeys);
                                imageAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // Converts the fraction to a percentage, e.g. 0.42 becomes 42.
                            uploadImage.setProgress((int) (progress * 100));
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                }

            }

        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 carries the PictureSelector result. New entries are added to the grid
        // first and then uploaded.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        // The compressed file path is uploaded, not the original file.
                        String path = selectList.get(i).getCompressPath();
                        paths.add(path);
                    }
                    loadingDialog.setMessage("正在上传图片");
                    loadingDialog.show();
                    for (String path : paths) {
                        UploadImage image = new UploadImage();
                        image.setPath(path);
                        uploadImages.add(image);
                    }
                    imageAdapter.notifyDataSetChanged();
                    uploadImages();
                }
            }
        }

        // This chain is separate from the 101 check above. Both branches below require result code
        // 10 and a non-null intent.
        if (requestCode == 103) {
            if (resultCode == 10 && data != null) {
                openTimeText.setText(data.getExtras().getString("timeStr"));
            }
        } else if (requestCode == 10) {
            if (resultCode == 10 && data != null) {
                String cityName = data.getExtras().getString("name");
                String cityId = data.getExtras().getString("id");
                // Both the name and the id are kept, and fillFields shows the region only when
                // both are non-empty.
                regionText.setText(cityName);
                business.regionname = cityName;
                business.region = cityId;
            }
        }
    }

    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree address) {
        // Events without address data are ignored and the sticky copy is left in place.
        if (address == null || address.data == null)
            return;
        carAddress = address;
        // Builds the address as "address(snip)", e.g. "Main St" and "North Gate" give "Main
        // St(North Gate)".
        business.address = carAddress.data.address + "(" + carAddress.data.snip + ")";
        addressText.setText(business.address);
        business.x = String.valueOf(carAddress.data.longitude);
        business.y = String.valueOf(carAddress.data.latitue);
        // Removing the sticky event stops it from being redelivered the next time this class
        // registers.
        EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
    }
}
