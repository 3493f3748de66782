/*
 * Shows the locally stored reading history, 100 rows at a time, from NewsRecordDao. The first page
 * loads when the screen is created. The scroll listener appends the next page when scrolling stops
 * near the bottom. A tap opens the record's detail page by its newsid in a web view, and the
 * header's "清除" action deletes every stored record and empties the list.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsRecordDao;
import com.lanvatia.commlib.news.model.NewsRecordDB;
import com.lanvatia.commlib.news.view.adapter.RecordAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;

import java.util.ArrayList;
import java.util.List;

public class NewsRecordActivity extends BaseActivity {

    LinearLayout emptyLayout;
    TextView emptyText;
    ListView listView;

    RecordAdapter adapter;
    List<NewsRecordDB> records = new ArrayList<>();
    /**
     * offset is where the most recently loaded page starts. pageSize is the number of rows asked
     * for per page.
     */
    int offset = 0,pageSize = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_record);
        initView();
        loadRecords();
    }

    private void initView(){
        setupHeaderWithSecondText(R.id.headerview, "最近阅读记录", "清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored records are deleted before the in-memory list is cleared. offset keeps
                // its value, and with zero rows the size check below stops any further paging.
                NewsRecordDao.deleteAll();
                records.clear();
                adapter.notifyDataSetChanged();
            }
        });
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText("暂无阅读记录");
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsRecordDB record = records.get(position);
                String url = VillageUrls.getCmsDetailUrl(record.newsid);
                RouteNavigator.openWeb(url, "");
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    //滑动到接近底部，加载下一页
                    if(listView.getLastVisiblePosition() < listView.getCount()-10)return;

                    //数量不足，不再加载
                    if(records.size() < offset + pageSize) return;

                    offset += pageSize;
                    // offset moves first, so the second page is requested with the bounds (100,
                    // 200).
                    records.addAll(NewsRecordDao.findPage(offset,offset+pageSize));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadRecords(){
        // The first page is added before the adapter is created, so the list starts with data. The
        // empty view only shows when that page has no rows.
        records.addAll(NewsRecordDao.findPage(offset,offset+pageSize));
        adapter = new RecordAdapter(activity,records);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyLayout);
    }


}
