/*
 * A ListView that adds a footer row and asks for the next page when the user stops scrolling with
 * that footer in view. initialize must run before any scrolling: it stores the activity, the
 * adapter's backing list and the page count, adds the footer once and installs the scroll
 * listener. After each onLoadMore, the caller either appends the page through addData or changes
 * the list itself and calls notifyAppended. Both advance currentPage and clear loading so that the
 * next request can fire.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.nflib.R;

import java.util.List;

public class PullMoreListView extends ListView {
    private OnLoadMoreListener moreDataListener;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private Activity activity;
    private BaseAdapter adapter;
    private List dataList;
    private String pageCount;
    /**
     * Set while a page request is outstanding, so repeated idle scrolls don't call onLoadMore
     * twice.
     */
    private boolean loading = false;
    private int currentPage = 1;

    public PullMoreListView(Context context) {
        super(context);
    }

    public PullMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDivider(null);
    }

    private void initFooter() {
        // Keeps a second footer from being added when initialize runs again.
        if (footerView != null) {
            return;
        }

        footerView = activity.getLayoutInflater().inflate(R.layout.listview_loadmore, null);
        footerText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        footerText.setText("加载更多");
        addFooterView(footerView);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initScrollListener() {
        this.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so count - 1 is the footer row, and this fires
                // only when the list has settled with the footer visible.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && PullMoreListView.this.getLastVisiblePosition() == PullMoreListView.this.getCount() - 1) {
                    showLoadingFooter();
                    // pageCount is parsed on every check, so it must be a decimal integer string;
                    // for example, pageCount "3" with currentPage 3 shows the no-more-data text.
                    // moreDataListener must be set before this point.
                    if (Integer.parseInt(pageCount) == currentPage) {
                        showNoMoreData();
                        return;
                    } else {
                        if (loading) {
                            return;
                        } else {
                            loading = true;
                            moreDataListener.onLoadMore();
                        }

                    }
                }


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void setOnMoreData(OnLoadMoreListener onMoreData) {
        this.moreDataListener = onMoreData;
    }

    public void showLoadingFooter() {
        if (dataList != null && dataList.size() > 0) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载");
        }
    }

    public void showNoMoreData() {
        if (dataList != null && dataList.size() > 0) {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText("没有更多数据");
        }
    }

    public void hideFooter() {
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }


    /**
     * dataList must be the adapter's backing list and must be mutable, since the new rows are
     * added to it directly.
     */
    public void addData(List data) {
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        currentPage++;
        loading = false;
    }

    /**
     * The caller has already changed the list; neither argument is read.
     */
    public void notifyAppended(List infosList, int startInsertPosition) {
        adapter.notifyDataSetChanged();
        currentPage++;
        loading = false;
    }

    /**
     * 初始化一些数据
     */
    public void initialize(Activity activity, List dataList, BaseAdapter adapter, String pageCount, int pagesize) {
        this.activity = activity;
        this.dataList = dataList;
        this.pageCount = pageCount;
        this.currentPage = 1;
        this.loading = false;
        initFooter();
        this.adapter = adapter;
        this.setAdapter(adapter);
        initScrollListener();
        // A first page shorter than pagesize means there are no further pages, so the footer text
        // and spinner start hidden.
        if (dataList.size() < pagesize) {
            hideFooter();
        }
    }

    /**
     * 清空数据
     **/
    public void clearData() {
        // currentPage and loading are left as they are; initialize resets them.
        if (adapter != null) {
            footerProgress.setVisibility(GONE);
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
