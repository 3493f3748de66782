/*
 * Shows an attendance group's apply screen: a three-item operation grid on top and two list tabs
 * below, filled once the group loads. onCreateView reads groupId, groupName and userid from the
 * arguments, binds the views, builds the grid and calls loadData. The presenter then calls back
 * showClockGroup, which stores the group's region and builds the tabs, or onGroupResult, which
 * shows an error panel with a retry button. The grid's click handler reads groupId and region, so
 * the apply and leave screens get a null region until showClockGroup has run.
 */
package com.lanvatia.commlib.signclock.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.presenter.ClockGroupPresenterImpl;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class ClockAppalyFragment extends BaseFragment implements View.OnClickListener,SignClockContract.ClockGroupView{
    /**
     * Item codes matched against ItemBean.getCode() in the grid click handler; initOperationGrid
     * gives its items the same literal codes.
     */
    private static final String TYPE_0="0";
    private static final String TYPE_1="1";
    private static final String TYPE_2="2";
    SignClockContract.ClockGroupPresenter presenter;
    View rootView;//总View
    private HomeGridView operationGrid;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String groupId;
    private String groupName;
    private String region;
    private String userId;
    private TextView emptyText;
    private Button emptyButton;
    private LinearLayout emptyLayout;
    /**
     * Pages for the ViewPager; setupTabs appends to this list on each call, but the adapter that
     * receives it is created only once.
     */
    List<Fragment> fragments=new ArrayList<>();


    /**
     * Arguments are stored under the keys groupId, groupName and userid, which onCreateView reads
     * back, so the keys must stay in step.
     */
    public static ClockAppalyFragment newInstance(String groupId, String groupName, String userid) {

        Bundle args = new Bundle();
        ClockAppalyFragment fragment = new ClockAppalyFragment();
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("userid",userid);
        fragment.setArguments(args);
        return fragment;
    }


    public ClockAppalyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so setup and the first load run only the first
        // time the view is created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_clockappaly, null);
            hostActivity=getActivity();
            groupId=getArguments().getString("groupId");
            groupName=getArguments().getString("groupName");
            userId=getArguments().getString("userid");
            findViews();
            initOperationGrid();
            loadData();
        }
        // A cached view may still be attached to the container it was last returned to; Android
        // throws if a view with a parent is added again, so it is detached first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Builds two pages with tab titles in the same order, both given the loaded group's id.
     */
    private void setupTabs(ClockGroup.ListBean bean) {
        List<String> list=new ArrayList<>();
        list.add("补卡记录");
        list.add("请假记录");
        Bundle b1 = new Bundle();
        b1.putString("groupId",bean.groupId);
        SupplyListFragment supplyListFragment = new SupplyListFragment();
        supplyListFragment.setArguments(b1);
        // The same Bundle object is passed to both fragments, so this type entry sits in the one
        // bundle they share.
        b1.putString("type","");
        VerifyListFragment verifyListFragment = new VerifyListFragment();
        verifyListFragment.setArguments(b1);
        fragments.add(supplyListFragment);
        fragments.add(verifyListFragment);
        viewPager.setOffscreenPageLimit(0);
        // The adapter and tab binding are set up only on the first call, so a later call does not
        // replace the pager's adapter.
        if (viewPager.getAdapter() == null) {
            FragmentAdapter adapter = new FragmentAdapter(getFragmentManager(), fragments, list);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
        }

    }


    /**
     * The grid holds three items with codes 0, 1 and 2; clicks are ignored until a non-empty
     * groupId is known.
     */
    private void initOperationGrid() {
        final List<ItemBean> items = new ArrayList<>();
        items.add(new ItemBean("补卡", "0", R.mipmap.icon_reapplycard));
        items.add(new ItemBean("请假", "1", R.mipmap.icon_leave));
        items.add(new ItemBean("外勤", "2", R.mipmap.icon_workoutside));
        ManageGridAdapter gridAdapter = new ManageGridAdapter(hostActivity, items,true);
        operationGrid.setAdapter(gridAdapter);
        operationGrid.setFocusable(false);
        operationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(CommonUtils.isEmptyValue(groupId)){
                    return;
                }
                // The position indexes straight into the same items list given to the grid
                // adapter, so the two orders always match.
                String code = items.get(position).getCode();
                if (TYPE_0.equals(code)) {
                    // Code 0 opens the monthly statistics list for the current year and month,
                    // passing the fixed filter string and the session user id.
                    ItemRouter.openStatisticMonthList(hostActivity,
                            Integer.valueOf(DateUtils.getCurrentYear()),
                            Integer.valueOf( DateUtils.getCurrentMonth()),
                            groupId, "0,2,3,4",UserSession.getUserId());
                }
                else if(TYPE_1.equals(code)){
                    ItemRouter.openClockPutApply(hostActivity,groupId,region);
                }
                else if(TYPE_2.equals(code)){
                    ItemRouter.openClockPutLeave(hostActivity,groupId,region);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {

    }

    private void findViews() {
        operationGrid=rootView.findViewById(R.id.gv_operation);
        tabLayout=rootView.findViewById(R.id.tab);
        viewPager=rootView.findViewById(R.id.view_pager);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    /**
     * Creates a new presenter bound to this view each time and asks it for this user's group.
     */
    public void loadData(){
        presenter = new ClockGroupPresenterImpl(this);
        presenter.loadClockGroup(userId,groupId);
    }

    @Override
    public void showClockGroup(ClockGroup.ListBean bean) {
        emptyLayout.setVisibility(View.GONE);
        // Keeps the region for the grid's apply and leave routes.
        region=bean.region;
        setupTabs(bean);
    }

    @Override
    public void onGroupResult(int code, String msg) {
        // A result that arrives before findViews has run is dropped.
        if (emptyLayout == null) return;
        // A non-zero code shows the message and a retry button; zero only hides the panel.
        if (code != 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(msg);
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reuses the existing presenter; when there is none, loadData creates
                    // one.
                    if (presenter != null) {
                        presenter.loadClockGroup(userId,groupId);
                    } else {
                        loadData();
                    }
                }
            });
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
