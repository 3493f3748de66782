/*
 * Shows the detail page for one helper cadre, whose mobile, name, work name and avatar URL arrive
 * as intent extras. onCreate reads the extras, binds the views and fills the profile card, sets up
 * the header, then installs a three-tab pager. initViews must run before initHeader and
 * setupViewPager because it assigns the views they use. Every tab fragment receives the same
 * mobile extra, and the third also receives an infotype of workRecord. Each fragment reports its
 * total through a listener, which rewrites that tab's entry in the adapter's titles array and asks
 * the tab strip to refresh.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.PoorManPublicFragmentByHelpMan;
import com.lanvatia.poverty.fragment.PovertyRecordFragmentByPhone;

/**
 * 帮扶干部详情
 */

public class HelpManActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the activity itself in onCreate and used as the context for avatar loading and colour
     * lookups.
     */
    Context context;
    private HeaderView headerView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    /**
     * Filled from the intent extras mobile, headimg, name and workname; mobile is the key handed
     * to every tab fragment.
     */
    String mobile, headImg, name,workName;
    /**
     * Two instances of the same fragment class: the visit list gets only the mobile, and the
     * work-log list also gets infotype workRecord.
     */
    PovertyRecordFragmentByPhone visitRecordFragment, workLogFragment;
    PoorManPublicFragmentByHelpMan poorManFragment;
    private ImageView leaderPhoto;
    private TextView leaderName;
    private TextView leaderDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_helpmanpoverty);
        displayMetrics = getResources().getDisplayMetrics();
        mobile = getIntent().getStringExtra("mobile");
        name = getIntent().getStringExtra("name");
        workName = getIntent().getStringExtra("workname");
        headImg = getIntent().getStringExtra("headimg");
        initViews();
        initHeader();
        setupViewPager();
    }


    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶干部详情");
        // Routes header clicks to onClick, which acts only on the left back control.
        headerView.setAllClickListeners(this);
    }


    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.head_faburoad);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fabu);
        // A limit of 3 covers the two neighbours any of the three pages can have, so every page is
        // kept once created instead of being destroyed when off screen.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_fuburoad);
        leaderPhoto = (ImageView) findViewById(R.id.iv_leader_photo);
        leaderName = (TextView) findViewById(R.id.tv_leader_name);
        leaderDepartment = (TextView) findViewById(R.id.tv_leader_department);

        // Each profile field is set only when its extra is non-empty, so a missing extra leaves
        // the layout's default content in place.
        if (!CommonUtils.isEmptyValue(headImg)) {
            ImageLoader2.loadAvatar(context,headImg, leaderPhoto);
        }
        if (!CommonUtils.isEmptyValue(name)) {
            leaderName.setText(name);
        }
        if (!CommonUtils.isEmptyValue(workName)) {
            leaderDepartment.setText(workName);
        }
    }

    private void styleTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted to pixels with the screen metrics and truncated by the int cast. At
        // density 2.0, 1dp gives 2px and 2dp gives 4px, and 16sp gives 32px when the font scale is
        // 1.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        tabStrip.setTabBackground(0);
    }

    private void setupViewPager() {
        // The adapter is attached before the strip is bound to the pager, so the strip can read
        // the three titles from it.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        styleTabs();
    }


    @Override
    public void onClick(View v) {
        // Only the header's left control closes the page; any other click is ignored.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Labels start at 0 and are rewritten in place by the count listeners. getCount takes the
         * tab count from this array, so a new tab needs a title here and a case in both getItem
         * and instantiateItem.
         */
        private final String[] titles = {"帮扶对象(0)", "走访记录(0)", "工作日志(0)"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null; getCount keeps the pager within three pages.
            switch (position) {
                case 0:
                    // Each fragment is created only once per activity instance; its count
                    // listener is attached in instantiateItem.
                    if (poorManFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        poorManFragment = new PoorManPublicFragmentByHelpMan();
                        poorManFragment.setArguments(bundle);
                    }
                    return poorManFragment;
                case 1:

                    if (visitRecordFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        visitRecordFragment = new PovertyRecordFragmentByPhone();
                        visitRecordFragment.setArguments(bundle);
                    }
                    return visitRecordFragment;
                case 2:
                    if (workLogFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        // This extra is what separates the work-log list from the visit list built
                        // in case 1.
                        bundle.putString("infotype", "workRecord");
                        workLogFragment = new PovertyRecordFragmentByPhone();
                        workLogFragment.setArguments(bundle);
                    }
                    return workLogFragment;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the fragment manager skip getItem, so the count listeners are
            // attached here for both new and restored fragments.
            Object item = super.instantiateItem(container, position);
            // The item from the superclass is cast to the fragment type for its position and
            // stored, replacing any instance made in getItem, so the fields point at the fragment
            // the pager actually holds.
            switch (position) {
                case 0:
                    poorManFragment = (PoorManPublicFragmentByHelpMan) item;
                    poorManFragment.setCountListener(new PoorManPublicFragmentByHelpMan.CountListener() {
                        @Override
                        public void onCountChanged(int total) {
                            // For example, a total of 5 turns this title into 帮扶对象(5). The strip
                            // is then refreshed so it reads the new label through getPageTitle.
                            titles[0] = "帮扶对象(" + String.valueOf(total) + ")";
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                case 1:
                    visitRecordFragment = (PovertyRecordFragmentByPhone) item;
                    visitRecordFragment.setListener(new PovertyRecordFragmentByPhone.TotalCountListener() {
                        @Override
                        public void onTotalCount(int total) {
                            titles[1] = "走访记录(" + String.valueOf(total) + ")";
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                case 2:
                    workLogFragment = (PovertyRecordFragmentByPhone) item;
                    workLogFragment.setListener(new PovertyRecordFragmentByPhone.TotalCountListener() {
                        @Override
                        public void onTotalCount(int total) {
                            titles[2] = "工作日志(" + String.valueOf(total) + ")";
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the mutable titles array, so it returns the latest count text. A position of 3
            // or more would throw ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
