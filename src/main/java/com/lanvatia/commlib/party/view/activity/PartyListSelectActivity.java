/*
 * Lets the user pick party members, with one PartyMemberSelectFragment tab per party type.
 * onCreate reads the manager party code from AppPrefs, sets up the header, tab layout and pager,
 * then calls loadPartyTypes. With a non-empty code, the types are fetched through PartyApi and
 * each one becomes a tab. Each tab's fragment receives the type code as its partyType argument. An
 * empty code, a failed call or a missing list fall back to showDefaultTab. The titles and
 * fragments lists are the ones handed to FragmentAdapter in initViews, and both paths rebuild them
 * and then call notifyDataSetChanged.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.PartyType;
import com.lanvatia.commlib.party.view.fragment.PartyMemberSelectFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择党员
 */
public class PartyListSelectActivity extends BaseActivity implements View.OnClickListener{

    private TabLayout tabLayout;
    private HeaderView headerView;
    private ViewPager viewPager;
    FragmentAdapter adapter;
    /**
     * titles[i] labels the tab for fragments[i], so both lists are filled together and kept the
     * same length.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    private String partyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partymember_select);
        // A missing preference yields an empty code, which sends loadPartyTypes straight to the
        // single default tab.
        partyCode = AppPrefs.getInstance().getCreativeString("manager_party_code", "");
        // initViews must run first, because both loading paths use tabLayout and adapter.
        initViews();
        loadPartyTypes();
    }

    private void loadPartyTypes(){
        if(!CommonUtils.isEmptyValue(partyCode)) {
            PartyApi.loadPartyTypes(partyCode, new CachedGenericCallback<PartyType>() {
                @Override
                public void onResult(int state, PartyType list, String msg, int ver) {
                    // State 0 is the only case that builds tabs from the reply; any other state
                    // shows the default tab.
                    if (state == 0) {
                        if(list != null &&list.list!=null){
                            // A successful reply with an empty list changes nothing: the pager
                            // keeps what it held and no default tab is added.
                            if(list.list.size()>0) {
                                fragments.clear();
                                titles.clear();
                                // If building a tab throws, the exception is printed, the lists
                                // may be left partly filled and the adapter is not notified.
                                try {
                                    for (PartyType.ListBean ba : list.list) {
                                        titles.add(ba.name);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("partyType", ba.code);
                                        BaseFragment fragment = new PartyMemberSelectFragment();
                                        fragment.setArguments(bundle);
                                        fragments.add(fragment);
                                    }
                                    // With exactly one type the tab bar is hidden and only its
                                    // page shows; two or more types show the bar.
                                    if(titles.size()==1){
                                        tabLayout.setVisibility(View.GONE);
                                    }else{
                                        tabLayout.setVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            showDefaultTab();
                        }
                    }else{
                        showDefaultTab();
                    }
                }
            });
        }else {
            showDefaultTab();
        }
    }

    /**
     * Replaces any current tabs with one member tab that has no type filter, and hides the tab
     * bar.
     */
    private void showDefaultTab(){
        tabLayout.setVisibility(View.GONE);
        fragments.clear();
        titles.clear();
        titles.add("党组织成员");
        Bundle bundle = new Bundle();
        // An empty partyType marks the default tab, in contrast to the type codes used by
        // loadPartyTypes.
        bundle.putString("partyType", "");
        BaseFragment fragment = new PartyMemberSelectFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        adapter.notifyDataSetChanged();

    }

    private void initViews() {
        tabLayout = (TabLayout) this.findViewById(R.id.tablayout);
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择党员");
        headerView.setAllClickListeners(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // TabLayout is bound before the adapter exists; the default auto-refresh of
        // setupWithViewPager lets the tabs follow the later setAdapter and notifyDataSetChanged
        // calls.
        tabLayout.setupWithViewPager(viewPager);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
    }
}
