/*
 * Screen where the user chooses news columns. A presenter request with the recommended channel key
 * starts the loading. Each column group that arrives has an entry marked selected when its id is
 * in the local column store, and is then appended as one more group to the list. When the user
 * leaves, a stored "columnsnewschange" flag decides whether a ColumnsChangeEvent is posted. The
 * callbacks for news, top news, loading and details do nothing here.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.contract.NewsContract;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.commlib.news.presenter.NewsDataPresenter;
import com.lanvatia.commlib.news.view.adapter.ColumnGroupAdapter;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the recommended channel groups with the user's saved columns pre-selected. Of the view
 * contract, showNations asks for each group's columns and showColumnNames shows them.
 */
public class NewsColumnsSettingActivity extends BaseActivity implements NewsContract.NewsView {

    ListView listView;

    NewsDataPresenter presenter;
    ColumnGroupAdapter adapter;
    /**
     * Holds one ZiDian per group, in the order the groups are delivered. The adapter reads this
     * same list.
     */
    List<ZiDian> channelGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_columns_setting);
        initView();
        initData();
    }

    private void initView() {

        setupHeaderWithIcon(R.id.headerview, "选择您感兴趣的内容", R.mipmap.icon_news_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsNavigator.openRecords(activity);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ColumnGroupAdapter(activity, channelGroups);
        listView.setAdapter(adapter);
    }

    private void initData() {
        loadData();
    }

    public void loadData(){
        // Binds a new presenter to this view each time loadData runs. Later calls to showNations
        // use this presenter.
        presenter = new NewsDataPresenter(this);
        presenter.requestNews(CommonConstants.recommendChannelKey);
    }

    /**
     * 页面离开时若栏目有变更则发出通知
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared right after posting, so one change is announced once. A later stop
        // with no new change posts nothing.
        if(AppPrefs.getInstance().getCreativeBoolean("columnsnewschange",false)){
            EventBusUtils.post(new ColumnsChangeEvent());
            AppPrefs.getInstance().setCreativeBoolean("columnsnewschange",false);
        }
    }

    @Override
    public void showNews(NewsList newsList) {
    }

    @Override
    public void showTopNews(TopNews info) {

    }

    @Override
    public void showColumnNames(ZiDian result) {
        for(ZiDian.ResultBean bean:result.result){
            // The store is checked by string id, so an int id of 12 is looked up as "12".
            if(NewsColumnsDao.exists(bean.id+"")){
                bean.isSelect = true;
            }
        }

        channelGroups.add(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNations(ArrayList<Nation> nations) {
        for (Nation nation : nations) {
            // Nation ids arrive as strings and are parsed to ints. Each one triggers its own
            // request, which later comes back through showColumnNames.
            presenter.loadDictionaryItem(Integer.parseInt(nation.id), nation.name);
        }
    }

    @Override
    public void showDetail(String s, List<CmsDetailForServer> cmsDetailForServer) {

    }
}
