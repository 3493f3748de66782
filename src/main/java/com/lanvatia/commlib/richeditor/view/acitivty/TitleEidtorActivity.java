/*
 * Lets the user edit an article title in one text field, prefilled from the caller's extra, and
 * hands the text back only when it passes the empty check. onCreate sets up the header and field,
 * and onClick either closes with no result or validates and returns the title.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 编辑文章标题. Starts with the "title" extra; 完成 returns the trimmed title in the "title" extra
 * with result code RESULT_TITLE, which the rich editor checks for. Going back returns nothing.
 */
public class TitleEidtorActivity extends BaseActivity {
    /**
     * Result code of a confirmed title (the rich editor's title request code).
     */
    public static final int RESULT_TITLE = 1003;

    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_title_editor);
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("文章标题");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("完成");
        // Header taps are routed to this activity's onClick, which tells the two buttons apart by
        // view id.
        headerView.setAllClickListeners(this);

        titleEdit = (EditText) findViewById(R.id.et_title);
        // A missing or empty extra leaves the field blank; otherwise the cursor is placed after
        // the last character, so typing continues the old title.
        String title = getIntent().getStringExtra("title");
        if (!CommonUtils.isEmptyValue(title)) {
            titleEdit.setText(title);
            titleEdit.setSelection(title.length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left icon finishes without setResult, so the caller gets Android's default cancelled
        // result and no title extra.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Trimming before the check means surrounding spaces never reach the caller and a
            // title made only of spaces is tested as empty.
            String title = titleEdit.getText().toString().trim();
            if (CommonUtils.isEmptyValue(title)) {
                ToastUtils.showToast("请输入文章标题");
                return;
            }
            Intent data = new Intent();
            data.putExtra("title", title);
            setResult(RESULT_TITLE, data);
            finish();
        }
    }
}
