/*
 * A form for posting a star rating, text and up to 9 images as a comment on the business given by
 * the "businessId" extra. Picked media come back through onActivityResult into the upload grid,
 * which dismisses the loading dialog when its uploads finish. Submitting checks the rating and the
 * text, shows a spinning indicator and calls YellowPageApi.addComment. On success the screen
 * closes; on failure the button shows the server's message.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 发表评论
 */

public class PutCommentActivity extends BaseActivity implements View.OnClickListener{
    private MaterialRatingBar ratingBar;
    private EditText commentEdit;
    private UploadImageGridView imageGrid;
    private ImageView loadingBar;
    /**
     * Spins loadingBar; it starts in initViews and is cancelled in onDestroy.
     */
    private ObjectAnimator rotator;
    private TextView putButton;
    private LinearLayout putLayout;
    /**
     * Passed to the grid in initData as its image limit.
     */
    private int maxImages = 9;
    private String businessId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village_comment);
        initViews();
        initData();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headerview,"点评");
        ratingBar = (MaterialRatingBar) findViewById(R.id.rb_comment);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        imageGrid = (UploadImageGridView) findViewById(R.id.gv_image);
        loadingBar=(ImageView)findViewById(R.id.loading_bar);
        putButton=(TextView)findViewById(R.id.btn_put);
        putLayout=(LinearLayout)findViewById(R.id.ll_put);
        putLayout.setOnClickListener(this);

        // One full turn every 500 ms, restarting without end.
        rotator=ObjectAnimator.ofFloat(loadingBar,"rotation",0,360).setDuration(500);
        rotator.setRepeatMode(ObjectAnimator.RESTART);
        rotator.setRepeatCount(ObjectAnimator.INFINITE);
        rotator.start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_put){
            submitComment();
        }
    }

    @Override
    public void onDestroy() {
        // The endless animator is cancelled before the activity is torn down.
        if(rotator!=null){
            rotator.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
        businessId=getIntent().getStringExtra("businessId");
        imageGrid.setup(maxImages, "商家点评图片", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request code 101 are taken as picked media.
        if (resultCode == RESULT_OK && requestCode == 101){
            List<LocalMedia> mSelectlist = PictureSelector.obtainMultipleResult(data);
            // A null or empty pick changes nothing in the grid.
            if (mSelectlist != null && mSelectlist.size() > 0){
                imageGrid.addMedia(mSelectlist);
            }
        }
    }

    private void submitComment() {
        // Zero progress means no star was chosen.
        int level=ratingBar.getProgress();
        if(level==0){
            ToastUtils2.showToast("请选择点评星级");
            return;
        }
        String content=commentEdit.getText().toString().trim();
        // Content is trimmed first, so text made only of spaces is refused as empty.
        if(CommonUtils.isEmptyValue(content)){
            ToastUtils2.showToast("请输入评论");
            return;
        }
        // Whatever paths the grid's adapter holds are sent along with the comment.
        List<String> list=imageGrid.adapter.getPaths();
        loadingBar.setVisibility(View.VISIBLE);
        putButton.setText("正在提交...");
        YellowPageApi.addComment(level, content, list, businessId, "", new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject result, String errmsg, int isCache) {
                // The indicator is hidden on every response; on failure the button shows errmsg in
                // place of its submitting text.
                loadingBar.setVisibility(View.GONE);
                if(errcode==0){
                    finish();
                }
                else{
                    putButton.setText(errmsg);
                }
            }
        });
    }
}
