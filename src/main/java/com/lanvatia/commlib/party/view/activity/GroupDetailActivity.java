/*
 * Shows one group's name, a notice and a grid of its members fetched from the server. onCreate
 * reads the title and targetId extras, binds the views and header, then initData sets the name
 * label and calls loadMembers. That call's callback rebuilds friends, installs a fresh
 * FriendAdapter and updates the empty view through updateEmptyView. The empty view's button reruns
 * initData as a retry, and the all-members row hands title and targetId to another screen.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.commlib.party.view.adapter.FriendAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：社区群详情
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

  private HeaderView headerView;// 标题
  private GridView groupGrid;// 群组成员
  private TextView allPeopleText,groupNameText;// 查看全部成员
  private TextView groupBoardText;// 群公告
  View emptyLayout;
  private LinearLayout allPeopleLayout;

  private List<Friend> friends;
  private FriendAdapter adapter;
  private Activity thisActivity;
  private String title;
  private String targetId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_party_group);
    thisActivity = this;
    title = getIntent().getStringExtra("title");
    // The intent must carry a title extra, since replace is called on it directly; every "||group"
    // occurrence is removed, so "Team||group" becomes "Team".
    title = title.replace("||group","");
    targetId = getIntent().getStringExtra("targetId");

    initViews();
    initHeader();
    initData();

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Fixes the grid height to half the screen height in pixels, e.g. 1920 px gives 960, replacing
    // the params the layout gave it.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (dm.heightPixels * 0.5));
    groupGrid.setLayoutParams(layoutParams);

    // The notice is HTML text stored in preferences under "ad"; with no stored value the default
    // "" leaves the notice empty.
    groupBoardText.setText(Html.fromHtml(AppPrefs.getInstance().getCreativeString("ad","")));

    groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {

		// Only a tap on the current user's own entry gets a response, which is a toast; any
		// exception here, such as from a null uid, is swallowed and the tap is ignored.
		try {
			if (friends.get(position).getFriend_uid().equals(UserSession.getUserId())) {
				ToastUtils.showToast(thisActivity, "暂不支持发消息给自己");
				return;
			}
		} catch (Exception e) {
			// 忽略异常
		}
      }
    });

  }

  private void initViews(){
    headerView = (HeaderView) findViewById(R.id.header);
    groupGrid = (GridView) findViewById(R.id.grid_group);
    allPeopleText = (TextView) findViewById(R.id.txt_all_people);
    groupNameText = (TextView) findViewById(R.id.txt_group_name);
    groupBoardText = (TextView) findViewById(R.id.txt_group_boad);
    allPeopleLayout = (LinearLayout) findViewById(R.id.llayout_all_people);
    emptyLayout = findViewById(R.id.empty_layout);
    // The retry button reruns initData, which reloads the member list for the same targetId.
    emptyLayout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        initData();
      }
    });
    allPeopleLayout.setOnClickListener(this);
  }


  private void initHeader(){
    headerView.setTitle(title);
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setAllClickListeners(this);
  }

  private void initData(){
    groupNameText.setText(title);
    loadMembers(targetId);
  }

  /**
   * 获取群成员
   * @param groupId 群id
   */
  private void loadMembers(String groupId){
    try {
      // The loading dialog opened here is closed first thing in the callback; exceptions thrown
      // while starting the request are only printed.
      showLoadingDialog();
      ApiClient.loadPartyMemberList(groupId, "dangyuan", new CachedStringCallback() {
        @Override
        public void onResponse(int code, JSONObject object, String msg, int id) {
          dismissLoadingDialog();
          // A new list is built for each response, so a retry replaces the earlier members instead
          // of appending to them.
          friends = new ArrayList<>();
          // An empty body or a non-zero code leaves the list empty, so the empty view is shown.
          if (code == 0 && object != null && !object.isEmpty()){
            // Each "list" entry becomes a Friend: photo as avatar ("" when absent), mobile as
            // userbind, name, and memberId as the friend uid that the tap handler compares with
            // the current user id.
            JSONArray arr = object.getJSONArray("list");
            for (int i = 0; i < arr.size(); i++){
              JSONObject json = arr.getJSONObject(i);
              Friend friend = new Friend();
              if (json.getString("photo") != null){
                friend.setAvatar(json.getString("photo"));
              }else{
                friend.setAvatar("");
              }
              friend.setUserbind(json.getString("mobile"));
              friend.setUsername(json.getString("name"));
              friend.setFriend_uid(json.getString("memberId"));
              friends.add(friend);
            }
            allPeopleText.setText("查看全部成员 ");
          }
          // A new adapter is set on every response, including an empty one, so the grid always
          // reflects the latest list.
          adapter = new FriendAdapter(thisActivity,friends,R.layout.item_group_person);
          groupGrid.setAdapter(adapter);
          updateEmptyView();
        }
      });
    } catch (AppException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // Header clicks reach here through setAllClickListeners in initHeader; the left header view
    // closes the screen.
    if (viewId == R.id.txt_header_left) {//后退按钮
      finish();
    } else if (viewId == R.id.llayout_all_people) {// 查看全部成员
      RouteNavigator.openAllPartyPerson(title,targetId);
    }
  }

  public void updateEmptyView() {
    // friends stays null until the first response arrives, so the empty view shows while nothing
    // has loaded; afterwards it shows only for an empty list.
    if (friends == null) {
      emptyLayout.setVisibility(View.VISIBLE);
      return;
    }
    if(friends.size() >0){
      emptyLayout.setVisibility(View.GONE);
    }else{
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }
}
