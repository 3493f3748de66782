/*
 * Shows the questions posted by one user. onCreate sets the header title from the intent, falling
 * back to 我的提问, reads userId, and hosts a QuestionListFragment that receives userId through its
 * arguments bundle.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.QuestionListFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * 指定用户发的提问
 */
@Route(path = "/question/questionuser")
public class QuestionByUserActivity extends BaseActivity {

    @Autowired
    String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        String title = getIntent().getStringExtra("title");
        if(CommonUtils.isEmptyValue(title)){
            title="我的提问";
        }
        setupHeaderWithTitle(R.id.head_view,title);
        // Read straight from the intent, the same extra the injector assigns.
        userId = getIntent().getStringExtra("userId");

        // A fresh fragment is added under the tag "fragment_name" unless one with that tag
        // was already restored by the fragment manager.
        Fragment fragment = new QuestionListFragment();
        Bundle  bundle = new Bundle();
        bundle.putString("userId",userId);
        fragment.setArguments(bundle);
        // A newly created fragment is never added yet, so the tag lookup alone decides. When a
        // restored fragment exists, the new fragment and its bundle are simply dropped.
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag("fragment_name") == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.id_fragment_content, fragment, "fragment_name");
            transaction.commit();
        }
    }
}
