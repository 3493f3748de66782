/*
 * Binds one member's friend list in one of two modes chosen by msgType. In select mode a checkbox
 * toggles friend.isChecked and adds or removes a matching InviteBean in inviteList, up to 50
 * entries. After each accepted toggle the check listener is told. Otherwise a follow button shows
 * the follow state and passes the friend's index in the list to the follow listener. Tapping a row
 * opens the friend's home, or shows a toast for friends who have no userId.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.FriendsBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend list of one member. With msgType "invitation" or "remind_look" each row has a checkbox
 * that adds the friend to the invite list; otherwise each row has a follow button.
 */
public class FriendsAdapter extends CommonAdapter<FriendsBean.Friend> {

    /**
     * The 50 in the toast text has to match this value.
     */
    private static final int MAX_INVITES = 50;

    private String msgType;
    /**
     * The member whose list this is; the follow button is hidden on that member's own row.
     */
    private String userId;
    /**
     * Holds the selection across all rows and outlives recycling; the caller reads it through
     * getInviteList.
     */
    private List<InviteBean> inviteList = new ArrayList<>();
    private OnCheckChangeListener checkChangeListener;
    private OnItemFollowListener followListener;

    public FriendsAdapter(Context context, int layoutId, List<FriendsBean.Friend> friends, String msgType, String userId) {
        super(context, layoutId, friends);
        this.msgType = msgType;
        this.userId = userId;
    }

    private boolean isSelectMode() {
        return "invitation".equals(msgType) || "remind_look".equals(msgType);
    }

    @Override
    protected void convert(ViewHolder holder, final FriendsBean.Friend friend, final int position) {
        ImageView headImage = holder.findView(R.id.iv_head);
        TextView nameText = holder.findView(R.id.tv_name);
        TextView areaText = holder.findView(R.id.tv_areaname);
        TextView followText = holder.findView(R.id.tv_follow);
        final CheckBox checkBox = holder.findView(R.id.ck_invitation);

        if (CommonUtils.isEmptyValue(friend.userAvatar)) {
            headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, friend.userAvatar, headImage);
        }
        // Friends with no nickname show a placeholder name instead of an empty line.
        nameText.setText(CommonUtils.isEmptyValue(friend.userNick) ? "暂无姓名信息" : friend.userNick);
        // Visibility is reset on every bind because a recycled row may have hidden the area view.
        if (CommonUtils.isEmptyValue(friend.homeareaname)) {
            areaText.setVisibility(View.GONE);
        } else {
            areaText.setVisibility(View.VISIBLE);
            areaText.setText(friend.homeareaname);
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A friend without a userId is not an app member, so there is no home to open.
                if (CommonUtils.isEmptyValue(friend.userId)) {
                    ToastUtils2.show("该用户没有注册APP会员。");
                } else {
                    RouteNavigator.openPersonHome(friend.userId);
                }
            }
        });

        if (isSelectMode()) {
            followText.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // The checked state lives in the model, so a recycled row shows the right state for
            // its new friend.
            checkBox.setChecked(friend.isChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time this runs the click has already toggled the CheckBox, so a
                    // refused check has to be unchecked again. With 50 selected, tapping a 51st
                    // friend leaves it unchecked and shows the toast, while unchecking is always
                    // allowed.
                    if (!friend.isChecked && inviteList.size() >= MAX_INVITES) {
                        checkBox.setChecked(false);
                        ToastUtils2.show("你最多一次可以邀请50位用户。");
                        return;
                    }
                    // The model flips first and the view is then synced to it, which keeps the two
                    // from drifting apart.
                    friend.isChecked = !friend.isChecked;
                    checkBox.setChecked(friend.isChecked);
                    // A fresh bean is built on every click, so finding and removing the earlier
                    // entry depends on InviteBean's equals.
                    InviteBean bean = new InviteBean();
                    bean.userid = friend.userId;
                    bean.mobile = friend.tel;
                    if (inviteList.contains(bean)) {
                        inviteList.remove(bean);
                    } else {
                        inviteList.add(bean);
                    }
                    // The listener runs after inviteList is updated, so it reads the new size.
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChange();
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            // No follow button for friends who are not members or for the list's own member.
            if (CommonUtils.isEmptyValue(friend.userId) || friend.userId.equals(userId)) {
                followText.setVisibility(View.GONE);
            } else {
                followText.setVisibility(View.VISIBLE);
                // Any isfollow other than "0", null included, counts as followed.
                boolean followed = !"0".equals(friend.isfollow);
                followText.setText(followed ? "已关注" : "关注");
                // The selected state lets the button's style follow the follow state.
                followText.setSelected(followed);
                followText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followListener != null) {
                            // position is the holder's place in the wrapping NFRcyclerView (its refresh
                            // header comes first); the listener indexes the friend list.
                            followListener.onFollowClick(items.indexOf(friend));
                        }
                    }
                });
            }
        }
    }

    /**
     * The selected friends; the caller may clear or fill it and then notify the adapter.
     */
    public List<InviteBean> getInviteList() {
        return inviteList;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public void setOnItemFollowListener(OnItemFollowListener listener) {
        this.followListener = listener;
    }

    /**
     * Called after each accepted checkbox toggle, and never for one refused at the limit.
     */
    public interface OnCheckChangeListener {
        void onCheckChange();
    }

    /**
     * Receives the friend's index in the adapter's list, not the holder's position.
     */
    public interface OnItemFollowListener {
        void onFollowClick(int position);
    }
}
