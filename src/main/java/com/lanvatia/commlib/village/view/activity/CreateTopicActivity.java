/*
 * Lets the user create a topic: a title, an introduction, one category chosen from a grid, and
 * optionally one uploaded image, all published through CategoryPresenter. The presenter owns the
 * category items and the selection, and the grid adapter is built over presenter.getItems(), so
 * the presenter must exist before initViews. showLoading only redraws the category grid, and
 * showTopic returns the created topic under the "topic" extra with RESULT_OK. Picked images arrive
 * under request code 101 and are uploaded by the grid, whose finish listener dismisses the loading
 * dialog.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.LengthInputFilter;
import com.lanvatia.commlib.village.contract.TopicContract;
import com.lanvatia.commlib.village.presenter.CategoryPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.DialogHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

public class CreateTopicActivity extends BaseActivity implements TopicContract.View2 {
    private UploadImageGridView imageGridView;
    private GridView categoryGridView;
    private LightItemAdapter categoryAdapter;
    private EditText titleEditText;
    private EditText introductionEditText;
    private CategoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_topic);
        // The order matters: initViews hands presenter.getItems() to the adapter, and the
        // dictionary load afterwards updates those items.
        initPresenter();
        initViews();
        presenter.loadDictionary();
    }

    private void initViews() {
        HeaderView header=findViewById(R.id.header_view);
        header.setTitle("创建话题");
        header.setRightSecondText("创建");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);

        imageGridView=findViewById(R.id.upload_grid_view);
        imageGridView.setup(1,"发布",false);
        imageGridView.removeVideoOption();
        imageGridView.setCanSelectVedio(true);
        // One media item at most, so images below holds at most one URL.
        imageGridView.setMaxNum(1);
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the dialog opened by showLoadingWithMessage in onActivityResult.
                dismissLoadingDialog();
            }
        });
        categoryAdapter=new LightItemAdapter(activity,presenter.getItems());
        categoryGridView=findViewById(R.id.category_grid_view);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter records the selection; the adapter redraw is what makes it
                // visible.
                presenter.selectItem(position);
                categoryAdapter.notifyDataSetChanged();
            }
        });
        categoryGridView.setAdapter(categoryAdapter);
        titleEditText=findViewById(R.id.title_et);
        introductionEditText= findViewById(R.id.introduction_et);
        addLengthFilter(titleEditText);
        addLengthFilter(introductionEditText);
    }

    private void addLengthFilter(EditText editText) {
        // The length filter is appended instead of replacing the array, so filters already on the
        // field keep working: with one existing filter the new array has two, and the
        // LengthInputFilter sits at index 1.
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        // With no existing filters the copy is skipped and the new array holds only the length
        // filter.
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
        }
        newFilters[filters.length] = new LengthInputFilter();
        editText.setFilters(newFilters);
    }

    @Override
    public void showLoading() {
        // Called by the presenter once category data changes; it only refreshes the grid.
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showTopic(TopicModel topic) {
        Intent intent = new Intent();
        intent.putExtra("topic",topic);
        setResult(RESULT_OK,intent);
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void showEmptyTopics() {
        // Only the dialog is dismissed; the form stays open with its input.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left){
            //返回
            DialogHelper.showExitConfirm(this, new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });

        }else if (v.getId() == R.id.txt_header_right){
            //创建话题
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // Validation uses trimmed text, so whitespace-only input is rejected.
            String title=titleEditText.getText().toString().trim();
            if (TextUtils.isEmpty(title)){
                ToastUtils.show("请输入标题");
                return;
            }
            String introduction=introductionEditText.getText().toString().trim();
            if (TextUtils.isEmpty(introduction)){
                ToastUtils.show("请输入介绍");
                return;
            }
            // A category must be selected in the presenter before publishing.
            if (!presenter.hasSelection()){
                ToastUtils.show("请选择话题分类");
                return;
            }
            showLoadingDialog();
            submitTopic();
        }
    }

    private void submitTopic() {
        String title=titleEditText.getText().toString();
        String introduction=introductionEditText.getText().toString();
        // The URLs of the images already uploaded by the grid are sent along with the text.
        List<String> images=imageGridView.adapter.getImageUrls();
        showLoadingDialog();
        presenter.publishTopic(title,introduction,images);
    }

    public void initPresenter() {
        presenter=new CategoryPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {//图片
            // Only a non-empty selection starts an upload and the loading message.
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList != null && mediaList.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                imageGridView.addMedia(mediaList);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the grid's upload state when the screen is destroyed.
        imageGridView.resetUpload();
    }
}
