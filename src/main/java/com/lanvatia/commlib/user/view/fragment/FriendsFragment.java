/*
 * Shows a paged list of users for one of four queries, chosen by the "type" argument, and lets the
 * user follow or unfollow each one. When the "msgType" argument asks for it, the user can also
 * pick people to invite or remind. Paging is tracked here in pageIndex and totalPages: refreshData
 * resets to page 1 and loadPage asks FriendPresenter2 for that page. The presenter answers through
 * showFriends, removeItem and onFollowChanged. The selection is held both in the adapter's invite
 * list and in each friend's isChecked flag, and selectAll, clearSelection and the check callbacks
 * keep these two in step with the select-all box and the tip text. The fragment is registered with
 * EventBus while it exists, so a FocusEvent reloads the list.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.Callback;
import com.lanvatia.commlib.user.contract.FriendsContract;
import com.lanvatia.commlib.user.presenter.FriendPresenter2;
import com.lanvatia.commlib.user.model.FocusEvent;
import com.lanvatia.commlib.user.model.FriendsBean;
import com.lanvatia.commlib.user.view.activity.MyFriendsActivity;
import com.lanvatia.commlib.user.view.adapter.FriendsAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsFragment extends BaseFragment implements FriendsContract.View2{

	private View rootView;
	private NFRcyclerView recyclerView;
	private NFRefreshLayout refreshLayout;

	private FriendPresenter2 presenter;
	private FriendsAdapter adapter;
	private Callback inviteCallback;

	private String userId;

	private View emptyLayout;
	private TextView tipText;
	private Button actionButton;
	private String msgType;
	private String questionId;
	private CheckBox selectAllBox;
	private RelativeLayout invitationContainer;

	/**
	 * pageIndex counts from 1. totalPages stays 0 until the first response arrives, so a load-more
	 * before that is refused as having no more data.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPages = 0;
	/**
	 * The adapter is built on this same list, so it is only changed in place and never reassigned.
	 */
	private List<FriendsBean.Friend> friends = new ArrayList<>();

	/**
	 * Chooses the query in loadPage: 1, 2 and 3 map to three different presenter calls, and any
	 * other value maps to loadUsers. It is also passed to unfollow.
	 */
	private int type = 1;

	private SelectCountListener countListener;
	private TextView tipTextView;
	private Button inviteButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once. bindViews must run before readArguments, because
		// readArguments sets view text and visibility and starts the first refresh.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_my_friends, null);
			hostActivity = getActivity();
			bindViews();
			readArguments();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the subscription lasts for the
		// fragment's whole life and is not tied to its view.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void bindViews() {
		emptyLayout = rootView.findViewById(R.id.empty_layout);
		recyclerView = (NFRcyclerView) rootView.findViewById(R.id.lv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

		tipTextView = (TextView) rootView.findViewById(R.id.tv_tip);
		inviteButton = (Button) rootView.findViewById(R.id.btn_invite);
		invitationContainer = (RelativeLayout) rootView.findViewById(R.id.rl_invitation_container);
		tipText = (TextView) rootView.findViewById(R.id.tv_invitation_tip);
		actionButton = (Button) rootView.findViewById(R.id.bt_invitation_action);
		actionButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.ck_invitation_all);
		selectAllBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select-all is refused, and the box is unticked, when the host is
				// MyFriendsActivity and its getCurrentTab() returns less than 100; with any other
				// host the check is skipped.
				FragmentActivity activity = getActivity();
				if (activity instanceof MyFriendsActivity) {
					MyFriendsActivity myFriendsActivity = (MyFriendsActivity) activity;
					if (myFriendsActivity.getCurrentTab() < 100) {
						ToastUtils.show("您的粉丝低于100人，不能使用全选功能，请手动选择您要邀请的用户！");
						selectAllBox.setChecked(false);
						return;
					}

				}
				if (selectAllBox.isChecked()) {
					selectAll();
				} else {
					clearSelection();
				}
				// With nothing selected, the tip shows a prompt that depends on msgType; otherwise
				// it shows how many users are selected.
				if (adapter.getInviteList().size() == 0) {
					if ("remind_look".equals(msgType)) {
						tipText.setText("选择提醒看的好友");
					} else {
						tipText.setText("选择邀请的好友");
					}
				} else {
					tipText.setText(adapter.getInviteList().size() + "");
				}
			}
		});

		refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				refreshData();
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				// Example: with totalPages 3 and pageIndex 3 the last page is already shown, so
				// the footer is closed with a toast instead of requesting page 4.
				if (pageIndex >= totalPages) {
					ToastUtils.show("没有更多数据了");
					FriendsFragment.this.refreshLayout.finishLoadmore();
				} else {
					pageIndex++;
					loadPage();
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(FocusEvent event) {
		refreshData();
	}

	private void readArguments() {
		userId = getArguments().getString("userid");
		type = getArguments().getInt("type");
		msgType = getArguments().getString("msgType");
		if ("invitation".equals(msgType)) {
			invitationContainer.setVisibility(View.VISIBLE);
			actionButton.setText("");
		}else if("remind_look".equals(msgType)){
			invitationContainer.setVisibility(View.VISIBLE);
			tipText.setText("选择提醒看的好友");
			actionButton.setText("");
		}
		questionId = getArguments().getString("questionid");
		// The adapter and presenter are created only after msgType and userId are read, because
		// the adapter takes both and the refresh started next needs the presenter.
		adapter = new FriendsAdapter(hostActivity, R.layout.item_my_friends, friends, msgType, userId);
		recyclerView.setAdapter(adapter);
		initPresenter();
		refreshLayout.startRefresh();

		adapter.setOnCheckChangeListener(new FriendsAdapter.OnCheckChangeListener() {
			@Override
			public void onCheckChange() {
				if (adapter.getInviteList().size() == 0) {
					if ("remind_look".equals(msgType)) {
						tipText.setText("选择提醒看的好友");
					} else {
						tipText.setText("选择邀请的好友");
					}

				} else {
					if ("remind_look".equals(msgType)) {
						tipText.setText(adapter.getInviteList().size() + "");
					} else {
						tipText.setText(adapter.getInviteList().size() + "");
					}

				}
				// The select-all box follows the selection: it is ticked only when the number of
				// selected users equals the number of loaded rows.
				if (adapter.getInviteList().size() == friends.size()) {
					selectAllBox.setChecked(true);
				} else {
					selectAllBox.setChecked(false);
				}
			}
		});

		adapter.setOnItemFollowListener(new FriendsAdapter.OnItemFollowListener() {
			@Override
			public void onFollowClick(final int position) {
				// position indexes friends directly, and the same position is passed to the
				// presenter so that its callback updates that row.
				final FriendsBean.Friend friend = friends.get(position);
				// An isfollow of "0" sends a follow request at once; any other value asks for
				// confirmation in a dialog before unfollowing.
				if ("0".equals(friend.isfollow)) {//关注
					presenter.follow(userId, friend.userId, position);
				}else {//取消关注
					MessageDialog messageDialog = new MessageDialog(hostActivity, MessageDialog.STYLE_NF);
					messageDialog.setMessage("确定不再关注此人？");
					messageDialog.setYesButton("", new MessageDialog.YesClickListener() {
						@Override
						public void onYesClick() {
							presenter.unfollow(type,userId, friend.userId, position);
						}
					});
					messageDialog.setNoButton("", new MessageDialog.NoClickListener() {
						@Override
						public void onNoClick() {
						}
					});
					messageDialog.show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		if (R.id.bt_invitation_action == btnId) {
			if (adapter != null) {
				if(adapter.getInviteList() == null || adapter.getInviteList().size() == 0){
					ToastUtils2.show("请选择邀请的用户。");
					return;
				}
				// For remind_look nothing is sent from here: the registered callback, if any, is
				// told, and it can read the choice through getSelectedInvites.
				if ("remind_look".equals(msgType)) {
					if (inviteCallback != null) {
						inviteCallback.onComplete();
					}
					return;
				}
				// Sends the selected users together with questionId. On ret 0 the host activity
				// closes; otherwise the screen stays open with its selection.
				ApiClient.inviteUsers(adapter.getInviteList(), questionId, new CachedStringCallback() {
					@Override
					public void onResponse(int ret, JSONObject result, String msg, int cache) {
						if (ret == 0) {
							ToastUtils2.show("");
							if (hostActivity != null) {
								hostActivity.finish();
							}
						}
					}
				});

			}
		}
		else if (R.id.btn_invite==btnId){
			inviteAll();
		}

	}

	//一键邀请

	private void inviteAll() {
		// Sends a follow request for every loaded user whose isfollow is "0", passing that user's
		// index, then hides the tip and the button.
		for (int i = 0; i < friends.size(); i++) {
			FriendsBean.Friend friend = friends.get(i);
			if ("0".equals(friend.isfollow)) {//关注
				presenter.follow(userId, friend.userId, i);
			}
		}
		tipTextView.setVisibility(View.GONE);
		inviteButton.setVisibility(View.GONE);
	}

	public void initPresenter() {
		presenter = new FriendPresenter2(this);
	}

	@Override
	public void showFriends(FriendsBean friendsBean, int flag) {
		if (friendsBean == null) {
			return;
		}
		// Each response updates totalPages. Page 1 replaces the rows and closes the refresh
		// indicator; later pages are appended and close the load-more footer.
		totalPages = friendsBean.totalpage;
		if (pageIndex == 1) {
			refreshLayout.finishRefreshing();
			friends.clear();
		} else {
			refreshLayout.finishLoadmore();
		}
		friends.addAll(friendsBean.list);
		// Only an invitation list of type 3 reports to the count listener, which receives the
		// response's total rather than the number of loaded rows.
		if (countListener!=null && "invitation".equals(msgType) && type==3) {
			countListener.onCountChanged(friendsBean.total);
		}
		if (friends.size() == 0) {
			if (flag == 2) {//粉丝显示空白，可邀请所有好友
				tipTextView.setVisibility(View.VISIBLE);
				inviteButton.setVisibility(View.VISIBLE);
				// When the list of flag 2 is empty, load-more is turned off and official accounts
				// are requested for the signed-in user; that answer comes back through showFriends
				// again.
				refreshLayout.setEnableLoadmore(false);
				//粉丝为空时加载已关注列表
				presenter.loadOfficialAccounts(UserSession.getUserId(), pageIndex, pageSize);
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {//粉丝不为空，不可邀请所有好友
			if (flag == 2) {
				ViewUtils.hide(tipTextView);
				ViewUtils.hide(inviteButton);
			}
			ViewUtils.hide(emptyLayout);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeItem(int position) {
		// Removes the row by index, so every later row moves up one position.
		friends.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFollowChanged(int isfollow, int position) {
		// isfollow 1 marks the row as followed; any other value resets it to "0", so the next tap
		// follows again.
		FriendsBean.Friend friend = friends.get(position);
		if (isfollow==1) {
			friend.isfollow = "";
		}else {
			friend.isfollow = "0";
		}
		adapter.notifyDataSetChanged();
	}

	public void setInviteCallback(Callback callback) {
		this.inviteCallback = callback;
	}

	public List<InviteBean> getSelectedInvites() {
		// Returns null before the view exists, since the adapter is only created in readArguments.
		if (adapter == null) {
			return null;
		}
		return adapter.getInviteList();
	}

	private void refreshData() {
		pageIndex = 1;
		// The selection is cleared before page 1 is requested, so no users picked from the old
		// rows stay selected.
		selectAllBox.setChecked(false);
		clearSelection();
		loadPage();
	}

	private void loadPage() {
		if (type == 1) {
			presenter.loadOfficialAccounts(userId, pageIndex, pageSize);
		} else if (type == 2) {
			presenter.loadFriends(userId, pageIndex, pageSize);
		} else if (type==3){
			presenter.searchFriends(userId, pageIndex, pageSize);
		}else {
			presenter.loadUsers(userId, pageIndex, pageSize);
		}
	}

	//全选：最多选中列表末尾的50个好友
	public void selectAll() {
		// Clearing first keeps repeated select-all taps from adding the same users twice.
		clearSelection();
		// Example: with 70 rows startPosition is 20, so indices 69 down to 20 (50 users) are
		// selected, added from the last row backwards; with 30 rows all 30 are selected.
		int startPosition = friends.size() > 50 ? friends.size() - 50 : 0;
		for (int i = friends.size() - 1; i >= startPosition; i--) {
			FriendsBean.Friend friend = friends.get(i);
			friend.isChecked = true;
			InviteBean invite = new InviteBean();
			invite.userid = friend.userId;
			invite.mobile = friend.tel;
			adapter.getInviteList().add(invite);
		}
		adapter.notifyDataSetChanged();
	}

	public void clearSelection() {
		// Both the invite list and every isChecked flag are reset, so the adapter's checkboxes and
		// the selection count agree.
		adapter.getInviteList().clear();
		for (FriendsBean.Friend friend : friends) {
			friend.isChecked = false;
		}
		adapter.notifyDataSetChanged();
	}

	public void setCountListener(SelectCountListener countListener) {
		this.countListener = countListener;
	}

	public interface SelectCountListener {
		void onCountChanged(int count);
	}

}
