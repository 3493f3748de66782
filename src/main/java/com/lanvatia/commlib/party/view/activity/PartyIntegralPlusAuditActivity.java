/*
 * Shows the points-addition audit screen as a swipeable pager with three fragment tabs (waiting,
 * passed and not passed) under a header whose back button closes the activity. onCreate sets the
 * layout and calls initViews. initViews builds the pager and tab strip, styles them and registers
 * the activity with MessageDispatcher for code 10025. When that code arrives, handleMessage asks
 * each tab fragment created so far to refresh. The adapter and instantiateItem keep the three
 * fragment fields on the instances the pager actually shows, and onDestroy undoes the
 * registration.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.view.fragment.AuditNoPassFragement;
import com.lanvatia.commlib.party.view.fragment.AuditPassFragement;
import com.lanvatia.commlib.party.view.fragment.WaitAuditFragement;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;

/**
 * 加分管理  积分审核
 */
public class PartyIntegralPlusAuditActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private WaitAuditFragement waitAuditFragment;
    private AuditPassFragement auditPassFragment;
    private AuditNoPassFragement auditNoPassFragment;
    /**
     * Holds this activity as the Context for the ContextCompat colour lookups in initTabStrip.
     */
    private Activity mActivity;
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_audit_list);
        mActivity = this;
        initViews();
    }

    private void initViews() {
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // ViewPager does not accept a limit below 1 and uses its default of 1 instead, so the page
        // next to the current one is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new PartyIntegralPlusAuditActivity.MyPagerAdapter(getSupportFragmentManager()));
        // The adapter is set first, so the pager already has its three pages when the tab strip is
        // bound to it; styling follows in initTabStrip.
        tabStrip.setViewPager(viewPager);
        initTabStrip();
        initHeader();

        // The activity stays registered until the unregister call in onDestroy.
        MessageDispatcher.getInstance().register(this, 10025);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("加分审核");
        headerView.setAllClickListeners(this);
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // applyDimension returns a float that the cast truncates: at a density of 2.0, 1dp gives a
        // 2px underline and 2dp a 4px indicator, and 16sp at a scale of 2.0 gives 32px text.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(mActivity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(mActivity, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    /**
     * Holds three pages; the titles array supplies both the tab labels and the page count.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"待审核","通过","不通过"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each case creates its fragment only when the cached field is still null, and
            // otherwise returns the same instance again.
            switch (position) {
                case 0:
                    if (waitAuditFragment == null) {
                        waitAuditFragment = new WaitAuditFragement();
                    }
                    return waitAuditFragment;
                case 1:
                    if (auditPassFragment == null) {
                        auditPassFragment = new AuditPassFragement();
                    }
                    return auditPassFragment;
                case 2:
                    if (auditNoPassFragment == null)
                        auditNoPassFragment = new AuditNoPassFragement();
                    return auditNoPassFragment;
                default:
                    break;
            }
            // Only reached for positions outside 0 to 2, which getCount never produces.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds without
            // calling getItem, for example one restored after the activity is recreated. Storing
            // the returned item here keeps each field on the fragment actually displayed, so
            // handleMessage refreshes the live instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof WaitAuditFragement) {
                waitAuditFragment = (WaitAuditFragement) item;
            } else if (item instanceof AuditPassFragement) {
                auditPassFragment = (AuditPassFragement) item;
            } else if (item instanceof AuditNoPassFragement) {
                auditNoPassFragment = (AuditNoPassFragement) item;
            }
            return item;
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the header's left view closes the screen; clicks on other header views do nothing.
        if (id == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A tab whose fragment has not been created yet is still null and is skipped.
            case 10025:
                if(waitAuditFragment!=null){
                    waitAuditFragment.refresh();
                }
                if(auditNoPassFragment!=null){
                    auditNoPassFragment.refresh();
                }
                if(auditPassFragment!=null){
                    auditPassFragment.refresh();
                }
                break;
        }
        // Under the Handler.Callback contract, false reports that the message was not fully
        // handled here.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        MessageDispatcher.getInstance().unregister(this);
    }
}
