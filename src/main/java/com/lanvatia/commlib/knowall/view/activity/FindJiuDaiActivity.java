/*
 * Runs a publish form whose values build up in the presenter's commit model as the user clicks.
 * The fields are a classification from a two-column grid, one label from the service-type row, any
 * number from the crop row, a fee from a wheel picker, an area, contacts, mobile, title, content
 * and images. The presenter loads each dictionary by key, and the callbacks at the end refresh the
 * matching adapter. The title field is rewritten from area name, selected classification and label
 * on several of these clicks. submit() checks every field, copies the form into the commit model
 * and calls publish.
 */
package com.lanvatia.commlib.knowall.view.activity;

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
import com.lanvatia.nflib.utils.Logger;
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
 * 发布找工作
 */
public class FindJiuDaiActivity extends BaseActivity implements FindFarmContract.View2 {
    /**
     * Log tag used by onActivityResult.
     */
    private static final String TAG = FindFarmRobotActivity.class.getSimpleName();

    /**
     * Holds the picked media; submit() reads its adapter's images to require at least one, and its
     * names to fill the commit model.
     */
    private UploadImageGridView uploadGridView;

    /**
     * Single-select row: picking a label replaces this row's previous id in lableids and rewrites
     * the title.
     */
    private FlowTagAdapter<ZiDian.ResultBean> categoryAdapter;
    /**
     * Multi-select row: each click toggles the label's id in lableids, which this row shares with
     * categoryAdapter.
     */
    private FlowTagAdapter<ZiDian.ResultBean> cropAdapter;

    private TextView tvExample;
    private CheckBox cbExample;
    private TipsEditText etContent;
    /**
     * Owns the loaded dictionary lists and the commit model that every click handler and submit()
     * write into.
     */
    private FindFarmPresenter presenter;
    private TextView tvSalary;
    private EditText etContacts;
    private EditText etMobile;
    /**
     * Its selected position indexes presenter.getAreas() wherever the title is rebuilt and in
     * submit().
     */
    private FindFarmAdapter classAdapter;
    private EditText etTitle;
    private TextView tvArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_jiu_dai);
        initViews();
    }

    private void initViews() {
        // Must come first: the adapters below take the presenter's lists now and are only notified
        // in the load callbacks, so they show whatever those same list objects hold then.
        presenter = new FindFarmPresenter(this);
        HeaderView headerview = findViewById(R.id.headerview);
        headerview.setLeftIcon(R.mipmap.title_back);
        headerview.setAllClickListeners(this);
        headerview.setRightSecondText("发布");
        // Uses the "title" extra when it is non-empty; otherwise the header reads "发布".
        headerview.setTitle(!TextUtils.isEmpty(getIntent().getStringExtra("title")) ?
                getIntent().getStringExtra("title") : "发布");

        categoryAdapter = new FlowTagAdapter<ZiDian.ResultBean>(presenter.getLabels()) {
            @Override
            public View getView(FlowLayout parent, int position, ZiDian.ResultBean model) {
                View view = View.inflate(activity, R.layout.item_car_label, null);
                // false selects the single-select click behaviour in bindLabel.
                bindLabel(view, model, this, false);
                return view;
            }
        };
        ((TagFlowLayout) findViewById(R.id.category_flow_layout)).setAdapter(categoryAdapter);
        cropAdapter = new FlowTagAdapter<ZiDian.ResultBean>(presenter.getJobs()) {
            @Override
            public View getView(FlowLayout parent, int position, ZiDian.ResultBean model) {
                View view = View.inflate(activity, R.layout.item_car_label, null);
                // true selects the toggle behaviour in bindLabel.
                bindLabel(view, model, this, true);
                return view;
            }
        };
        tvExample = findViewById(R.id.tv_example);
        cbExample = findViewById(R.id.cb_example);
        // The example text is shown only while the box is checked.
        cbExample.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvExample.setVisibility(View.VISIBLE);
                } else {
                    tvExample.setVisibility(View.GONE);
                }
            }
        });
        tvSalary = findViewById(R.id.salary_tv);
        tvSalary.setOnClickListener(this);
        etContent = findViewById(R.id.et_content);
        etContacts = findViewById(R.id.contacts_et);
        etMobile = findViewById(R.id.mobile_et);
        etTitle = findViewById(R.id.et_title);

        RecyclerView rvClassification = findViewById(R.id.classification_rv);
        rvClassification.setLayoutManager(new GridLayoutManager(this, 2));
        classAdapter = new FindFarmAdapter(this, R.layout.item_find_farm, presenter.getAreas());
        classAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a classification drops any label name from the title: for area name "X"
                // and item "Y" it becomes "X益农社 | Y | ". Every row is then redrawn so only the new
                // position looks selected.
                etTitle.setText(presenter.getAreaName() + "益农社 | " + presenter.getAreas().get(position).name + " | ");
                classAdapter.setSelectedPosition(position);
                classAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvClassification.setAdapter(classAdapter);

        ((TagFlowLayout) findViewById(R.id.crop_tag_layout)).setAdapter(cropAdapter);
        tvArea = findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this);
        // Default area is the home-town code cut to 4 levels; a result with code 10 in
        // onActivityResult replaces it.
        presenter.getCommitModel().areacode = CommonUtils.truncateRegionCode(UserSession.getHomeTownCode(), 4);
        uploadGridView = findViewById(R.id.upload_grid_view);
        uploadGridView.setup(9, "找工作上传图片", false);
        // Closes the loading dialog that onActivityResult opens when images are added.
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // Contacts is always prefilled from the session nickname; mobile only when the session has
        // one.
        etContacts.setText(UserSession.getNickname());
        if (!TextUtils.isEmpty(UserSession.getMobile()))
            etMobile.setText(UserSession.getMobile());

        // The keyed loads run after all adapters exist, so the callbacks below can notify them.
        // The fee list has no callback; showSalaryDialog reads it when tapped.
        presenter.loadAreas("zhoajiudaileibie");
        presenter.loadJobs("zhaojiudaizuowuzhonglei");
        presenter.loadLabels("zhaojiudaifuwuleixing");
        presenter.loadCraftsmen("zhaojiudaifeiyong");
        presenter.loadAreaName();
    }

    /**
     * Styles a tag from model.isSelect and wires its click. lableids holds ids as strings ("" +
     * id), so contains and remove compare text, not numbers.
     */
    private void bindLabel(View view, final ZiDian.ResultBean model, final FlowTagAdapter adapter, final boolean isCrop) {
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        tvLabel.setText(model.name);
        if (model.isSelect) {
            tvLabel.setBackgroundResource(R.drawable.nf_orange_bg);
            tvLabel.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tvLabel.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tvLabel.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCrop) {
                    if (model.isSelect) {
                        presenter.getCommitModel().lableids.remove("" + model.id);

                    } else {
                        presenter.getCommitModel().lableids.add("" + model.id);
                    }
                    model.isSelect = !model.isSelect;
                } else {
                    // Single select: clear every item in this adapter, then select only the
                    // clicked one.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ZiDian.ResultBean item = (ZiDian.ResultBean) adapter.getItem(i);
                        item.isSelect = false;
                    }
                    model.isSelect = true;
                    // Ids are collected first and removed together, and only ids of this adapter's
                    // items are taken, so crop ids stay. Example: lableids ["7","12"] with 12 in
                    // this row; clicking 15 gives ["7","15"].
                    List<String> removeIds = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ZiDian.ResultBean item = (ZiDian.ResultBean) adapter.getItem(i);
                        if (presenter.getCommitModel().lableids.contains("" + item.id)) {
                            removeIds.add("" + item.id);
                        }
                    }
                    presenter.getCommitModel().lableids.removeAll(removeIds);
                    presenter.getCommitModel().lableids.add("" + model.id);
                    // Title here has no "益农社" part: area name, selected classification, then this
                    // label's name.
                    etTitle.setText(presenter.getAreaName() + " | " + presenter.getAreas().get(classAdapter.getSelectedPosition()).name + " | " + model.name);

                }
                // Redraws all tags so their styles follow the new isSelect values.
                adapter.notifyDataChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.warn(TAG, "requestCode:" + requestCode + ",,,resultCode:" + resultCode);
        List<LocalMedia> selectList;

        // Request 101 adds picked images, 104 adds a video; any other result code except 10 is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The loading dialog is shown only when something was picked; the upload
                    // listener set in initViews closes it.
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        uploadGridView.addMedia(selectList);
                    }
                    break;
                case 104:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    uploadGridView.addVideo(selectList);
                    break;
            }
        } else if (resultCode == 10) {
            // Without data the previous area stays.
            if (data == null) return;
            presenter.getCommitModel().areacode = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            tvArea.setText(name);
            etTitle.setText(name + " | " + presenter.getAreas().get(classAdapter.getSelectedPosition()).name + " | ");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Area tap opens city selection at level 4, the header's right text submits, and the fee
        // text opens the picker.
        if (v.getId() == R.id.tv_area) {
            RouteNavigator.openSelectCity(this, "asset", "选择地区", 4);
        } else if (v.getId() == R.id.txt_header_right) {
            submit();
        } else if (v.getId() == R.id.salary_tv) {
            showSalaryDialog();
        }
    }

    private void showSalaryDialog() {
        // Does nothing until the fee list has loaded and is non-empty.
        if (presenter.getCraftsmen() != null && presenter.getCraftsmen().size() > 0) {
            // Built from the same list in the same order, so the picked pos indexes both names and
            // getCraftsmen().
            final List<String> names = new ArrayList<>();
            int len = presenter.getCraftsmen().size();
            for (int i = 0; i < len; i++) {
                names.add(presenter.getCraftsmen().get(i).name);
            }
            WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(activity, names);
            wheelPickerDialog.show();
            wheelPickerDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos) {
                    tvSalary.setText(names.get(pos));
                    // Stored as text because submit() checks salaryId with TextUtils.isEmpty.
                    presenter.getCommitModel().salaryId = presenter.getCraftsmen().get(pos).id + "";
                }
            });
        }


    }

    private void submit() {
        // Checks run in order; the first failure shows one toast and returns before anything is
        // written or sent.
        if (TextUtils.isEmpty(presenter.getCommitModel().salaryId)) {
            ToastUtils.show("请选择服务费用");
            return;
        }
        if (TextUtils.isEmpty(presenter.getCommitModel().areacode)) {
            ToastUtils.show("请选择服务地区");
            return;
        }
        if (TextUtils.isEmpty(etContacts.getText().toString())) {
            ToastUtils.show("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            ToastUtils.show("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtils.show("请输入标题");
            return;
        }

        // At least one id is required, from either the service-type row or the crop row.
        if (presenter.getCommitModel().lableids.isEmpty()) {
            ToastUtils.show("请选择服务类型或作物种类");
            return;
        }
        if (TextUtils.isEmpty(etContent.getContent())) {
            ToastUtils.show("请输入情况简介");
            return;
        }
        if (uploadGridView.adapter.getImages().isEmpty()) {
            ToastUtils.show("请选择图片");
            return;
        }

        // Closed in onPublishResult whatever the outcome.
        showLoadingDialog();
        presenter.getCommitModel().images = uploadGridView.adapter.getNames();
        presenter.getCommitModel().content = etContent.getContent();
        // Classification name and code come from the grid's selected position.
        presenter.getCommitModel().classfy = presenter.getAreas().get(classAdapter.getSelectedPosition()).name;
        presenter.getCommitModel().classfyCode = presenter.getAreas().get(classAdapter.getSelectedPosition()).code;
        presenter.getCommitModel().contacts = etContacts.getText().toString().trim();
        presenter.getCommitModel().mobile = etMobile.getText().toString().trim();
        presenter.getCommitModel().title = etTitle.getText().toString().trim();

        // Sends the filled commit model under this key; the outcome arrives in onPublishResult.
        presenter.publish("zhaofuwu");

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
        classAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the dialog closes and the form stays open with its inputs; on success a web page
     * opens and this screen finishes.
     */
    @Override
    public void onPublishResult(boolean result) {
        dismissLoadingDialog();
        if (result) {
            RouteNavigator.openWebUrl2(ActivityUrls.housekeepingUrl());
            finish();
        }
    }

    @Override
    public void onAreaNameLoaded(String code, String name) {
        // Sets a title only when classifications have loaded, using the first one; tvArea is set
        // either way.
        if (presenter.getAreas() != null && presenter.getAreas().size() > 0)
            etTitle.setText(name + " | " + presenter.getAreas().get(0).name + " | ");
        tvArea.setText(name);
    }
}
