/*
 * Hosts ClockStatisticFragment for one user in one group: the five intent extras go straight into
 * the fragment's factory, and the fragment is placed in the content container under a "统计" header.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.view.fragment.ClockStatisticFragment;
import com.lanvatia.nflib.base.BaseActivity;

public class ClockStatisticPublicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_content);
        String userid = getIntent().getStringExtra("userid");
        String groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
        String usernick = getIntent().getStringExtra("usernick");
        String userface = getIntent().getStringExtra("userface");
        setupHeaderWithTitle(R.id.head_view, "统计");
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.id_fragment_content, ClockStatisticFragment.newInstance(groupId, groupName, userid, usernick, userface));
            transaction.commit();
        }
    }
}
