/*
 * Hosts a map fragment under a header with a back button. On first creation, initFragment builds
 * the fragment from the "map_industry" and "level" extras and adds it to the container. When the
 * activity is recreated and the fragment manager already holds a fragment there, that fragment is
 * reused instead of adding a second one. Activity results are forwarded to the fragment so it can
 * handle requests it started.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.MapFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

@Route(path = "/comm/map")
public class MapActivity extends BaseActivity {
    private MapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        initFragment();

    }

    private void initFragment() {
        HeaderView headerView = (HeaderView) findViewById(R.id.header_map);
        headerView.setTitle("地图");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the restored fragment is already in the container, so it is only
        // re-referenced here for result forwarding.
        if (fragmentManager.findFragmentById(R.id.container) instanceof MapFragment) {
            mapFragment = (MapFragment) fragmentManager.findFragmentById(R.id.container);
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Intent intent = getIntent();
        String industry = intent.getStringExtra("map_industry");
        String level = intent.getStringExtra("level");
        mapFragment = MapFragment.newInstance(industry, level);
        ft.add(R.id.container, mapFragment);
        ft.commit();


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forwarded call runs only when a fragment reference has been set, either newly added
        // or found in the container.
        if (mapFragment != null) {
            mapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
