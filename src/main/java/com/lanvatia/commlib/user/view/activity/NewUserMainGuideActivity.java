/*
 * Welcome guide that greets the user by nickname and address and lists guide topics in a grid.
 * Tapping a topic passes its code to UserNavigator.openNewUserGuideItem. Items are built here in a
 * fixed order and read back by grid position.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.view.adapter.GuideListAdapter;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class NewUserMainGuideActivity extends BaseActivity {
    private TextView titleView;
    private HomeGridView guideGrid;
    private List<ItemBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userguide_main);
        initViews();
    }

    private void initViews() {
        TextView nicknameTV = (TextView) findViewById(R.id.tv_nickname);
        titleView = (TextView) findViewById(R.id.tv_title);

        nicknameTV.setText(UserSession.getNickname() + ":");

        guideGrid = (HomeGridView) findViewById(R.id.gv_guide);
        guideGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item's text as pressed for visual feedback.
                view.findViewById(R.id.tv_content).setPressed(true);
                ItemBean item = items.get(position);
                UserNavigator.openNewUserGuideItem(activity, item.getCode());
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String address = UserSession.getAddress();
        // The title and several labels embed the session address as returned, without a null or
        // empty check.
        titleView.setText("欢迎来到" + address + ",小农女在此等候多时啦！");

        // The order of the adds sets the grid order, and each code passed here is what a tap
        // forwards.
        items.add(new ItemBean("进" + address + "看看", "yueyang1", 0));
        // For one app channel the hall item is left out, giving five items instead of six and
        // shifting later positions. appChannel must be non-null, because equals is called on it.
        if (!BaseApplication.appChannel.equals("android_xiangxi")) {
            items.add(new ItemBean(address + "办事大厅", "yueyang2", 0));
        }
        items.add(new ItemBean("让大家知道我是谁", "yueyang3", 0));
        items.add(new ItemBean("找人、找工作、找房子", "yueyang4", 0));
        items.add(new ItemBean("有问题要咨询、反馈", "yueyang5", 0));
        items.add(new ItemBean("买卖农产品、土特产", "yueyang6", 0));
        GuideListAdapter adapter = new GuideListAdapter(activity, items);
        guideGrid.setAdapter(adapter);

        // The API 21 guard is needed because setStatusBarColor exists only from Lollipop; the
        // color is a fixed opaque ARGB value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(0xffff8b0f);
        }
    }
}
