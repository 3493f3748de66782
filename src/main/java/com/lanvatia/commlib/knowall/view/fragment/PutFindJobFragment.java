/*
 * Builds a form for publishing a job-seeking post and submits it when a PutFindJobEvent with type
 * 1 arrives on the event bus. When the view is first created, the fragment seeds the area and
 * contact fields from UserSession and asks ZiDianPresenter for an area name and four dictionaries.
 * The replies come back through onUserNameLoaded and onDictionaryLoaded, which fill the tag
 * layouts and the salary list. Tag clicks flip the isSelect flags on the dictionary entries, and
 * publishJob later reads those flags. On a successful publish it can share to WeChat Moments,
 * posts a RefreshEvent and finishes the host activity.
 */
package com.lanvatia.commlib.knowall.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.contract.ZiDianContract;
import com.lanvatia.commlib.knowall.model.event.PutFindJobEvent;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.knowall.presenter.ZiDianPresenter;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PutFindJobFragment extends BaseFragment implements View.OnClickListener, ZiDianContract.View2 {
    View rootView;
    /*****************控件***************/
    private TagFlowLayout jobTypeLayout;                                        //工作类别
    private TextView salaryText;                       //工资
    private TextView areaText;
    private TagFlowLayout introduceLayout;
    private EditText titleEdit;
    private TipsEditText contentEdit;
    private EditText authorNameEdit;                   //姓名
    private EditText authorPhoneEdit;           //联系方式
    private UploadImageGridView uploadGrid;   //上传图片
    private CheckBox exampleCheck;
    private TextView exampleText;
    private CheckBox circleCheck;                      //分享微信圈

    ZiDianPresenter dictPresenter;     //字典

    String userId;
    /**
     * Stays empty until a salary is picked in the wheel dialog, and publishJob refuses to submit
     * while it is empty.
     */
    String salaryId;   //工资id
    /**
     * Comes from the "zhaogongzuoleibie" dictionary entry whose code is "woyaozhaogongzuo"; if no
     * such entry arrives, publishJob returns without any message.
     */
    String jobTypeName;//内容分类name
    String jobTypeCode;//内容分类code

    /**
     * These start as empty objects so that size checks on result work before the presenter
     * answers.
     */
    ZiDian salaryDict = new ZiDian();        //工资
    ZiDian jobTypeDict = new ZiDian();     //工作类型
    ZiDian introduceDict = new ZiDian();      //自我介绍

    String areaCode = "";
    String areaName = "";

    DecimalFormat decimalFormat = new DecimalFormat("00");


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated view shows the same field values
        // and tag selections instead of being inflated again.
        if (rootView == null) {
            hostActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_job, null);
            initViews();
            // The name and phone fields are filled from UserSession and the dictionaries are
            // requested only when the views are first bound.
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view may have only one parent, so the cached view is detached from any earlier
        // container before it is returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so doSubmit can receive events for the
        // whole life of the fragment, not just while its view exists.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubmit(PutFindJobEvent event) {
        // Event types other than 1 are ignored here.
        if (event.type == 1) {
            publishJob();
        }
    }


    private void initViews() {
         /*****************控件***************/
        circleCheck = rootView.findViewById(R.id.cb_circle);                //分享朋友圈
        jobTypeLayout = rootView.findViewById(R.id.gv_type);            //工作类型
        salaryText = rootView.findViewById(R.id.tv_salary);                       //工资
        salaryText.setOnClickListener(this);
        areaText = rootView.findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);
        introduceLayout = rootView.findViewById(R.id.gv_introduce);              //自我介绍
        titleEdit = rootView.findViewById(R.id.et_title);
        contentEdit = rootView.findViewById(R.id.et_content);
        authorNameEdit = rootView.findViewById(R.id.et_author_name);        //姓名
        authorPhoneEdit = rootView.findViewById(R.id.et_author_phone);//手机
        uploadGrid = rootView.findViewById(R.id.gv_upload);                  //上传图片
        uploadGrid.setup(9, "找工作上传图片", false);
        // Picking images in onActivityResult opens a loading dialog, and this listener closes it
        // once the grid reports that the upload has finished.
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        exampleCheck = rootView.findViewById(R.id.cb_example);
        exampleText = rootView.findViewById(R.id.tv_example);
        // The checkbox only shows or hides the example text; the checked state is not read
        // anywhere else.
        exampleCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                exampleText.setVisibility(View.VISIBLE);
            } else {
                exampleText.setVisibility(View.GONE);
            }
        });

    }

    /**
     * description：数据处理相关
     */

    private void initData() {
        // The area starts as the user's hometown code passed through truncateRegionCode with 4,
        // and loadDictionaries then uses it to fetch the matching area name.
        areaCode = CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 4);        //区域code
        userId = UserSession.getHomeTownCode();
        authorNameEdit.setText(UserSession.getNickname());
        authorPhoneEdit.setText(UserSession.getMobile());
        // When the content editor reports phone numbers found in its text, the first one replaces
        // the contact phone.
        contentEdit.setPhonesGetListener(phones -> {
            if (phones != null && phones.size() > 0) {
                authorPhoneEdit.setText(phones.get(0));
            }
        });
        loadDictionaries();
    }

    /**
     * description：加载字典项
     */

    public void loadDictionaries() {
        // Each request is answered asynchronously through the View2 callbacks below, and each
        // dictionary reply carries the same key string that was requested here.
        dictPresenter = new ZiDianPresenter(this);
        dictPresenter.loadUserName(areaCode);
        // 岗位类别
        dictPresenter.loadDictionary("zhaogongzuogangweileibie");
        // 自我介绍
        dictPresenter.loadDictionary("zhaogongzuoziwojieshao");
        // 内容分类
        dictPresenter.loadDictionary("zhaogongzuoleibie");
        // 工资
        dictPresenter.loadDictionary("zhaogongzuogongzi");
    }

    @Override
    public void onUserNameLoaded(String areaName) {
        this.areaName = areaName;
        areaText.setText(areaName);
    }

    @Override
    public void onDictionaryLoaded(String dictKey, ZiDian data) {
        if ("zhaogongzuogangweileibie".equals(dictKey)) {
            // A reply replaces the dictionary only while the current list is empty, so a repeated
            // reply keeps the existing entries and their isSelect flags.
            if (jobTypeDict.result.size() == 0) {
                jobTypeDict = data;
            }
            jobTypeLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(jobTypeDict.result) {

                @Override
                public View getView(FlowLayout parent, int position, ZiDian.ResultBean item) {
                    View rootView = View.inflate(hostActivity, R.layout.item_car_label, null);
                    bindTagView(rootView, item, this, jobTypeDict.result);
                    // Each time this adapter builds a tag view it rebuilds the title, so the title
                    // follows the job-type selection whenever the layout redraws its tags.
                    updateTitle();
                    return rootView;
                }
            });
        } else if ("zhaogongzuoziwojieshao".equals(dictKey)) {
            if (introduceDict.result.size() == 0) {
                introduceDict = data;
            }
            introduceLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(introduceDict.result) {

                @Override
                public View getView(FlowLayout parent, int position, ZiDian.ResultBean item) {
                    View rootView = View.inflate(hostActivity, R.layout.item_car_label, null);
                    // With a null list, bindTagView toggles only the clicked tag, so any number of
                    // introduction tags can be selected.
                    bindTagView(rootView, item, this, null);
                    return rootView;
                }
            });
        } else if ("zhaogongzuoleibie".equals(dictKey)) {
            // The loop keeps scanning after a match, so if several entries share the code, the
            // last one wins.
            for (ZiDian.ResultBean tag : data.result) {
                if ("woyaozhaogongzuo".equals(tag.code)) {
                    jobTypeName = tag.name;
                    jobTypeCode = tag.code;
                }
            }
        } else if ("zhaogongzuogongzi".equals(dictKey)) {
            salaryDict = data;
        }
    }

    private void bindTagView(View rootView, ZiDian.ResultBean item, FlowTagAdapter adapter, List<ZiDian.ResultBean> selectItems) {
        TextView label = (TextView) rootView.findViewById(R.id.tv_label);
        label.setText(item.name);
        if (item.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(hostActivity.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(v -> {
            // For job types, every entry is cleared first, including the clicked one. The later
            // check therefore always sees false and the click always ends with that tag selected.
            // For example, clicking an already orange tag keeps it orange and leaves it as the
            // only selection.
            if (selectItems != null && selectItems.size() > 0) {
                for (ZiDian.ResultBean i : selectItems) {
                    i.isSelect = false;
                }
            }
            // The colors are set right away, and notifyDataChanged then asks the layout to redraw
            // from the updated flags.
            if (item.isSelect) {
                label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
            } else {
                label.setBackgroundResource(R.drawable.nf_orange_bg);
                label.setTextColor(hostActivity.getResources().getColor(R.color.white));
            }
            item.isSelect = !item.isSelect;
            adapter.notifyDataChanged();
        });

    }

    private void updateTitle() {
        // For example, areaName "XX区" with one selected job type "厨师" gives "XX区 | 找工作 | 厨师 ".
        // Without an area name, the text starts at "找工作 | ".
        StringBuffer titleBuffer = new StringBuffer();
        if (!CommonUtils.isEmptyValue(areaName)) {
            titleBuffer.append(areaName).append(" | ");
        }
        titleBuffer.append("找工作").append(" | ");
        for (ZiDian.ResultBean bean : jobTypeDict.result
                ) {
            if (bean.isSelect) {
                titleBuffer.append(bean.name + " ");
            }
        }
        titleEdit.setText(titleBuffer.toString());
        // The cursor is placed at the end so the user can keep typing after the generated text.
        titleEdit.setSelection(titleBuffer.toString().length());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A 101 result carries picked images. The loading dialog opens only when at least
                // one image came back, and it closes through the upload finish listener.
                case 101:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGrid.addMedia(result);
                    }
                    break;
                case 104:
                    List<LocalMedia> videoResult = PictureSelector.obtainMultipleResult(data);
                    // Videos are added without a loading dialog.
                    uploadGrid.addVideo(videoResult);
                    break;
            }
        } else if (resultCode == 10 && requestCode == 10) {
            areaCode = data.getStringExtra("id");
            areaName = data.getStringExtra("name");
            areaText.setText(areaName);
            updateTitle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_salary) {
            showSalaryDialog();
        } else if (id == R.id.tv_area) {
            RouteNavigator.openSelectCity(hostActivity, "asset", "选择地区", 4);
        }
    }

    private void showSalaryDialog() {
        // Until the salary dictionary arrives, tapping the salary field does nothing.
        if (salaryDict == null || salaryDict.result.size() <= 0) {
            return;
        }
        // Names are collected in dictionary order, so the wheel index maps directly back to
        // salaryDict.result. For example, index 2 displays the third entry's name and stores that
        // entry's id.
        List<String> names = new ArrayList<>();
        int count = salaryDict.result.size();
        for (int i = 0; i < count; i++) {
            names.add(salaryDict.result.get(i).name);
        }
        WheelPickerDialog dialog = new WheelPickerDialog(hostActivity, names);
        dialog.show();
        dialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                salaryText.setText(names.get(index));
                // The id is turned into a String by concatenation because the publish request and
                // the empty check both expect text.
                salaryId = "" + salaryDict.result.get(index).id;
            }
        });
    }

    /**
     * Checks run in this order: job type, salary, area, introduction, title, then content. Only
     * the first failing check shows a toast.
     */
    private void publishJob() {
        List<Integer> jobTpyes = new ArrayList<>();
        for (ZiDian.ResultBean bean : jobTypeDict.result) {
            if (bean.isSelect) {
                jobTpyes.add(bean.id);
            }
        }

        if (jobTpyes.size() == 0) {
            ToastUtils2.show("请选择岗位类别");
            return;
        }
        if (CommonUtils.isEmptyValue(salaryId)) {
            ToastUtils2.show("请选择工资要求");
            return;
        }

        if (CommonUtils.isEmptyValue(areaCode)) {
            ToastUtils2.show("请选择工作地区");
            return;
        }

        List<Integer> introIds = new ArrayList<>();
        for (ZiDian.ResultBean bean : introduceDict.result) {
            if (bean.isSelect) {
                introIds.add(bean.id);
            }
        }

        if (introIds.size() == 0) {
            ToastUtils2.show("请选择自我介绍");
            return;
        }
        String title = titleEdit.getText().toString();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils2.show("请输入标题");
            return;
        }
        String content = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.show("请输入详细介绍");
            return;
        }
        // Only URLs the grid adapter already holds are sent, so images still uploading may be left
        // out.
        List<String> images = uploadGrid.adapter.getImageUrls();

        if (CommonUtils.isEmptyValue(jobTypeName)) {
            return;
        }

        showLoadingDialog();
        // Only the first selected job type id is sent; bindTagView keeps job types to a single
        // choice. All selected introduction ids are sent as a list.
        ServiceRequests.publishJob("zhaogongzuo", jobTypeName, jobTypeCode, "", areaCode, title, content,
                UserSession.getUserId(), images, null, jobTpyes.get(0) + "", salaryId, null, introIds,
                authorNameEdit.getText().toString(), authorPhoneEdit.getText().toString(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int cacheType) {
                        // The dialog is dismissed before the code is checked, so it closes on both
                        // success and error.
                        dismissLoadingDialog();
                        if (code == 0) {
                            StringBuilder msgBuilder = new StringBuilder("发布成功");
                            // A nonzero remark.recommondStatistics is appended to the success
                            // message. For example, a value of 5 gives "发布成功，恭喜获得活跃值+5", while 0
                            // leaves plain "发布成功".
                            if (result.containsKey("remark")) {
                                if (result.getJSONObject("remark").containsKey("recommondStatistics")) {
                                    int recommondStatistics = result.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (recommondStatistics != 0)
                                        msgBuilder.append("，恭喜获得活跃值+" + recommondStatistics);
                                }
                            }
                            // The share uses the first uploaded image URL, or "" if there is none,
                            // plus the new post's content id, or "" if the response has no content
                            // object.
                            if (circleCheck.isChecked()) {
                                String shareImage = "";
                                if (uploadGrid.adapter.getImageUrls().size() > 0) {
                                    shareImage = uploadGrid.adapter.getImageUrls().get(0);
                                }
                                String contentId = result.getJSONObject("content") == null ? "" : result.getJSONObject("content").getString("id");
                                ViewUtils.shareToWeChatCircle(getActivity(), 2, shareImage, contentId, content);
                            }
                            ToastUtils2.show(msgBuilder.toString());
                            // Listeners are told to refresh before the host activity is closed.
                            EventBusUtils.post(new RefreshEvent());
                            getActivity().finish();
                        } else {
                            // On a nonzero code, the server message is shown and the form stays
                            // open so the user can retry.
                            ToastUtils2.show(msg);
                        }
                    }
                });
    }
}
