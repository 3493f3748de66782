/*
 * A screen for composing a village-affairs post. The user picks column items from a grid, and the
 * picks are turned into a sentence in the content box; up to nine images can be attached through
 * the upload grid. onCreate runs initView, which wires the views, sets up the upload grid and then
 * fetches the columns into the shared items list. toggleItem flips a column's selection and
 * rewrites the content. Images returned for request 101 are uploaded behind a loading dialog that
 * the grid's finish listener closes. submit checks the content, posts it with the uploaded URLs
 * and finishes on success. Both back paths ask for confirmation when images are selected.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PutVillageOpenActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private UploadImageGridView uploadGrid;
    private TipsEditText contentEdit;
    private Button saveButton;
    private NoScrollGridView lightGrid;
    private LightItemAdapter adapter;
    /**
     * Used twice: as the post type sent by submit and as the prefix of the label passed to the
     * upload grid in initUploadGrid.
     */
    private String type = "masses_voice";
    /**
     * The image limit handed to the upload grid's setup.
     */
    private int maxCount = 9;
    /**
     * This one list instance is shared by the adapter, loadColumns (which refills it), toggleItem
     * (which flips isSelect) and buildContentText (which reads the selections).
     */
    private List<ZiDian.ResultBean> items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village_open);
        initView();
    }

    /**
     * The finish listener closes the loading dialog that onActivityResult opens, so an upload
     * started there ends with the dialog dismissed.
     */
    private void initUploadGrid() {
        uploadGrid.setup(maxCount, type+"发布", false);
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101://选择照片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The dialog is opened only when the picker returned at least one item, so
                    // there is always something for the grid to upload and for the finish listener
                    // to report.
                    if (null != selectList && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGrid.addMedia(selectList);
                    }
                    break;
            }
        }
    }

    private void initView() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setTitle("村务公开");
        uploadGrid = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        contentEdit = (TipsEditText) findViewById(R.id.put_village_content);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        lightGrid = (NoScrollGridView) findViewById(R.id.grid_light);
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleItem(position);
            }
        });

        // The adapter gets the same list instance that loadColumns later clears and refills in
        // place.
        adapter = new LightItemAdapter(this, items);
        lightGrid.setAdapter(adapter);
        initUploadGrid();
        loadColumns();
    }

    /**
     * Every tap replaces whatever text the user typed with text generated from the current
     * selections.
     */
    private void toggleItem(int position) {
        items.get(position).isSelect = !items.get(position).isSelect;
        contentEdit.setText(buildContentText());
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected names are joined with commas in list order; the first is added without a comma
     * because result is still empty. For example, with A and C selected out of A, B and C, result
     * is "A,C", which is placed in the brackets of the sentence. With nothing selected an empty
     * string is returned, so clearing every item also clears the edit box.
     */
    private String buildContentText() {
        String result = "";
        for (ZiDian.ResultBean item : items) {
            if (item.isSelect) {
                if (CommonUtils.isEmptyValue(result))
                    result += item.name;
                else {
                    result += "," + item.name;
                }
            }
        }
        if (CommonUtils.isEmptyValue(result)) {
            return "";
        }
        // The same character is used both before the committee word and before the residents word
        // in the sentence.
        String country = UserSession.isVillage() ? "村" : "居";
        return "我要求"+UserSession.getAddress()+country+"委会在平台及时公布本村的（"+result+")情况，接受"+country+"民的监督。";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            // If no image is selected the page closes at once; otherwise the user must confirm
            // first.
            List<UploadImage> items = uploadGrid.adapter.getSelectedImages();
            if(items == null||items.size()==0){
                finish();
            }else {
                MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("确定退出本次反馈?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.show();
            }
        } else if (id == R.id.btn_save) {
            if (ClickThrottle.isRapidClick()) return;
            submit();
        }
    }

    public void submit() {
        String places = UserSession.getAreaId();
        // Only URLs the grid has already uploaded are sent; the area id is sent as the post's
        // place.
        List<String> picUrls = uploadGrid.adapter.getUploadedUrls();
        String content = contentEdit.getContent();
        if(CommonUtils.isEmptyValue(content)){
            ToastUtils.showToast(R.string.not_input);
            return;
        }
        // The check counts characters, so 5 are rejected and 6 pass.
        if(content.length()<6){
            ToastUtils.showToast("您的反馈内容太简单了，请输入6个以上的文字");
            return;
        }

        showLoadingWithResId(R.string.text_putting);
        ServiceRequests.publishLocalPost("", "", places, content, UserSession.getUserId(), picUrls, type, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int id) {
                // The dialog is closed before branching so that it goes away on both success and
                // failure.
                dismissLoadingDialog();
                if (errorCode == 0) {
                    // On success, message 10032 is sent through MessageDispatcher before the page
                    // closes; on failure the server's msg is shown and the page stays open.
                    MessageDispatcher.getInstance().send(10032);
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // This makes the same check as the header back button, with a different prompt text.
        List<UploadImage> items = uploadGrid.adapter.getSelectedImages();
        if(items == null||items.size()==0){
            finish();
        }else {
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
        }
    }

    /**
     * 加载栏目
     */
    private void loadColumns() {
        // The columns are requested for AppConfig.areaCode under the key "cunwugk".
        InfoApi.loadColumns(AppConfig.areaCode, "cunwugk", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int id) {
                if (errorCode == 0) {
                    // An empty result leaves the current items and grid unchanged.
                    if (result.isEmpty()) {
                        return;
                    }
                    // The list is cleared before it is refilled, so a repeated load does not
                    // duplicate entries.
                    items.clear();
                    // The array is read under the exact key "colomns".
                    JSONArray contents = result.getJSONArray("colomns");
                    for (int i = 0; i < contents.size(); i++) {
                        JSONObject object = contents.getJSONObject(i);
                        ZiDian.ResultBean item = new ZiDian.ResultBean();
                        // Only the name is copied from each object into a new bean.
                        item.name = object.getString("name");
                        items.add(item);
                    }
                    adapter.setItems(items);
                } else {
                    ToastUtils2.showToast(activity,"获取数据失败");
                }
            }
        });
    }
}
