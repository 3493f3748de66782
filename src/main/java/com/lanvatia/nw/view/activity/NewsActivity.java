/*
 * Shows a NewsMainFragment built from the launching intent's extras and implements ResultCallback
 * for it; the scroll reports it receives change nothing here.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.news.view.fragment.NewsMainFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nw.R;

/**
 * 资讯主页: the news list of a channel, with the caller's extras as the fragment's arguments.
 */
@Route(path = "/commapp/news")
public class NewsActivity extends BaseActivity implements ResultCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.frameLayout, the container the fragment is added to.
        setContentView(R.layout.act_main_new);
        NewsMainFragment newsFragment = new NewsMainFragment();
        // Every extra of the caller is handed on unchanged; without extras getExtras() returns
        // null, and the fragment gets no arguments.
        newsFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, newsFragment);
        transaction.commit();
    }

    /**
     * The news lists report their scroll here; this screen has no tab bar whose dot they would mark.
     */
    @Override
    public void onResult(boolean showDot, int position) {
    }
}
