/*
 * Builds a publish form for a machinery-finding post, backed by a FindFarmPresenter that loads
 * four dictionaries by code string plus the user's area name. Each loaded callback only refreshes
 * the adapter that displays that list. Selections are written directly into the presenter's shared
 * commit model (areacode, lableids, salaryId). The title field is rebuilt as "area | category |
 * label" whenever the area, the category or the single-choice label changes. submit checks the
 * fields in a fixed order, copies the rest of the form into the model and calls publish;
 * onPublishResult opens a web page and closes the screen on success.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.contract.FindFarmContract;
import com.lanvatia.commlib.knowall.presenter.FindFarmPresenter;
import com.lanvatia.commlib.knowall.view.adapter.FindFarmAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 找农机
 */
public class FindFarmRobotActivity extends BaseActivity implements FindFarmContract.View2 {

    private static final String TAG = "FindFarmRobotActivity";

    private FindFarmPresenter presenter;

    //分类
    private FlowTagAdapter<ZiDian.ResultBean> categoryAdapter;
    private FlowTagAdapter<ZiDian.ResultBean> cropAdapter;
    private TextView areaView;
    private UploadImageGridView uploadGrid;
    private TextView exampleView;
    private CheckBox exampleCheck;
    //服务区域
    private FindFarmAdapter farmAdapter;
    private TextView salaryView;
    private TipsEditText contentEdit;
    private EditText contactsEdit;
    private EditText mobileEdit;
    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_farm_robot);
        initViews();
    }

    private void initViews() {
        presenter = new FindFarmPresenter(this);
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("发布");
        // With no "title" extra the header reads "发布"; otherwise the extra is shown as given.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title")))
            headerView.setTitle("发布");
        else
            headerView.setTitle(getIntent().getStringExtra("title"));
        // This adapter is single-choice (isMulti false), while cropAdapter below is multi-choice;
        // both share bindLabel and the item layout.
        categoryAdapter = new FlowTagAdapter<ZiDian.ResultBean>(presenter.getLabels()) {
            @Override
            public View getView(FlowLayout parent, int position, ZiDian.ResultBean resultBean) {
                View view = View.inflate(activity, R.layout.item_car_label, null);
                bindLabel(view, resultBean, this, false);
                return view;
            }
        };
        TagFlowLayout categoryFlowLayout = findViewById(R.id.category_flow_layout);
        categoryFlowLayout.setAdapter(categoryAdapter);
        cropAdapter = new FlowTagAdapter<ZiDian.ResultBean>(presenter.getJobs()) {
            @Override
            public View getView(FlowLayout parent, int position, ZiDian.ResultBean resultBean) {
                View view = View.inflate(activity, R.layout.item_car_label, null);
                bindLabel(view, resultBean, this, true);
                return view;
            }
        };

        exampleView = findViewById(R.id.tv_example);
        exampleCheck = findViewById(R.id.cb_example);
        // The checkbox only toggles whether the example text is shown; it writes nothing to the
        // commit model.
        exampleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    exampleView.setVisibility(View.VISIBLE);
                } else {
                    exampleView.setVisibility(View.GONE);
                }
            }
        });
        salaryView = findViewById(R.id.salary_tv);
        salaryView.setOnClickListener(this);
        contentEdit = findViewById(R.id.et_content);
        contactsEdit = findViewById(R.id.contacts_et);
        mobileEdit = findViewById(R.id.mobile_et);
        titleEdit = findViewById(R.id.et_title);

        RecyclerView serviceRecyclerView = findViewById(R.id.classification_rv);
        // The category grid uses two columns.
        serviceRecyclerView.setLayoutManager(new GridLayoutManager(FindFarmRobotActivity.this, 2));
        farmAdapter = new FindFarmAdapter(this, R.layout.item_find_farm, presenter.getAreas());
        farmAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a category rewrites the whole title as area name and category name, e.g.
                // "A | B | ", dropping any label part already there.
                titleEdit.setText(presenter.getAreaName() + " | " + presenter.getAreas().get(position).name + " | ");
                // The stored position is read again by single-choice label clicks, the area
                // result, and submit when it fills classfy and classfyCode.
                farmAdapter.setSelectedPosition(position);
                farmAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        serviceRecyclerView.setAdapter(farmAdapter);

        TagFlowLayout cropFlowLayout = findViewById(R.id.crop_tag_layout);
        cropFlowLayout.setAdapter(cropAdapter);

        areaView = findViewById(R.id.tv_area);
        // Seeds areacode from the user's home-town code through truncateRegionCode, so the area
        // check in submit can pass without the user ever opening the area picker.
        presenter.getCommitModel().areacode = CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 4);
        areaView.setOnClickListener(this);

        uploadGrid = findViewById(R.id.upload_grid_view);
        uploadGrid.setup(9, "找工作上传图片", false);
        // Closes the loading dialog that onActivityResult opens before adding picked images.
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                FindFarmRobotActivity.this.dismissLoadingDialog();
            }
        });

        // Prefills the contact name and, when one exists, the mobile number from the session; the
        // user can still edit both.
        contactsEdit.setText(UserSession.getNickname());
        if (!TextUtils.isEmpty(UserSession.getMobile())) {
            mobileEdit.setText(UserSession.getMobile());
        }

        // The adapters were built on the presenter's lists, and the loaded callbacks only call
        // notify, so the presenter has to fill those same list objects.
        presenter.loadAreas("zhaonongjileibie");
        presenter.loadJobs("zhaonongjipeitaoxuqiu");
        presenter.loadLabels("zhaonongnongjifenlei");
        presenter.loadCraftsmen("zhaonongjifuwufeiyong");
        presenter.loadAreaName();
    }

    /**
     * Styles one tag from its isSelect flag and installs the click handler that keeps the tag
     * flags and the model's lableids in step; isMulti picks toggle behaviour or exclusive
     * behaviour within flowAdapter.
     */
    private void bindLabel(View view, final ZiDian.ResultBean resultBean, final FlowTagAdapter flowAdapter, final boolean isMulti) {
        TextView name = view.findViewById(R.id.tv_label);
        name.setText(resultBean.name);
        if (resultBean.isSelect) {
            name.setBackgroundResource(R.drawable.nf_orange_bg);
            name.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            name.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            name.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMulti) {
                    if (resultBean.isSelect) {
                        // Ids are stored as strings, so id 7 is kept as "7"; removing and adding
                        // use the same form, so a toggle round-trips cleanly.
                        presenter.getCommitModel().lableids.remove(resultBean.id + "");
                    } else {
                        presenter.getCommitModel().lableids.add(resultBean.id + "");
                    }
                    resultBean.isSelect = !resultBean.isSelect;
                } else {
                    // Exclusive mode clears every tag in this adapter first, so exactly one stays
                    // selected; clicking the selected tag again keeps it selected.
                    for (int i = 0; i < flowAdapter.getCount(); i++) {
                        ZiDian.ResultBean bean = (ZiDian.ResultBean) flowAdapter.getItem(i);
                        bean.isSelect = false;
                    }
                    resultBean.isSelect = true;
                    // Only ids from this adapter's items are removed, so the multi-choice group's
                    // ids in lableids survive and this group adds at most one. For example,
                    // lableids ["3","9"] with "3" from this group becomes ["9","5"] after tag 5 is
                    // chosen.
                    List<String> delList = new ArrayList<>();
                    for (int i = 0; i < flowAdapter.getCount(); i++) {
                        ZiDian.ResultBean bean = (ZiDian.ResultBean) flowAdapter.getItem(i);
                        if (presenter.getCommitModel().lableids.contains(bean.id + "")) {
                            delList.add(bean.id + "");
                        }
                    }
                    presenter.getCommitModel().lableids.removeAll(delList);
                    presenter.getCommitModel().lableids.add(resultBean.id + "");
                    // The area part comes from presenter.getAreaName(), not from the text shown in
                    // areaView.
                    titleEdit.setText(presenter.getAreaName() + " | " + presenter.getAreas().get(farmAdapter.getSelectedPosition()).name + " | " + resultBean.name);
                }
                // Redraws every tag, so the new background and text colours follow the changed
                // isSelect flags.
                flowAdapter.notifyDataChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 101 brings back picked images; the loading dialog is shown only when at
                // least one came back, and it is closed by the upload-finished listener.
                case 101:
                    // 图片选择结果回调
                    List<LocalMedia> imageList = PictureSelector.obtainMultipleResult(data);
                    if (imageList != null && imageList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGrid.addMedia(imageList);
                    }
                    break;
                case 104:
                    List<LocalMedia> videoList = PictureSelector.obtainMultipleResult(data);
                    uploadGrid.addVideo(videoList);
                    break;
            }
        } else if (resultCode == 10) {
            if (data == null) return;
            presenter.getCommitModel().areacode = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            areaView.setText(name);
            titleEdit.setText(name + " | " + presenter.getAreas().get(farmAdapter.getSelectedPosition()).name + " | ");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_area) {
            RouteNavigator.openSelectCity(this, "asset", "选择地区", 4);
        } else if (v.getId() == R.id.txt_header_right) {
            submit();
        } else if (v.getId() == R.id.salary_tv) {
            showSalaryPicker();
        }
    }

    private void showSalaryPicker() {
        // With no fee list loaded, tapping the fee field does nothing.
        if (presenter.getCraftsmen() != null && presenter.getCraftsmen().size() > 0) {
            final List<String> names = new ArrayList<>();
            int count = presenter.getCraftsmen().size();
            for (int i = 0; i < count; i++) {
                names.add(presenter.getCraftsmen().get(i).name);
            }
            WheelPickerDialog dialog = new WheelPickerDialog(activity, names);
            dialog.show();
            dialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    salaryView.setText(names.get(position));
                    // The picker names were added in the same order as the fee list, so the picked
                    // position indexes the matching id, which is stored as a string.
                    presenter.getCommitModel().salaryId = presenter.getCraftsmen().get(position).id + "";
                }
            });
        }
    }

    /**
     * The checks run in a fixed order: fee, area, contact, mobile, title, labels, description,
     * images. The first empty one shows its toast and stops, so only one message appears at a
     * time.
     */
    private void submit() {
        if (TextUtils.isEmpty(presenter.getCommitModel().salaryId)) {
            ToastUtils.show("请选择服务费用");
            return;
        }

        if (TextUtils.isEmpty(presenter.getCommitModel().areacode)) {
            ToastUtils.show("请选择服务地区");
            return;
        }

        if (TextUtils.isEmpty(contactsEdit.getText().toString())) {
            ToastUtils.show("请输入联系人");
            return;
        }

        if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
            ToastUtils.show("请输入联系电话");
            return;
        }

        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtils.show("请输入标题");
            return;
        }

        // At least one label id is required. A category or a supporting need alone passes.
        if (presenter.getCommitModel().lableids.isEmpty()) {
            ToastUtils.show("请选择农机分类或配套需求");
            return;
        }

        if (TextUtils.isEmpty(contentEdit.getContent())) {
            ToastUtils.show("请输入情况简介");
            return;
        }

        // At least one picked image is required.
        if (uploadGrid.adapter.getImages().isEmpty()) {
            ToastUtils.show("请选择图片");
            return;
        }

        // The dialog stays up until onPublishResult dismisses it.
        showLoadingDialog();
        presenter.getCommitModel().images = uploadGrid.adapter.getNames();
        presenter.getCommitModel().content = contentEdit.getContent();
        // The category name and code come from the grid's selected position, which the tap handler
        // sets.
        presenter.getCommitModel().classfy = presenter.getAreas().get(farmAdapter.getSelectedPosition()).name;
        presenter.getCommitModel().classfyCode = presenter.getAreas().get(farmAdapter.getSelectedPosition()).code;
        // Contact, mobile and title are trimmed when copied, though the checks above tested the
        // untrimmed text.
        presenter.getCommitModel().contacts = contactsEdit.getText().toString().trim();
        presenter.getCommitModel().mobile = mobileEdit.getText().toString().trim();
        presenter.getCommitModel().title = titleEdit.getText().toString().trim();

        presenter.publish("zhaonongji");
    }

    @Override
    public void onLabelsLoaded() {
        categoryAdapter.notifyDataChanged();
    }

    @Override
    public void onJobsLoaded() {
        cropAdapter.notifyDataChanged();
    }

    @Override
    public void onAreasLoaded() {
        farmAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPublishResult(boolean isSuccess) {
        // The dialog is dismissed whatever the outcome; on failure the form stays open with its
        // values, so the user can submit again.
        dismissLoadingDialog();
        if (isSuccess) {
            RouteNavigator.openWebUrl(ActivityUrls.farmingHelpUrl());
            finish();
        }
    }

    @Override
    public void onAreaNameLoaded(String code, String name) {
        // The first title uses the first category in the list, guarded against an empty or
        // unloaded list, while the area label is set either way.
        if (presenter.getAreas() != null && presenter.getAreas().size() > 0)
            titleEdit.setText(name + " | " + presenter.getAreas().get(0).name + " | ");
        areaView.setText(name);
    }
}
