/*
 * Shows the current user's in-village records for one year as one tab per month. Each tab is a
 * PovertyRecordMyInVillageFragment given the session mobile, the year and its month number. The
 * year and starting month come from intent extras, and picking another year in the popup rebuilds
 * the tabs. fragments and titles are shared by reference with the FragmentAdapter built in
 * bindViews, so loadMonthPages refills those lists and notifies the adapter, which requires
 * bindViews to run first. After each rebuild, a RecordKqPutEvent carrying the year and the month
 * extra is posted through EventBusUtils.
 */
package com.lanvatia.poverty.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.fragment.PovertyRecordMyInVillageFragment;
import com.lanvatia.poverty.model.RecordKqPutEvent;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;
import com.lanvatia.poverty.view.popup.YearPickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InVillageMyListActivity extends BaseActivity {
    private TextView headerLeftText;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Both come from the intent. year changes with the picker, while month keeps the extra's value
     * and picks the tab shown after each rebuild.
     */
    private String year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.act_put_invillage_mylist);
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        setupHeader();
        bindViews();
        setupYearPicker();
        loadMonthPages();
    }
    /**
     * Captured when the activity is constructed and used both for the picker range and to cut off
     * the current year's tabs.
     */
    private int currentYear=Calendar.getInstance().get(Calendar.YEAR);
    private void loadMonthPages() {
        showLoadingDialog();
        fragments.clear();
        titles.clear();
        // Past years get twelve tabs. The current year stops at the current month; Calendar.MONTH
        // counts from 0, so in March it gives 2 and three tabs are built.
        int months=12;
        if((currentYear+"").equals(year)){
            months=Calendar.getInstance().get(Calendar.MONTH)+1;
        }
        for (int count=1;count<=months;count++){
            Bundle pass=new Bundle();
            pass.putString("mobile",UserSession.getMobile());
            pass.putString("year",year);
            pass.putString("month",count+"");
            BaseFragment postFragment = new PovertyRecordMyInVillageFragment();
            postFragment.setArguments(pass);
            fragments.add(postFragment);
            titles.add(count + "月");
        }
        pagerAdapter.notifyDataSetChanged();
        // Month becomes a zero-based page index, so a month extra of 5 selects the 5月 tab at index
        // 4; the extra must be a numeric string.
        viewPager.setCurrentItem(Integer.valueOf(month)-1);
        viewPager.setOffscreenPageLimit(1);
        EventBusUtils.post(new RecordKqPutEvent(year,month));
        dismissLoadingDialog();
    }
    /**
     * 创建年份选择窗口
     */
    YearPickerPopup yearWindow;
    private void setupYearPicker() {

        List<ZiDian.ResultBean> dList=new ArrayList<>(3);
        // Same range as the other year lists: 2017 through the current year inclusive.
        int begYear=2017;
        int ends=currentYear-begYear;
        for (int i = 0; i <= ends; i++) {
            dList.add(new ZiDian.ResultBean("", begYear + ""));
            begYear++;
        }

        if (yearWindow==null){
            yearWindow= new YearPickerPopup(activity,dList);
        }
        yearWindow.setOnYearSelectedListener(new PovertyYearWindowAdapter.OnYearSelectListener() {
            @Override
            public void onYearSelected(String newYear) {
                yearWindow.dismiss();
                // Picking the year already shown closes the popup without rebuilding the pages or
                // posting an event.
                if (newYear.equals(year)){
                    return;
                }
                year = newYear;
                titleText.setText(newYear);
                loadMonthPages();
            }
        });
    }

    /**
     * 初始化头部
     */
    private void setupHeader() {
        TextView headerback=(TextView)findViewById(R.id.txt_header_left);
        TextView title=(TextView)findViewById(R.id.tv_address_title);
        title.setText(year);
        Drawable left= ContextCompat.getDrawable(activity,R.mipmap.title_back);
        left.setBounds(0,0,left.getMinimumWidth()- DensityUtil.dp2px(activity,5),left.getMinimumHeight()-DensityUtil.dp2px(activity,5));
        headerback.setCompoundDrawables(left,null,null,null);
        // Both clicks go to onClick below, which overrides a click handler inherited from
        // BaseActivity.
        headerback.setOnClickListener(this);
        title.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_address_title) {
            if (yearWindow!=null&&yearWindow.isShowing()){
                yearWindow.dismiss();
            }else {
                // Opens the year list below the toolbar; a second tap on the title closes it.
                yearWindow.showAsDropDown(toolbar);
            }
        }
    }
    FragmentAdapter pagerAdapter;

    List<Fragment> fragments=new ArrayList<>();
    List<String> titles=new ArrayList<>();
    private void bindViews() {
        headerLeftText = (TextView) findViewById(R.id.txt_header_left);
        titleText = (TextView) findViewById(R.id.tv_address_title);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout.setupWithViewPager(viewPager);
        // The adapter holds the fragments and titles lists themselves, which loadMonthPages clears
        // and refills before calling notifyDataSetChanged.
        pagerAdapter=new FragmentAdapter( getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
    }
}
