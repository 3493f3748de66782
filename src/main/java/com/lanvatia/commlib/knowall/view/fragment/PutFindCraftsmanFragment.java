/*
 * Collects a job post in which someone looks for a craftsman, then publishes it when the host
 * posts a PutFindJobEvent on the event bus. The post holds one craft tag, a salary, an experience
 * level, an area, a title, content, contact details and uploaded media. Dictionary and area-name
 * data arrive asynchronously from ZiDianPresenter through onDictionaryLoaded and onUserNameLoaded.
 * The selection flags on craftDict's beans, plus the salary, experience and area fields, are
 * shared by refreshTitle, which rebuilds the title, and by submit, which validates and sends.
 * Arguments must be set, as newInstance does, before the view is first created, because initData
 * reads them.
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
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PutFindCraftsmanFragment extends BaseFragment implements View.OnClickListener, ZiDianContract.View2 {

    /**
     * The inflated view is kept across view re-creation, so typed text and picks survive.
     */
    View rootView;
    private TagFlowLayout typeFlowLayout;
    private TextView salaryView;
    private TextView experienceView;
    private TextView areaView;
    private EditText titleEdit;
    private TipsEditText contentEdit;
    private EditText authorNameEdit;
    private EditText authorPhoneEdit;

    private UploadImageGridView uploadGridView;
    private CheckBox circleCheckBox;

    ZiDianPresenter presenter;
    String classify;
    String classifyCode;

    /**
     * salaryDict starts empty, so showSalaryPicker does nothing until the salary dictionary has
     * loaded.
     */
    ZiDian salaryDict = new ZiDian();
    ZiDian categoryDict = new ZiDian();

    /**
     * salaryId stays null until a salary is picked, and submit rejects it while it is empty.
     */
    String salaryId; //工资要求id
    String salaryName = "";
    String experience = "";

    /**
     * The isSelect flags on this dictionary's beans are the only record of the chosen craft tag;
     * refreshTitle and submit both read them.
     */
    ZiDian craftDict = new ZiDian();

    /**
     * initData replaces areaId with the truncated home-town code, and a city pick in
     * onActivityResult replaces it again.
     */
    String areaId = "";
    String areaName = "";
    String userRegionCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            hostActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_craftsman, null);
            initViews();
            // This runs only on first inflation, so classify, areaId and the author fields are
            // set from the arguments and the session once.
            initData();
        }
        // A reused rootView may still be attached to the container it had before, and Android
        // refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so doSubmit also receives events while
        // the view is detached.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread because submit reads views, shows toasts and opens dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubmit(PutFindJobEvent event) {
        submit();
    }

    private void initViews() {
        circleCheckBox = (CheckBox) rootView.findViewById(R.id.cb_circle);
        typeFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.gv_type);
        salaryView = (TextView) rootView.findViewById(R.id.tv_salary);
        salaryView.setOnClickListener(this);
        experienceView = (TextView) rootView.findViewById(R.id.tv_experience);
        experienceView.setOnClickListener(this);
        areaView = (TextView) rootView.findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);
        titleEdit = (EditText) rootView.findViewById(R.id.et_title);
        contentEdit = (TipsEditText) rootView.findViewById(R.id.et_content);
        authorNameEdit = (EditText) rootView.findViewById(R.id.et_author_name);
        authorPhoneEdit = (EditText) rootView.findViewById(R.id.et_author_phone);

        uploadGridView = (UploadImageGridView) rootView.findViewById(R.id.gv_upload);
        // Allows at most 9 items in the upload grid.
        uploadGridView.setup(9, "找工作上传图片", false);
        // This closes the loading dialog that onActivityResult opens before adding selected
        // pictures.
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * The bundle keys "classify" and "classifycode" must match the ones initData reads.
     */
    public static PutFindCraftsmanFragment newInstance(String classify, String classifyCode) {
        PutFindCraftsmanFragment fragment = new PutFindCraftsmanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classify", classify);
        bundle.putString("classifycode", classifyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initData overwrites these fields from the arguments when the view is first built.
     */
    public void setClassify(String classify, String classifyCode) {
        this.classify = classify;
        this.classifyCode = classifyCode;
    }


    public boolean isCircleChecked() {
        return circleCheckBox.isChecked();
    }


    private void initData() {
        classify = getArguments().getString("classify");
        classifyCode = getArguments().getString("classifycode");
        // areaId holds the home-town code truncated with length 4 for the initial area, while
        // userRegionCode keeps the full code.
        areaId = CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 4);
        userRegionCode = UserSession.getHomeTownCode();
        authorNameEdit.setText(UserSession.getNickname());
        authorPhoneEdit.setText(UserSession.getMobile());

        // When the content field reports phone numbers, the first one overwrites the contact
        // phone; an empty or null list leaves it alone.
        contentEdit.setPhonesGetListener(new TipsEditText.PhonesListener() {
            @Override
            public void onPhonesFound(List<String> phones) {
                if (phones != null && phones.size() > 0) {
                    authorPhoneEdit.setText(phones.get(0));
                }
            }
        });
        loadDictionaries();

    }

    /**
     * Three requests go out on a new presenter: the name for the current areaId and two
     * dictionaries, whose results come back through the callbacks below.
     */
    public void loadDictionaries() {

        presenter = new ZiDianPresenter(this);
        presenter.loadUserName(areaId);
        presenter.loadDictionary("zhaogongjiangleibie");
        presenter.loadDictionary("zhaogongjianggongzi");

    }

    @Override
    public void onUserNameLoaded(String name) {
        // This sets the area text but does not rebuild the title; the area name appears in the
        // title on the next refreshTitle call.
        areaName = name;
        areaView.setText(name);
    }

    @Override
    public void onDictionaryLoaded(String code, ZiDian dict) {
        if ("zhaogongjiangleibie".equals(code)) {
            // craftDict is replaced only while still empty, so a second load of the same code
            // keeps the beans, and their selection flags, that are already shown.
            if (craftDict.result.size() == 0)
                craftDict = dict;

            typeFlowLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(craftDict.result) {

                @Override
                public View getView(FlowLayout parent, int position, ZiDian.ResultBean bean) {
                    View view = View.inflate(hostActivity, R.layout.item_car_label, null);
                    bindLabel(view, bean, this, craftDict.result);
                    // The title is rebuilt whenever a tag view is built, so each notifyDataChanged
                    // after a tap also refreshes the title.
                    refreshTitle();
                    return view;
                }
            });
        } else if ("zhaogongjianggongzi".equals(code)) {
            salaryDict = dict;
        } else if ("zhaogongjiangfenlei".equals(code)) {
            categoryDict = dict;
        }
    }

    private void bindLabel(View view, ZiDian.ResultBean bean, FlowTagAdapter adapter, List<ZiDian.ResultBean> list) {
        final TextView labelView = (TextView) view.findViewById(R.id.tv_label);
        labelView.setText(bean.name);
        if (bean.isSelect) {
            labelView.setBackgroundResource(R.drawable.nf_orange_bg);
            labelView.setTextColor(hostActivity.getResources().getColor(R.color.white));
        } else {
            labelView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            labelView.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
        }
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags in the list are cleared first, which keeps at most one tag selected.
                if (list != null && list.size() > 0) {
                    for (ZiDian.ResultBean bbean : list) {
                        bbean.isSelect = false;
                    }
                }

                // bean belongs to list, so its flag is already false here and this branch always
                // turns it orange. A tap therefore always ends with this tag selected: tapping the
                // selected tag clears it and then sets it again.
                if (bean.isSelect) {
                    labelView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    labelView.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
                } else {
                    labelView.setBackgroundResource(R.drawable.nf_orange_bg);
                    labelView.setTextColor(hostActivity.getResources().getColor(R.color.white));
                }
                bean.isSelect = !bean.isSelect;
                // Rebuilds every tag view from the flags, which repaints the tags that were
                // deselected.
                adapter.notifyDataChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both cases read the chosen media with PictureSelector. Case 104 passes them to
            // addVideo. Case 101 shows a loading dialog only when the list is non-empty, and the
            // upload-finish listener closes it.
            switch (requestCode) {
                case 104:
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    uploadGridView.addVideo(medias);
                    break;
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGridView.addMedia(selectList);
                    }
                    break;
            }
        } else if (resultCode == 10 && requestCode == 10) {
            areaId = data.getStringExtra("id");
            areaName = data.getStringExtra("name");
            areaView.setText(areaName);
            refreshTitle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_salary) {
            showSalaryPicker();
        } else if (id == R.id.tv_area) {
            // The chosen area comes back through onActivityResult under code 10.
            RouteNavigator.openSelectCity(hostActivity, "asset", "选择地区", 4);
        } else if (id == R.id.tv_experience) {
            showExperiencePicker();
        }
    }

    private void showSalaryPicker() {
        // Returns silently while the salary dictionary is missing or empty.
        if (salaryDict == null || salaryDict.result.size() <= 0) return;
        final List<String> strList = new ArrayList<>();
        int size = salaryDict.result.size();
        for (int i = 0; i < size; i++) {
            strList.add(salaryDict.result.get(i).name);
        }
        WheelPickerDialog picker = new WheelPickerDialog(hostActivity, strList);
        picker.show();
        picker.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                salaryView.setText(strList.get(position));
                // The picked position indexes strList and salaryDict.result alike, because strList
                // was built from that list in the same order.
                salaryId = "" + salaryDict.result.get(position).id;
                salaryName = salaryDict.result.get(position).name;
                refreshTitle();
            }
        });
    }

    private void showExperiencePicker() {
        // Fixed choices; the chosen label text itself becomes experience and appears in the title.
        final List<String> strList = new ArrayList<>();
        strList.add("1年以上");
        strList.add("2-5年");
        strList.add("5-10年");
        strList.add("10年以上");
        WheelPickerDialog picker = new WheelPickerDialog(hostActivity, strList);
        picker.show();
        picker.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                experienceView.setText(strList.get(position));
                experience = strList.get(position);
                refreshTitle();
            }
        });
    }

    /**
     * Rebuilds the whole title from the current picks and overwrites anything typed. Example:
     * areaName "A", classifyCode "zhaogongjiang", salaryName "S", experience "2-5年" and selected
     * tag "T" give "A | S 找 2-5年经验 T ".
     */
    private void refreshTitle() {
        StringBuffer sb = new StringBuffer();
        if (!CommonUtils.isEmptyValue(areaName)) {
            sb.append(areaName).append(" | ");
        }
        if ("zhaogongjiang".equals(classifyCode)) {
            sb.append(salaryName);
            if (!CommonUtils.isEmptyValue(experience)) {
                sb.append(" 找 " + experience + "经验");
            }
        } else {
            // For other codes the salary is left out, and only the experience, if set, is added.
            if (!CommonUtils.isEmptyValue(experience)) {
                sb.append(experience + "经验");
            }
        }
        for (ZiDian.ResultBean bean : craftDict.result) {
            if (bean.isSelect) {
                sb.append(" " + bean.name + " ");
            }
        }

        // This text is added after the tags, so it ends the title.
        if ("zhaogongcheng".equals(classifyCode)) {
            sb.append("找工程");
        }
        titleEdit.setText(sb.toString());
        // Puts the cursor at the end of the new title.
        titleEdit.setSelection(sb.toString().length());
    }

    /**
     * The checks run in a fixed order: craft tag, salary, area, title, content. The first failure
     * shows a toast and stops.
     */
    private void submit() {
        //工匠类别1个
        List<Integer> craftList = new ArrayList<>();
        for (ZiDian.ResultBean bean : craftDict.result) {
            if (bean.isSelect) {
                // Single selection means this list has at most one id, and only its first entry is
                // sent.
                craftList.add(Integer.valueOf(bean.id));
            }
        }
        if (craftList.size() == 0) {
            ToastUtils2.show("请选择工匠类别");
            return;
        }

        if (CommonUtils.isEmptyValue(salaryId)) {
            ToastUtils2.show("请选择工资要求");
            return;
        }
        if (CommonUtils.isEmptyValue(areaId)) {
            ToastUtils2.show("请选择工作地区");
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
        // URLs of pictures the grid has uploaded; these are sent with the post.
        List<String> picUrlList = uploadGridView.adapter.getPictureUrls();

        // When classify is empty nothing is sent and no message is shown.
        if (!CommonUtils.isEmptyValue(classify)) {
            showLoadingDialog();
            // The first argument is always "zhaogongjiang", whatever classifyCode holds. The craft
            // id and salaryId are passed as strings.
            ServiceRequests.publishJob("zhaogongjiang", classify, classifyCode, "", areaId, title, content, UserSession.getUserId(),
                    picUrlList, null, "" + craftList.get(0), salaryId, null, null, authorNameEdit.getText().toString(), authorPhoneEdit.getText().toString(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorCode, JSONObject json, String msg, int dataSource) {
                            dismissLoadingDialog();
                            // An errorCode of 0 counts as success; any other code shows the server
                            // message and keeps the form open.
                            if (errorCode == 0) {
                                StringBuilder builder = new StringBuilder("发布成功");
                                //额外信息
                                if (json.containsKey("remark")&&json.getJSONObject("remark").containsKey("recommondStatistics")){
                                    int huoyueValue = json.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (huoyueValue!= 0)
                                        builder.append("，恭喜获得活跃值+"  + huoyueValue);
                                }
                                ToastUtils2.show(builder.toString());
                                // Sharing uses the first share image as the cover, or "" if there
                                // is none, and takes the post id from content.id in the response.
                                if (PutFindCraftsmanFragment.this.circleCheckBox.isChecked()) {
                                    String cover = "";
                                    if (PutFindCraftsmanFragment.this.uploadGridView.adapter.getShareImages().size() > 0) {
                                        cover = PutFindCraftsmanFragment.this.uploadGridView.adapter.getShareImages().get(0);
                                    }
                                    String mainId = json.getJSONObject("content").getString("id");
                                    ViewUtils.shareToWeChatCircle(PutFindCraftsmanFragment.this.getActivity(), 3, cover, mainId, content, PutFindCraftsmanFragment.this.classify + "：" + PutFindCraftsmanFragment.this.areaId);
                                }
                                // The refresh event goes out before the host activity is finished.
                                EventBusUtils.post(new RefreshEvent());
                                PutFindCraftsmanFragment.this.getActivity().finish();
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });

        }

    }

}
