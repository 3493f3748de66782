/*
 * Edits a village's basic overview, which has two parts: a list of template fields loaded from the
 * server, and a free-text introduction with images. onCreate builds the views and starts two
 * loads. loadForms inflates one InputView row per field and tags each row with its FormsBean.Form.
 * loadCmsDetail chains three requests to prefill the introduction text and images. Tapping the
 * header's right text runs submit, which copies row input back into the tagged forms through
 * validateForms and then sends the forms and the introduction as two separate requests; a
 * successful form save broadcasts message 10033 and closes the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.IndexNews;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.CmsDetail;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class VillageBasicSituationActivity extends BaseActivity {

    /**
     * Filled by loadForms from the response list. validateForms writes the user's input into these
     * same objects, and submit sends this list.
     */
    private List<FormsBean.Form> forms;//模板字段列表
    private LinearLayout formContainer;
    private UploadImageGridView imageGridView;
    private TipsEditText contentEdit;
    /**
     * Area code from the session, read in initViews before loadForms uses it. Both the form
     * submission and the introduction submission are sent with it.
     */
    private String regionCode;
    /**
     * Existing introduction entry found by loadCmsDetail. It stays null when any step of that
     * chain finds nothing; submit then sends an empty id and the default title.
     */
    private CmsDetail cmsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_basic_situation);
        // initViews must run first: it sets regionCode and finds formContainer, contentEdit and
        // imageGridView, which both loads read or fill in their callbacks.
        initViews();
        loadForms();
        loadCmsDetail();
    }

    private void initViews() {
        initHeader();
        formContainer = findViewById(R.id.ll_form_container);
        imageGridView = findViewById(R.id.grid_view);
        contentEdit = findViewById(R.id.tet_content);
        regionCode = UserSession.getConvenientAreaCode();
        initImageGrid();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("基本概况");
        // Header clicks reach onClick below, which tells the left and right texts apart by view
        // id.
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("完成");
    }

    /**
     * 初始化图片列表
     */
    private void initImageGrid() {
        imageGridView.setup(9, "发布", false);
        imageGridView.setCanSelectVedio(false);
        // Uploads started in onActivityResult show a loading dialog, and this listener dismisses
        // it when the grid reports the uploads are finished.
        this.imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 对模板字段进行校验
     *
     * @return true, 通过验证; false, 验证失败
     */
    private boolean validateForms() {
        // Walks the rows in container order and reads each row's Form from the tag set in
        // loadForms. It stops at the first row whose text contains an emoji. For example, with
        // three rows and an emoji in the second, the toast names the second field, the first form
        // already holds its new value and the third keeps its old one.
        int childCount = formContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = formContainer.getChildAt(i);
            InputView formView = item.findViewById(R.id.iv_form);
            String content = formView.getContent();
            FormsBean.Form form = (FormsBean.Form) item.getTag();
            if (CommonUtils.containsEmoji(content)) {
                ToastUtils.show(form.itemname + "不能包含表情");
                return false;
            } else {
                // Writing into the tagged Form changes the object inside forms, which is the list
                // submit sends; no separate copy is made.
                form.itemvalue = content;
                form.itemvalue = content;
            }
        }
        return true;
    }

    /**
     * 发布数据
     */
    private void submit() {
        // Nothing is sent unless every row passes. The two requests below then run independently,
        // so a failed form save does not stop the introduction request.
        if (this.validateForms()) {
            ServiceRequests.submitForms(UserSession.getUserId(), regionCode, forms, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int count) {
                    if (code == 0) {
                        ToastUtils.show("保存成功");
                        // 通知基本概况表单已更新
                        MessageDispatcher.getInstance().send(10033);
                        hideSoftInput();
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });

            String userid = UserSession.getUserId();
            String content = contentEdit.getContent();
            // Image URLs are read from the grid's adapter at the moment of submitting.
            List<String> mediaUrls = imageGridView.adapter.getImageUrls();
            String id = "";
            String title = "村简介其他介绍";
            // When loadCmsDetail found an entry, its id and title are sent instead of the empty id
            // and the default title.
            if (cmsDetail != null) {
                id = cmsDetail.id;
                title = cmsDetail.title;
            }
            // An empty introduction is replaced by a greeting built from the session's area name
            // plus a newline, so blank content is never sent.
            if (CommonUtils.isEmptyValue(content)) {
                content = "欢迎来到" + UserSession.getConvenientAreaName() + "\n";
            }
            showLoadingDialog();
            // The loading dialog shown just above is dismissed in this callback whatever the
            // response code.
            ApiClient.submitInfo(id, title, content, null, mediaUrls, "", regionCode, "cunjianjie", "cunjianjie", userid, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int count) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // super.onClick runs first for every click; here the left text only hides the keyboard.
        if (id == R.id.txt_header_left) {
            hideSoftInput();
        } else if (id == R.id.txt_header_right) {
            submit();
        }
    }

    private void loadForms() {
        showLoadingDialog();
        showLoadingDialog();
        ServiceRequests.getForms(regionCode, new CachedGenericCallback<FormsBean>() {
            @Override
            public void onResult(int code, FormsBean result, String msg, int count) {
                dismissLoadingDialog();
                if (code == 0) {
                    forms = result.list;
                    // A null list counts as zero fields, so no rows are added and validateForms
                    // later has nothing to check.
                    int size = forms == null ? 0 : forms.size();
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View item;
                    InputView formView;
                    FormsBean.Form form;
                    for (int i = 0; i < size; i++) {
                        item = inflater.inflate(R.layout.item_form, null);
                        formContainer.addView(item);
                        formView = item.findViewById(R.id.iv_form);
                        // Only the first row requests focus.
                        if (i == 0) {
                            formView.requestEditFocus();
                        }
                        // Each field accepts at most 20 characters.
                        formView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        form = forms.get(i);
                        formView.setTitle(form.itemname);
                        formView.setUnit(form.unit);
                        formView.setContent(form.itemvalue);
                        // The tag is how validateForms finds the Form belonging to this row.
                        item.setTag(form);
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 carries media chosen through PictureSelector. A null or empty
            // selection does nothing; otherwise the loading dialog stays up until the grid's
            // upload listener dismisses it.
            case 101: {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGridView.addMedia(selectList);
                }
                break;
            }
        }
    }

    /**
     * 加载村简介栏目
     */
    private void loadCmsDetail() {
        // Three requests chain here: the site's columns, then the first entry returned for the
        // matching column, then that entry's full detail.
        String siteId = UserSession.getConvenientWebsite();
        InfoApi.loadColumns(siteId, "cunjianjie", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int count) {
                if (code == 0) {
                    try {
                        String columnId = "";
                        // Finds the id of the column whose alias is cunjianjie. If none matches,
                        // the chain stops and cmsDetail stays null.
                        JSONArray jaCols = result.getJSONArray("colomns");
                        if (jaCols != null && jaCols.size() > 0) {
                            for (int i = 0, size = jaCols.size(); i < size; i++) {
                                JSONObject columnInfo = jaCols.getJSONObject(i);
                                String alias = columnInfo.getString("alias");
                                if ("cunjianjie".equals(alias)) {
                                    columnId = columnInfo.getString("id");
                                    break;
                                }
                            }
                        }
                        if (CommonUtils.isEmptyValue(columnId)) return;
                        InfoApi.loadRegionInfoByType(true, regionCode, columnId, "cunjianjie", 1, 1, UserSession.getConvenientWebsite(), new CachedStringCallback(true) {
                            @Override
                            public void onResponse(int code, JSONObject result, String msg, int count) {
                                if (code == 0) {
                                    JSONArray jaNewsList = result.getJSONArray("list");
                                    if (jaNewsList == null) return;
                                    if (jaNewsList.size() > 0) {
                                        // Only the first list item is used; an empty list ends the
                                        // chain.
                                        final IndexNews news = jaNewsList.getJSONObject(0).toJavaObject(IndexNews.class);
                                        if (news != null) {
                                            ApiClient.loadByAddress("cunjianjie", news.id, (String) null, UserSession.getConvenientWebsite(), (StringCallback) new CachedStringCallback() {
                                                @Override
                                                public void onResponse(int code, JSONObject result, String msg, int count) {
                                                    if (code == 0) {
                                                        String strInfo = result.getString("info");
                                                        // The detail arrives as a JSON string under "info"
                                                        // and is parsed separately.
                                                        cmsDetail = JSONObject.parseObject(strInfo, CmsDetail.class);
                                                        if (cmsDetail == null) return;
                                                        // The id is overwritten with the list item's id,
                                                        // which submit later sends back as the entry id.
                                                        cmsDetail.id = news.id;

                                                        contentEdit.setText(cmsDetail.content);
                                                        if (cmsDetail.coverimg == null) return;
                                                        List<UploadImage> uploadImages = new ArrayList<>();
                                                        for (String coverImg : cmsDetail.coverimg) {
                                                            UploadImage ui = new UploadImage();
                                                            ui.setPath(coverImg);
                                                            // Cover images already have server paths, so each
                                                            // one is marked at full progress before they are
                                                            // handed to the grid with their keys.
                                                            ui.setProgress(100);
                                                            uploadImages.add(ui);
                                                        }
                                                        imageGridView.setUploadedData(uploadImages, cmsDetail.coverimgkey);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Only failures in the synchronous part of the first callback are caught
                        // and logged here; the nested callbacks run later, outside this try.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
