/*
 * Binds each FriendModel row in convert, first the avatar, name, mobile and area, then one of two
 * branches chosen by registration. Registered rows open the member's home page when tapped and
 * offer following; unregistered rows get no row tap and offer an invitation. The adapter passes
 * button taps to the ItemActionListener and never changes a FriendModel itself, so a button keeps
 * its look until the model changes and the row is bound again.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.FriendModel;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * Phone contacts matched against the app's users. A registered contact can be followed ("加关注")
 * once and then shows "已关注"; a contact that has not registered can be invited ("邀请") once.
 */
public class AddFriendAdapter extends CommonAdapter<FriendModel> {

    /**
     * Null until set; while it is null, taps on the action button do nothing.
     */
    private ItemActionListener itemActionListener;

    public AddFriendAdapter(Context context, int layoutId, List<FriendModel> friends) {
        super(context, layoutId, friends);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final FriendModel friend, int position) {
        ImageView headImage = holder.findView(R.id.iv_head);
        TextView nameText = holder.findView(R.id.tv_name);
        TextView mobileText = holder.findView(R.id.tv_mobile);
        TextView areaText = holder.findView(R.id.tv_areaname);
        TextView actionText = holder.findView(R.id.tv_action);

        // An empty url shows the bundled default face instead of starting a load.
        if (CommonUtils.isEmptyValue(friend.getHeadimg())) {
            headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, friend.getHeadimg(), headImage);
        }
        nameText.setText(friend.getNickname());
        mobileText.setText(friend.getMobile());
        // Both branches set visibility explicitly, because a reused row view may still be hidden
        // from an earlier item.
        if (CommonUtils.isEmptyValue(friend.getAreaname())) {
            areaText.setVisibility(View.GONE);
        } else {
            areaText.setVisibility(View.VISIBLE);
            areaText.setText(friend.getAreaname());
        }

        if (friend.isRegister()) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a member id ignore the tap.
                    if (!CommonUtils.isEmptyValue(friend.getMemberid())) {
                        RouteNavigator.openPersonHome(friend.getMemberid());
                    }
                }
            });
            // Read once at bind time to set the button's look; the click handler reads isFollow
            // again, so a model that changed since binding is still respected.
            final boolean followed = friend.isFollow();
            actionText.setText(followed ? "已关注" : "加关注");
            actionText.setSelected(followed);
            // Disabled once followed, so both the disabled button and the click check stop a
            // second follow.
            actionText.setEnabled(!followed);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null && !friend.isFollow()) {
                        itemActionListener.onFollowFriend(friend);
                    }
                }
            });
        } else {
            // Cleared because a reused row view may still carry the home-page listener of a
            // registered contact.
            holder.getItemView().setOnClickListener(null);
            // An invitation cannot be taken back, so an invited contact's button is disabled.
            final boolean invited = friend.isInvite();
            actionText.setText(invited ? "已邀请" : "邀请");
            actionText.setSelected(invited);
            actionText.setEnabled(!invited);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same double check as for following: a disabled button plus a fresh isInvite
                    // read.
                    if (itemActionListener != null && !friend.isInvite()) {
                        itemActionListener.onInviteFriend(friend);
                    }
                }
            });
        }
    }

    /**
     * onInviteFriend invites an unregistered contact; onFollowFriend follows a registered one.
     */
    public interface ItemActionListener {
        void onInviteFriend(FriendModel friend);

        void onFollowFriend(FriendModel friend);
    }
}
