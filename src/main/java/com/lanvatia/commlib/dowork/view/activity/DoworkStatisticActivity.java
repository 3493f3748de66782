/*
 * Screen for work-handling statistics of one area at one level (cenji), listed page by page.
 * Title, area code and level come from the intent. Pull-to-refresh resets to page 1 and asks the
 * presenter for the total amount and page count; load-more fetches further pages of sub-areas
 * until maxPage. The view callbacks read pageIndex to tell a refresh from a load-more. Tapping a
 * row opens this screen one level deeper, or the detail screen once level reaches 5.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.contract.DoworkStatisticContract;
import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;
import com.lanvatia.commlib.dowork.navigation.DoworkNavigator;
import com.lanvatia.commlib.dowork.presenter.DoworkStatisticPresenter;
import com.lanvatia.commlib.dowork.view.adapter.DoworkStatisticAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述  办事统计
 */
public class DoworkStatisticActivity extends BaseActivity implements View.OnClickListener, DoworkStatisticContract.View {
    private HeaderView headerView;
    private ListView listView;
    private TextView levelText;
    private TextView moreText;
    private TextView detailsText;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private List<DoworkStatisticBean> items;
    private DoworkStatisticAdapter adapter;
    DoworkStatisticPresenter presenter;
    public int level = 3;  //级别，保存所选的cenji
    /**
     * Stays 3 until showCurrentAmount stores the server's amount; the more link passes it on to
     * the detail screen.
     */
    public int totalCount = 3;
    String title, areacode;
    /**
     * maxPage starts null and load-more unboxes it, so the first refresh, which sets it to 1, must
     * run before any load-more.
     */
    Integer pageSize = 20, maxPage;
    Integer pageIndex = 1;  //页码
    NFRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dowork_item_list);
        // initViews comes first because initIntentData sets the title on headerView. The adapter and
        // presenter must exist before startRefresh triggers the first load.
        initViews();
        initIntentData();
        initListAdapter();
        initPresenter();
        initRefresh();
        refreshLayout.startRefresh();
    }

    private void initListAdapter() {
        items = new ArrayList<>();
        adapter = new DoworkStatisticAdapter(activity, items);
        listView.setAdapter(adapter);
        adapter.setListener(new DoworkStatisticAdapter.OnStatisticClickListener() {
            @Override
            public void onStatisticClick(int pos) {
                DoworkStatisticBean bean = items.get(pos);
                // Example: at level 3 a tap opens level 4, and at level 4 it opens level 5; from
                // level 5 on, the tap opens the detail screen with the row's own total.
                if (level < 5) {
                    DoworkNavigator.openStatistic(activity, bean.name, bean.areacode, level + 1);
                } else {
                    DoworkNavigator.openStatisticDetail(activity, bean.name, bean.areacode, level, bean.totalCount);
                }
            }
        });
    }


    private void initIntentData() { //初始化数据
        title = getIntent().getStringExtra("title");
        areacode = getIntent().getStringExtra("areacode");
        level = getIntent().getIntExtra("cenji", 3);
        //设置标题
        headerView.setTitle(title);
    }


    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list_view);
        levelText = (TextView) findViewById(R.id.tv_cenji);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        detailsText = (TextView) findViewById(R.id.tv_details);  //办事情况”计数“
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:     //查看详情
                // Opens the detail screen at level - 1, the same level the refresh used for the
                // amount and page count.
                DoworkNavigator.openStatisticDetail(activity, title, areacode, level - 1, totalCount);
                break;
            default:
                break;
        }
    }


    public void initPresenter() {
        presenter = new DoworkStatisticPresenter(this);
    }

    @Override
    public void showStatistics(List<DoworkStatisticBean> list) {
        // Page 1 replaces the list so a refresh drops old rows; later pages append.
        if (pageIndex == 1) {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // The empty notice follows the whole list, so an empty later page does not hide rows
        // already shown.
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("当前区域没有办事记录。");
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTotalPage(Integer totalPage) {
        maxPage = totalPage;
    }

    @Override
    public void showCurrentAmount(Integer amount) {
        // The label and totalCount change only when isEmptyValue does not judge the amount's text
        // empty; otherwise both keep their previous values.
        if (!CommonUtils.isEmptyValue(String.valueOf(amount))) {
            detailsText.setText("累计办事" + amount + "条");
            totalCount = amount;
        }
    }

    @Override
    public void hideLoading() {
        // pageIndex picks which spinner to stop, so it must still hold the requested page when
        // this is called.
        if (pageIndex == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void initRefresh() {
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                // Resetting maxPage to 1 makes any load-more fail before showTotalPage stores the
                // real count.
                maxPage = 1;
                // The refresh asks at level - 1 for the amount and pages, while load-more lists
                // areas at level itself.
                presenter.loadAmountAndPages(areacode, level - 1, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with maxPage 3 and pageIndex 3, pageIndex becomes 4. That exceeds 3, so
                // the toast shows and pageIndex goes back to 3, with no request sent.
                int temp = pageIndex;
                pageIndex++;
                if (pageIndex > maxPage) {
                    ToastUtils.showToast("没有更多数据了哦");
                    pageIndex = temp;
                    refreshLayout.finishLoadmore();
                    return;
                }
                presenter.loadAreaList(areacode, level, pageIndex, pageSize);
            }
        });
    }
}
