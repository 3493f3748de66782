/*
 * Shows one goods item, picked by the "id" extra, either for viewing or for editing, and saves the
 * edited item. onCreate binds the views, then initdata reads the extras, sets up the picture grid
 * and loads the item. showGoods fills both the preview and the editable fields. Saving checks the
 * name and the price, builds a LifeGoods from the fields and the grid's image keys, and submits
 * it; on success it returns RESULT_OK and closes. Pictures picked with request code 101 are handed
 * to the grid.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DecimalInputFilter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 村商品编辑
 */

public class VillageGoodsEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_goods;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private EditText et_goods_name;
    private EditText et_goods_price;

    private String goodsid;
    private String serviceid;
    private EditText et_goods_instru;
    private String instru = "";
    private UploadImageGridView imageGridView;
    private Button btn_save;
    /**
     * When true the screen is view-only: the three inputs are disabled and the save button is
     * hidden.
     */
    private boolean isLook = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_goods_edit);
        initView();
        initdata();
    }

    private void initView() {
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        tv_goods_name = (TextView) findViewById(R.id.tv_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_price);
        et_goods_name = (EditText) findViewById(R.id.et_goods_name);
        et_goods_price = (EditText) findViewById(R.id.et_goods_price);
        InputFilter[] filters = {new DecimalInputFilter()};
        et_goods_price.setFilters(filters);
        et_goods_instru = (EditText) findViewById(R.id.et_goods_instru);
        imageGridView = (UploadImageGridView) findViewById(R.id.gv_image);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void initdata() {
        goodsid = getIntent().getStringExtra("id");
        serviceid = getIntent().getStringExtra("serviceid");
        isLook = getIntent().getBooleanExtra("isLook", false);
        imageGridView.setup(9, "商品图片", isLook);
        // Both branches use the same title; only view mode locks the inputs and removes the save
        // button.
        if (isLook) {
            setupHeaderWithTitle(R.id.headerview, "详情");
            et_goods_name.setEnabled(false);
            et_goods_price.setEnabled(false);
            et_goods_instru.setEnabled(false);
            btn_save.setVisibility(View.GONE);

        } else {
            setupHeaderWithTitle(R.id.headerview, "详情");
        }
        // The loading dialog closes whenever the grid reports that its uploads have finished.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // Loading runs after the grid is set up, because showGoods writes into the grid's adapter.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 101 with RESULT_OK is handled, and the picked media are passed to the
        // grid as they are.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<LocalMedia> selectMediaList = PictureSelector.obtainMultipleResult(data);
            if (selectMediaList != null && selectMediaList.size() > 0) {
                imageGridView.addMedia(selectMediaList);
            }
        }

    }

    private void loadData() {
        showLoadingDialog();
        YellowPageApi.deleteBusiness(goodsid, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String error, int cacheType) {
                // The dialog closes on every response, but only code 0 parses "info" into a
                // LifeGoods. A parse error is only printed and leaves the form empty.
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        LifeGoods goods = JSONObject.parseObject(object.getString("info"), LifeGoods.class);
                        showGoods(goods);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void showGoods(LifeGoods goods) {
        // The first attachment is the cover picture, and a default image is used when there are no
        // attachments.
        if (goods.attachid == null || goods.attachid.size() <= 0) {
            ImageLoader2.loadResId(R.mipmap.default_face_man, activity, iv_goods);

        } else {
            ImageLoader2.loadUrl(goods.attachid.get(0), activity, iv_goods);
        }
        tv_goods_name.setText(goods.name);
        et_goods_name.setText(goods.name);
        // A null price is shown as "0.00" both in the preview, with the ￥ prefix, and in the
        // field, so saving an unedited form sends "0.00".
        tv_goods_price.setText("￥" + (goods.price == null ? "0.00" : goods.price));
        et_goods_price.setText(goods.price == null ? "0.00" : goods.price);
        et_goods_instru.setText(goods.description);
        // The attachments are rebuilt as finished (progress 100) UploadImages, and their keys go
        // to the adapter alongside them.
        List<UploadImage> datas = new ArrayList<>();
        for (String str : goods.attachid) {
            UploadImage image = new UploadImage();
            image.setPath(str);
            image.setProgress(100);
            datas.add(image);
        }
        imageGridView.adapter.setData(datas, goods.attachkey);
    }

    /**
     * 保存商品
     */
    private void save() {
        // The name is checked first and then the price; the first empty one shows a toast and
        // nothing is sent.
        String goods_name = et_goods_name.getText().toString().trim();
        if (CommonUtils.isEmptyValue(goods_name)) {
            ToastUtils2.show("请输入商品名称");
            return;
        }
        String goods_price = et_goods_price.getText().toString().trim();
        if (CommonUtils.isEmptyValue(goods_price)) {
            ToastUtils2.show("请输入商品价格");
            return;
        }
        LifeGoods goods = new LifeGoods();
        // The saved item keeps the loaded id and the serviceid extra, and attachid takes the
        // grid's image keys, not the local paths.
        goods.id = goodsid;
        goods.name = goods_name;
        goods.price = goods_price;
        goods.serviceid = serviceid;
        goods.attachid = imageGridView.adapter.getImageKeys();
        goods.userid = UserSession.getUserId();
        goods.description = et_goods_instru.getText().toString().trim();
        submitSave(goods);
    }

    /**
     * 上传保存
     */
    private void submitSave(LifeGoods goods) {
        // No loading dialog is shown here. Code 0 sets RESULT_OK for the caller and closes the
        // screen; any other code keeps the form open and appends the server's error text to the
        // toast.
        YellowPageApi.saveGoods(goods, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String error, int cacheType) {
                if (code == 0) {
                    ToastUtils2.show("保存成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils2.show("保存失败" + error);
                }

            }
        });
    }
}
