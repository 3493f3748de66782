/*
 * Lets a user compose a suggestion and publish it: they pick one tag, write text, optionally
 * attach images or a video, and mark it public or not. The tags are loaded from the server into
 * `classifyList`, which backs the tag grid's adapter, and `submit` later reads the selected tag
 * from that list. Media chosen in the picker comes back through `onActivityResult` into the upload
 * grid, which dismisses the loading dialog when uploading ends. `submit` validates the input in a
 * fixed order, sends it through `ServiceRequests.publishClassified` under the fixed theme
 * "jianyanxiance", and on success posts a `RefreshEvent` and closes the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/putsuggest")
public class PutSuggestActivity extends BaseActivity implements View.OnClickListener {

    private Activity thisActivity;
    private HeaderView headerView;
    private ImageView publicIcon;
    private TipsEditText contentInput;
    private UploadImageGridView imageGrid;
    /**
     * Always overwritten in `submit` from the selected state of `publicIcon` before sending:
     * selected gives "1", otherwise "0".
     */
    private String publishFlag = "1";
    private NoScrollGridView lightGridView;
    private LightItemAdapter classifyAdapter;
    /**
     * Used as the upload grid's label prefix and sent as the theme of every submission from this
     * screen.
     */
    private String themeAlias = "jianyanxiance";
    /**
     * Starts empty and is replaced only by a successful `loadClassify`, so the loops in
     * `selectItem` and `submit` never run over null before the load; `classifyAdapter` stays null
     * until then.
     */
    private List<ZiDian.ResultBean> classifyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_suggest);
        thisActivity = this;
        initViews();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra leaves just the "发布" prefix; otherwise the extra is
        // appended to it.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setRightSecondText("确定");
        headerView.setAllClickListeners(this);
        publicIcon = (ImageView) findViewById(R.id.cb_public);
        imageGrid = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        contentInput = (TipsEditText) findViewById(R.id.put_village_content);
        findViewById(R.id.ll_public).setOnClickListener(this);
        lightGridView = (NoScrollGridView) findViewById(R.id.grid_light);
        // Asynchronous: the tag grid has no adapter, and so no clickable items, until the server
        // answers.
        loadClassify();
        initImageGrid();
        lightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
    }

    private void initImageGrid() {
        // Passes 9 in the slot that `PutVillageActivity` fills with its `maxImageCount`.
        imageGrid.setup(9, themeAlias + "发布", false);
        imageGrid.setCanSelectVedio(true);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {

            @Override
            public void onUploadFinished() {
                // Closes the "正在上传图片" dialog opened in `onActivityResult` for request 101.
                dismissLoadingDialog();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. Request 104 adds videos and 101 adds images; the loading
        // dialog opens only for a non-empty image list, because only the grid's upload-finished
        // callback closes it again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:
                    List<LocalMedia> vedioes = PictureSelector.obtainMultipleResult(data);
                    imageGrid.addVideo(vedioes);
                    break;
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(selectList);
                    }
                    break;
            }

        }
    }


    /**
     * Single selection: every flag is cleared first, so the negation that follows always yields
     * true, and exactly one tag ends up selected even when the same tag is tapped again.
     */
    private void selectItem(int position) {
        for (ZiDian.ResultBean bean : classifyList) {
            bean.isSelect = false;
        }
        classifyList.get(position).isSelect = !classifyList.get(position).isSelect;
        classifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Shares its logic with `onBackPressed`: with no uploaded items the screen closes at once,
        // otherwise the user must confirm in a dialog.
        if (id == R.id.txt_header_left) {
            List<UploadImage> filenames = imageGrid.adapter.getUploadImages();
            if (filenames == null || filenames.size() == 0) {
                finish();
            } else {
                final MessageDialog messageDialog = new MessageDialog(thisActivity, MessageDialog.STYLE_NF);
                messageDialog.setTitle("提示");
                messageDialog.setMessage("退出本次编辑?");
                messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {

                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                messageDialog.show();
            }
        } else if (id == R.id.txt_header_right) {
            // `ClickThrottle` drops rapid repeat taps so that a double tap does not publish twice.
            if (ClickThrottle.isRapidClick())
                return;
            submit();
        } else if (id == R.id.ll_public) {
            // Only the selected state changes here; `submit` reads it when it builds
            // `publishFlag`.
            if (publicIcon.isSelected()) {
                publicIcon.setSelected(false);
            } else {
                publicIcon.setSelected(true);
            }
        }

    }

    /**
     * 加载标签
     */
    public void loadClassify() {
        // On errorCode 0 the list and the adapter are both replaced. On failure the grid stays
        // empty, so `submit` always stops at "请选择标签".
        ApiClient.loadCircleByName("suggest_classify", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian result, String errorMessage, int flag) {
                if (errorCode == 0) {
                    classifyList = result.result;
                    classifyAdapter = new LightItemAdapter(PutSuggestActivity.this, classifyList);
                    lightGridView.setAdapter(classifyAdapter);

                }
            }
        });
    }

    public void submit() {
        // The checks run in this order: the party area code must be non-empty, a tag must be
        // selected, and the content must be non-empty, at least 6 characters long and pass
        // `CommonUtils.hasLetterOrHan`. The first check that fails shows a toast and aborts.
        String partyAreaCode = AppPrefs.getPartyAreaCode();
        if (CommonUtils.isEmptyValue(partyAreaCode)) {
            ToastUtils.show("您还不是党员，暂时不能发布");
            return;
        }
        String itemName = "";
        String itemCode = "";
        if (classifyList != null) {
            // If several items were flagged, the last one wins; `selectItem` normally leaves only
            // one flagged.
            for (ZiDian.ResultBean bean : classifyList) {
                if (bean.isSelect) {
                    itemName = bean.name;
                    itemCode = bean.code;
                }
            }
        }
        //事项标签
        if (itemName == null || itemName.equals("")) {
            ToastUtils.show(this, "请选择标签");
            return;
        }
        List<String> filenames = imageGrid.adapter.getFileNames();
        String content = contentInput.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show(R.string.not_input);
            return;
        }
        if (content.length() < 6) {
            ToastUtils.show(R.string.pyq_put_tip);
            return;
        }
        if (!CommonUtils.hasLetterOrHan(content)) {
            ToastUtils.show(R.string.pyq_put_tip);
            return;
        }


        // Stays null unless the grid holds a video attach id and the first upload path ends in
        // ".mp4"; in that case it carries that single id.
        List<String> vedio = null;
        List<UploadImage> filenames1 = imageGrid.adapter.getUploadImages();
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())) {
            if (filenames1.size() > 0 && filenames1.get(0).getPath().endsWith(".mp4")) {
                vedio = new ArrayList<>();
                vedio.add(imageGrid.getVedioAttachid());
            }
        }

        if (publicIcon.isSelected()) {
            publishFlag = "1";
        } else {
            publishFlag = "0";
        }
        // The dialog is closed in the callback on both outcomes. Success shows a toast, resets the
        // "isput" creative int to 0, broadcasts `RefreshEvent` and finishes; failure shows the
        // server's message and keeps the draft open.
        showLoadingWithResId(R.string.text_putting);
        ServiceRequests.publishClassified(itemName, itemCode, content, filenames, vedio, UserSession.getUserId(), partyAreaCode, themeAlias, publishFlag, new CachedStringCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int flag) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    ToastUtils.show(getResources().getString(R.string.put_suc));
                    AppPrefs.getInstance().setCreativeInt("isput", 0);
                    EventBusUtils.post(new RefreshEvent());
                    finish();
                } else {
                    ToastUtils.show(errorMessage);
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Same confirm-before-discard rule as the header's back button in `onClick`.
        List<UploadImage> filenames = imageGrid.adapter.getUploadImages();
        if (filenames == null || filenames.size() == 0) {
            finish();
        } else {
            final MessageDialog messageDialog = new MessageDialog(thisActivity, MessageDialog.STYLE_NF);
            messageDialog.setTitle("提示");
            messageDialog.setMessage("退出本次编辑?");
            messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {

                @Override
                public void onYesClick() {
                    finish();
                }
            });
            messageDialog.show();
        }
    }
}
