/*
 * Shows one user's answers by hosting an AnswerListFragment in the shared fragment-content layout
 * under the title 我的回答. The user id comes from the "userId" intent extra and reaches the fragment
 * as a "userId" argument.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.AnswerListFragment;
import com.lanvatia.nflib.base.BaseActivity;

/**
 * 某个人的回答列表
 */
@Route(path = "/question/answeruser")
public class AnswerByUserActivity extends BaseActivity {
    @Autowired
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        setupHeaderWithTitle(R.id.head_view, "我的回答");
        // Reads the extra directly with the same key the injector uses, so userId holds the intent
        // value whether or not injection ran first.
        userId = getIntent().getStringExtra("userId");
        AnswerListFragment headLinesFragment = new AnswerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // Arguments are attached before the fragment is added so they are in place when it starts;
        // a fragment is still built on recreation even though it is not added then.
        headLinesFragment.setArguments(bundle);
        // Added only on a fresh start; after recreation the fragment manager restores the earlier one.
        if (savedInstanceState == null && !headLinesFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.id_fragment_content, headLinesFragment, "fragment_name");
            transaction.commit();
        }
    }
}
