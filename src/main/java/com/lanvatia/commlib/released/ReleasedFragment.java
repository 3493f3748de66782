/*
 * Shows one page of the tabbed list by wiring a pull-to-refresh recycler to a
 * ReleasedPresenterImpl. onCreate reads the section number, user id and optional mobile from the
 * arguments and configures the presenter. onCreateView then builds the adapter from
 * presenter.getItems(), so the presenter must already exist at that point. Refresh and load-more
 * gestures go to the presenter. The presenter calls back through the three view methods to redraw
 * the list and update the loading state.
 */
package com.lanvatia.commlib.released;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.RecyclerViewDivider;

public class ReleasedFragment extends Fragment implements ReleasedContract.ReleasedView {

	private static final String SECTION_NUMBER_KEY = "section_number";
	private static final String USER_ID_KEY = "userId";
	private static final String MOBILE_KEY = "mobile";
	private ReleasedPresenterImpl presenter;
	private String userId;
	private NFRcyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private String mobile;
	/**
	 * Stays 1 only when there are no arguments; if arguments exist without the key, Bundle.getInt
	 * gives 0.
	 */
	int sectionNumber = 1;


	/**
	 * This factory sets no mobile, so onCreate falls back to the session's mobile as the storage
	 * key.
	 */
	public static ReleasedFragment newInstance(@ReleasedItem.ViewType int sectionNumber, String userId) {
		ReleasedFragment fragment = new ReleasedFragment();
		Bundle args = new Bundle();
		args.putInt(SECTION_NUMBER_KEY, sectionNumber);
		args.putString(USER_ID_KEY, userId);
		fragment.setArguments(args);
		return fragment;
	}

	public static ReleasedFragment newInstance(@ReleasedItem.ViewType int sectionNumber, String userId, String mobile) {
		ReleasedFragment fragment = new ReleasedFragment();
		Bundle args = new Bundle();
		args.putInt(SECTION_NUMBER_KEY, sectionNumber);
		args.putString(USER_ID_KEY, userId);
		args.putString(MOBILE_KEY, mobile);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			sectionNumber = getArguments().getInt(SECTION_NUMBER_KEY);
			userId = getArguments().getString(USER_ID_KEY);
			mobile = getArguments().getString(MOBILE_KEY);
		}
		presenter = new ReleasedPresenterImpl(this);
		presenter.setType(sectionNumber);
		presenter.setUserId(userId);
		// A non-empty mobile argument is used as the storage key; otherwise
		// UserSession.getMobile() is used.
		presenter.setStorageKey(TextUtils.isEmpty(mobile) ? UserSession.getMobile() : mobile);
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_released, container, false);
		initRecyclerView(rootView);
		return rootView;
	}

	private void initRecyclerView(View rootView) {
		recyclerView = rootView.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// A maximum of 0 for view type 0 keeps no spare views of that type in the pool, so they
		// are inflated again rather than reused.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
		recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), 0));
		// The adapter receives the list object returned by getItems, which is the presenter's own
		// list, so items the presenter appends are shown after notifyDataChanged.
		adapter = new ReleasedAdapter(getActivity(), sectionNumber, presenter.getItems());
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				presenter.refresh();
			}

			@Override
			public void onLoadMore() {
				presenter.loadMore();
			}
		});
		// This runs after setLoadingListener, so a refresh started here has a listener to forward
		// it to the presenter.
		recyclerView.refresh();
	}

	@Override
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setHasMore(Boolean hasMore) {
		// The flag is inverted: when there are no more pages, setNoMore(true) stops further
		// load-more requests.
		recyclerView.setNoMore(!hasMore);
	}

	@Override
	public void finishLoading(boolean isrefreshing) {
		// The presenter passes page == 1, so a first page ends the refresh spinner and later pages
		// end the load-more footer.
		if (isrefreshing)
			recyclerView.refreshComplete();
		else
			recyclerView.loadMoreComplete();
	}

}
