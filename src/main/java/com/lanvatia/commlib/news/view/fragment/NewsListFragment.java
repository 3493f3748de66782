/*
 * Shows one paged news list in a pull-to-refresh recycler view. The fragment arguments are read
 * once, on the first view creation. When featureType is "3", the presenter is asked for a cached
 * list by user area and type list; otherwise it is asked for a page by area code, column id and
 * column. The pageNum field is shared between the loading listener and the result callbacks
 * showNews and showDetail. Refresh resets it to 1 and load-more increments it, and each callback
 * uses it to decide which gesture to finish, whether to clear the list and when to stop paging.
 * While registered on the event bus, a RefreshToTopEvent with index 1 scrolls the list to the top
 * and reloads it.
 */
package com.lanvatia.commlib.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luck.picture.lib.tools.DoubleUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.news.manager.NewsRecordDao;
import com.lanvatia.commlib.news.contract.NewsContract;
import com.lanvatia.commlib.news.presenter.NewsDataPresenter;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.news.view.adapter.NewsListAdapter;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NewsListFragment extends BaseFragment implements NewsContract.NewsView {
    View rootView;

    ArrayList<String> typeList = new ArrayList<>();
    private int pageNum = 1;
    NewsDataPresenter presenter;
    private ResultCallback listener;

    NewsListAdapter adapter;
    List<NewsList.News> newsList = new ArrayList<>();
    private String channelAlias = "";
    /**
     * Defaults to the user's area id truncated to level 1. A non-empty "areaCode" argument read in
     * initData replaces it.
     */
    private String areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 1);
    private String columnId = "";
    private String column = "";
    private String pageSize = "20";
    private String code;
    /**
     * A featureType of "3" changes both which request is sent and how a tapped item is opened.
     */
    private String featureType;
    private NFEmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so inflation, view setup and the first request run once per
        // fragment instance. Later calls reuse the same tree.
        if (rootView == null) {
            hostActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_news_list, null);
            initViews();
            initData();
        }
        // A cached view may still be attached to an earlier container, and Android throws
        // IllegalStateException if a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    NFRcyclerView recyclerView;

    private void initViews() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recyclerview);
        emptyView = (NFEmptyView) rootView.findViewById(R.id.nfempty);
        // Shows the loading state until the first response arrives.
        emptyView.setState(NFEmptyView.STATE_LOADING);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int state) {
                // Tapping the empty or error view goes through recyclerView.refresh(), which ends
                // in onRefresh, so pageNum is reset to 1.
                emptyView.setState(NFEmptyView.STATE_LOADING);
                recyclerView.refresh();
            }
        });

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestNews();
            }

            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request, and the result callbacks read it to
                // tell which page arrived.
                pageNum++;
                requestNews();
            }
        });

        adapter = new NewsListAdapter(hostActivity, newsList, typeList);
        adapter.setOnNewsClickListener(new NewsListAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(NewsList.News data) {
                // Repeated taps in quick succession are dropped, so the same detail page is not
                // opened twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                AnalyticsEvents.onEventWithName("look_list", data.title);
                // Items with the "question" module go to question detail. With featureType "3" the
                // host CMS page opens without recording history. Otherwise the item is recorded,
                // then its own url opens if its infotype is "url" and the url is non-null, or else
                // the CMS detail page opens.
                if ("question".equals(data.module)) {
                    RouteNavigator.openQuestionDetail(data.id);
                } else {
                    if ("3".equals(featureType)) {
                        RouteNavigator.openWebUrl2(VillageUrls.getCmsDetailOnHostUrl(data.id));
                    } else {
                        NewsRecordDao.addRecord(data.id,
                                data.coverimg.size() > 0 ? data.coverimg.get(0) : "", data.title);
                        if (data.infotype.equals("url") && data.url != null) {
                            ItemRouter.openWebPage(hostActivity, data.url, data.title);
                        } else {
                            RouteNavigator.openWebUrl2(VillageUrls.getCmsDetailUrl(data.id));
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listener != null) {
                    // Reports true once the first visible position is above 1 and false otherwise.
                    // For example, position 2 gives true, and positions 0 or 1 give false. The
                    // second argument is always 1.
                    if (layoutManager.findFirstVisibleItemPosition() > 1) {
                        listener.onResult(true, 1);
                    } else {
                        listener.onResult(false, 1);
                    }
                }
            }
        });


    }


    /**
     * 初始化
     */
    private void initData() {
        // Needs arguments to be set. featureType falls back to "0" when the argument is absent.
        featureType = getArguments().getString("featureType", "0");
        ArrayList<String> typles = getArguments().getStringArrayList("type");
        column = getArguments().getString("column");
        // A column id of "0" leaves columnId as the empty string, and any other value is used as
        // given.
        if (!getArguments().getString("columnId").equals("0")) {
            columnId = getArguments().getString("columnId");
        }
        if (typles != null) {
            typeList.addAll(typles);
        }
        // This local shadows the field, and only a non-empty argument overwrites this.areaCode.
        String areaCode = getArguments().getString("areaCode");
        if (!TextUtils.isEmpty(areaCode))
            this.areaCode = areaCode;
        // Runs last, so the first request uses the values read from the arguments.
        initPresenter();
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

    }

    public void initPresenter() {
        presenter = new NewsDataPresenter(this);
        pageNum = 1;
        requestNews();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showNews(NewsList newsList) {
        // Finishes whichever gesture started this request, judged by the current pageNum.
        if (pageNum == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // A null result shows the error state and leaves the existing items in place. Tapping it
        // retries from page 1.
        if (newsList == null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(NFEmptyView.STATE_ERROR);
            return;
        }
        // No-more is set only on exact equality, for example page 3 when totalpage is 3.
        if (pageNum == newsList.totalpage) {
            recyclerView.setNoMore(true);
        }
        if (pageNum == 1) {
            this.newsList.clear();
        }
        // A channel alias set through setChannelAlias is stamped onto every item of the page.
        if (!TextUtils.isEmpty(channelAlias)) {
            for (NewsList.News news : newsList.list) {
                news.channelalias = channelAlias;
            }
        }

        this.newsList.addAll(newsList.list);
        // The empty state appears only when the merged list has no items. The adapter is notified
        // only in the non-empty branch.
        if (this.newsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(NFEmptyView.STATE_EMPTY);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTopNews(TopNews topNews) {

    }

    @Override
    public void showColumnNames(ZiDian ziDian) {

    }

    @Override
    public void showNations(ArrayList<Nation> nations) {

    }

    @Override
    public void showDetail(String counts, List<CmsDetailForServer> lists) {
        // counts is read as the total page count. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException before any view is updated.
        int totalPage = Integer.valueOf(counts);
        if (pageNum == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (pageNum == totalPage) {
            recyclerView.setNoMore(true);
        }
        if (pageNum == 1) {
            newsList.clear();
        }
        newsList.addAll(toNewsList(lists));
        if (newsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setState(NFEmptyView.STATE_EMPTY);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps server detail records to list items. addtime is parsed as a long, and a blank alias
     * falls back to the fragment's channelAlias.
     */
    private List<NewsList.News> toNewsList(List<CmsDetailForServer> lists) {
        List<NewsList.News> news = new ArrayList<>();
        for (CmsDetailForServer datas : lists) {
            NewsList.News item = new NewsList.News();
            item.addtime = Long.valueOf(datas.addtime);
            item.author = datas.author;
            item.areaName = datas.areaName;
            if (!TextUtils.isEmpty(datas.alias)) {
                item.channelalias = datas.alias;
            } else
                item.channelalias = channelAlias;
            item.title = datas.title;
            item.coverimg = datas.imgs;
            item.infotype = datas.infotype;
            item.url = datas.url;
            item.id = datas.id;
            news.add(item);
        }
        return news;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBusUtils.register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }

    @Subscribe
    public void RefreshToTop(RefreshToTopEvent event) {
        // Only events with index 1 are handled. recyclerView is null until the view has been
        // created.
        if (event != null && event.getIndex() == 1 && recyclerView != null) {
            // Any exception from the scroll or the refresh is caught and printed, so event
            // delivery is not interrupted.
            try {
                ViewUtils.scrollToPosition(recyclerView, 0);
                recyclerView.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by NewsMainFragment to match a ReleseSucEvent code to this list.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setChannelAlias(String channelAlias) {
        this.channelAlias = channelAlias;
    }

    /**
     * Reloads page 1 directly, without starting the pull-to-refresh gesture that
     * recyclerView.refresh() starts.
     */
    public void refresh() {
        pageNum = 1;
        requestNews();
    }

    private void requestNews() {
        // The cached path uses the user's current area id, not the areaCode field, and it passes
        // typeList with a trailing true flag.
        if ("3".equals(featureType)) {
            presenter.requestNewsListCached(UserSession.getAreaId()
                    , typeList, "" + pageNum, pageSize, true);
        } else {
            presenter.requestNewsPage(areaCode, columnId, column, "" + pageNum, pageSize);
        }
    }
}
