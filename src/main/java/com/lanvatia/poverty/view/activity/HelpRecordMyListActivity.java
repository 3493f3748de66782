/*
 * Lists the current user's pairing records for one year, fetched by PovertyApi with the session
 * mobile, the type help, the year and the value 1. onCreate reads the year extra, then wires the
 * header, binds views, builds the recycler and year picker, and loads. setupRecycler must run
 * before loadRecords because the callback writes into signBean and notifies the adapter. signBean
 * is created once and handed to RvHelpRecordAdapter, so each load refills its lists in place
 * instead of swapping the object. Pull to refresh, a year pick and an isPut preference flag seen
 * in onResume all reload through loadRecords after a two-second delay.
 */
package com.lanvatia.poverty.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.KqSignBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;
import com.lanvatia.poverty.view.adapter.RvHelpRecordAdapter;
import com.lanvatia.poverty.view.popup.YearPickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HelpRecordMyListActivity extends BaseActivity implements View.OnClickListener{
    private TextView headerLeftText;
    private TextView titleText;
    private Toolbar toolbar;
    private NFRcyclerView recyclerView ;
    /**
     * Starts from the year extra and is replaced by each year picked in the popup; loadRecords
     * reads it at call time.
     */
    public String year;
    RvHelpRecordAdapter adapter  ;
    YearPickerPopup yearWindow;
    KqSignBean signBean;
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;
    /**
     * Read once when the activity is constructed, so it sets the upper bound of the picker's year
     * range.
     */
    private int currentYear=Calendar.getInstance().get(Calendar.YEAR);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set first because setupHeader and setupRecycler pass it as the context.
        activity=this;
        setContentView(R.layout.act_put_helprecord_mylist);
        year=getIntent().getStringExtra("year");
        setupHeader();
        bindViews();
        setupRecycler();
        setupYearPicker();
        loadRecords();
    }
    private void loadRecords() {

        PovertyApi.fetchPovertyStatisticsByType(UserSession.getMobile(), "help", year,"1",new CachedGenericCallback<KqSignBean>(){

            @Override
            public void onResult(int resultCode, KqSignBean result, String error_msg, int cacheType) {
                // Stops the refresh indicator whatever the outcome. A non-zero resultCode then
                // leaves the list and the empty view unchanged.
                recyclerView.refreshComplete();
                if (resultCode == 0) {
                    // Clearing before the null checks means a successful but empty response also
                    // removes the previous year's entries.
                    signBean.partneredlist.clear();
                    if (result != null && result.partneredlist != null) {
                        signBean.partneredKqStandard=result.partneredKqStandard;
                        signBean.residencyKqStandard=result.residencyKqStandard;
                        signBean.partneredlist.addAll(result.partneredlist);
                        // The lists are trimmed before the notify, so the adapter draws only the
                        // trimmed lists.
                        filterRecordsByMonth();
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view is hidden first and shown again only when the response has no
                    // pairing list or an empty one. Its button opens poor-household selection and
                    // closes this page.
                    emptyLayout.setVisibility(View.GONE);
                    if (result==null||result.partneredlist==null||result.partneredlist.size()==0) {
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyButton.setVisibility(View.VISIBLE);
                        emptyText.setText("你可能还未结对贫困户。");
                        emptyButton.setText("前去结对");
                        emptyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PovertyNavigator.openPoorSelect(activity);
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 每人每月只保留一条记录
     */
    private void filterRecordsByMonth() {
        // For each person, keeps the first record of each month in list order and drops any later
        // record in the same month. The lists are rewritten in place, so the signBean shared with
        // the adapter sees the result.
        if (signBean.partneredlist!=null&& signBean.partneredlist.size()>0){
            for (KqSignBean.PartneredlistBean personBean: signBean.partneredlist){
                if (personBean.list==null){
                    continue;
                }
                List<KqSignBean.ListBean> temp=new ArrayList<KqSignBean.ListBean>();
                ArrayList<String> months=new ArrayList<>();
                // The twelve keys 1 to 12 act as a set of months not yet seen; a month's key is
                // removed once its first record is kept.
                for (int i=1;i<=12;i++){
                    months.add(i+"");
                }
                for (KqSignBean.ListBean signInfo: personBean.list){
                    try {
                        String msMonth= DateUtils.formatMonth(signInfo.addtime);
                        // Strips a leading zero so month text 03 matches key 3. For example, two
                        // records with month text 03 and one with 11 leave one record for March
                        // and one for November.
                        if (msMonth.startsWith("0")){
                            msMonth=msMonth.substring(1,2);
                        }
                        Integer iMonth=Integer.valueOf(msMonth);
                        if (months.contains(msMonth)){
                            months.remove(""+iMonth);
                            temp.add(signInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                personBean.list.clear();
                personBean.list.addAll(temp);
            }
        }
    }

    private void setupRecycler() {
        WrapContentLinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given this same signBean instance, so loadRecords must fill it rather
        // than replace it.
        signBean=new KqSignBean();
        signBean.partneredlist=new ArrayList<KqSignBean.PartneredlistBean>();
        adapter = new RvHelpRecordAdapter(activity,signBean,year);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPut is a one-shot flag: it is cleared before refreshing, so the reload happens once
        // for each time it is set.
        boolean isPut= AppPrefs.getInstance().getCreativeBoolean("isPut",false);
        if (isPut){
            AppPrefs.getInstance().setCreativeBoolean("isPut",false);
            recyclerView.refresh();
        }
    }

    private void setupYearPicker() {

        List<ZiDian.ResultBean> dList=new ArrayList<ZiDian.ResultBean>(3);
        // Years run from 2017 to the current year inclusive. With a current year of 2020, ends is
        // 3 and four entries from 2017 to 2020 are built; the capacity of 3 is only an initial
        // size.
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
                // The adapter gets the new year through setTypeId. refresh then reloads through
                // the onRefresh listener set in bindViews, which reads the updated year field.
                yearWindow.dismiss();
                year = newYear;
                titleText.setText(newYear);
                if(adapter!=null)
                adapter.setTypeId(year);
                recyclerView.refresh();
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
        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon is
        // shrunk here by 5dp in each direction. At density 2.0, a 48 by 48 px icon becomes 38 by
        // 38 px.
        left.setBounds(0,0,left.getMinimumWidth()- DensityUtil.dp2px(activity,5),left.getMinimumHeight()-DensityUtil.dp2px(activity,5));
        headerback.setCompoundDrawables(left,null,null,null);
        headerback.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_address_title) {
            if (yearWindow!=null&&yearWindow.isShowing()){
                yearWindow.dismiss();
            }else {
                // The popup is created in setupYearPicker during onCreate, so it exists by the
                // time the title can be clicked; it opens below the toolbar.
                yearWindow.showAsDropDown(toolbar);
            }
        }
    }


    private void bindViews() {
        headerLeftText = (TextView) findViewById(R.id.txt_header_left);
          titleText = (TextView) findViewById(R.id.tv_address_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyButton = (Button) findViewById(R.id.btn_empty);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // Only pull to refresh is used; with loading more disabled, onLoadMore has nothing to do.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload is posted on the list view and runs 2000 ms after the refresh starts.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadRecords();
                    }
                },2000);
            }


            @Override
            public void onLoadMore() {

            }
        });

    }
}
