/*
 * Shows the device contacts merged with a paged friend list, and lets the user invite or follow
 * entries, search by name and share the app. onCreate builds the presenter, then the views, then
 * asks for READ_CONTACTS; once granted, loadContacts starts the contacts load. The presenter calls
 * back showContacts, which triggers refreshFriends, whose result arrives in showFriends. The
 * adapter reads the presenter's friend list directly, so every presenter update becomes visible
 * only through notifyDataSetChanged. Each loading dialog opened before a presenter call is closed
 * in the matching result callback.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.contract.FriendContract;
import com.lanvatia.commlib.user.model.FriendModel;
import com.lanvatia.commlib.user.presenter.FriendPresenter;
import com.lanvatia.commlib.user.view.adapter.AddFriendAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

/**
 * 添加好友页面
 */
@RuntimePermissions
public class AddFriendActivity extends BaseActivity implements FriendContract.View2, AddFriendAdapter.ItemActionListener {

    /**
     * Owns the friend list shown on screen; created in initPresenter, before any view is built.
     */
    private FriendPresenter presenter;

    /**
     * Wraps presenter.getFriends(), so it shows whatever the presenter's list holds at the moment
     * it is notified.
     */
    private AddFriendAdapter adapter;


    private NFRcyclerView contactsRecycler;
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_friend);
        // Must run before initViews, because initViews passes presenter.getFriends() to the
        // adapter.
        initPresenter();
        initViews();
        // Also called on pull-to-refresh; on grant the annotated loadContacts runs.
        AddFriendPermissions.requestContactsPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        // A non-empty "title" extra replaces the default header title.
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)){
            headerView.setTitle("添加好友");
        }else {
            headerView.setTitle(title);
        }
        headerView.setRightSecondText("分享");
        // Header clicks, including the share text on the right, arrive in onClick below.
        headerView.setAllClickListeners(this);

        searchEdit = findViewById(R.id.search_et);
        findViewById(R.id.search_tv).setOnClickListener(this);

        adapter = new AddFriendAdapter(this, R.layout.item_add_friend, presenter.getFriends());
        adapter.setItemActionListener(this);
        contactsRecycler = findViewById(R.id.contacts_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        contactsRecycler.setLayoutManager(manager);
        contactsRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads contacts first; the friend list follows in
                // showContacts.
                AddFriendPermissions.requestContactsPermission(AddFriendActivity.this);
            }

            @Override
            public void onLoadMore() {
                // When no page is left, loadMoreComplete still has to be called so the footer
                // leaves its loading state.
                if (presenter.hasMore()) {
                    presenter.loadMore();
                } else {
                    contactsRecycler.loadMoreComplete();
                }
            }
        });
        contactsRecycler.setAdapter(adapter);
    }


    /**
     * Opens a loading dialog that showContacts closes.
     */
    @NeedsPermission(value = Manifest.permission.READ_CONTACTS)
    protected void loadContacts() {
        showLoadingDialog();
        presenter.loadContacts();
    }

    @OnPermissionDenied(value = Manifest.permission.READ_CONTACTS)
    protected void onContactsPermissionDenied() {
        ToastUtils.show("读取通讯录权限不可用，请开启读取通讯录权限");
    }

    /**
     * Denial and never-ask-again show the same toast; neither retries, so the list is not loaded.
     */
    @OnNeverAskAgain(value = Manifest.permission.READ_CONTACTS)
    protected void onContactsPermissionNeverAsk() {
        ToastUtils.show("读取通讯录权限不可用，请开启读取通讯录权限");
    }


    /**
     * Closes the dialog from loadContacts, then chains the friend load, so contacts always finish
     * before friends are fetched.
     */
    @Override
    public void showContacts() {//通讯录加载完成后加载好友
        dismissLoadingDialog();
        presenter.refreshFriends();
    }

    @Override
    public void showFriends() {//加载好友
        // Ends the pull-to-refresh started in onRefresh or by the contacts chain.
        contactsRecycler.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMoreData(boolean hasMore) {//加载更多
        contactsRecycler.loadMoreComplete();
        adapter.notifyDataSetChanged();
        // The no-more footer follows presenter.hasMore() rather than the passed flag.
        contactsRecycler.setNoMore(!presenter.hasMore());
    }

    @Override
    public void onInviteResult(boolean isOk) {//邀请好友
        // On failure the list is left as it was; the dialog from onInviteFriend is closed either way.
        if (isOk) {
            adapter.notifyDataSetChanged();
        }
        dismissLoadingDialog();
    }

    @Override
    public void onFollowResult(boolean isOk) {//关注好友
        // Same rule as onInviteResult: refresh only on success, always close the dialog.
        if (isOk) {
            adapter.notifyDataSetChanged();
        }
        dismissLoadingDialog();
    }


    public void initPresenter() {
        presenter = new FriendPresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Hands the grant result to AddFriendPermissions so the annotated loadContacts or denial
        // handlers run.
        AddFriendPermissions.onContactsPermissionResult(this, requestCode, grantResult);
    }

    @Override
    public void onInviteFriend(FriendModel friend) {
        // Closed in onInviteResult whatever the outcome.
        showLoadingDialog();
        presenter.inviteFriend(friend);
    }

    @Override
    public void onFollowFriend(FriendModel friend) {
        // Closed in onFollowResult whatever the outcome.
        showLoadingDialog();
        presenter.followFriend(friend);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Search: an empty query reloads the full list with the footer set to no-more; otherwise
        // the trimmed text goes to searchFriends.
        if (v.getId() == R.id.search_tv) {
            hideSoftInput();
            String name = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                contactsRecycler.setNoMore(true);
                presenter.refreshFriends();
            } else {
                presenter.searchFriends(name);
            }
        } else if (v.getId() == R.id.txt_header_right) {
            // Sharing needs a logged-in user; otherwise the login screen opens and nothing is
            // shared.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.toLogin();
                return;
            }
            String description = UserSession.getAddress()+"自己的app，欢迎大家多来逛逛！";
            String title = UserSession.getNickname()+ "邀请您使用" +activity.getResources().getString(R.string.share_name);
            String url = AppConfig.getToken();
            // Description, title and url built above are passed together with AppKeys.counter.
            UserNavigator.shareApp(activity,description,title,url,AppKeys.counter);
        }
    }

}
