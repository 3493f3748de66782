/*
 * Builds the action sheets and confirm dialogs for a feed item or its author, and fires the
 * network calls behind them. showFriendMenu first asks the server for the follow state between the
 * current user and the author, and only then builds the sheet. The sheet's items carry numeric IDs
 * from 101 to 109, and the caller's listener dispatches on those IDs, with the bean attached as
 * the tag. getShieldLevel compares the item's area code with the current user's mechanisms to
 * decide which delete entry appears. The dialog helpers wrap MessageDialog so that the request
 * runs only on "yes"; the confirm* and unfollow methods just delegate.
 */
package com.lanvatia.nflib.common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.ShareDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import org.apache.commons.lang3.ObjectUtils;

public class FriendMenus {
    /**
     * 举报、取消关注、关注、屏蔽
     */
    public static void showFriendMenu(Context context, FriendListBean friend, ActionSheetDialog.OnActionItemClickListener listener) {
        // The loading dialog stays up for the whole follow-state request and is dismissed at the
        // start of onResponse, whatever code comes back.
        LoadingDialog2 loading = new LoadingDialog2(context);
        loading.show();
        ApiClient.followUserMap(UserSession.getUserId(), friend.userId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int flag) {
                loading.dismiss();
                // The cast needs an Activity; passing any other Context throws ClassCastException.
                ActionSheetDialog sheetDialog = new ActionSheetDialog((Activity) context);
                // Item order is: tip-off 101, then an optional delete entry 105 or 108, then
                // shielding 104, then follow 102 or unfollow 103. The listener has to tell them
                // apart by these numbers, so changing an ID means changing the listener too.
                sheetDialog.addItem(R.string.menu_tip_off, 101);
                // A level of 0 adds no delete entry at all; levels 1 and 2 add the same text but
                // different IDs, so the listener can act differently.
                int shieldLevel = getShieldLevel(friend.areacode);//0无层级 1同级或平级 2无关系
                if (shieldLevel == 1) {//同级或平级
                    sheetDialog.addItem(R.string.menu_shielding_del, 105);
                } else if (shieldLevel == 2) {//无关系
                    sheetDialog.addItem(R.string.menu_shielding_del, 108);
                }
                sheetDialog.addItem(R.string.menu_shielding, 104);
                sheetDialog.setTag(friend);
                sheetDialog.setListener(listener);
                // When the lookup fails, result is never read and the sheet is shown with no
                // follow or unfollow entry.
                if (code == 0) {
                    String isFollow = result.getString("isfollow");
                    // An isfollow of "1" or "2" counts as already following. Any other value, null
                    // included, falls to the else branch and offers follow (102).
                    if ("1".equals(isFollow) || "2".equals(isFollow)) {//取消关注
                        sheetDialog.addItem(R.string.menu_cancel_focus, 103);
                    } else {
                        sheetDialog.addItem(R.string.menu_focus, 102);
                    }

                }
                sheetDialog.show();
            }
        });

    }

    /**
     * 0无层级 1同级或平级 2无关系
     */
    private static int getShieldLevel(String areaCode) {
        int shieldLevel = 0;
        for (MechanismBean mechanismBean : UserSession.getMechanisms()) {
            // The code assumes every mechanism with role 4 or 5 has a non-null area code, since
            // equals is called on it.
            String curAreaCode = mechanismBean.getAreacode();
            if (OrganizationRoles.organizationRoleTypes[5].equals(mechanismBean.getGroupcode())) {
                String codeTop1 = CommonUtils.truncateRegionCode(areaCode, 1);
                String codeTop2 = CommonUtils.truncateRegionCode(areaCode, 2);
                String codeTop3 = CommonUtils.truncateRegionCode(areaCode, 3);
                String codeTop4 = CommonUtils.truncateRegionCode(areaCode, 4);

                // Equality with the untruncated areaCode is also accepted, so a mechanism at
                // exactly the item's area counts as the same level.
                if (curAreaCode.equals(codeTop1) || curAreaCode.equals(areaCode) || curAreaCode.equals(codeTop4) || curAreaCode.equals(codeTop3) || curAreaCode.equals(codeTop2)) {
                    shieldLevel = 1;
                    break;
                } else {
                    shieldLevel = 2;
                }

            }
            if (OrganizationRoles.organizationRoleTypes[4].equals(mechanismBean.getGroupcode())) {
                if (curAreaCode.equals(areaCode)) {
                    shieldLevel = 1;
                    break;
                } else {
                    shieldLevel = 2;
                }
            }
        }
        return shieldLevel;
    }

    /***
     *个人 删除
     */
    public static void showPersonalMenu(Context context, FriendListBean friend, ActionSheetDialog.OnActionItemClickListener listener) {
        // Items by the current user get a local sheet holding only delete (109), with no network
        // call. Items by anyone else go through showFriendMenu and its follow-state request.
        if (UserSession.getUserId().equals(friend.userId)) {
            ActionSheetDialog sheetDialog = new ActionSheetDialog((Activity) context);
            sheetDialog.addItem(R.string.menu_del, 109);
            sheetDialog.setTag(friend);
            sheetDialog.setListener(listener);
            sheetDialog.show();

        } else {
            showFriendMenu(context, friend, listener);
        }
    }

    /**
     * Behaves exactly like showPersonalMenu.
     */
    public static void showMemberMenu(Context context, FriendListBean friend, ActionSheetDialog.OnActionItemClickListener listener) {
        showPersonalMenu(context, friend, listener);
    }

    /**
     * 关注
     */
    public static void follow(FriendListBean friend) {
        // The arguments are the target user first and the current user second, the reverse of the
        // order followUserMap is called with above.
        ApiClient.followUser(friend.userId
                , UserSession.getUserId(), new CachedGenericCallback<ObjectUtils.Null>() {
                    @Override
                    public void onResult(int code, ObjectUtils.Null serviceBaseBeans, String errorMsg, int flag) {
                        if (code == 0) {
                            // Only a successful call changes the bean, so ispraise stays as it was
                            // after a failure and the error message is shown instead.
                            friend.ispraise = 1;
                            ToastUtils.show("关注成功");
                        } else {
                            ToastUtils.show(errorMsg);
                        }
                    }
                });
    }

    /***
     * 屏蔽
     */
    public static void showShieldUserDialog(Context context, MessageDialog.YesClickListener yesClickListener) {
        // The no button gets an empty action, so cancelling does nothing beyond whatever
        // MessageDialog does when a button is pressed.
        MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
        dialog.setTitle("提示");
        dialog.setMessage("确定屏蔽此人？");
        dialog.setYesButton("确定", yesClickListener);
        dialog.setNoButton("取消", () -> {
        });
        dialog.show();
    }

    public static void confirmShieldUser(Context context, MessageDialog.YesClickListener yesClickListener) {
        showShieldUserDialog(context, yesClickListener);
    }

    /***
     * 屏蔽  文章类
     */
    public static void showShieldInfoDialog(Context context, FriendListBean friend, StringCallback callback) {
        MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
        dialog.setTitle("提示");
        dialog.setMessage("确定屏蔽此信息？");
        // The request runs only after confirming; it sends friend.id and friend.themealias, and
        // its outcome goes to the caller's callback.
        dialog.setYesButton("确定", () -> ApiClient.submitThemeAlias(friend.id, friend.themealias, callback));
        dialog.setNoButton("取消", () -> {
        });
        dialog.show();
    }

    public static void confirmShieldMessage(Context context, FriendListBean friend, StringCallback callback) {
        showShieldInfoDialog(context, friend, callback);
    }

    /***
     * 举报
     */
    public static void showTipOffDialog(Context context, FriendListBean friend) {
        MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
        dialog.setTitle("提示");
        dialog.setMessage("这条消息不是您管理区域发布的消息，您可以举报，我们的客服会进行处理，谢谢！");
        // Confirming goes straight to reportMessage; no request is made from this dialog itself.
        dialog.setYesButton("去举报", () -> reportMessage(friend));
        dialog.setNoButton("取消", () -> {

        });
        dialog.show();
    }

    public static void confirmReport(Context context, FriendListBean friend) {
        showTipOffDialog(context, friend);
    }

    /**
     * Maps themealias to the report type and the theme code: by default "beautyvillage_tip_off"
     * with "3", "xianfengluntan" to "partydynamic_tip_off" with "4", and "jianyanxiance" to
     * "suggest_tip_off" with "5". A null themealias matches neither check and keeps the default.
     */
    public static void reportMessage(FriendListBean bean) {
        String type = "beautyvillage_tip_off";
        String themeType = AppKeys.TypeCode.typeThree;
        if ("xianfengluntan".equals(bean.themealias)) {
            type = "partydynamic_tip_off";
            themeType = AppKeys.TypeCode.typeFour;
        }
        if ("jianyanxiance".equals(bean.themealias)) {
            type = "suggest_tip_off";
            themeType = "5";
        }
        RouteNavigator.openYellowReport(type, bean.id, themeType);
    }

    /**
     * 删除
     */
    public static void showDeleteDialog(Context context, FriendListBean friend, StringCallback callback) {
        MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
        dialog.setTitle("提示");
        dialog.setMessage("确定删除此信息？");
        // On confirm, calls ServiceRequests.loadCircleTheme with the item id, the current user id
        // and the literal "question", and passes the response to the caller's callback.
        dialog.setYesButton("确定", () -> ServiceRequests.loadCircleTheme(friend.id, UserSession.getUserId(), "question", callback));
        dialog.setNoButton("取消", () -> {
        });
        dialog.show();
    }

    public static void confirmDeleteMessage(Context context, FriendListBean friend, StringCallback callback) {
        showDeleteDialog(context, friend, callback);
    }

    /**
     * 分享
     */
    public static void shareFriend(Activity activity, FriendListBean friend) {
        // Everything shared comes from the bean's getters; nothing about the item is passed in
        // separately.
        ShareDialog dialog = new ShareDialog(activity, friend.getShareImgUrl(), friend.getShareUrl(), friend.getShareTitle(), friend.getShareContent());
        dialog.show();
    }

    /**
     * 取消关注
     */
    public static void cancelFollow(FriendListBean friend) {
        // Unlike follow, a successful call here only shows a toast and leaves friend.ispraise
        // unchanged.
        ApiClient.unfollowUser(friend.userId, UserSession.getUserId(), new CachedGenericCallback<ObjectUtils.Null>() {
            @Override
            public void onResult(int code, ObjectUtils.Null serviceBaseBeans, String errorMsg, int flag) {
                if (code == 0) {
                    ToastUtils.show("取消关注成功");
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    /**
     * Alias that delegates to cancelFollow.
     */
    public static void unfollow(FriendListBean friend) {
        cancelFollow(friend);
    }
}
