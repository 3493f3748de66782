/*
 * Hosts a FriendInfoManagerFragment under a header and an area picker for one management list. The
 * title, type and themealias come from the launching intent, and type and themealias are passed to
 * the fragment together with a starting area code from the user session. Picking an area passes
 * its code to the fragment, and any DataChangeEventBean posted on the event bus makes the fragment
 * refresh its list. Event bus registration in onCreate is matched by unregistration in onDestroy.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.DataChangeEventBean;
import com.lanvatia.commlib.user.view.fragment.FriendInfoManagerFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendInfosManagerListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;

    /**
     * Created once in initViews; the area picker callback and the event handler both call into it.
     */
    private FriendInfoManagerFragment fragment;
    private TextView areaText;
    private AddressPickerPopup addressPickerPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manageinfo_list);
        EventBusUtils.register(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.rl_area).setVisibility(View.VISIBLE);
        areaText = findViewById(R.id.tv_area);
        findViewById(R.id.rl_area).setOnClickListener(this);
        addressPickerPopup = new AddressPickerPopup(activity);
        String title = getIntent().getStringExtra("title");
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks are routed to onClick, where the left header view finishes the activity.
        headerView.setAllClickListeners(this);
        // Takes the session area code cut down by truncateRegionCode with 2, or DEFAULT_CITY_CODE
        // when the session has none.
        String areacode = CommonUtils.isEmptyValue(UserSession.getAreaCode()) ? UserSession.DEFAULT_CITY_CODE :
                CommonUtils.truncateRegionCode(UserSession.getAreaCode(), 2);
        String type = getIntent().getStringExtra("type");
        String themealias = getIntent().getStringExtra("themealias");
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fragment = new FriendInfoManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("themealias", themealias);
        bundle.putString("areacode", areacode);
        fragment.setArguments(bundle);
        fm.add(R.id.frameLayout, fragment);
        fm.commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.rl_area) {
            // Provinces are loaded only when the picker has none yet, and the selection listener
            // is set again each time the picker opens.
            if (addressPickerPopup.isProvincesEmpty()) addressPickerPopup.loadProvinces(null, null, null);
            addressPickerPopup.showAt(areaText);
            addressPickerPopup.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String name, String code) {
                    // A selection shows the area name, passes its code to the fragment and closes
                    // the picker.
                    areaText.setText(name);
                    fragment.setAreaCode(code);
                    addressPickerPopup.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread, so the fragment's reload starts on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDataChange(DataChangeEventBean bean) {
        fragment.refreshList();
    }
}
