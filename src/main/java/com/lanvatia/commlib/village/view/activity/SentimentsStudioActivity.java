/*
 * Screen with three clickable entries whose destination depends on the "isRecord" intent extra.
 * onCreate binds the layout and lets initHeader set the title and recordMode. It then sends taps
 * on the three entry views and on the header to the single onClick. With recordMode set, each
 * entry opens the current user's member home with its own tag; otherwise it opens the people
 * studio with 1, 2 or 3.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * Registered with ARouter under this path, so callers can open the screen by path rather than by
 * class.
 */
@Route(path = "/comm/sentiments")
public class SentimentsStudioActivity extends BaseActivity implements View.OnClickListener {

    private View delegateView, peopleDelegateView, committeeView;
    /**
     * Read once in initHeader from the "isRecord" extra and false when that extra is absent;
     * onClick uses it to choose between the two destinations.
     */
    private boolean recordMode;

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sentiments_studio);
        initHeader();
        delegateView = findViewById(R.id.view_dangdaibiao);
        peopleDelegateView = findViewById(R.id.view_rendadaibiao);
        committeeView = findViewById(R.id.view_zhengxieweiyuan);
        delegateView.setOnClickListener(this);
        peopleDelegateView.setOnClickListener(this);
        committeeView.setOnClickListener(this);
    }


    private void initHeader(){
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the fixed default title.
        if(CommonUtils.isEmptyValue(title)){
            headerView.setTitle("民情工作室");
        }else{
            headerView.setTitle(title);
        }
        // Header taps reach the same onClick as the entries, which is why onClick checks
        // txt_header_left first.
        headerView.setHeaderClickListener(this);
        recordMode = getIntent().getBooleanExtra("isRecord", false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_header_left) {
            finish();
        } else if (i == R.id.view_dangdaibiao) {
            if (recordMode)
                RouteNavigator.openMemberHome(UserSession.getNickname(), "dangdaibiaominqing", UserSession.getUserId());
            else
                RouteNavigator.openPeopleStudio(1);
        } else if (i == R.id.view_rendadaibiao) {
            if (recordMode)
                RouteNavigator.openMemberHome(UserSession.getNickname(), "rendadaibiaominqing", UserSession.getUserId());
            else
                RouteNavigator.openPeopleStudio(2);
        } else if (i == R.id.view_zhengxieweiyuan) {
            if (recordMode)
                RouteNavigator.openMemberHome(UserSession.getNickname(), "zhexieweiyuanminqing", UserSession.getUserId());
            else
                RouteNavigator.openPeopleStudio(3);
        }
    }
}
