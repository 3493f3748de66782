/*
 * The keyboard search action and the search button both lead to search, which checks the keyword
 * and posts a VillageSelectEvent; the activity never calls the fragment directly. The fragment is
 * added once into fl_content under the tag "village_select", and it must be subscribed to the
 * event bus when the event is posted.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.VillageSelectEvent;
import com.lanvatia.commlib.common.view.fragment.VillageSelectFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

/**
 * 社区选择：按关键词搜索村或社区。输入框里的关键词通过 VillageSelectEvent 交给下方的
 * VillageSelectFragment，由它分页搜索并显示结果，点击结果打开该村（社区）的名片页。
 */
public class VillageSelectActivity extends BaseActivity {

    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_select);
        setupHeaderWithTitle(R.id.header_view, "选择村或社区");

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions lets
                // the editor handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // The activity itself is the click listener, and onClick routes tv_search to search.
        findViewById(R.id.tv_search).setOnClickListener(this);

        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids two stacked copies.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, new VillageSelectFragment(), "village_select");
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity still handles the clicks it owns.
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {
            search();
        }
    }

    /**
     * An empty keyword is refused here; otherwise the fragment restarts its search at page 1.
     */
    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils2.show("请输入关键词");
            return;
        }
        // The keyboard is hidden before posting so it does not cover the results.
        hideSoftInput();
        EventBusUtils.post(new VillageSelectEvent(keyword));
    }
}
