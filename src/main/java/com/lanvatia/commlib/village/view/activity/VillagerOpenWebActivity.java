/*
 * Hosts a stack of in-app web pages inside a header screen and turns requests from those pages
 * into native actions. WebViewManager loads pages into the container and reports page start,
 * finish and change back here. WebAppJsBridge gets this activity as its BundleCallback, so page
 * scripts reach onBundleResult with numeric action codes that open screens, run deletions or set
 * header state. The header's right button depends on the current web view's alias, which
 * applyHeaderAction and action 10 keep in step, and on circleId and pendingAction, which earlier
 * page replies leave behind. Native code talks back to pages only through loadUrl2 with
 * "javascript:" URLs.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.user.view.activity.PutVillageOpenActivity;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.OrganizationRoles;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.BundleCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.GovernmentUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.CommentBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.DeleteDialogFragment;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.TwoMenuPopup;
import com.lanvatia.nflib.widget.WebViewManager;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/comm/openweb")
public class VillagerOpenWebActivity extends BaseActivity implements BundleCallback,
        ProgressWebView.WebViewListener, WebViewManager.OnPageChangeListener {
  /**
   * Parent view that WebViewManager fills with its web views.
   */
  private FrameLayout webContainer;
  /**
   * Manages a stack of web views; currentWebView, goBack and popWebView act on that stack, and
   * every call into a page script goes through loadUrl2.
   */
  private WebViewManager webView;
  private HeaderView header;
  /**
   * Same object as this, assigned in initWebView; inner callbacks use it as the Context for toasts
   * and navigation.
   */
  private Activity thisActivity;
  /**
   * Created once and reused by actions 3 and 13, which each install a fresh delete listener before
   * the dialog is used.
   */
  DeleteDialogFragment deleteDialog;
  private ReplayMenu replyMenu;
  /**
   * Id of the item that the header's "删除" button deletes; stays "" until action 15 supplies one.
   */
  private String circleId = "";
  /**
   * Set by the edit/delete popup to 1 or 2 just before it asks the page for an info id; action 13
   * reads it when the id comes back.
   */
  private int pendingAction = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initHeader runs before initWebView so the header exists before the first load starts and
    // page callbacks update its title.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web_link_havehead);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    EventBusUtils.register(this);
    initHeader();
    initWebView();
  }

  private void initWebView() {
    String url = getIntent().getStringExtra("url");
    thisActivity = this;
    webContainer = findViewById(R.id.web_container);
    WebAppJsBridge appJsBridge = new WebAppJsBridge(activity, this);
    appJsBridge.setWebPage(webView);
    // The bridge is handed the manager after construction, and the manager is given this activity
    // for its page listener callbacks.
    webView = new WebViewManager(thisActivity, webContainer, appJsBridge, "native", this);
    appJsBridge.setWebPage(webView);
    webView.setOnPageChangeListener(this);
    webView.loadUrl2(url);
    // The dialog is built here but only shown by the delete actions.
    deleteDialog = DeleteDialogFragment.newInstance("确认删除？");
    replyMenu = findViewById(R.id.reply_menu);
    replyMenu.setCommentClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the comment-index icon is handled; the page's commentIndex script does the work.
        if (v.getId() == R.id.iv_comment_index) {
          webView.loadUrl2("javascript:commentIndex()");
        }
      }
    });
  }

  /**
   * Any previous right text is cleared first, so aliases without a case, an empty alias or a null
   * alias leave the right button blank.
   */
  private void applyHeaderAction(String alias) {
    header.clearRightText();
    if (CommonUtils.isEmptyValue(alias)) {
      return;
    }
    switch (alias) {
      case "createZmjx":
        header.setRightSecondText("发布");
        break;
      case "createCwgk":
        // Defaults to "申请公开"; the loop below switches to "发布" when the user holds one of the first
        // five organization roles in the current area.
        header.setRightSecondText("申请公开");
        // The break on a match stops the loop, so one matching mechanism is enough to end on "发布";
        // an empty list keeps the default. For example, mechanisms [other area, current area with
        // role 2] end on "发布".
        for (MechanismBean mechanismBean : UserSession.getMechanisms()) {
          if (UserSession.getAreaId().equals(mechanismBean.getAreacode())
                  && (OrganizationRoles.organizationRoleTypes[0].equals(mechanismBean.getGroupcode())
                  || OrganizationRoles.organizationRoleTypes[1].equals(mechanismBean.getGroupcode())
                  || OrganizationRoles.organizationRoleTypes[2].equals(mechanismBean.getGroupcode())
                  || OrganizationRoles.organizationRoleTypes[3].equals(mechanismBean.getGroupcode())
                  || OrganizationRoles.organizationRoleTypes[4].equals(mechanismBean.getGroupcode()))) {
            header.setRightSecondText("发布");
            break;
          }
          header.setRightSecondText("申请公开");
        }
        break;
      case "editCommon":
        // No right text is set for this alias; the page is asked to run getNewInfoUserId instead.
        webView.loadUrl2("javascript:getNewInfoUserId()");
        break;
      case "createTdlz":
        header.setRightSecondText("发布");
        break;
      case "editTdlz":
        webView.loadUrl2("javascript:getNewInfoUserId()");
        break;
      case "cunZhi":
        header.setRightSecondText("统计");
        break;
      case "createWjgzhb":
        header.setRightSecondText("发布");
        break;
      case "jiangkangdangan":
        header.setRightSecondText("分享");
        break;
      case "weisheng_index":
      case "rongyushi":
        header.setRightSecondText("分享");
        break;
      case "weishengshi":
        header.setRightSecondText("卫生室");
        break;
      case "share":
        header.setRightSecondText("分享");
        break;
    }
  }

  /**
   * Shows "删除" when the user holds role index 4 in the given area; a logged-out user (empty id) or
   * an empty mechanism list changes nothing.
   */
  private void showDeleteIfOwner(String areaCode) {
    if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
      return;
    }
    for (MechanismBean mechanismBean : UserSession.getMechanisms()) {
      if (areaCode.equals(mechanismBean.getAreacode())
              && OrganizationRoles.organizationRoleTypes[4].equals(mechanismBean.getGroupcode())) {
        // 地区与机构角色匹配时显示删除按钮
        header.setRightSecondText("删除");
        break;
      } else {
        // Each non-matching mechanism clears the right icon, so a user without the role gets no
        // right icon.
        header.setRightIcon(0);
      }
    }
  }

  @Override
  public void onPageStart(String url) {
    // The reply menu and right button are hidden while loading; the header is filled in again once
    // the page reports its alias or title.
    ViewUtils.hide(replyMenu);
    header.setTitle("加载中");
    header.clearRightText();
  }

  @Override
  public void onPageFinish(String url, String title) {
    // An empty or null title blanks the header instead of keeping "加载中".
    if (!CommonUtils.isEmptyValue(title)) {
      header.setTitle(title);
    } else {
      header.setTitle("");
    }
  }

  /**
   * Always returns true, so the web view never navigates on its own; every link goes back through
   * the manager.
   */
  @Override
  public boolean shouldInterceptUrl(WebView view, String url) {
    ViewUtils.hide(replyMenu);
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call; NEW_TASK
    // lets it start as its own task.
    if (url.startsWith("tel:")) {
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      return true;
    }
    webView.loadUrl2(url);
    return true;
  }

  @Override
  public void onPageChanged(String title, String url) {
    // Each page change asks the page to set up its comments before the header is refreshed.
    webView.loadUrl2("javascript:initComment()");
    try {
      if (CommonUtils.isEmptyValue(title)) {
        header.setTitle("");
      } else {
        if (title.startsWith("http")
                || title.contains(":")
                || title.contains("/")) {
          header.setTitle("");
        } else {
          header.setTitle(title);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reapplying the alias stored on the current web view restores that page's right button after
    // back navigation.
    applyHeaderAction(webView.currentWebView().getAlias());
  }

  @Override
  public void onBundleResult(final Bundle argBundle, final int action) {
    // All work is posted with runOnUiThread so header, dialog and web view calls run on the main
    // thread whichever thread delivers the callback.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switch (action) {
          // Deletes the id at once with no confirmation; on success the manager goes back one page
          // and reloads it.
          case 1:
            String deleteId = argBundle.getString("id");
            ServiceRequests.deleteById(deleteId, new CachedStringCallback() {
              @Override
              public void onResponse(int error, JSONObject rst, String message, int fromCache) {
                if (error == 0) {
                  ToastUtils.showToast(thisActivity, "删除成功");
                  ViewUtils.hide(replyMenu);
                  webView.goBackAndReload();
                } else {
                  ToastUtils.showToast(thisActivity, message);
                }
              }
            });
            break;
          case 2:
            break;
          // Like action 1 but asks for confirmation first and deletes through
          // InfoApi.postWithUserId.
          case 3:
            deleteDialog.show(getSupportFragmentManager(), "deletefragment");
            deleteDialog.setOnDeleteClickListener(new DeleteDialogFragment.OnDeleteClickListener() {
              @Override
              public void onConfirm(View view) {
                InfoApi.postWithUserId(argBundle.getString("id"), new CachedStringCallback() {
                  @Override
                  public void onResponse(int error, JSONObject rst, String message, int fromCache) {
                    if (error == 0) {
                      ToastUtils.showToast(thisActivity, "删除成功");
                      deleteDialog.dismiss();
                      webView.goBackAndReload();
                      ViewUtils.hide(replyMenu);
                    } else {
                      // On failure the dialog still closes, the manager goes back, and the page's
                      // comments are set up again before the error message is shown.
                      deleteDialog.dismiss();
                      webView.goBackAndNotify();
                      webView.loadUrl2("javascript:initComment()");
                      ToastUtils.showToast(thisActivity, message);
                    }
                  }
                });
              }

              @Override
              public void onCancel(View view) {
                // Cancelling leaves the page in place and just reinitializes its comments.
                deleteDialog.dismiss();
                webView.loadUrl2("javascript:initComment()");
              }
            });
            break;
          // Sub-type 1 to 6 picks a destination screen; any other type does nothing.
          case 5:
            int type = argBundle.getInt("type");
            switch (type) {
              case 1:
                RouteNavigator.openFellowList(UserSession.getAreaId());
                break;
              case 2:
                VillageNavigator.openColumnSelect(activity, "获取栏目", AppConfig.website, "cunwugk");
                break;
              case 3:
                RouteNavigator.openPutIssue(activity, "");
                break;
              case 4:
                RouteNavigator.openRankList();
                break;
              case 5:
                RouteNavigator.openWebUrl(GovernmentUrls.getRankDetailUrl(UserSession.getAreaId()));
                break;
              case 6:
                VillageNavigator.openMain(activity);
                break;
            }
            break;
          case 7:
            RouteNavigator.openSentiments(false, "");
            break;
          // Column selection needs a signed-in user; otherwise login opens and the request is
          // dropped.
          case 8:
            if (!UserSession.isLoggedIn()) {
              RouteNavigator.openLogin();
            } else {
              VillageNavigator.openColumnSelect(thisActivity, "获取栏目", AppConfig.website, "cunwugk");
            }
            break;
          case 10:
            // The page's alias is saved on the current web view so that onPageChanged and the
            // header click handler see it later.
            String alias = argBundle.getString("alias");
            webView.currentWebView().setAlias(alias);
            applyHeaderAction(alias);
            break;
          case 11:
            if (!UserSession.isLoggedIn()) {
              RouteNavigator.openLogin();
            } else {
              RouteNavigator.openPutVillage(argBundle.getString("type"),
                      argBundle.getString("huoDongId"), argBundle.getString("huoDongName"));
            }
            break;
          case 12:
            String title = argBundle.getString("circle");
            String url = argBundle.getString("url");
            String userid = argBundle.getString("userid");
            // The page sends a relative path, which is appended to the API base URL: path
            // "/x/y.html" gives baseUrl + "/x/y.html".
            url = AppConfig.ApiHost.baseUrl + url;
            YellowPageNavigator.openWeb(activity, title, url, userid);
            break;
          // Answer to the getInfoId call made from the popup; pendingAction says what the id is
          // for.
          case 13:
            String infoIdToDelete = argBundle.getString("id");
            // Only pendingAction 2 (delete) has a branch, which shows the confirm dialog for the
            // returned id; any other value leaves nothing done here.
            switch (pendingAction) {
              case 2:
                deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                deleteDialog.setOnDeleteClickListener(new DeleteDialogFragment.OnDeleteClickListener() {
                  @Override
                  public void onConfirm(View view) {
                    InfoApi.postWithUserId(infoIdToDelete, new CachedStringCallback() {
                      @Override
                      public void onResponse(int error, JSONObject rst, String message, int fromCache) {
                        if (error == 0) {
                          ToastUtils.showToast(thisActivity, "删除成功");
                          deleteDialog.dismiss();
                          webView.goBackAndReload();
                          ViewUtils.hide(replyMenu);
                        } else {
                          deleteDialog.dismiss();
                          webView.goBackAndNotify();
                          webView.loadUrl2("javascript:initComment()");
                          ToastUtils.showToast(thisActivity, message);
                        }
                      }
                    });
                  }

                  @Override
                  public void onCancel(View view) {
                    deleteDialog.dismiss();
                    webView.loadUrl2("javascript:initComment()");
                  }
                });
                break;
            }
            break;
          case 36:
            // A missing preference reads as 3; only the value 1 opens the "xianfengluntan" publish
            // screen, and every other value opens the modify-id screen.
            int dangyuanrenzhen = AppPrefs.getInstance().getInt("dangyuanrenzhen", 3);
            if (dangyuanrenzhen != 1) {
              RouteNavigator.openModifyId();
            } else {
              RouteNavigator.openPutVillage("xianfengluntan", argBundle.getString("huoDongId"), argBundle.getString("huoDongName"));
            }
            break;
          case 48:
            VillageNavigator.openPutAssetById(thisActivity, argBundle.getString("id"));
            break;
          case 14:
            try {
              String infoId = argBundle.getString("infoid");
              String replyId = argBundle.getString("replyid");
              String userName = argBundle.getString("userNick");
              // The comment target is posted as a sticky event before the reply screen opens,
              // because a sticky event stays available to subscribers that register later.
              CommentBean comment = new CommentBean();
              comment.circleId = infoId;// 回复的是哪个id
              comment.replyId = replyId;//是否回复某个人
              comment.conmentName = userName;
              comment.remarktype = "2";
              comment.webside = AppConfig.website;
              comment.circleType = "cms";
              EventBusUtils.postSticky(comment);
              RouteNavigator.openReplyNew();
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          // The page reports the author, item id and area of the shown item; circleId is kept for
          // the header's delete button.
          case 15:
            String adduserid = argBundle.getString("adduserid");
            circleId = argBundle.getString("circleId");
            String areaCode = argBundle.getString("areaCode");
            // The author sees the more icon; anyone else gets the delete button only when
            // showDeleteIfOwner finds role index 4 in the item's area.
            if (adduserid.equals(UserSession.getUserId())) {
              header.setRightIcon(R.mipmap.icon_more);
            } else {
              showDeleteIfOwner(areaCode);
            }
            break;
        }

      }
    });

  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    try {
      // Back is consumed only while the manager has pages to return to; otherwise super handles
      // the key, which by default closes the activity.
      if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        // From the two log pages back pops straight to the root page instead of stepping back one
        // page.
        if (webView.getCurrentUrl().contains("village/logs/contrail.html")
                || webView.getCurrentUrl().contains("village/logs/major.html")) {
          webView.popToRootAndNotify();
        } else {
          webView.goBackAndNotify();
        }
        ViewUtils.hide(replyMenu);
        replyMenu.resetCollectIcon();
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.onKeyUp(keyCode, event);
  }


  @Override
  protected void onResume() {
    super.onResume();
    // On every return to the screen the page is asked to set up its comments again and reload
    // friend data, so changes made in other screens show up.
    webView.loadUrl2("javascript:initComment()");
    webView.loadUrl2("javascript:ajaxFriendInfo()");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The event bus registration from onCreate is dropped before the web views are destroyed, so
    // refreshPage is no longer called on destroyed views.
    EventBusUtils.unregister(this);
    webView.destroyAll();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result is passed to the manager so results of screens started for the page reach
    // it.
    if (resultCode == 13) {// 结果码为 13 时重新加载当前页
      webView.reloadCurrent();
    } else {
      webView.forwardActivityResult(requestCode, resultCode, data);
    }
  }

  private void initHeader() {
    String title = getIntent().getStringExtra("title");
    header = findViewById(R.id.header);
    header.setTitle(title);
    header.setLeftIcon(R.mipmap.title_back);
    // One listener serves every header view and tells them apart by view id.
    header.setAllClickListeners(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int viewId = view.getId();
        // Left button behaves like the back key: log pages pop to root, other pages step back, and
        // with no history the activity finishes.
        if (viewId == R.id.txt_header_left) {
          if (webView.canGoBack()) {
            replyMenu.resetCollectIcon();
            ViewUtils.hide(replyMenu);
            if (webView.getCurrentUrl().contains("village/logs/contrail.html")
                    || webView.getCurrentUrl().contains("village/logs/major.html")) {
              webView.popToRootAndNotify();
            } else {
              webView.goBackAndNotify();
            }
          } else {
            finish();
          }
        } else if (viewId == R.id.txt_header_right) {
          // A right button reading "删除" (set by showDeleteIfOwner) deletes circleId, whatever the
          // alias is.
          if (header.getRightSecondText().equals("删除")) {
            ApiClient.deleteById(circleId, new CachedStringCallback() {
              @Override
              public void onResponse(int error, JSONObject rst, String message, int
                      fromCache) {
                if (error == 0) {
                  ToastUtils.showMessage("删除成功");
                  // After a delete the page stack is popped and the page below reloaded with its
                  // scroll position kept; if there is none, the screen closes.
                  if (webView.canGoBack()) {
                    webView.popWebView();
                    webView.reloadKeepScroll();
                  } else {
                    finish();
                  }
                } else {
                  ToastUtils.showMessage(message);
                }
              }
            });
            return;
          }
          // With no current web view there is no alias to act on.
          if (webView.currentWebView() == null) {
            return;
          }
          switch (webView.currentWebView().getAlias()) {
            case "createZmjx":
              webView.loadUrl2("javascript:publish()");
              break;
            case "editCommon":
              showPopupMenu("编辑", "删除");
              break;
            case "createCwgk":
              // The button text set in applyHeaderAction picks the path: "申请公开" opens the
              // open-request form after a login check, and "发布" opens column selection.
              if ("申请公开".equals(header.getRightSecondText())) {
                if (!UserSession.isLoggedIn()) {
                  RouteNavigator.openLogin();
                  return;
                }
                Intent intent = new Intent(activity, PutVillageOpenActivity.class);
                activity.startActivity(intent);
              } else {
                VillageNavigator.openColumnSelect(activity, "获取栏目", AppConfig.website, "cunwugk");
              }
              break;
            case "createTdlz":
              webView.loadUrl2("javascript:putAsset()");
              break;
            case "cunZhi"://村志
              webView.loadUrl2("javascript:gotoMajor()");
              break;
            case "editTdlz":
              showPopupMenu("编辑", "删除");
              break;
            case "createWjgzhb":
              VillageNavigator.openColumnSelect(activity, "获取栏目", AppConfig.website, "weijigongzuohuibao");
              break;
            case "jiangkangdangan":
              // Shares the current page URL with a fixed title and empty description.
              String currentUrl = webView.getCurrentUrl();
              ShareDialog shareDialog = new ShareDialog(activity, "", currentUrl, "健康档案", "");
              shareDialog.show();
              break;
            case "cyxs_preview":
              finish();
              break;
            case "weisheng_index":
              String url = webView.getCurrentUrl();
              shareDialog = new ShareDialog(activity, "", url, webView.getCurrentTitle(), "欢迎村（居）民到卫生室在线咨询、查询健康档案、体检报告。");
              shareDialog.show();
              break;
            case "rongyushi": //荣誉室
              url = webView.getCurrentUrl();
              // The share title puts the user's address before "荣誉室".
              shareDialog = new ShareDialog(activity, "", url, UserSession.getAddress()+"荣誉室", "齐心协力拿锦旗，集体荣誉放心上，快来看看我们这个月的荣誉锦旗吧！");
              shareDialog.show();
              break;
            case "weishengshi":
              // Loads the health page for the user's area instead of sharing.
              url = VillageUrls.getHealthIndexUrl(UserSession.getAreaId());
              webView.loadUrl2(url);
              break;
            case "share":
              // The page builds its own share content through its getShareContent script.
              webView.loadUrl2("javascript:getShareContent()");
              break;
          }
        }
      }
    });
  }

  /**
   * Shows a two-item menu over the current web view; what each item does depends on the current
   * alias, and it does nothing for a logged-out user.
   */
  private void showPopupMenu(String firstMenuText, String secondMenuText) {
    TwoMenuPopup popup = new TwoMenuPopup(activity, firstMenuText, secondMenuText, R.mipmap.put_vote_icon, R.mipmap.vote_record_icon);
    popup.setOnMenuClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_menu1) {
          if (UserSession.isLoggedIn()) {
            switch (webView.currentWebView().getAlias()) {
              case "createCwgk":
                VillageNavigator.openColumnSelect(activity, "获取栏目", AppConfig.website, "cunwugk");
                break;
              case "createZmjx":
                webView.loadUrl2("javascript:publish()");
                break;
              case "createTdlz":
                webView.loadUrl2("javascript:putAsset()");
                break;
              case "editTdlz":
                webView.loadUrl2("javascript:edit()");
                break;
              case "editCommon":
                // Edit and delete of a common item cannot act yet; they store the intent in
                // pendingAction and ask the page for its info id, which comes back as action 13.
                pendingAction = 1;
                webView.loadUrl2("javascript:getInfoId()");
                break;
            }
          }
        } else if (viewId == R.id.txt_menu2) {
          if (UserSession.isLoggedIn()) {
            switch (webView.currentWebView().getAlias()) {
              case "createCwgk":
                webView.loadUrl2("javascript:toRecordPage()");
                break;
              case "createZmjx":
                webView.loadUrl2("javascript:toRecordPage()");
                break;
              case "createTdlz":
                webView.loadUrl2("javascript:toMyself()");
                break;
              case "editTdlz":
                webView.loadUrl2("javascript:dele()");
                break;
              case "editCommon":
                pendingAction = 2;
                webView.loadUrl2("javascript:getInfoId()");
                break;
            }
          }
        }
        // The popup closes after any click, including ignored ones.
        popup.dismiss();
      }
    });
    popup.showAtLocation(webView.currentWebView(), Gravity.TOP, 0, 0);
  }

  @Subscribe
  public void refreshPage(RefreshEvent event) {
    if (!CommonUtils.isEmptyValue(event.argStr1)) {
      webView.loadUrl2(event.argStr1);
    } else {
      webView.reloadCurrent();
    }
  }
}
