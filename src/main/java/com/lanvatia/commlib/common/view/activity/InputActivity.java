/*
 * Shows a single text field that returns its trimmed input to the calling activity. onCreate
 * inflates the layout, then initViews binds the header, field and commit button. After that,
 * initData fills hint, title and button text from intent extras, falling back to fixed defaults.
 * When the "auto" extra is true, checkClipboard may offer to paste the clipboard text. The commit
 * button routes through onClick to submit, which puts the text in the result intent under
 * "content" with RESULT_OK and closes the screen.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;

public class InputActivity extends BaseActivity {
    private HeaderView headerView;
    private EditText contentEditText;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input);
        initViews();
        initData();
    }

    private void initViews() {
        // The commit button and the header both use this activity as their click listener, so
        // every tap goes through onClick below.
        findViewById(R.id.btn_commit).setOnClickListener(this);
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        contentEditText = (EditText) findViewById(R.id.content_et);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    /**
     * Each of the "hint", "title" and "btnTxt" extras falls back to a built-in default only when
     * it is absent (null); an empty string is applied as given. With no intent at all, every
     * default is skipped too.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getStringExtra("hint") == null) {
            contentEditText.setHint("请输入.....");
        } else {
            String hint = getIntent().getStringExtra("hint");
            contentEditText.setHint(hint);
        }
        if (intent.getStringExtra("title") == null) {
            headerView.setTitle("请输入");
        } else {
            String title = getIntent().getStringExtra("title");
            headerView.setTitle(title);
        }
        if (intent.getStringExtra("btnTxt") == null) {
            commitButton.setText("完成");
        } else {
            String txt = getIntent().getStringExtra("btnTxt");
            commitButton.setText(txt);
        }
        // The clipboard check runs only when the caller passes "auto" = true; it also needs a
        // "rules" string array, or it does nothing.
        if (intent.getBooleanExtra("auto", false)) {
            checkClipboard();
        }
    }

    /**
     * Returns true as soon as one entry of srcs is a substring of dest. With an empty array it
     * returns false; an empty string in srcs matches any dest, because contains("") is always
     * true.
     */
    public boolean containsAny(String dest, String[] srcs) {
        for (String item : srcs) if (dest.contains(item)) return true;
        return false;
    }

    /**
     * Offers a paste only when the trimmed text of the first clipboard item is non-empty and
     * contains at least one rule. For example, with rules {"code"} and clipboard text " my code 42
     * ", the dialog appears and "my code 42" is pasted on confirm.
     */
    private void checkClipboard() {
        if (getIntent().getStringArrayExtra("rules") == null) {
            return;
        }
        String[] rules = getIntent().getStringArrayExtra("rules");


        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String content = "";
        if (cmb.hasPrimaryClip()) {
            CharSequence clipText = cmb.getPrimaryClip().getItemAt(0).getText();
            if (clipText != null) {
                content = clipText.toString().trim();
            }

        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!containsAny(content, rules)) {
            return;
        }

        MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        messageDialog.setTitleText("提示");
        messageDialog.setMessage("检测到剪切板内有内容，是否自动粘贴？");
        // content is reassigned above, so an effectively final copy is needed for the anonymous
        // listener to capture it.
        String finalContent = content;
        messageDialog.setYesButton("粘贴", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                contentEditText.setText(finalContent);
            }
        });
        messageDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
            }
        });
        messageDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, so it does not stay open over
        // the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_commit) {
            // Whitespace-only input counts as empty and shows a toast instead of submitting.
            if (!TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                submit();
            } else {
                ToastUtils.show("请输入内容");
            }
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * 提交信息
     */
    private void submit() {
        // The same trimmed text that passed the check in onClick is returned, under the key
        // "content".
        String content = contentEditText.getText().toString().trim();

        Intent result = new Intent();
        result.putExtra("content", content);
        setResult(RESULT_OK, result);
        finish();
    }

}
