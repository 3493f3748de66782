/*
 * Hosts the screen routed at "/question/main" by placing a XiangZhiMainNewFragment, built with
 * newInstance(false), into the frameLayout container.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.view.fragment.XiangZhiMainNewFragment;
import com.lanvatia.nflib.base.BaseActivity;

@Route(path = "/question/main")
public class XiangZhiMainNewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_new);

        // The fragment is added only on first creation. After a restore the fragment manager
        // brings the old one back, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, XiangZhiMainNewFragment.newInstance(false));
            transaction.commit();
        }
    }
}
