/*
 * Shows a paged list of KnowAll posts in a recycler view, filtered by selectedCode and areaCode,
 * with no filter widgets of its own. hideLoading requests page 1 directly from
 * KnowAllListPresenter, the recycler's pull refresh does the same, and pulling up requests the
 * next page until totalPages is passed. The presenter's answers refill or extend the single items
 * list that the adapter was built on, and handleResult notifies the adapter, ends the spinner and
 * switches between the list and the empty view. EventBus events and MessageDispatcher code 10019
 * reload the list or patch posts in place.
 */
package com.lanvatia.commlib.knowall.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.contract.KnowAllListContract;
import com.lanvatia.commlib.knowall.model.KnowAll;
import com.lanvatia.commlib.knowall.model.event.BstDelEvent;
import com.lanvatia.commlib.knowall.model.event.CommentEvent;
import com.lanvatia.commlib.knowall.presenter.KnowAllListPresenter;
import com.lanvatia.commlib.knowall.view.adapter.BstRecycleAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowAllMainFragment1 extends BaseFragment implements  Handler.Callback, KnowAllListContract.View2 {

    /**
     * Inflated once and reused; later onCreateView calls detach it from its old parent and return
     * it.
     */
    protected View rootView;

    private NFRcyclerView recyclerView;
    private BstRecycleAdapter adapter;
    private View emptyView;
    /**
     * Default area sent with page requests until initViews replaces it; setAreaCode and message
     * 10019 change it later.
     */
    public String areaCode = UserSession.DEFAULT_CITY_CODE ;

    public String selectedCode="全部";

    private static final String PAGE_SIZE = "20";
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never replaced.
     */
    private List<KnowAll> items = new ArrayList<>();
    private KnowAllListPresenter presenter;
    /**
     * 1-based index of the last requested page; onLoadMore raises it before checking it against
     * totalPages.
     */
    private int page = 1;
    private int totalPages;
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // The presenter has to exist before loadIfEmpty runs, because that call requests page 1
        // immediately.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_knowall_main1, null);
            initViews();
            presenter = new KnowAllListPresenter(this);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        loadIfEmpty();
        return rootView;
    }

    /**
     * 创建实例
     *
     * @param selectPosition 未使用
     * @param flag           未使用
     */
    public static KnowAllMainFragment1 newInstance(int selectPosition, boolean flag) {
        KnowAllMainFragment1 fragment = new KnowAllMainFragment1();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MessageDispatcher.getInstance().register(this, 10019);
    }


    private void initViews() {

        // The area defaults to the user's area id truncated at level 2, falling back to the
        // default city code when that comes back empty.
        areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        if (CommonUtils.isEmptyValue(areaCode) ) {
            areaCode = UserSession.DEFAULT_CITY_CODE;
        }
        recyclerView= (NFRcyclerView) rootView.findViewById(R.id.lv);
        emptyView = rootView.findViewById(R.id.scroll_view);
        // The empty view's button starts the recycler's own refresh.
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.refresh();
            }
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(hostActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BstRecycleAdapter(getActivity(), items, R.layout.know2_all_type2);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                resetPage();
                presenter.loadKnowAllPage(selectedCode,areaCode, 1, page, PAGE_SIZE, true);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the check and not lowered when it passes totalPages.
                // Example: with totalPages 3 and page 3, page becomes 4, the footer is marked as
                // having no more and no request is sent; a refresh sets page back to 1.
                page++;
                if (page > totalPages) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                    return;
                }
                presenter.loadKnowAllPage(selectedCode,areaCode, 2, page, PAGE_SIZE, false);
            }
        });
    }
    private void loadIfEmpty() {
        // Requests page 1 only while nothing is loaded, so returning to the fragment keeps the
        // rows.
        if (items == null || items.size() == 0) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both registrations made in onCreate are undone here.
        MessageDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_more) {
            presenter.loadFriendClassify();
        }
    }

    @Override
    public void onKnowAllPageLoaded(List<KnowAll> knowAlls, int count, String s, int pages) {
        totalPages=pages;
        // Only a successful answer (count 0) replaces the rows; on failure the old rows stay on
        // screen.
        if (count == 0) {
            items.clear();
            if(knowAlls!=null){
                items.addAll(knowAlls);
            }
        }
        handleResult(count, s, 1);
    }

    @Override
    public void onKnowAllLoaded(List<KnowAll> knowAlls, int count, String s) {
        // A null page adds nothing; otherwise its rows are appended to the same list.
        if(knowAlls!=null){
            items.addAll(knowAlls);
        }
        handleResult(count, s, 2);
    }

    @Override
    public void clearList() {
        // Hides the recycler and shows both empty views; the rows themselves are left untouched.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoading() {
        // Shows the recycler and hides both empty views.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
    }

    @Override
    public void onCategoriesLoaded(List<ZiDian.ResultBean> list) {
    }

    @Override
    public void hideLoading() {
        // Reloads page 1 with the current filters directly through the presenter, without the
        // recycler's refresh animation.
        resetPage();
        presenter.loadKnowAllPage(selectedCode,areaCode, 1, page, PAGE_SIZE, true);
    }

    public void setAreaCode(String areaCode){
        this.areaCode=areaCode;
        hideLoading();
    }
    public void resetPage() {
        page = 1;
    }

    /**
     * Success only notifies the adapter, because items was already updated by the caller. A failed
     * load-more undoes its page increment and shows msg; a failed first page shows nothing.
     * Example: a load of page 2 fails with code -1, so page returns to 1, a toast appears, the
     * footer closes and the old rows stay. Afterwards the visible view depends only on whether
     * items is empty.
     */
    private void handleResult(int code, String msg, int type) {
        switch (code) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            default:
                if (type != 1) {
                    page--;
                    ToastUtils2.showToast(msg);
                }
        }
        if (type == 1) {
            recyclerView.refreshComplete();
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.loadMoreComplete();
        }

        if (items.size() == 0) {
            clearList();
        }else {
            showLoading();
        }
    }

    private boolean checkLoginAndArea() {
        // Guests are sent to login; logged-in users must also pass hasAreaSelected.
        if (UserSession.isLoggedIn()) {
            return hasAreaSelected();
        } else {
            RouteNavigator.openLogin();
            return false;
        }
    }

    public boolean hasAreaSelected() {
        // Returns true only when both the session area id and the nickname are non-empty; a
        // missing area opens city selection, and a missing nickname opens login.
        String code = UserSession.getAreaId();
        String name = UserSession.getNickname();
        if (code == null || code.equals("")) {
            RouteNavigator.openSelectCity(hostActivity, "SelectArea", "选择地区");
            return false;
        }
        if (name == null || name.equals("")) {
            RouteNavigator.openLogin();
            return false;
        }
        return true;
    }

    private void refreshIfSelectChanged() {
        // The flag is cleared right after it is read, so one area selection causes one reload with
        // the user's full area id.
        if(AppPrefs.getInstance().getCreativeString("isselect","").equals("1")){
            areaCode=UserSession.getAreaId();
            AppPrefs.getInstance().setCreativeString("isselect","");
            hideLoading();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 10019 is consumed; other codes return false.
        switch (msg.what) {
            case 10019:
                refreshIfSelectChanged();
                return true;
            default:
                return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // "PutKnowAllActivity" reloads page 1; "id,value" marks that post as praised by the
        // current user (requestCount 2); a numeric string removes the user's praise from the post
        // with that id (requestCount 3). Only the first post with a matching id changes; a string
        // such as "17,5,1" matches neither case and is ignored.
        switch (event) {
            case "PutKnowAllActivity":
                hideLoading();
                break;
            default:
                //KnowAll 点赞
                final String[] split = event.split(",");
                if (split != null && split.length == 2) {
                    for (KnowAll knowAll : items) {
                        if (TextUtils.equals(knowAll.id, split[0])) {
                            knowAll.checked = true;
                            knowAll.kPraiseMap.put(UserSession.getUserId(), split[1]);
                            knowAll.requestCount = 2;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (isNumeric(event)) {
                    //KnowAll 取消点赞
                    for (KnowAll knowAll : items) {
                        if (TextUtils.equals(knowAll.id, event)) {
                            knowAll.checked = false;
                            knowAll.kPraiseMap.remove(UserSession.getUserId());
                            knowAll.requestCount = 3;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional leading sign followed by zero or more digits, so "", "-" and "+42"
        // all match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBstDelEvent(BstDelEvent event) {
        // The adapter drops its selected post, and the sticky copy is removed so it is not
        // delivered again.
        adapter.removeSelected();
        EventBusUtils.removeStickyEvent(BstDelEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCommentEvent(CommentEvent event) {
        adapter.addCommentCount(event.commentCount);
        EventBusUtils.removeStickyEvent(CommentEvent.class);
    }

}
