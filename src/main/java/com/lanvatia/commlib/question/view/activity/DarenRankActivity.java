/*
 * Shows a ranking of top answerers for the category given in the "classify" extra. The data loads
 * once on create through QuestionApi.loadTopAnswerUsers with a cached callback; the whole list
 * goes to the top grid's adapter, and entries from index 3 on go to a separate list below. Tapping
 * an entry in either view opens that person's home page. The share button captures the scroll view
 * into rank.jpg in the cache directory and opens a share dialog with it.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.commlib.question.view.adapter.DarenRankAdapter;
import com.lanvatia.commlib.question.view.adapter.DarenRankTopAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 答人排行榜
 *
 */

public class DarenRankActivity extends BaseActivity {
    private NoScrollGridView topRankGrid;
    private NoScrollListView rankList;
    private ScrollView scrollView;
    private String classify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daren_rank);
        initHeader();
        loadArguments();
    }

    private void initHeader() {
        setupHeaderWithSecondText(R.id.header, "答人排行榜", "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture runs at click time, so the image shows whatever the scroll view
                // holds at that moment.
                new ShareDialog(activity, ImageUtils.captureViewAsImage(scrollView, AppSessionUtils.getCacheDir() + "rank.jpg")).show();
            }
        });
        topRankGrid = (NoScrollGridView) findViewById(R.id.gv_top_rank);
        rankList = (NoScrollListView) findViewById(R.id.lv_rank);
        scrollView = (ScrollView) findViewById(R.id.sc_rank);
    }

    /**
     * 获取传入的参数
     */
    private void loadArguments() {
        classify = getIntent().getStringExtra("classify");
        loadRankData();
    }

    /**
     * 加载数据
     */
    private void loadRankData() {
        // The dialog is dismissed at the top of the callback, whatever the result.
        showLoadingDialog();
        QuestionApi.loadTopAnswerUsers(classify, new CachedGenericCallback<DarenList>(true, 10800) {

            @Override
            public void onResult(int errorcode, DarenList response, String errormsg, int page) {
                dismissLoadingDialog();
                // A failed or empty result leaves both views without adapters.
                if (errorcode == 0 && response != null && response.list.size() > 0) {
                    List<DarenList.Item> subList = new ArrayList<>();
                    DarenRankTopAdapter topAdapter = new DarenRankTopAdapter(activity, response.list);
                    topRankGrid.setAdapter(topAdapter);
                    // Example: with 5 entries the lower list gets indices 3 and 4; with 3 or fewer
                    // it gets an empty list.
                    if (response.list.size() > 3) {
                        subList.addAll(response.list.subList(3, response.list.size()));
                    }
                    DarenRankAdapter adapter = new DarenRankAdapter(activity, subList);
                    rankList.setAdapter(adapter);
                    topRankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 前两项的位置与数据下标互换
                            switch (position) {
                                case 0:
                                    position=1;
                                    break;
                                case 1:
                                    position=0;
                                    break;
                            }

                            // An index outside the list throws inside the try and is only printed.
                            try {
                                RouteNavigator.openPersonHome(response.list.get(position).userid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });  rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Position p in the lower list is entry p + 3 of the full
                                // response.
                                RouteNavigator.openPersonHome(subList.get(position).userid);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
