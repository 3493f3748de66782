/*
 * Shows one member's posts in a paged, pull-to-refresh list. onCreate reads the member and the
 * section from the arguments. onCreateView builds the view and adapter once and starts loading
 * page 1. Each loadPage asks for the current page, and its callback replaces the posts on page 1
 * or appends on later pages. It also rolls the page back on failure, recomputes which posts show a
 * date, and sets the empty hint and the no-more footer. Refresh and load-more both go through page
 * and totalPage, which only the callback and the loading listener change.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.model.UserHomeBean;
import com.lanvatia.commlib.user.view.adapter.MemberHomeAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A member's posts as a timeline, newest first, with the date shown on the first post of each
 * day. Arguments: "userId" (the member) and optionally "themealias" (the section, "cunli" by
 * default).
 */
public class MemberHomeFragment extends BaseFragment {

    private static final String USER_ID_KEY = "userId";
    private static final String THEME_ALIAS_KEY = "themealias";
    private static final String DEFAULT_THEME_ALIAS = "cunli";
    /**
     * Sent as the page size of every request.
     */
    private static final int PAGE_SIZE = 10;

    private View rootView;
    private NFRcyclerView recyclerView;
    private MemberHomeAdapter adapter;
    private ArrayList<UserHomeBean> posts = new ArrayList<>();
    private String userId;
    private String themeAlias;
    /**
     * Pages count from 1; totalPage starts at 1 so load-more stops until a response says
     * otherwise.
     */
    private int page = 1;
    private int totalPage = 1;

    /**
     * Only the userId is set here, so instances made this way always use the default section.
     */
    public static MemberHomeFragment newInstance(String userId) {
        MemberHomeFragment fragment = new MemberHomeFragment();
        Bundle args = new Bundle();
        args.putString(USER_ID_KEY, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString(USER_ID_KEY);
            themeAlias = args.getString(THEME_ALIAS_KEY);
        }
        // A missing or empty alias falls back to the default section.
        if (CommonUtils.isEmptyValue(themeAlias)) {
            themeAlias = DEFAULT_THEME_ALIAS;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and kept across view recreation, so the first load runs only
        // once and the loaded posts survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_member_home, container, false);
            recyclerView = rootView.findViewById(R.id.rv_list);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            adapter = new MemberHomeAdapter(getActivity(), posts, themeAlias, userId);
            // Picks the empty-hint text depending on whether the member is the logged-in user.
            boolean mine = userId != null && userId.equals(UserSession.getUserId());
            adapter.emptyHint = mine ? "你还没有发布过动态" : "TA还没有发布过动态";
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts at page 1, which the callback treats as replacing the
                    // list.
                    page = 1;
                    loadPage();
                }

                @Override
                public void onLoadMore() {
                    // Once the last page is loaded, the footer is stopped and marked done without
                    // a request; with page 3 of 3 no fourth page is asked for.
                    if (page >= totalPage) {
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                        return;
                    }
                    page++;
                    loadPage();
                }
            });
            loadPage();
        }
        // The kept view may still be attached to its previous parent, and Android refuses to add a
        // view that already has one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadPage() {
        // Without a member there is nothing to request, so the indicator stops and the empty hint
        // is shown.
        if (CommonUtils.isEmptyValue(userId)) {
            recyclerView.refreshComplete();
            adapter.setShowEmptyHint(true);
            adapter.notifyDataSetChanged();
            return;
        }
        // The page is captured so the callback acts on the page it asked for, even if page has
        // moved since.
        final int requestedPage = page;
        UserApi.loadListByUser(themeAlias, userId, String.valueOf(requestedPage), String.valueOf(PAGE_SIZE), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // Only the indicator that started this request is stopped.
                if (requestedPage == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (code != 0) {
                    ToastUtils.show(msg);
                    if (requestedPage > 1) {
                        // The failed page is asked for again on the next load-more.
                        page = requestedPage - 1;
                    }
                    return;
                }
                // A successful first page replaces the list and clears any earlier no-more state.
                if (requestedPage == 1) {
                    posts.clear();
                    recyclerView.setNoMore(false);
                }
                if (data != null) {
                    // fastjson's getIntValue gives 0 for a missing value, and then the next
                    // load-more stops.
                    totalPage = data.getIntValue("totalpage");
                    addPosts(data.getJSONArray("list"));
                }
                // All posts are recomputed, since a new page may continue the last day of the
                // previous one.
                markDates();
                adapter.setShowEmptyHint(posts.isEmpty());
                adapter.notifyDataSetChanged();
                // The no-more footer is only set when posts exist; an empty result shows just the
                // hint.
                if (requestedPage >= totalPage && !posts.isEmpty()) {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * Copies each JSON post into a UserHomeBean and appends it; a post without content gets empty
     * image and video lists.
     */
    private void addPosts(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            UserHomeBean item = new UserHomeBean();
            item.id = object.getString("id");
            item.addtime = object.getString("addtime");
            item.areacode = object.getString("areacode");
            item.textField = object.getString("textField");
            item.title = object.getString("title");
            item.url = object.getString("url");
            item.state = object.getString("state");
            item.infotype = object.getIntValue("infotype");
            item.thumbnail = object.getString("thumbnail");
            JSONObject content = object.getJSONObject("content");
            item.imgList = toStrings(content == null ? null : content.getJSONArray("imgs"));
            item.videosList = toStrings(content == null ? null : content.getJSONArray("videos"));
            posts.add(item);
        }
    }

    /**
     * Always returns a list, empty for a null array.
     */
    private static List<String> toStrings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    /**
     * The date column shows on the first post of each day only. addtime is in epoch seconds.
     */
    private void markDates() {
        String previousDay = null;
        Calendar calendar = Calendar.getInstance();
        for (UserHomeBean post : posts) {
            String day;
            try {
                // addtime is multiplied by 1000 to turn seconds into the milliseconds Calendar
                // expects.
                calendar.setTimeInMillis(Long.parseLong(post.addtime) * 1000L);
                // Posts on the same calendar day share this year and day-of-year key; an addtime
                // that does not parse uses the raw string as its key, so only identical strings
                // are grouped.
                day = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.DAY_OF_YEAR);
            } catch (NumberFormatException e) {
                day = post.addtime;
            }
            // The first post always shows its date, and each later one shows it only when its day
            // differs from the post before.
            post.isShowDate = previousDay == null || !previousDay.equals(day);
            previousDay = day;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
