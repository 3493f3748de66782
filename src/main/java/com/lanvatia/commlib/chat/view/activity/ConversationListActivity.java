/*
 * Shows the JMessage conversation list in a RecyclerView backed by the presenter's own list.
 * onCreate builds the presenter and adapter, onResume reloads the list each time the screen
 * returns, and the presenter calls refreshList or the adapter's item notifies when data changes.
 * Tapping a row opens the chat for that conversation's target. The empty view's retry shows a
 * loading dialog and logs in again, and onDestroy releases the presenter so message events stop.
 */
package com.lanvatia.commlib.chat.view.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.im.android.api.model.Conversation;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.contract.ConversationContract;
import com.lanvatia.commlib.chat.presenter.ConversationPresenterImpl;
import com.lanvatia.commlib.chat.view.adapter.ConversationListAdapter;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

//jmessage 会话列表页
public class ConversationListActivity extends BaseActivity implements ConversationContract.ConversationView {
    private NFEmptyView emptyView;
    private ConversationListAdapter adapter;
    private ConversationPresenterImpl presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conversation_list);
        initViews();
    }

    private void initViews() {
        // The presenter must exist before the adapter, because the adapter is given the
        // presenter's list object and later changes show through it.
        presenter = new ConversationPresenterImpl(this);
        adapter = new ConversationListAdapter(this, R.layout.item_conversationlist, presenter.getConversations());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // Position indexes the presenter's list, which is the list the adapter draws, so
                // the tapped row and its conversation line up.
                ChatManager.getInstance().openChat(activity,presenter.getConversations().get(position).getTargetId());

            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        emptyView=(NFEmptyView) findViewById(R.id.empty_layout);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int error) {
                // refreshList closes this dialog, and the login callback calls it whatever the
                // result.
                showLoadingDialog();
                presenter.listenForUpdates();
            }
        });
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("会话列表");
        headerView.setAllClickListeners(this);

        // 初始化 RecyclerView
        RecyclerView rv = (RecyclerView) findViewById(R.id.recycler_view);
        rv.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, since onResume follows onCreate, so the initial list is
        // loaded here.
        presenter.loadConversations();
    }
    @Override
    public void refreshList() {
        // Closes any loading dialog first, because both the retry path and plain reloads end here.
        dismissLoadingDialog();
        if (presenter.getConversations().isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmprtyText("暂无会话~");
            emptyView.setState(NFEmptyView.STATE_EMPTY);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // Full redraw after each reload; the presenter's per-message updates use item-level
        // notifies instead.
        adapter.notifyDataSetChanged();
    }

    @Override
    public CommonAdapter<Conversation> getAdapter() {
        return adapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from JMessage events so the destroyed activity is not called
        // back.
        presenter.release();
    }
}
