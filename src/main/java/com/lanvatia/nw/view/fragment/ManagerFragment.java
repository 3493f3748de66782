/*
 * Shows a vertical list of items held by ManagerPresenter, with a header title and
 * pull-to-refresh. The fragment passes itself to the presenter and implements the contract's
 * callbacks. Each callback tells the shared adapter that one fixed position or the whole list
 * changed. The view, presenter and adapter are built once and cached in rootView, so later
 * onCreateView calls only re-detach and return the same view. EventBus delivery is active from
 * onCreate to onDestroy. During that time a RefreshEvent reloads announcements and a
 * MechanismEvent reruns initData.
 */
package com.lanvatia.nw.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.common.model.eventbean.MechanismEvent;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.ManagerPresenter;
import com.lanvatia.nw.view.adapter.ManagerAdapter;
import com.lanvatia.nw.view.contract.SearchContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerFragment extends BaseFragment implements SearchContract.Presenter {
    private View rootView;
    private RecyclerView recyclerView;
    private ManagerAdapter adapter;
    private ManagerPresenter presenter;
    private HeaderView headerView;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view, presenter and adapter; later calls reuse them, so
        // list state survives view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_manager, container, false);
            hostActivity = getActivity();
            // The presenter must exist before initViews, which reads presenter.getItems() for the
            // adapter and calls initData on the presenter.
            presenter = new ManagerPresenter(this);
            initViews(rootView);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ManagerAdapter(getActivity(), presenter.getItems());
        recyclerView.setAdapter(adapter);
        headerView = (HeaderView) rootView.findViewById(R.id.header_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The spinner started by a pull is cleared in onLoadFinished.
        refreshLayout.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        initData();
    }

    /**
     * When the presenter has no area name yet, loadAreaName is asked for it; otherwise the stored
     * name is shown at once. In both cases a list refresh follows.
     */
    private void initData() {
        if (TextUtils.isEmpty(presenter.getAreaName())) {
            presenter.loadAreaName();
        } else {
            headerView.setTitle(presenter.getAreaName());
        }
        presenter.refresh();
    }

    @Override
    public void refreshTopItem() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void refreshTopItemAgain() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onLoadFinished() {
        // Completion updates the row at adapter position 2 and ends the pull-to-refresh spinner.
        adapter.notifyItemChanged(2);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showTitle(String title) {
        headerView.setTitle(title);
    }

    @Override
    public void refreshItem(int position) {
        // Lets the presenter redraw any single row by adapter position.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView, so events also arrive while the cached view
        // is detached; unregistered in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only announcements are reloaded; the title and the rest of the list are left as they
        // are.
        presenter.loadAnnouncements();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByMechanism(MechanismEvent event) {
        // Logged-out users are ignored, as are events before any view was created, since
        // onCreateView runs initData once the views exist.
        if (UserSession.isLoggedIn() && rootView != null) {
            // Recreates the presenter only if it is missing, so initData never runs against a null
            // presenter.
            if (presenter == null) {
                presenter = new ManagerPresenter(this);
            }
            initData();
        }
    }
}
