/*
 * Hosts a MemberHomeFragment for the signed-in user under a white "动态" header with a back arrow.
 * The fragment receives "userId" from UserSession and a fixed "themealias". It is created only
 * when there is no saved state, because on restore the fragment manager brings back the existing
 * one.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvatia.commlib.user.view.fragment.MemberHomeFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nw.R;

public class DynamicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        initHeader((HeaderView) findViewById(R.id.header));
        // Adding again after a restore would stack a second copy in the container.
        if (savedInstanceState == null) {
            addAllPartyFragment();
        }
    }

    private void initHeader(HeaderView headerView) {
        headerView.setTitle("动态");
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setLeftIcon(R.mipmap.title_back);
        // Every header click goes to onBackClick, which reacts only to the left button.
        headerView.setAllClickListeners(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }


    private void addAllPartyFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MemberHomeFragment memberHomeFragment = new MemberHomeFragment();
        Bundle bundle = new Bundle();
        // The user ID is read from UserSession when the fragment is created, not later.
        bundle.putString("userId", UserSession.getUserId());
        bundle.putString("themealias", "cunzhuangguihua");
        memberHomeFragment.setArguments(bundle);
        // The fragment is added into fl_container on a fresh onCreate; a restored one is kept.
        fragmentTransaction.add(R.id.fl_container, memberHomeFragment);
        fragmentTransaction.commit();
    }
}
