/*
 * Publishes a new goods item for the service named by the "serviceid" extra. Pictures picked with
 * request code 101 are appended to images, counted in pendingUploads and uploaded on a background
 * thread. A successful upload appends the server's image key to picKeys, and a failed one drops
 * the picture from images. Publishing checks the name, the price and that at least one key exists,
 * fills a LifeGoods and saves it, closing the screen on success. images, picKeys, startedImages
 * and pendingUploads are shared by the picker result, the upload thread, its callbacks and the
 * adapter.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.commlib.yellowpage.view.adapter.UploadImageAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DecimalInputFilter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 村商品发布
 */
public class VillageGoodsPutActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_goods_name;
    private EditText et_goods_price;
    private EditText et_goods_instru;
    private NoScrollGridView ngv_ceritificate;
    private List<UploadImage> images;
    private UploadImageAdapter imageAdapter;
    private Activity activity;
    /**
     * Holds the server keys of uploaded pictures. The same list object goes to the adapter and
     * becomes the item's attachid.
     */
    private List<String> picKeys = new ArrayList<>();
    private String business = "";
    /**
     * Records pictures whose upload has already begun, so a later run of uploadImages does not
     * send them again.
     */
    private List<UploadImage> startedImages = new ArrayList<>();
    /**
     * Counts uploads still waiting for a response. Each picked picture adds one and each response
     * removes one. For example, picking 3 gives 3, and the responses bring it to 2, 1 and then 0,
     * when the dialog closes.
     */
    private int pendingUploads = 0;
    private String serviceid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_goods_put);
        serviceid = getIntent().getStringExtra("serviceid");
        activity = this;
        initView();
        setHeader();
        initPics();
    }

    private void setHeader() {
        setupHeaderWithTitle(R.id.headerview, "发布商品");
    }

    private void initView() {
        String shopname = getIntent().getStringExtra("shop_name");
        TextView shopName = (TextView) findViewById(R.id.tv_shop_name);
        shopName.setText(shopname);
        et_goods_name = (EditText) findViewById(R.id.et_goods_name);
        et_goods_price = (EditText) findViewById(R.id.et_goods_price);
        InputFilter[] filters = {new DecimalInputFilter()};
        et_goods_price.setFilters(filters);
        et_goods_instru = (EditText) findViewById(R.id.et_goods_instru);
        ngv_ceritificate = (NoScrollGridView) findViewById(R.id.grid_goods);
        findViewById(R.id.ll_put).setOnClickListener(this);
    }

    private void initPics() {
        images = new ArrayList<>();
        imageAdapter = new UploadImageAdapter(activity, images, picKeys);
        // The adapter accepts at most 9 pictures.
        imageAdapter.setMaxCount(9);
        ngv_ceritificate.setNumColumns(4);
        ngv_ceritificate.setAdapter(imageAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_put:
                // A new LifeGoods is built on every tap, and nothing is sent when fillGoods
                // rejects the input.
                LifeGoods goods = new LifeGoods();
                if (fillGoods(goods)) {
                    showLoadingDialog();
                    YellowPageApi.saveGoods(goods, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jobj, String odes, int cachetype) {
                            // The dialog closes on every response. Success finishes the screen
                            // without setting a result, and failure keeps the form with the
                            // server's text in the toast.
                            dismissLoadingDialog();
                            if (code == 0) {
                                ToastUtils2.show("商品发布成功");
                                VillageGoodsPutActivity.this.finish();

                            } else {
                                ToastUtils2.show("商品发布失败" + odes);
                            }
                        }
                    });
                }
                break;
            default:
                break;

        }
    }

    private boolean fillGoods(LifeGoods goods) {
        String goods_name = et_goods_name.getText().toString().trim();
        if (CommonUtils.isEmptyValue(goods_name)) {
            ToastUtils2.show("请输入商品名称");
            return false;
        }
        String goods_price = et_goods_price.getText().toString().trim();
        if (CommonUtils.isEmptyValue(goods_price)) {
            ToastUtils2.show("请输入商品价格");
            return false;
        }
        // At least one uploaded key is required. A picture that is still uploading or has failed
        // has no key yet, so picked pictures alone do not pass this check.
        if (picKeys==null||picKeys.size()==0){
            ToastUtils2.show("请添加商品图片");
            return false;
        }
        goods.name = goods_name;
        goods.price = goods_price;
        goods.serviceid = serviceid;
        // attachid is given the picKeys list itself, so it holds exactly the keys returned so far.
        goods.attachid = picKeys;
        goods.userid = UserSession.getUserId();
        goods.description = et_goods_instru.getText().toString().trim();

        return true;
    }

    private void uploadImages() {
        new Thread() {
            @Override
            public void run() {
                // Each run walks the whole list but skips finished pictures (progress 100) and
                // pictures already started. For example, after A and B have started, a later pick
                // of C sends only C.
                for (int i = 0; i < images.size(); i++) {
                    final UploadImage image = images.get(i);
                    if (image.getProgress() == 100 || startedImages.contains(image)) {
                        continue;
                    }
                    startedImages.add(image);
                    ApiClient.uploadImageByPath(image.getPath(), 3, "黄页商品图片", new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jobj, String odes, int cachetype) {
                            // The dialog closes once the last pending upload has responded.
                            if (--pendingUploads <= 0) {
                                dismissLoadingDialog();
                            }
                            if (code == 0) {
                                // The key is read from data.imageKey, so picKeys follows the order
                                // of the responses, not the order the pictures were picked.
                                String key = jobj.getJSONObject("data").getString("imageKey");
                                picKeys.add(key);
                                imageAdapter.setData(images, picKeys);
                                imageAdapter.notifyDataSetChanged();
                            } else {
                                // The failed picture is removed so the grid stops showing it, and
                                // no key is added for it.
                                images.remove(image);
                                imageAdapter.setData(images, picKeys);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // The progress fraction is turned into a percentage, so 0.427 becomes
                            // 42 after truncation.
                            int p = (int) (progress * 100);
                            image.setProgress(p);
                            imageAdapter.notifyDataSetChanged();
                        }

                    });
                }
            }
        }.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == RESULT_OK) {
            List<LocalMedia> selectMediaList = PictureSelector.obtainMultipleResult(data);
            if (selectMediaList != null && selectMediaList.size() > 0) {
                for (int i = 0; i < selectMediaList.size(); i++) {
                    UploadImage image = new UploadImage();
                    // The compressed file is preferred, and the original path is used when no
                    // compressed path was given.
                    String path = selectMediaList.get(i).getCompressPath();
                    if (CommonUtils.isEmptyValue(path)) {
                        path = selectMediaList.get(i).getPath();
                    }
                    image.setPath(path);
                    images.add(image);
                    // Each picture is counted before any upload starts, so the counter already
                    // covers every response the dialog waits for.
                    pendingUploads++;
                }
                imageAdapter.setData(images, picKeys);
                imageAdapter.notifyDataSetChanged();
                // The adapter is refreshed first so the new pictures show at once, then the dialog
                // opens and the uploads begin.
                showLoadingWithMessage("正在上传图片");
                uploadImages();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
