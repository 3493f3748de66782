/*
 * Shows a paged list of user search results for a keyword that arrives as a sticky
 * AnswerSearchEvent on the event bus. refresh stores the keyword in the shared params JSON, resets
 * to page 1 and calls loadSearchResults; pull-to-refresh and load-more on the recycler view go
 * through the same method with the page reset or incremented. The response callback merges each
 * page into the items list that the adapter was built with. Registration happens after initAdapter
 * because refresh dereferences the adapter.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
import com.lanvatia.commlib.question.model.UserSearch;
import com.lanvatia.commlib.question.view.adapter.UserSearchListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UserSearchFragment extends BaseFragment {

    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place for
     * the adapter to see every change.
     */
    private List<UserSearch.ItemBean> items = new ArrayList<>();
    private UserSearchListAdapter adapter;
    /**
     * 1-based page number; the response callback reads it when the response arrives to decide
     * whether to clear the list and which indicator to stop.
     */
    private int page = 1;

    private View rootView;
    private NFRcyclerView recyclerView;
    private String keyWord;

    /**
     * Request filter serialized on every call; only "keyword" is set, and it persists across
     * refresh and paging.
     */
    private JSONObject params = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired up and registered for events only on the first call; later
        // calls reuse the cached view and its scroll state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            hostActivity = getActivity();
            initRecyclerView();
            initAdapter();
            EventBusUtils.register(this);
        }
        // A cached view may still be attached to the previous container; a view can have only one
        // parent, so adding it to the new container would throw unless it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, which pairs with the single
        // registration made when the view was first built.
        EventBusUtils.unregister(this);
    }

    /**
     * Sticky, so a search posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void refresh(AnswerSearchEvent event) {
        keyWord = event.keyWord;
        // Old results are dropped at once, and setLoading(false) below clears any empty-state
        // message left by the previous keyword while the new request is in flight.
        items.clear();
        params.put("keyword", keyWord);
        page = 1;
        loadSearchResults();
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView = (NFRcyclerView) rootView.findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager lm = new WrapContentLinearLayoutManager(hostActivity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadSearchResults();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the callback sees a page above 1 and appends
                // instead of clearing.
                page++;
                loadSearchResults();
            }
        });
    }

    private void initAdapter() {
        adapter = new UserSearchListAdapter(hostActivity, items);
        recyclerView.setAdapter(adapter);
    }

    private void loadSearchResults() {
        // Asks for 20 results per page, scoped to the saved city code with the session default as
        // fallback; page is read when the callback runs, not captured at call time.
        ApiClient.searchDefault(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "user_index", "user_search_type",
                params.toJSONString(),
                page, 20,
                new CachedGenericCallback<UserSearch>() {
                    @Override
                    public void onResult(int result, UserSearch bean, String errMsg, int object) {
                        // The refresh or load-more indicator is stopped whatever the result; a
                        // non-zero result leaves the list unchanged.
                        if (page == 1) {
                            // Page 1 ends the pull-to-refresh animation; later pages end the
                            // load-more footer.
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        if (result == 0) {
                            try {
                                if (page == 1) {
                                    items.clear();
                                }
                                if (bean.list != null) {
                                    // items.size() is checked before this page is added, and on
                                    // page 1 the list was just cleared, so the end is never marked
                                    // on a first page; e.g. page 2 of totalpage 2 with 20 items
                                    // already listed marks no more.
                                    if (page >= bean.totalpage && items.size() > 3) {
                                        recyclerView.setNoMore(true);
                                    }
                                    items.addAll(bean.list);
                                }
                                // With nothing at all to show, the adapter switches to loading
                                // mode with a no-results message as its text.
                                if (items.size() == 0) {
                                    adapter.loadingText = "什么都没有找到，换个词儿试试看吧~";
                                    adapter.setLoading(true);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }
}
