/*
 * Shows the last crash log cached under "errorNF" and copies it to the clipboard when tapped. When
 * no log is cached, a placeholder message is shown and no tap handler is set.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

/**
 * 提供最新的crash日志
 */
public class CrashReportActivity extends BaseActivity {
    private TextView crashText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_crashreport);
        initViews();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "最新Crash信息");
        crashText = findViewById(R.id.tv_crash);
        // Declared final so the click listener below can read it.
        final String crashLog = CacheHelper.getCache("errorNF");
        if (!CommonUtils.isEmptyValue(crashLog)) {
            crashText.setText(crashLog);

            crashText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the whole log as it was read when the screen opened.
                    ClipboardManager cmb = (ClipboardManager)activity.getSystemService(CLIPBOARD_SERVICE);
                    cmb.setText(crashLog);
                    ToastUtils.show("复制成功");
                }
            });

        } else {
            crashText.setText("还没有崩溃日志，或者日志缓存已经被清除。");
        }
    }
}
