/*
 * Lists rides in three tabs and lets the user narrow them by picking a start and an end place,
 * whose street codes reach the tab fragments over the event bus. Clicking the start or end label
 * opens the address search for a result; onActivityResult shows the picked address and hands
 * district and street to resolveStreetCode, whose callback stores the code and posts a
 * CarListEvent. The swap button posts an exchange event before swapping the codes and labels, and
 * the header's right button opens the publish page. The two street codes are state shared by the
 * picker results, the swap and every event sent.
 */
package com.lanvatia.commlib.car.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.view.fragment.ShunFengCheListFragment;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺风车: the rides near the user in three tabs (全部, 车找人, 人找车). A start and an end place can be
 * picked to search rides between two streets; the swap button turns the route round. Every
 * change of the route is sent to the lists as a CarListEvent.
 */
public class ShunFengCheListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which end of the route a picked address belongs
     * to; any other code is ignored there.
     */
    private static final int REQUEST_START = 1;
    private static final int REQUEST_END = 2;

    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView startText;
    private TextView endText;

    /**
     * Street codes of the picked places; null means no filter on that end.
     */
    private String startStreetCode, endStreetCode;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shunfengche_list);
        // The optional title is put in front of the header text and passed on to the publish page.
        title = getIntent().getStringExtra("title");
        bindViews();
        setupHeader();
        setupViewPager();
    }

    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.head);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        startText = (TextView) findViewById(R.id.tv_start);
        endText = (TextView) findViewById(R.id.tv_end);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        findViewById(R.id.iv_exchange).setOnClickListener(this);
    }

    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("顺风车");
        } else {
            // A title of 城东 gives the header 城东顺风车, while an empty or missing title leaves plain
            // 顺风车.
            headerView.setTitle(title + "顺风车");
        }
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
    }

    /**
     * Tab order and the classify codes go together: "all", "owner" (车找人), "passenger" (人找车).
     */
    private void setupViewPager() {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("全部");
        fragments.add(newListFragment("all"));
        titles.add("车找人");
        fragments.add(newListFragment("owner"));
        titles.add("人找车");
        fragments.add(newListFragment("passenger"));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps all three lists alive so each of them gets the route events.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The classify code travels in the arguments Bundle, so a fragment the system recreates still
     * knows which rides it lists.
     */
    private Fragment newListFragment(String type) {
        ShunFengCheListFragment fragment = new ShunFengCheListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            CarIntents.openRoadPublish(this, title);
        } else if (id == R.id.tv_start) {
            // Both ends open the same search page; only the request code decides which end its
            // result fills.
            CarIntents.openAddressSearch(this, REQUEST_START);
        } else if (id == R.id.tv_end) {
            CarIntents.openAddressSearch(this, REQUEST_END);
        } else if (id == R.id.iv_exchange) {
            exchangeRoute();
        }
    }

    /**
     * The lists swap the codes they are sent, so the event carries the route before the swap.
     */
    private void exchangeRoute() {
        CarListEvent event = new CarListEvent();
        // With start A and end B the event carries A and B flagged as an exchange, and afterwards
        // the fields hold B and A, the same as what the lists work out.
        event.isExChange = true;
        event.startStreetCode = startStreetCode;
        event.endStreetCode = endStreetCode;
        EventBusUtils.post(event);

        String code = startStreetCode;
        startStreetCode = endStreetCode;
        endStreetCode = code;
        // The labels swap together with the codes so each label keeps showing the place whose code
        // it stands for.
        CharSequence text = startText.getText();
        startText.setText(endText.getText());
        endText.setText(text);
    }

    private void postRoute() {
        // Without isExChange the codes are sent as they are now, and either of them may be null to
        // leave that end unfiltered.
        CarListEvent event = new CarListEvent();
        event.startStreetCode = startStreetCode;
        event.endStreetCode = endStreetCode;
        EventBusUtils.post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or one with no data changes nothing, so the earlier place and code
        // stay.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode != REQUEST_START && requestCode != REQUEST_END) {
            return;
        }
        // Final so the callback below can still read it when the code arrives later.
        final boolean isStart = requestCode == REQUEST_START;
        String address = data.getStringExtra("address");
        String street = data.getStringExtra("street");
        String district = data.getStringExtra("district");
        // The label shows the full address when there is one and the street name otherwise.
        String shown = CommonUtils.isEmptyValue(address) ? street : address;
        (isStart ? startText : endText).setText(shown);
        // The label changes at once, but the code and the event follow only when the lookup
        // answers, which may take two network calls.
        resolveStreetCode(district, street, new CodeCallback() {
            @Override
            public void onCode(String code) {
                if (isStart) {
                    startStreetCode = code;
                } else {
                    endStreetCode = code;
                }
                postRoute();
            }
        });
    }

    /**
     * Finds the region code of a street: the district's code first, then among the streets of that
     * name the one inside the district. Falls back to the district's code when no street matches,
     * and to null when the district is unknown.
     */
    private void resolveStreetCode(String district, final String street, final CodeCallback callback) {
        // Without a district neither lookup can run, so the callback gets null at once and that
        // end goes unfiltered.
        if (CommonUtils.isEmptyValue(district)) {
            callback.onCode(null);
            return;
        }
        // Every return path in the two responses below dismisses this dialog before it calls the
        // callback.
        showLoadingDialog();
        RegionApi.queryAddress(district, "3", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject object, String msg, int id) {
                if (code != 0 || object == null) {
                    dismissLoadingDialog();
                    callback.onCode(null);
                    return;
                }
                // The district code comes first because street candidates are checked against it
                // and it is the answer when no street fits.
                final String districtCode = object.getString("orgAreacode");
                if (CommonUtils.isEmptyValue(street)) {
                    dismissLoadingDialog();
                    callback.onCode(districtCode);
                    return;
                }
                // The loop takes the first candidate that isRegionWithin places in the district;
                // later matches are not looked at.
                RegionApi.queryAddressByType(street, "4", new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject object, String msg, int id) {
                        dismissLoadingDialog();
                        if (code == 0 && object != null) {
                            JSONArray streets = object.getJSONArray("result");
                            if (streets != null) {
                                for (int i = 0; i < streets.size(); i++) {
                                    String streetCode = streets.getJSONObject(i).getString("orgAreacode");
                                    if (CommonUtils.isRegionWithin(districtCode, streetCode)) {
                                        callback.onCode(streetCode);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached on an error, a missing result array or no match, so the district
                        // code still narrows the rides.
                        callback.onCode(districtCode);
                    }
                });
            }
        });
    }

    /**
     * Lets the asynchronous lookup hand its code back to whichever end asked for it.
     */
    private interface CodeCallback {
        void onCode(String code);
    }
}
