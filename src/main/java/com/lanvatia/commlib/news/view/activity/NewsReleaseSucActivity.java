/*
 * Screen shown after an article is released. "Continue" starts a new article that keeps the
 * channel, author and region of the "contenBean" extra and goes to column selection. "Back" opens
 * the main screen. The buttons and the header all report to this activity's onClick.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.widget.HeaderView;

public class NewsReleaseSucActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_release_suc);
        initView();
    }

    private void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setTitle("发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);

        findViewById(R.id.btn_release).setOnClickListener(this);
        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.btn_my_release).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Calls the base handler first, so header clicks keep their base behaviour before the
        // button ids are checked.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_release) {
            //继续发表资讯
            EContenBean base = getIntent().getParcelableExtra("contenBean");
            // A fresh bean carries over only the fields copied below, so the column choice and any
            // other field from the earlier article start empty.
            EContenBean contentBean = new EContenBean();
            contentBean.channelalias = base.channelalias;
            contentBean.author = base.author;
            contentBean.region = base.region;
            contentBean.infoType = AppConfig.contentType;
            contentBean.cmstype = "2";
            NewsNavigator.openColumnSelect(activity,contentBean);
            // Closes this screen so going back from column selection does not return to it.
            finish();
        } else if (viewId == R.id.btn_back_main) {
            RouteNavigator.openMainWithAnim();
        }

    }
}
