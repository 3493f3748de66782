/*
 * Publishes a poverty-relief result post with a title, body text, an area and up to nine images,
 * and is reachable through the route "/poverty/povertycms". Picked images come back through
 * onActivityResult and are handed to the grid for upload, with a loading dialog shown until the
 * grid reports that the upload has finished. The area comes back from a city picker and is kept in
 * areaCode. submit requires the area along with the title and content, then sends them with the
 * URLs of the images.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.poverty.R;

import java.util.List;

/*
| 成效发布
============================================================================*/
@Route(path = "/poverty/povertycms")
public class PutPovertyCmsActivity extends BaseActivity implements View.OnClickListener {
    private TipsSingleLineEditText titleEdit;
    private TipsEditText contentEdit;
    private TextView addressText;
    /**
     * Holds the id of the chosen area; it stays null until a picker result arrives, and submit
     * refuses to send without it.
     */
    String areaCode;
    private UploadImageGridView imageGrid;
    private Button saveButton;
    /**
     * This limit is passed to the grid when it is set up.
     */
    int maxImages = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_fupinchengxiao);
        initViews();
        initImages();
    }

    private void initImages() {
        imageGrid.setup(maxImages, "发布", false);
        imageGrid.setCanSelectVedio(false);
        // Closes the dialog that onActivityResult opens when an upload starts.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                //图片上传完成后关闭加载框
                dismissLoadingDialog();
            }
        });
    }

    private void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("发布扶贫成效");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks are routed to onClick, which handles the left back icon.
        headerView.setAllClickListeners(this);
        titleEdit = (TipsSingleLineEditText) findViewById(R.id.tsle_title);
        contentEdit = (TipsEditText) findViewById(R.id.tet_content);
        addressText = (TextView) findViewById(R.id.tv_poverty_address);
        imageGrid = (UploadImageGridView) findViewById(R.id.put_gridview);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            submit();

        } else if (id == R.id.txt_header_left) {
            // Leaving with images already in the grid asks for confirmation first; with no images
            // the screen closes at once.
            List<UploadImage> list = imageGrid.adapter.getImageList();
            if (list != null && list.size() != 0) {
                MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                messageDialog.setTitle("提示");
                messageDialog.setMessage("退出本次编辑?");
                messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                messageDialog.show();
            } else {
                finish();
            }

        } else if (id == R.id.tv_poverty_address) {


            // Opens the area picker; onActivityResult accepts an area only from a result whose
            // request and result codes are both 10.
            RouteNavigator.openSelectCity(activity, "allname", "选择扶贫地区");


        }
    }


    /**
     * 提交成效
     */
    private void submit() {
        // The checks run in order (title, content, then area) and stop at the first empty one with
        // a toast.
        String title = titleEdit.getContent();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils2.show("标题不能为空。");
            return;
        }

        String content = contentEdit.getEditInputText();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.show("内容不能为空。");
            return;
        }
        if (CommonUtils.isEmptyValue(areaCode)) {
            ToastUtils2.show("请选择扶贫成效地区。");
            return;
        }
        // Sends the title, content, areaCode, the grid's image URLs and fixed type values; if the
        // code is non-zero, nothing is shown and the screen stays open.
        ApiClient.submitInfo("", title, content, "", imageGrid.adapter.getImageUrls(), "", areaCode, "fupinchengxiao",
                "fupinchengxiao", UserSession.getUserId(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonObject, String msg, int cache) {
                        if (code == 0) {
                            // Sets the "isPut" flag in AppPrefs before showing success and
                            // closing.
                            AppPrefs.getInstance().setCreativeBoolean("isPut", true);
                            ToastUtils2.show("发布成功");
                            finish();
                        }
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 101 carries the picked media. The loading dialog is shown before the media
            // reach the grid, and the grid's upload-finished listener closes it.
            if (requestCode == 101) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGrid.addMedia(selectList);
                }
            }
        }

        // Both codes must be 10; the returned name is shown in the address field and the returned
        // id becomes areaCode.
        if (requestCode == 10 && resultCode == 10) {
            if (data != null) {
                String name = data.getExtras().getString("name");
                String id = data.getExtras().getString("id");
                addressText.setText(name);
                areaCode = id;
            }
        }
    }
}
