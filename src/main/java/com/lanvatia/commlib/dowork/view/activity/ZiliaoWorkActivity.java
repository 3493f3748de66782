/*
 * Second step of an application: lists the materials the applicant must upload and submits the
 * booking. onCreate reads the item id, title, area code and the PutWorkBean from the first step.
 * loadData then checks the person's eligibility, and the reply's material list fills gridBean and
 * the WorkGridAdapter. Images picked with PictureSelector come back in onActivityResult and go to
 * the adapter's selected grid. submitMaterials copies each item's uploaded keys into workBean and
 * sends the booking.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.model.PutWorkBean;
import com.lanvatia.commlib.dowork.model.WorkGridJsonBean;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.dowork.view.adapter.WorkGridAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料办事
 */
public class ZiliaoWorkActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ZiliaoWorkActivity";
    private HeaderView headerView;
    private String title;
    private ListView listView;
    private TextView submitText;
    private Button submitButton;
    private String workId;
    private String addressCode;
    /**
     * Null until the eligibility reply succeeds. While it is null, submitMaterials does nothing.
     */
    private WorkGridJsonBean gridBean;
    private PutWorkBean workBean;
    private WorkGridAdapter adapter;
    private ZiliaoWorkActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ziliao_work);
        activity = this;
        listView = (ListView) findViewById(R.id.list_work);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitText = (TextView) findViewById(R.id.txt_submit);
        submitText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadIntent();
        initHeader();
        loadData();
    }

    private void loadIntent() {
        workId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("name");
        addressCode = getIntent().getStringExtra("adrressCode");
        // Must be present, because loadData reads its phone and ID number straight away.
        workBean = (PutWorkBean) getIntent().getSerializableExtra("bean");
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setTitleSize(13);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_submit) {

            showLoadingDialog();
            // Same instructions request as in the form screen, but here a failure shows a toast.
            DoworkApi.loadBookingItem(addressCode, workId, new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, JSONObject json, String strResult, int resNum) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        DoworkNavigator.openWorksCommit(ZiliaoWorkActivity.this, json.getString("description"));
                    } else {
                        ToastUtils.showToast(ZiliaoWorkActivity.this, "获取数据失败");
                    }
                }
            });
        } else if (id == R.id.btn_submit) {
            submitMaterials();
        }
    }

    private void submitMaterials() {
        if (gridBean != null) {
            if (gridBean.list != null) {
                // For each material i, workBean.list.get(i) is cleared and refilled from the
                // adapter item's uploaded keys, so repeated submits do not duplicate entries. A
                // required item (isRequire "1") with nothing uploaded stops the submit. Example:
                // with three materials where the second is required and empty, the toast appears
                // at i = 1 and nothing is sent.
                for (int i = 0, len = gridBean.list.size(); i < len; i++) {
                    //如果是必传图片，提交的时候判断
                    workBean.list.get(i).clear();
                    List<String> uploadList = gridBean.list.get(i).uploadImagesList;
                    workBean.list.get(i).addAll(uploadList);
                    if (workBean.list.get(i).size() == 0 && "1".equals(gridBean.list.get(i).isRequire)) {
                        ToastUtils2.showToast("请上传相证明关材料");
                        return;
                    }

                }
            }

            showLoadingDialog();
            DoworkApi.submitBooking(addressCode, workId, workBean, new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, JSONObject json, String strResult, int resNum) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        ToastUtils.showToast(activity, "提交成功");
                        finish();
                        // The activity finishes before the order list opens, and the empty string
                        // is passed to it as is.
                        CommonNavigator.openWorkOrderList("");
                    } else {
                        ToastUtils.showToast(activity, strResult);
                    }
                }
            });
        }

    }

    private void loadData() {
        DoworkApi.checkPersonEligibility(workId, UserSession.getUserId(), workBean.phone, workBean.idCard, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject json, String strResult, int resNum) {
                if (errorNo == 0) {
                    // An empty reply yields a bare bean and no adapter, so the list stays blank
                    // and a later submit sends the booking without any material check.
                    if (json == null || json.isEmpty()) {
                        gridBean = new WorkGridJsonBean();
                    } else {
                        gridBean = JSONObject.toJavaObject(json, WorkGridJsonBean.class);
                        for (int i = 0; i < gridBean.list.size(); i++) {
                            ArrayList<String> itemList = new ArrayList<>();
                            // One empty list and one id string are appended per material. This
                            // keeps index i pointing to the same material in gridBean.list,
                            // workBean.list and workBean.listid, which submitMaterials relies on.
                            workBean.list.add(itemList);
                            WorkGridJsonBean.ListBean item = gridBean.list.get(i);
                            // Previously attached keys become the starting upload list, and the
                            // attach ids become display images at progress 100, so earlier
                            // materials appear as already uploaded.
                            item.uploadImagesList = item.commonMaterialAttachkeys;
                            if (item.commonMaterialAttachids != null && item.commonMaterialAttachids.size() > 0) {
                                List<UploadImage> mList = new ArrayList<>();
                                for (String attachId : item.commonMaterialAttachids) {
                                    UploadImage image = new UploadImage(attachId);
                                    image.setProgress(100);

                                    mList.add(image);

                                }
                                item.displayImagesList = mList;
                            }
                            // Appending an empty string turns the id into its string form.
                            workBean.listid.add(gridBean.list.get(i).id + "");
                        }


                        adapter = new WorkGridAdapter(activity, gridBean);
                        listView.setAdapter(adapter);
                    }


                } else {
                    ToastUtils.showToast(strResult);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns early, and an empty selection also leads to no
        // upload.
        if (resultCode != RESULT_OK)
            return;
        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
        if (images != null && images.size() > 0) {
            // The "正在上传" loading message is shown and the images are passed to the grid only when
            // the adapter has a selected grid.
            if (adapter.getSelectedGrid() != null) {
                showLoadingWithMessage("正在上传");
                adapter.getSelectedGrid().addMedia(images);
            }

        }
    }


}
