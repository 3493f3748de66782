/*
 * Shows the people registered for an area code taken from the launching intent, in a
 * pull-to-refresh list with name search and an invite-sharing entry. A pull refresh, also fired
 * once when the views are set up, calls refreshFriends for page 1, which clears both lists and
 * refills them. Load-more calls loadFriends for the next page and appends its results. With an
 * empty search box, fetched items collect in allFriends and groupByPinyin regroups them into
 * displayFriends with letter separators; with a search term the raw results go straight to
 * displayFriends. The adapter is built over displayFriends.list, which is only ever cleared and
 * refilled in place.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.adapter.RvVillageFriendListAdapter;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/fellow")
public class VillageFriendListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read once from the "areacode" intent extra and sent with every page request; it is null if
	 * the extra is absent.
	 */
	String areaCode;
	/**
	 * 1-based page of the last request; refresh resets it to 1, and load-more advances it only
	 * while it stays within totalPages.
	 */
	private int page = 1;
	private int pageSize = 20;
	private TextView nameView;
	private ImageView photoView;
	LinearLayout finFriendLayout;
	TwinklingRefreshLayout refreshLayout;
	private RecyclerView listView;
	private HeaderView headerView;
	RvVillageFriendListAdapter adapter;
	View emptyView;
	private EditText searchEdit;
	/**
	 * Rows the adapter renders: separator rows plus friends when not searching, or the plain
	 * search results when searching.
	 */
	VillageFriend displayFriends;

	/**
	 * Every friend fetched since the last refresh for an unfiltered list, without separators, so
	 * each new page can be regrouped together with the earlier ones.
	 */
	VillageFriend allFriends;


	/**
	 * Taken from "totalpage" only when a refresh returns a non-empty list; load-more never changes
	 * it.
	 */
	private int totalPages = 1;
	TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vfriendlist);
		areaCode = getIntent().getStringExtra("areacode");
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (R.id.txt_header_left == v.getId()) {
			finish();
		} else if (R.id.ll_finFriend == v.getId()) {
			// Inviting needs a signed-in user and a chosen area; otherwise the login or
			// city-selection screen opens and nothing is shared.
			if (!UserSession.isLoggedIn()) {
				RouteNavigator.openLogin();
				return;
			}
			if (!checkSelectArea()) {
				return;
			}
			// The invite text names the hometown and falls back to the user's address when no
			// hometown is set.
			String areaName = UserSession.getHomeTownName();
			if (CommonUtils.isEmptyValue(areaName)) {
				areaName = UserSession.getAddress();
			}
			ShareDialog shareDialog = new ShareDialog(activity, "", VillageUrls.getDownloadUrl(),
					UserSession.getNickname() + "邀请您加入" + activity.getResources().getString(R.string.app_name),
					areaName + "的人都在这里等您。",
					activity.getResources().getString(R.string.friend));
			shareDialog.show();
		} else if (R.id.tv_search == v.getId()) {
			hideSoftInput();
			// A search restarts from page 1 with the current text of the search box.
			refreshFriends(refreshLayout);
		}
	}

	/**
	 * Returns true when the session has an area id; otherwise it opens the city selector and
	 * returns false, so the caller stops.
	 */
	public boolean checkSelectArea() {
		if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
			RouteNavigator.openSelectCity(this, "SelectArea", "选择地区");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 界面初始化
	 */
	private void initViews() {
		initHeader();
		initRefresh();
		searchEdit = (EditText) findViewById(R.id.et_name);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		nameView = (TextView) findViewById(R.id.tv_name);
		emptyView = findViewById(R.id.empty_view);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyText.setText("没有用户注册该地区,快来邀请老乡吧！");
		finFriendLayout = (LinearLayout) findViewById(R.id.ll_finFriend);
		finFriendLayout.setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		photoView.setImageResource(R.mipmap.icon_ivisit);
		nameView.setText("邀请老乡");
		// The adapter and both lists must exist before the first refresh, because the refresh
		// callback clears displayFriends.list and notifies the adapter.
		initAdapter();
		refreshLayout.startRefresh();
	}

	private void initAdapter() {
		displayFriends = new VillageFriend();
		allFriends = new VillageFriend();
		allFriends.list = new ArrayList<>();
		displayFriends.list = new ArrayList<>();
		listView = (RecyclerView) findViewById(R.id.rv_list);
		WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
		manager.setOrientation(OrientationHelper.VERTICAL);
		listView.setLayoutManager(manager);
		// Only displayFriends.list is passed here; this class changes that list only with clear
		// and addAll and never assigns a new list to the field.
		adapter = new RvVillageFriendListAdapter(activity, displayFriends.list);
		listView.setAdapter(adapter);
	}

	/**
	 * 头部初始化
	 */
	private void initHeader() {
		headerView = (HeaderView) findViewById(R.id.head_view);
		headerView.setLeftIcon(R.mipmap.title_back);
		headerView.setTitle("老乡簿");
		headerView.setAllClickListeners(this);
	}

	/**
	 * 下拉刷新初始化
	 */
	private void initRefresh() {
		refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
		ProgressLayout headerView = new ProgressLayout(activity);
		headerView.setColorSchemeResources(R.color.nf_orange);
		refreshLayout.setHeaderView(headerView);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				refreshFriends(refreshLayout);
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				// Example: with totalPages 3 and page 3, page becomes 4 and exceeds the limit, so
				// it is put back to 3 and only the load-more spinner is closed.
				int tempPage = page;
				page += 1;
				if (page > totalPages) {
					ToastUtils.show("没有更多数据了哦");
					page = tempPage;
					refreshLayout.finishLoadmore();

					return;
				}
				loadFriends(refreshLayout);
			}
		});
	}

	private void loadFriends(TwinklingRefreshLayout refreshLayout) {
		// The search term decides how results are merged: a non-empty term appends them as they
		// are, and an empty one regroups every page fetched so far.
		String name = searchEdit.getText().toString().trim();
		ApiClient.searchVillageFriends(areaCode, String.valueOf(page), String.valueOf(pageSize), name, new CachedGenericCallback<VillageFriend>() {

			@Override
			public void onResult(int state, VillageFriend data, String desc, int from) {
				try {
					if (state == 0) {
						if (!CommonUtils.isEmptyValue(name)) {
							displayFriends.list.addAll(data.list);
						} else {
							allFriends.list.addAll(data.list);
							// Regrouping the whole of allFriends rebuilds separators across page
							// boundaries, so a letter that continues from the previous page does
							// not get a second header.
							displayFriends.list.clear();
							List<VillageFriend.ItemBean> friends = groupByPinyin(allFriends.list);
							displayFriends.list.addAll(friends);
						}
					}
					// The adapter is notified and the spinner closed even when state is non-zero,
					// in which case the lists are left unchanged.
					adapter.notifyDataSetChanged();
					refreshLayout.finishLoadmore();
				} catch (Exception e) {
					e.printStackTrace();
					refreshLayout.finishLoadmore();
				}
			}
		});
	}

	private void refreshFriends(TwinklingRefreshLayout refreshLayout) {
		// Page is reset before the request, so the call and any later load-more steps count from
		// page 1.
		page = 1;
		final String name = searchEdit.getText().toString().trim();
		showLoadingWithMessage("正在加载");
		ApiClient.searchCategoryList(areaCode, String.valueOf(page), String.valueOf(pageSize), name, new CachedStringCallback() {
			@Override
			public void onResponse(int state, JSONObject data, String desc, int from) {
				try {
					dismissLoadingDialog();
					// Both lists are emptied before state is checked, so a failed refresh ends
					// with an empty list and the empty view.
					displayFriends.list.clear();
					allFriends.list.clear();
					if (state == 0) {
						if (data != null && !data.isEmpty()) {
							// The area name from the response is handed to the adapter as its
							// keyword.
							adapter.setKeyword(data.getString("areaname"));
							JSONArray array = data.getJSONArray("list");
							if (array.size() > 0) {
								// totalPages keeps its previous value when the returned list is
								// empty.
								totalPages = data.getIntValue("totalpage");
								int size = array.size();
								List<VillageFriend.ItemBean> friends = new ArrayList<>();
								for (int i = 0; i < size; i++) {
									JSONObject temp = array.getJSONObject(i);
									// Each JSON element is bound to ItemBean with fastjson.
									VillageFriend.ItemBean villageFriend = temp.toJavaObject(VillageFriend.ItemBean.class);
									friends.add(villageFriend);
								}
								if (!CommonUtils.isEmptyValue(name)) {
									displayFriends.list.addAll(friends);
								} else {
									allFriends.list.addAll(friends);
									displayFriends.list.clear();
									List<VillageFriend.ItemBean> groupFriends = groupByPinyin(allFriends.list);
									displayFriends.list.addAll(groupFriends);
								}
							} else {
								displayFriends.list.clear();
								allFriends.list.clear();
							}
						} else {
							displayFriends.list.clear();
							allFriends.list.clear();
						}
					}
					updateEmptyView();
					adapter.notifyDataSetChanged();
					refreshLayout.finishRefreshing();
				} catch (Exception e) {
					// On an exception the empty view is not updated; only the spinner is closed.
					e.printStackTrace();
					refreshLayout.finishRefreshing();
				}
			}
		});
	}

	/**
	 * Shows the placeholder whenever nothing is displayed: the invite text when the search box is
	 * empty, and the not-found text when a term was searched.
	 */
	public void updateEmptyView() {
		if (displayFriends.list.size() == 0) {
			if (CommonUtils.isEmptyValue(searchEdit.getText().toString())) {
				emptyText.setText("没有用户注册该地区,快来邀请老乡吧！");
			} else {
				emptyText.setText("没有你要查找的老乡");
			}
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}


	/**
	 * 按拼音首字母分组，每组前插入一个分隔项
	 */
	private List<VillageFriend.ItemBean> groupByPinyin(List<VillageFriend.ItemBean> source) {
		// Null or empty input is returned as the same object, not as a new list.
		if (source == null || source.size() == 0) {
			return source;
		}
		// 过滤pinyinCode为空的数据
		List<VillageFriend.ItemBean> itemBeans = new ArrayList<>();
		// Items with an empty pinyinCode are dropped entirely, so they appear under no group.
		for (VillageFriend.ItemBean item : source) {
			if (!CommonUtils.isEmptyValue(item.pinyinCode)) {
				itemBeans.add(item);
			}
		}
		int length = itemBeans.size();
		List<VillageFriend.ItemBean> result = new ArrayList<>();
		// Only neighbours are compared, so the input order decides the grouping, and a key that
		// reappears after another key gets a second separator. Example: zhang, zhao, li gives [Z],
		// zhang, zhao, [L], li.
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				VillageFriend.ItemBean group = new VillageFriend.ItemBean();
				group.isSeperator = true;
				// The first item gets a separator derived from its code, but its own pinyinCode is
				// reduced only on the next iteration, where it is the previous item.
				String pinyin = itemBeans.get(0).pinyinCode;
				if (CommonUtils.startsWithLetter(pinyin)) {
					group.pinyinCode = pinyin.substring(0, 1).toUpperCase();
				} else {
					group.pinyinCode = "#";
				}
				result.add(group);
				result.add(itemBeans.get(0));
			} else {
				VillageFriend.ItemBean lastItem = itemBeans.get(i - 1);
				VillageFriend.ItemBean currentItem = itemBeans.get(i);

				String lastPinyin = lastItem.pinyinCode;
				String currentPinyin = currentItem.pinyinCode;

				// pinyinCode is overwritten in place with its upper-cased first letter, or "#"
				// when it does not start with a letter, so the compared keys and the separator
				// keys are the same one-character values.
				if (CommonUtils.startsWithLetter(lastPinyin)) {
					lastItem.pinyinCode = lastPinyin.substring(0, 1).toUpperCase();
				} else {
					lastItem.pinyinCode = "#";
				}

				if (CommonUtils.startsWithLetter(currentPinyin)) {
					currentItem.pinyinCode = currentPinyin.substring(0, 1).toUpperCase();
				} else {
					currentItem.pinyinCode = "#";
				}

				if (!lastItem.pinyinCode.equals(currentItem.pinyinCode)) {
					VillageFriend.ItemBean group = new VillageFriend.ItemBean();
					group.isSeperator = true;
					group.pinyinCode = currentItem.pinyinCode;
					result.add(group);
					result.add(currentItem);
				} else {
					result.add(currentItem);
				}
			}
		}
		return result;
	}
}
