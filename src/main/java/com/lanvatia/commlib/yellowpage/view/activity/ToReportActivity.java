/*
 * Reached through its route; it reads the classify, infoId and source extras to build a report on
 * one item. It loads report tags using classify as the dictionary code. Picking a tag selects it
 * and fills the text box with a template sentence. Up to three pictures can be attached; each is
 * uploaded and its returned image key is added to the photo adapter's remote paths. Submitting
 * sends the source, text, user id, those keys, the tag id and infoId through publishInfo. On
 * success it inflates a confirmation layout into the container and hides the form.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.ReportBSTBean;
import com.lanvatia.commlib.yellowpage.view.adapter.PhotoGridAdapter;
import com.lanvatia.commlib.yellowpage.view.adapter.ReportBstAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Route(path = "/yellow/toreport")
public class ToReportActivity extends BaseActivity implements View.OnClickListener {
    HeaderView headerView;
    private NoScrollGridView labelGrid, imageGrid;
    private ReportBstAdapter reportBstAdapter;
    private PhotoGridAdapter adapter;
    private EditText contentEdit;
    /**
     * Set to this in onCreate, so the anonymous listeners can reach the picker and the inflater.
     */
    Activity activity;
    private ViewGroup contentContainer;
    /**
     * Caps attached pictures both in the picker request and in the display list built after a
     * pick.
     */
    private static final int MAX_PICK_COUNT = 3;

    private String classify;
    private String infoId;
    private String source;

    /**
     * Local paths of the latest pick only. It is cleared on each pick and read by uploadImages.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yellowpage_report);
        activity = this;
        initHeader();
        initViews();
        initAdapters();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("举报");
        headerView.setTvRightTextLayoutBg(R.drawable.nf_orange_bg);
        headerView.setTvRightTextcolor(getResources().getColor(R.color.white));
        headerView.setTvRightText("提交");
        headerView.setAllClickListeners(this);
    }


    /**
     * Must run after initViews because it attaches adapters to the grids found there. The tag grid
     * starts empty and is filled when loadReportTags answers.
     */
    private void initAdapters() {
        adapter = new PhotoGridAdapter(this);
        reportBstAdapter = new ReportBstAdapter(this,new ArrayList<ReportBSTBean>());
        reportBstAdapter.setItemClickListener(this);
        labelGrid.setAdapter(reportBstAdapter);
        reportBstAdapter.notifyDataSetChanged();
        imageGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格为添加图片
                if (position == adapter.getCount() - 1) {
                    // The picker gets only the free slots: with one photo already attached it
                    // allows 3 - 1 = 2.
                    RouteNavigator.openImagePicker(activity, MAX_PICK_COUNT - adapter.getPhotoCount());
                }
            }
        });
        loadReportTags();
    }

    private void loadReportTags() {
        // classify is both the dictionary code for the tag list and, per tag, replaced by each
        // tag's id at submit time. Missing extras stay null.
        classify= getIntent().getStringExtra("classify");
        infoId= getIntent().getStringExtra("infoId");
        source= getIntent().getStringExtra("source");
        showLoadingWithMessage("");
        ApiClient.loadByCode(classify,new CachedStringCallback(true){
            @Override
            public void onResponse(int errorCode,JSONObject jsonObject,String msg,int cacheType){
                // The dialog is dismissed before the error code is checked, so it closes on
                // failure too.
                dismissLoadingDialog();
                if (errorCode==0){
                    try {
                        List<ReportBSTBean> reportBSTBeans=new ArrayList<>();
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        for (int i=0;i<jsonArray.size();i++){
                            ReportBSTBean reportBSTBean=new ReportBSTBean();
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            // A tag without "name" or "id" keeps that field unset instead of
                            // failing the whole list.
                            if (jsonObject1.containsKey("name")){
                                reportBSTBean.lable=jsonObject1.getString("name");
                            }
                            if (jsonObject1.containsKey("id")){
                                reportBSTBean.classify=jsonObject1.getString("id");
                            }
                            reportBSTBean.isSelect=false;
                            reportBSTBeans.add(reportBSTBean);
                        }
                        // An empty result leaves the adapter's earlier list in place. Any parsing
                        // exception is printed and the tags also stay as they were.
                        if (reportBSTBeans.size()>0){
                            reportBstAdapter.setReports(reportBSTBeans);
                            reportBstAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViews() {
        labelGrid = (NoScrollGridView) findViewById(R.id.grid_lable);
        imageGrid = (NoScrollGridView) findViewById(R.id.grid_img);
        contentEdit = (EditText) findViewById(R.id.edit_report_content);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        contentContainer = (ViewGroup) findViewById(R.id.content_contaier);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            submitReport();
        } else if (id == R.id.txt_light_name) {
            // Each tag view carries its ReportBSTBean as its tag. Selection is matched by label
            // text, so tags sharing a label would be selected together. The text box is
            // overwritten with the template, which discards anything typed before.
            ReportBSTBean reportBSTBean = (ReportBSTBean)v.getTag();
            List<ReportBSTBean> bsts=reportBstAdapter.getReports();
            for (ReportBSTBean bst : bsts) {
                bst.isSelect = reportBSTBean.lable.equals(bst.lable);
            }
            contentEdit.setText(buildReportText(reportBSTBean.lable));
            reportBstAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_back_mid) {
            finish();
        }
    }

    private String buildReportText(String lable) {
        // For a label "广告" this yields "我举报此信息为广告，请管理员核实处理！".
        return "我举报此信息为" + lable + "，请管理员核实处理！";
    }

    private void submitReport() {
        ReportBSTBean seletected = null;
        List<ReportBSTBean> bsts = reportBstAdapter.getReports();
        // Keeps the last selected tag found; tapping a tag leaves only matching labels selected.
        for (ReportBSTBean bst : bsts) {
            if (bst.isSelect)
                seletected = bst;
        }

        if (seletected == null) {
            ToastUtils.show(this, "请选择标签");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(content)) {
            ToastUtils.show(this, "举报内容不能为空");
            return;
        }
        showLoadingWithMessage("正在举报");

        // Sends the remote keys collected so far, which are only those uploads whose responses
        // have already arrived.
        YellowPageApi.publishInfo(source, content, UserSession.getUserId(), adapter.getRemotePaths(),
                seletected.classify, infoId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject jsonObject, String msg, int cacheType) {
                        dismissLoadingDialog();
                        // A non-zero code only closes the dialog, with no message, and the form
                        // stays as it was.
                        if (0 == errorCode) {
                            // tv_back_mid exists only in the inflated confirmation layout, so its
                            // listener is attached after inflating. Clicking it finishes the page
                            // through onClick.
                            LayoutInflater.from(activity).inflate(R.layout.act_yellowpage_report_suc, contentContainer);
                            findViewById(R.id.content).setVisibility(View.GONE);
                            headerView.setTvRightText("");
                            contentContainer.findViewById(R.id.tv_back_mid).setOnClickListener(ToReportActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showLoadingWithMessage("正在上传图片");
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            if (localMedia != null && localMedia.size() > 0) {
                // Every picked path goes into imagePaths and is uploaded, but the display list
                // stops at three. For example, with two shown and two picked, only the first new
                // one is displayed while both are uploaded.
                imagePaths.clear();
                ArrayList<String> photoPaths = adapter.getPhotoPaths();
                for (int i=0;i<localMedia.size();i++) {
                    imagePaths.add(localMedia.get(i).getPath());
                    if (photoPaths.size() < 3) {
                        photoPaths.add("" + imagePaths.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                uploadImages();
            }
        }

        // Results for request 102 replace the display and remote lists with the "urls" and "list"
        // extras. A null Intent clears both, and resultCode is not checked.
        if (requestCode == 102){
            if (data != null) {
                adapter.setPhotoPaths(data.getStringArrayListExtra("urls"));
                adapter.setRemotePaths(data.getStringArrayListExtra("list"));
            }else {
                adapter.clearPhotoPaths();
                adapter.clearRemotePaths();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void uploadImages() {
        // Starts one upload per picked path without waiting for the others, and every response or
        // error closes the loading dialog.
        for (int i = 0; i < imagePaths.size(); i++) {
            ApiClient.uploadImageByPath(imagePaths.get(i) + "", 3, getString(R.string.upload_bst_report), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Any failed upload clears both lists, including photos uploaded earlier.
                    adapter.clearPhotoPaths();
                    adapter.clearRemotePaths();
                    adapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    JSONObject adJsonObject = JSON.parseObject(response);
                    // On errcode 0 the key at data.data.imageKey is added to the remote paths. The
                    // display list already holds the local path, so nothing is redrawn here.
                    if (adJsonObject.getInteger("errcode").intValue() == 0) {
                        adapter.getRemotePaths().add(adJsonObject.getJSONObject("data")
                                .getJSONObject("data").getString("imageKey"));
                    } else {
                        adapter.clearPhotoPaths();
                        adapter.clearRemotePaths();
                        adapter.notifyDataSetChanged();
                    }
                    dismissLoadingDialog();
                }
            });
        }
    }

}
