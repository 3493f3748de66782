/*
 * Runs a recruitment-posting form: it builds the form once, fills it from the user session and
 * from several ZiDian dictionaries, then validates it and sends it to the server. initData seeds
 * the area and author fields and asks ZiDianPresenter for the area name and four dictionaries.
 * Their results come back through onUserNameLoaded and onDictionaryLoaded, which fill the tag
 * layouts and the salary list. Tag choices live in each ResultBean's isSelect flag, which
 * refreshTitle and submit read later. Submission starts only when a PutFindJobEvent of type 2
 * arrives over EventBus. On success the fragment may share the post, posts a RefreshEvent and
 * finishes the host activity.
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
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发招聘
 */


public class PutFindPersonFragment extends BaseFragment implements View.OnClickListener, ZiDianContract.View2 {

    /**
     * Single-choice tags backed by jobCategories.result; a change in the selection also rebuilds
     * the title text.
     */
    private TagFlowLayout jobCategoryLayout;
    private TextView salaryView;
    private TextView areaView;
    /**
     * Multi-choice tags backed by welfareOptions.result; submit requires at least one of them to
     * be selected.
     */
    private TagFlowLayout welfareLayout;
    private EditText titleEdit;
    /**
     * Reports phone numbers found in the typed text; the listener copies the first one into
     * authorPhoneEdit, replacing the session mobile.
     */
    private TipsEditText contentEdit;
    private EditText authorNameEdit;
    private EditText authorPhoneEdit;

    private CheckBox exampleCheckBox;
    private TextView exampleView;
    private UploadImageGridView imageGridView;
    /**
     * Read only inside the success callback, so its state at response time decides whether the
     * post is shared to the WeChat circle.
     */
    private CheckBox circleCheckBox;

    /**
     * Kept across onCreateView calls, so typed text and tag selections survive when the fragment's
     * view is recreated.
     */
    View rootView;
    /**
     * These start as fresh instances and are replaced by loaded dictionaries; refreshTitle, submit
     * and showSalaryPicker read their result lists directly.
     */
    ZiDian salaryOptions = new ZiDian();
    ZiDian jobCategories = new ZiDian();
    ZiDian welfareOptions = new ZiDian();
    /**
     * Seeded from the truncated hometown code, then replaced by the city picker's id; submit
     * refuses an empty value.
     */
    String areaId = "";

    String areaName = "";
    /**
     * Stays null until a salary is picked in the wheel dialog, which makes submit stop with a
     * toast.
     */
    String salaryId;
    /**
     * Filled from the dictionary entry whose code is "woyaozhaoren"; if no entry matches, submit
     * returns without any message.
     */
    String jobTypeName;
    String jobTypeCode;

    ZiDianPresenter presenter;

    String localAreaCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            hostActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_person, null);
            initViews();
            // This runs only when the view is first inflated. It sets areaId to the hometown, fills
            // the author name and phone fields, and loads all dictionaries.
            initData();
        }
        // A view can have only one parent, and the cached rootView may still be attached to the
        // previous container, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than in onCreateView keeps doSubmit reachable for the
        // whole fragment lifetime; onDestroy pairs the unregister with it.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The submit button is handled elsewhere and arrives here as an event; events of any type
     * other than 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubmit(PutFindJobEvent event) {
        if (event.type == 2) {
            submit();
        }

    }

    private void initViews() {
        circleCheckBox = rootView.findViewById(R.id.cb_circle);
        jobCategoryLayout = (TagFlowLayout) rootView.findViewById(R.id.gv_type);
        salaryView = (TextView) rootView.findViewById(R.id.tv_salary);
        salaryView.setOnClickListener(this);
        areaView = (TextView) rootView.findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);
        welfareLayout = (TagFlowLayout) rootView.findViewById(R.id.gv_introduce);
        titleEdit = (EditText) rootView.findViewById(R.id.et_title);
        contentEdit = (TipsEditText) rootView.findViewById(R.id.et_content);
        authorNameEdit = rootView.findViewById(R.id.et_author_name);
        authorPhoneEdit = rootView.findViewById(R.id.et_author_phone);
        imageGridView = rootView.findViewById(R.id.gv_upload);
        imageGridView.setup(9, "找工作上传图片", false);
        // This closes the loading dialog that onActivityResult opens before handing picked images
        // to addMedia.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        exampleCheckBox = (CheckBox) rootView.findViewById(R.id.cb_example);
        exampleView = (TextView) rootView.findViewById(R.id.tv_example);
        exampleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    exampleView.setVisibility(View.VISIBLE);
                } else {
                    exampleView.setVisibility(View.GONE);
                }
            }
        });
        // Only the first phone number found is used; an empty or null list leaves the phone field
        // unchanged.
        contentEdit.setPhonesGetListener(new TipsEditText.PhonesListener() {
            @Override
            public void onPhonesFound(List<String> phones) {
                if (phones != null && phones.size() > 0) {
                    authorPhoneEdit.setText(phones.get(0));
                }
            }
        });
    }

    private void initData() {
        areaId = CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 4);
        localAreaCode = UserSession.getHomeTownCode();
        authorNameEdit.setText(UserSession.getNickname());
        authorPhoneEdit.setText(UserSession.getMobile());
        loadDictionaries();
    }

    public void loadDictionaries() {
        // A new presenter is made on each call. The results arrive asynchronously through
        // onUserNameLoaded and onDictionaryLoaded, so no field filled by them may be assumed ready
        // right after this method returns.
        presenter = new ZiDianPresenter(this);
        presenter.loadUserName(areaId);
        presenter.loadDictionary("zhaogongzuogangweileibie");
        presenter.loadDictionary("zhaorendaiyu");
        presenter.loadDictionary("zhaogongzuoleibie");
        presenter.loadDictionary("zhaogongzuogongzi");
    }

    @Override
    public void onUserNameLoaded(String areaName) {
        this.areaName = areaName;
        areaView.setText(areaName);
    }

    @Override
    public void onDictionaryLoaded(String type, ZiDian dictionary) {
        if ("zhaogongzuogangweileibie".equals(type)) {
            // The dictionary is adopted only while the current list is empty, so a later load does
            // not discard beans whose isSelect flags the user has already set.
            if (jobCategories.result.size() == 0) {
                jobCategories = dictionary;
            }
            jobCategoryLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(jobCategories.result){
                @Override
                public View getView(FlowLayout parent, int position, final ZiDian.ResultBean item) {
                    View view = View.inflate(hostActivity, R.layout.item_car_label, null);
                    // Passing the list makes these tags single-choice. Calling refreshTitle inside
                    // getView regenerates the title whenever the tags are rebuilt, which includes
                    // each click, and this overwrites any title the user typed by hand.
                    bindLabel(view, item, this, jobCategories.result);
                    refreshTitle();
                    return view;
                }
            });
        } else if ("zhaorendaiyu".equals(type)) {
            if (welfareOptions.result.size() == 0) {
                welfareOptions = dictionary;
            }
            welfareLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(welfareOptions.result) {
                @Override
                public View getView(FlowLayout parent, int position, final ZiDian.ResultBean item) {
                    View view = View.inflate(hostActivity, R.layout.item_car_label, null);
                    // A null list makes welfare tags toggle independently of each other.
                    bindLabel(view, item, this, null);
                    return view;
                }
            });
        } else if ("zhaogongzuoleibie".equals(type)) {
            // Every entry is scanned, so when several entries share the code the last one wins.
            for (ZiDian.ResultBean bean : dictionary.result) {
                if ("woyaozhaoren".equals(bean.code)) {
                    jobTypeName = bean.name;
                    jobTypeCode = bean.code;
                }
            }
        } else if ("zhaogongzuogongzi".equals(type)) {
            // Replaced on every load, unlike the tag dictionaries, because the salary choice is
            // kept in salaryId rather than on the beans.
            salaryOptions = dictionary;
        }
    }

    /**
     * Paints a label from item.isSelect and toggles that flag on click; notifyDataChanged then
     * rebuilds every label, so beans cleared in single-choice mode are repainted as unselected.
     */
    private void bindLabel(View view, final ZiDian.ResultBean item, final FlowTagAdapter adapter, final List<ZiDian.ResultBean> all) {
        final TextView label = (TextView) view.findViewById(R.id.tv_label);
        label.setText(item.name);
        if (item.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(hostActivity.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a non-null list means single choice: clear the other selections first
                if (all != null && all.size() > 0) {
                    for (ZiDian.ResultBean bean : all) {
                        bean.isSelect = false;
                    }
                }
                // In single-choice mode the loop above has already cleared this item. Clicking an
                // already selected label therefore paints it orange and sets it true again, so a
                // single-choice tag cannot be deselected, only moved.
                if (item.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(hostActivity.getResources().getColor(R.color.white));
                }
                item.isSelect = !item.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 101 returns picked images; a loading dialog is shown only when at least
                // one image came back.
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGridView.addMedia(selectList);
                    }
                    break;
                // Request 104 returns a picked video, which is passed on without a loading dialog
                // or an emptiness check.
                case 104:
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    imageGridView.addVideo(selectList2);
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
        int vId = v.getId();
        if (vId == R.id.tv_salary) {
            showSalaryPicker();
        } else if (vId == R.id.tv_area) {
            // Opens the city picker; its choice comes back through onActivityResult.
            RouteNavigator.openSelectCity(hostActivity, "asset", "选择地区", 4);
        }
    }

    private void showSalaryPicker() {
        // Nothing happens until the salary dictionary has loaded.
        if (salaryOptions == null || salaryOptions.result.size() <= 0) {
            return;
        }
        final List<String> items = new ArrayList<>();
        // items is built in the same order as salaryOptions.result, so a picker position indexes
        // both lists alike.
        for (int i = 0, size = salaryOptions.result.size(); i < size; i++) {
            items.add(salaryOptions.result.get(i).name);
        }
        final WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(hostActivity, items);
        wheelPickerDialog.show();
        wheelPickerDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                salaryView.setText(items.get(position));
                salaryId = salaryOptions.result.get(position).id + "";
            }
        });
    }

    private void refreshTitle() {
        // For example, with areaName "X" and category "Y" selected, the title is "X | 招聘 | Y "
        // with a trailing space. With an empty areaName it becomes "招聘 | Y ".
        StringBuffer buffer = new StringBuffer();
        if (!CommonUtils.isEmptyValue(areaName)) {
            buffer.append(areaName);
            buffer.append(" | ");
        }
        buffer.append("招聘");
        buffer.append(" | ");
        for (ZiDian.ResultBean bean : jobCategories.result) {
            if (bean.isSelect) {
                buffer.append(bean.name + " ");
            }
        }
        titleEdit.setText(buffer.toString());
        // Moves the cursor to the end of the generated title.
        titleEdit.setSelection(buffer.toString().length());
    }

    private void submit() {
        // Checks run in form order and the first failure shows a toast and stops, so only one
        // problem is reported per attempt.
        List<Integer> categoryIds = new ArrayList<>();
        for (ZiDian.ResultBean bean : jobCategories.result) {
            if (bean.isSelect) {
                categoryIds.add(bean.id);
            }
        }
        if (categoryIds.size() == 0) {
            ToastUtils2.showToast("请选择岗位类别");
            return;
        }
        if (CommonUtils.isEmptyValue(salaryId)) {
            ToastUtils2.showToast("请选择工资要求");
            return;
        }
        if (CommonUtils.isEmptyValue(areaId)) {
            ToastUtils2.showToast("请选择工作地区");
            return;
        }

        List<Integer> welfareIds = new ArrayList<>();
        for (ZiDian.ResultBean bean : welfareOptions.result) {
            if (bean.isSelect) {
                welfareIds.add(bean.id);
            }
        }
        if (welfareIds.size() == 0) {
            ToastUtils2.showToast("请选择福利");
            return;
        }
        String title = titleEdit.getText().toString();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils2.showToast("请输入标题");
            return;
        }
        String content = contentEdit.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.showToast("请输入公司介绍");
            return;
        }

        List<String> imageUrls = imageGridView.adapter.getImageUrls();
        // Unlike the checks above, a missing job type ends the attempt with no toast and no
        // dialog.
        if (CommonUtils.isEmptyValue(jobTypeName))
            return;

        // The dialog is closed at the start of the response callback, whatever the error code.
        showLoadingDialog();
        final String finalUploadContent = content;
        ServiceRequests.publishJob("zhaogongzuo", jobTypeName, jobTypeCode, "",
                areaId, title, content, UserSession.getUserId(), imageUrls, null,
                categoryIds.get(0) + "", salaryId, welfareIds, null, authorNameEdit.getText().toString(),
                authorPhoneEdit.getText().toString(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject object, String msg, int currentPage) {
                        dismissLoadingDialog();
                        // On a nonzero error code the dialog is closed, the server's message is
                        // shown, and the form stays open for another try.
                        if (errorCode == 0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("发布成功");
                            // A nonzero remark.recommondStatistics is added to the success toast
                            // as a bonus count, for example "发布成功，恭喜获得活跃值+5".
                            if (object.containsKey("remark") && object.getJSONObject("remark").containsKey("recommondStatistics")) {
                                int num = object.getJSONObject("remark").getIntValue("recommondStatistics");
                                if (num != 0) {
                                    sb.append("，恭喜获得活跃值+" + num);
                                }
                            }
                            if (circleCheckBox.isChecked()) {
                                // The share uses the first share image URL, or an empty string
                                // when there is none, and the id from the response's content
                                // object as the news code.
                                String firstImageUrl = "";
                                if (imageGridView.adapter.getShareImageUrls().size() > 0) {
                                    firstImageUrl = imageGridView.adapter.getShareImageUrls().get(0);
                                }
                                String newsCode = "";
                                if (object.getJSONObject("content") != null) {
                                    newsCode = object.getJSONObject("content").getString("id");
                                }
                                ViewUtils.shareToWeChatCircle(getActivity(), 2, firstImageUrl, newsCode, finalUploadContent);
                            }
                            ToastUtils2.showToast(sb.toString());
                            // Posting RefreshEvent before finishing lets subscribers reload their
                            // lists; the null check covers a fragment that is no longer attached.
                            EventBusUtils.post(new RefreshEvent());
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {
                            ToastUtils2.show(msg);
                        }
                    }
                });
    }
}
