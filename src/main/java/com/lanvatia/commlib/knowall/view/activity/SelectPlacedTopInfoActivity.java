/*
 * Lists the current user's posts for one theme that are not yet pinned, 20 per page with
 * pull-to-refresh and load-more. It returns the chosen post's id and title as the result. onCreate
 * reads the theme alias from the intent. Without a hometown code it opens city selection and
 * finishes. Starting the refresh layout triggers the first load. The adapter sends each item's
 * pin-button click to onClick here, which reads the bean from the view's tag.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.view.adapter.FindListAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择置顶信息，返回所选信息的 id 和标题
 */
public class SelectPlacedTopInfoActivity extends BaseActivity {

  private RecyclerView recyclerView;
  private NFRefreshLayout refreshLayout;
  private WrapContentLinearLayoutManager layoutManager;
  private FindListAdapter adapter;
  private List<FriendListBean> friendList = new ArrayList<>();
  /**
   * page counts from 1. totalPages starts at 1 and is updated from each response's "totalpage".
   */
  private String status = "0";

  private View emptyLayout;
  private TextView emptyText;
  private String themeAlias = "zhaoduixiang";

  private int page = 1;
  private int pageSize = 20;
  private int totalPages = 1;
  private String hometown;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_select_placedtop_info);
    // The default alias is replaced by the "themealais" extra, and becomes null if the extra is
    // missing. The alias is sent as the list's theme in loadData.
    themeAlias = getIntent().getStringExtra("themealais");
    initHeader();
    loadHometown();
    initRecyclerView();
    initRefresh();
  }

  private void initRecyclerView() {
    recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    layoutManager = new WrapContentLinearLayoutManager(activity);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new FindListAdapter(activity, friendList);
    // The adapter reports clicks to this activity, so onClick handles the pin button of each row.
    adapter.setClickListener(this);
    recyclerView.setAdapter(adapter);
  }

  private void loadHometown(){
    hometown = UserSession.getHomeTownCode();
    if (CommonUtils.isEmptyValue(hometown)) {
      RouteNavigator.openSelectCity(activity, "HomeTown", "选择家乡");
      finish();
      return;
    }
    if ("zhaogongzuo".equals(themeAlias) || "zhaogongjiang".equals(themeAlias)) {
      // For these two aliases the hometown code is shortened with truncateRegionCode at length 4.
      // Other aliases keep the full code.
      hometown = CommonUtils.truncateRegionCode(hometown, 4);
    }
  }

  private void initHeader() {
    HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
    headerView.setTitle("选择置顶信息");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setAllClickListeners(this);
    emptyText = (TextView) findViewById(R.id.empty_text);
    emptyLayout = findViewById(R.id.empty_layout);
    View emptyBtnView = emptyLayout.findViewById(R.id.btn_empty);
    emptyBtnView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retrying from the empty view runs onRefresh, which resets to page 1.
        refreshLayout.startRefresh();
      }
    });
  }

  private void initRefresh() {
    refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
    ProgressLayout header = new ProgressLayout(activity);
    header.setColorSchemeResources(R.color.nf_orange);
    refreshLayout.setHeaderView(header);
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        // A refresh always reloads from the first page. The old items are cleared only once the
        // response arrives.
        page = 1;
        loadData();
      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        // page is advanced before the check. Once it passes totalPages no request is made and
        // only the footer is closed.
        page++;
        // Example: with totalPages 3, a load-more on page 3 makes page 4, and 4 > 3 means no
        // request is sent. Later load-mores raise page further until a refresh resets it to 1.
        if (page > totalPages) {
          refreshLayout.finishLoadmore();
          ToastUtils.showToast("没有更多数据了");
        } else {
          loadData();
        }
      }
    });
    // Starts the first load through onRefresh.
    refreshLayout.startRefresh();
  }

  private void loadData() {
    UserApi.loadListByUser(themeAlias,UserSession.getUserId(),page+"",pageSize+"",new CachedStringCallback() {
      @Override
      public void onResponse(int code, JSONObject result, String message, int id) {
        // On page 1 the list is cleared even when the request fails. Later pages are appended to
        // the list.
        if (page == 1) {
          friendList.clear();
          refreshLayout.finishRefreshing();
        } else {
          refreshLayout.finishLoadmore();
        }

        if (code == 0) {
          if (result != null && !result.isEmpty()) {
            if (result.containsKey("totalpage")) {
              // The page count arrives as a string and is parsed. A value that is not a number
              // makes parseInt throw.
              totalPages = Integer.parseInt(result.getString("totalpage"));
            }
            JSONArray array = result.getJSONArray("list");
            if (array != null) {
              int length = array.size();
              for (int i = 0; i < length; i++) {
                FriendListBean bean = array.getJSONObject(i).toJavaObject(FriendListBean.class);
                // 只列出尚未置顶的信息
                if(bean.isToping==0){
                  friendList.add(bean);
                }
              }
            }
          }
          if (friendList.size() == 0) {
            showEmpty();
          } else {
            hideEmpty();
          }
          adapter.notifyDataSetChanged();
        } else {
          adapter.notifyDataSetChanged();
          ToastUtils.showToast(message);
        }
      }
    });
  }

  private void showEmpty() {
    emptyLayout.setVisibility(View.VISIBLE);
  }

  private void hideEmpty() {
    emptyLayout.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    // The base class sees every click first; only the pin button is handled here.
    super.onClick(view);
    int i = view.getId();
    if (i == R.id.txt_placed_top) {
      // The adapter stores the row's bean in the button's tag. Its id and title go back under
      // "circleid" and "title".
      FriendListBean tag = (FriendListBean) view.getTag();
      Intent intent = new Intent();
      intent.putExtra("circleid", tag.id);
      intent.putExtra("title", tag.title);
      setResult(RESULT_OK, intent);
      finish();
    }
  }
}
