/*
 * Collects comment text for a post and submits it. The post id comes from the intent extra "id";
 * tapping the header's right text trims the input, rejects empty text and posts the rest as type
 * 1. On success the screen sets result 10, which makes the detail screen reload and count the
 * comment, and closes. On failure it stays open and keeps the typed text.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

public class BSTDetailsCommentActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private HeaderView headerView;

    private EditText editText;

    private String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_comment);
        articleId = getIntent().getStringExtra("id");
        context = this;
        initHeader();
        initViews();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("发评论");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("发布");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            submitComment();
        }
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.edit);
    }


    private void submitComment() {
        String content = editText.getText().toString().trim();
        // Input made only of whitespace is empty after trim, so it is rejected here before any
        // request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.show("评论不能为空");
            return;
        }
        postComment(content);
    }

    private void postComment(String content) {
        showLoadingDialog();
        // The loading dialog shown before the request is dismissed in the callback on both success
        // and failure.
        ApiClient.postCommentByType(content, UserSession.getUserId(),articleId,1,"cunli", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int dataFrom) {
                dismissLoadingDialog();
                if (code == 0) {
                    StringBuilder stringBuilder = new StringBuilder("评论成功");
                    // A bonus suffix is added only when remark.recommondStatistics exists and is
                    // non-zero.
                    if (json.containsKey("remark") && json.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int i = json.getJSONObject("remark").getIntValue("recommondStatistics");
                        if (i != 0) {
                            stringBuilder.append("，恭喜获得活跃值+" + i);
                        }
                    }
                    ToastUtils2.show(stringBuilder.toString());

                    // Result 10 must be set before finish so that
                    // BSTDetailsActivity.onActivityResult reloads the post and counts the new
                    // comment.
                    BSTDetailsCommentActivity.this.setResult(10);
                    finish();
                } else {
                    ToastUtils2.show("评论失败");
                }
            }
        });

    }
}
