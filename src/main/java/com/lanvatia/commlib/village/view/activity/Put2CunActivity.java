/*
 * Screen for writing a post with a title, a body and images or one video, for a channel and column
 * given by the launching intent; it can also load an existing post by id for editing. onCreate
 * binds the views, reads the intent extras, requests the existing post and restores a locally
 * stored draft whose keys are built from the channel and column aliases. Media picked in other
 * screens comes back through onActivityResult and goes to the upload grid; the grid's finish
 * listener closes the loading dialog. submit checks the fields by channel, chooses an area code
 * and sends the post. On success it clears shouldSaveDraft, so onDestroy wipes the stored draft
 * instead of saving it.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.commlib.village.model.CMSinfoben;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.OrganizationRoles;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 发布文章，未发布的内容可作为草稿保存
 */
@Route(path = "/comm/put2cun")
public class Put2CunActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Attachment id sent with the post: the first attachment of a loaded post, replaced in submit
     * by the grid's video attachment id when the first selected item is an .mp4.
     */
    private String attachId;
    /**
     * Post loaded for editing; set only when loadInfo gets code 0 and a non-empty response.
     */
    private CMSinfoben info;
    /**
     * Intent extra "id": null means a new post, so nothing is loaded; it is also passed unchanged
     * to submitInfo.
     */
    private String infoId;
    private Activity activity;
    private String columnAlias = "";
    private UploadImageGridView imageGridView;
    private HeaderView headerView;
    private String channelAlias = "";
    private String columnAliasName = "";
    /**
     * Prefix for the body draft key. restoreDraft appends channelAlias once, and every read or
     * write then adds columnAlias + channelAlias. For example, channel "cunwugk" and column "x"
     * give "put2cunactivitycotentcunwugkxcunwugk".
     */
    private String contentDraftKey = "put2cunactivitycotent";
    private String titleDraftKey = "put2cunactivitytitle";
    /**
     * Stays true unless a submit succeeds; onDestroy uses it to choose between saving and wiping
     * the draft.
     */
    private Boolean shouldSaveDraft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_cun);
        activity = this;
        // Views are bound first because loadInfo's callback and restoreDraft both write into the
        // edit texts and the grid.
        initViews();
        infoId = getIntent().getStringExtra("id");
        columnAlias = getIntent().getStringExtra("columnalias");
        channelAlias = getIntent().getStringExtra("channelalias");
        columnAliasName = getIntent().getStringExtra("columnaliasName");
        loadInfo();
        // Must run after the aliases are read, because the draft keys are built from channelAlias
        // and columnAlias.
        restoreDraft();
    }

    /**
     * 如果是编辑，需要预先填充
     */
    private void loadInfo() {
        // Editing mode only: the stored post is fetched and used to prefill the form.
        if (infoId != null) {
            ServiceRequests.loadById(infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject data, String msg, int total) {
                    if (code == 0) {
                        if (data != null && !data.isEmpty()) {
                            info = data.getJSONObject("info").toJavaObject(CMSinfoben.class);
                            // Only the first attachment id is kept.
                            if (info.attacheid != null && info.attacheid.size() > 0) {
                                attachId = info.attacheid.get(0);
                            }
                            // The server's aliases replace the intent's, so the later submit and
                            // the draft keys in onDestroy use the loaded post's channel and
                            // column.
                            columnAlias = info.columnalias;
                            channelAlias = info.channelalias;
                            // fillForm runs before fillImages so a video post has its grid capped
                            // at one item before the item is added.
                            fillForm();
                            fillImages();
                        }
                    }
                }
            });
        }
    }

    private TipsEditText contentEditText;
    private TipsSingleLineEditText titleEditText;

    /**
     * 填充表单，针对编辑
     */
    private void fillForm() {
        titleEditText.setText(info.title);
        contentEditText.setText(info.content);
        // A video post holds a single item, so the grid is capped at one.
        if ("video".equals(info.infotype)) {
            imageGridView.adapter.setMaxCount(1);
        }
        imageGridView.adapter.notifyDataSetChanged();
    }

    /**
     * 图片回显
     */
    private void fillImages() {
        // Builds the grid's prefill list. The attachment id comes first as its own entry. For
        // non-video posts, each cover image URL is then added as an already finished upload
        // (progress 100). The cover keys are passed alongside so they are sent again on submit.
        List<UploadImage> uploadImages = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        if (!CommonUtils.isEmptyValue(attachId)) {
            uploadImages.add(new UploadImage(attachId));
        }
        for (int i = 0; i < info.coverimgkey.size(); i++) {
            keys.add(info.coverimgkey.get(i));
        }


        // For a video post only the attachment entry is shown; cover images are skipped.
        if (!"video".equals(info.infotype)) {
            for (int j = 0; j < info.coverimg.size(); j++) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(info.coverimg.get(j));
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
        }
        // The grid is left untouched when the post has neither an attachment nor cover images.
        if (uploadImages.size() > 0) {
            imageGridView.setUploadedData(uploadImages, keys);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果回调
        if (resultCode == RESULT_OK) {
            // 101 is the picture picker result and 104 the recording result. Only the picker shows
            // the loading dialog, which the grid's upload finish listener dismisses.
            switch (requestCode) {
                case 101:
                    //图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGridView.addMedia(selectList);
                    }
                    break;
                case 104:
                    //录制
                    selectList = PictureSelector.obtainMultipleResult(data);
                    imageGridView.addVideo(selectList);
                    break;
            }

        }
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        imageGridView = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        contentEditText = (TipsEditText) findViewById(R.id.put_village_content);
        titleEditText = (TipsSingleLineEditText) findViewById(R.id.put_village_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布");
        // The header forwards its clicks to this activity, so its back icon reaches onClick as
        // txt_header_left.
        headerView.setAllClickListeners(this);
        initUploadGrid();
    }

    private Button saveButton;

    private void initUploadGrid() {
        // The grid accepts up to 9 items; fillForm lowers this to 1 for a video post.
        imageGridView.setup(9, "发布", false);
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Leaving asks for confirmation only when media is selected. A text-only edit exits at
        // once, and its text is still saved as a draft in onDestroy.
        if (id == R.id.txt_header_left) {
            List<UploadImage> uploadImages = imageGridView.adapter.getSelectedList();
            if (uploadImages == null || uploadImages.size() == 0) {
                finish();
            } else {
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
        } else if (id == R.id.btn_save) {
            // Repeated rapid taps are dropped so one post is not submitted twice.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            submit();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns: title present, no emoji
     * in the title, body required for some channels, video detection, minimum body length for
     * village planning, then area code. Only then is the request sent.
     */
    public void submit() {
        String title = titleEditText.getContent();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils.showToast(activity, "请输入标题");
            return;
        }
        if (CommonUtils.containsEmoji(title)) {
            ToastUtils.showToast("标题不能含有特殊字符");
            return;
        }
        // Channels whose posts must have a body.
        if (channelAlias.equals("weijigongzuohuibao") && CommonUtils.isEmptyValue(contentEditText.getContent())) {
            ToastUtils.showToast(R.string.not_input);
            return;
        }
        if (channelAlias.equals("cunwugk") || channelAlias.equals("dangwugongkai") || channelAlias.equals("liangxueyizuo")) {
            if (CommonUtils.isEmptyValue(contentEditText.getContent())) {
                ToastUtils.showToast(R.string.not_input);
                return;
            }
        }
        List<UploadImage> uploadImages = imageGridView.adapter.getSelectedList();
        String mediatype = "";
        // The post is sent as a video only when the grid holds a video attachment id and the first
        // selected item's path ends with .mp4. Otherwise mediatype stays "" and attachId keeps its
        // earlier value.
        if (!CommonUtils.isEmptyValue(imageGridView.getVedioAttachid()) && uploadImages.size() > 0 && uploadImages.get(0).getPath().endsWith(".mp4")) {
            List<String> attaId = new ArrayList<>();
            attaId.add(imageGridView.getVedioAttachid());
            attachId = imageGridView.getVedioAttachid();
            if (attaId.size() > 0) {
                mediatype = "video";
            }
        }
        List<String> imgList = imageGridView.adapter.getKeys();
        String content = contentEditText.getContent();
//        村庄规划 ，没有图片 ，内容至少六个字
        if (channelAlias.equals("cunzhuangguihua") && imgList.size() == 0) {
            if (CommonUtils.isEmptyValue(content)) {
                ToastUtils.showToast(R.string.not_input);
                return;
            }
            if (contentEditText.getLength() < 6) {
                ToastUtils.showToast("请输入至少六个字。");
                return;
            }
        }

        // Area code choice. cunwugk uses the user's hometown code and, when none is set, opens the
        // city picker and stops without submitting. dangwugongkai and liangxueyizuo use the stored
        // party area code. Any channel still without a code falls back to the user's area id.
        String areacode = "";
        if (!channelAlias.equals("dangwugongkai") && !channelAlias.equals("liangxueyizuo")) {
            if (channelAlias.equals("cunwugk")) {
                String homeTownCode = UserSession.getHomeTownCode();
                if (CommonUtils.isEmptyValue(homeTownCode)) {
                    RouteNavigator.openSelectCity(this, "HomeTown", "选择家乡");
                    return;
                } else {
                    areacode = UserSession.getHomeTownCode();
                }
            }
        } else {
            String areaCode = AppPrefs.getPartyAreaCode();
            if (!CommonUtils.isEmptyValue(areaCode)) {
                areacode = areaCode;
            }
        }
        if (CommonUtils.isEmptyValue(areacode)) {
            areacode = UserSession.getAreaId();
        }
        // Membership in a mechanism whose area code equals the user's area id, with any of the
        // first five organization role types, overrides the code chosen above. For example, a
        // cunwugk user with hometown H and such a mechanism at area A sends A.
        List<MechanismBean> mechanisms = UserSession.getMechanisms();
        if (mechanisms != null && mechanisms.size() > 0) {
            for (MechanismBean mech : mechanisms) {
                if (UserSession.getAreaId().equals(mech.getAreacode()) && (OrganizationRoles.organizationRoleTypes[2].equals(mech.getGroupcode()) || OrganizationRoles.organizationRoleTypes[0].equals(mech.getGroupcode()) || OrganizationRoles.organizationRoleTypes[1].equals(mech.getGroupcode()) || OrganizationRoles.organizationRoleTypes[3].equals(mech.getGroupcode()) || OrganizationRoles.organizationRoleTypes[4].equals(mech.getGroupcode()))) {
                    areacode = UserSession.getAreaId();
                    break;

                }
            }
        }
        // The dialog is dismissed in the callback whatever code comes back.
        showLoadingWithResId(R.string.text_putting);
        ApiClient.submitInfo(infoId, title, content, attachId, imgList, mediatype, areacode, channelAlias, columnAlias, UserSession.getUserId(), new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int code, ObjectUtils.Null result, String msg, int total) {
                dismissLoadingDialog();
                if (code == 0) {
                    // Two events are posted so other screens can refresh their lists.
                    EventBusUtils.post(new VillagePlaceholder());
                    EventBusUtils.post(new RefreshEvent());
                    ToastUtils.showToast(getResources().getString(R.string.put_suc));
                    AppPrefs.getInstance().setCreativeInt("isput", 0);
                    // Clearing the flag makes onDestroy blank both draft keys; result code 13
                    // tells the caller a post was made.
                    shouldSaveDraft = false;
                    setResult(13);
                    finish();
                } else if (code == 41020) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Must run only once, because each call appends channelAlias to the key prefixes again and
     * changes the keys.
     */
    private void restoreDraft() {
        titleDraftKey = titleDraftKey + channelAlias;
        contentDraftKey = contentDraftKey + channelAlias;
        String contentDraftText = AppPrefs.getInstance().getCreativeString(contentDraftKey + columnAlias + channelAlias, "");
        String titleDraftText = AppPrefs.getInstance().getCreativeString(titleDraftKey + columnAlias + channelAlias, "");
        if (!CommonUtils.isEmptyValue(contentDraftText)) {
            contentEditText.setText(contentDraftText);
            shouldSaveDraft = true;
        }
        if (!CommonUtils.isEmptyValue(titleDraftText)) {
            titleEditText.setText(titleDraftText);
        }
        // For weijigongzuohuibao the title is generated and replaces any restored draft title. It
        // is the part of the user's address after the stored city name, then the current year and
        // month as yyyy年MM月, then the column name and 汇报.
        if (channelAlias.equals("weijigongzuohuibao")) {
            try {
                StringBuffer title = new StringBuffer();
                // The city name is used as a regex separator. A missing address, or an address
                // without the city name, throws here; the catch then leaves the title unchanged.
                title.append(UserSession.getCurrentUser().address.split(AppPrefs.getInstance().getCreativeString("cityname", UserSession.DEFAULT_CITY_NAME))[1]);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                title.append(date);
                title.append(columnAliasName + "汇报");
                titleEditText.setText(title.toString());
                // Places the cursor at the end of the generated title.
                titleEditText.getEditText().setSelection(titleEditText.getContent().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same confirmation rule as the header back button.
        List<UploadImage> uploadImages = imageGridView.adapter.getSelectedList();
        if (uploadImages == null || uploadImages.size() == 0) {
            finish();
        } else {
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

    @Override
    protected void onDestroy() {
        // Empty fields are written as "" so that an older draft under the same key is overwritten
        // rather than restored next time.
        if (shouldSaveDraft) {
            String multiEditTextContent = contentEditText.getContent();
            String singleEditTextContent = titleEditText.getContent();
            if (CommonUtils.isEmptyValue(multiEditTextContent)) {
                AppPrefs.getInstance().setCreativeString(contentDraftKey + columnAlias + channelAlias, "");
            } else {
                AppPrefs.getInstance().setCreativeString(contentDraftKey + columnAlias + channelAlias, multiEditTextContent);
            }
            if(CommonUtils.isEmptyValue(singleEditTextContent)){
                AppPrefs.getInstance().setCreativeString(titleDraftKey + columnAlias + channelAlias, "");
            }else{
                AppPrefs.getInstance().setCreativeString(titleDraftKey + columnAlias + channelAlias, singleEditTextContent);
            }

        } else {
            AppPrefs.getInstance().setCreativeString(contentDraftKey + columnAlias + channelAlias, "");
            AppPrefs.getInstance().setCreativeString(titleDraftKey + columnAlias + channelAlias, "");
        }
        // The picker's cache files are removed and the grid's upload state is reset before the
        // activity is torn down.
        PictureFileUtils.deleteCacheDirFile(this);
        imageGridView.resetUpload();
        super.onDestroy();
    }
}
