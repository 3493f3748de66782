/*
 * Hosts ReleaseFragment in content_fl with a back button enabled and passes it the "releaseData"
 * string from the intent. A fragment found under the fixed tag is shown again instead of being
 * added a second time.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.ReleaseFragment;
import com.lanvatia.nflib.base.BaseActivity;

/**
 * Description:  通用发布
 */
public class ReleaseCommonActivity extends BaseActivity {

    /**
     * Fixed tag, so a fragment that survives recreation of the activity is found again.
     */
    private final String fragmentTag = "releaseFragment_" + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_common);
        showReleaseFragment();
    }

    private void showReleaseFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack",true);
        bundle.putString("releaseData",getIntent().getStringExtra("releaseData"));
        // Only a new fragment is added; one that already exists is shown again, and both get the
        // same arguments.
        if (fragment == null) {
            fragment = new ReleaseFragment();
            transaction.add(R.id.content_fl, fragment, fragmentTag);
        } else {
            transaction.show(fragment);
        }
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw when the state is already saved, and
        // executePendingTransactions applies the change at once.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
