/*
 * Lists the users who liked a post, taken from the "item" parcelable list extra, with the like
 * count in the header. Tapping a row opens that user's home page by userid, and the header's left
 * button closes the screen. onCreate must read items before setupHeader and setupAdapter, because
 * both dereference it.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.model.BSTDetailsBean;
import com.lanvatia.commlib.knowall.view.adapter.PraiseAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;

public class BSTLikeListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;

    private ArrayList<BSTDetailsBean.Item1> items;
    private PraiseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_praise);
        // Fills the inherited activity field, which the adapter and the row click handler use as
        // their context.
        activity = this;
        // The extra must be present, because items is used without a null check in setupHeader,
        // setupAdapter and the click handler.
        items = getIntent().getParcelableArrayListExtra("item");
        bindViews();
        setupHeader();
        setupAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions map straight to indexes in items, because the adapter is built on
                // this same list.
                KnowAllNavigator.startHomeById(activity,items.get(position).userid);
            }
        });
    }

    private void bindViews() {
        headerView=findViewById(R.id.header);
        listView=findViewById(R.id.lv);
    }

    private void setupHeader() {
        // The count is the list size, so three likers give the title "点赞 3".
        headerView.setTitle("点赞 "+items.size());
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left header text closes the screen; other header clicks are ignored.
        if (v.getId()==R.id.txt_header_left){
            finish();
        }
    }

    private void setupAdapter() {
        adapter=new PraiseAdapter(activity,items);
        listView.setAdapter(adapter);
    }
}
