/*
 * Shows a grid of four entries and opens a web page for the one tapped. Each entry carries a
 * display name, a code and an icon. The click handler switches on the code to pick one of the
 * PartySchoolUrls links, which RouteNavigator.openWebUrl opens. The header title comes from the
 * "title" extra and falls back to a fixed name when empty.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红星云的首页
 */
public class HXYMainActivity extends BaseActivity {

    HomeGridView gridView;
    List<ItemBean> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hxy_main);
        initGridView();
    }

    private void initGridView() {
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title))
            title = "红星云";
        setupHeaderWithTitle(R.id.header, title);

        gridView = (HomeGridView) findViewById(R.id.gv_hxy);
        // Each item's code is what the click switch matches, so a new entry needs both an item
        // here and a case below.
        itemList.add(new ItemBean("红星视频", "HXSP", R.mipmap.ic_hxsp));
        itemList.add(new ItemBean("红星悦听", "HXYT", R.mipmap.ic_hxyt));
        itemList.add(new ItemBean("红星荐读", "HXJD", R.mipmap.ic_hxyd));
        itemList.add(new ItemBean("直播讲堂", "HXJT", R.mipmap.ic_hxjt));
        ItemGridAdapter adapter = new ItemGridAdapter(activity, itemList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes itemList directly, since the adapter is built over
                // the same list.
                String code = itemList.get(i).getCode();
                // A code with no case does nothing when tapped.
                switch (code) {
                    case "HXSP":
                        RouteNavigator.openWebUrl(PartySchoolUrls.videoListUrl, "");
                        break;
                    case "HXYT":
                        RouteNavigator.openWebUrl(PartySchoolUrls.listenListUrl, "");
                        break;
                    case "HXJD":
                        RouteNavigator.openWebUrl(PartySchoolUrls.readingListUrl, "");
                        break;
                    case "HXJT":
                        RouteNavigator.openWebUrl(PartySchoolUrls.liveListUrl, "");
                        break;
                }
            }
        });
    }
}
