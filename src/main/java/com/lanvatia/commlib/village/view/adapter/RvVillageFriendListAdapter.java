/*
 * Shows a friend list in which some entries act as section separators. Items flagged isSeperator
 * become a text header showing their pinyinCode. All others become a friend row with avatar, name,
 * sex icon, work and an optional short-number call button. getItemViewType picks between the two
 * holders, and onBindViewHolder fills both from the same shared list. Tapping a friend row shows a
 * loading dialog, calls PartyApi.loadMemberList for that friend, and opens the person's home page
 * only when the request returns error code 0.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.LoadingDialog2;

import java.util.List;

public class RvVillageFriendListAdapter extends RecyclerView.Adapter{
    private String keyword;
    /**
     * Held by reference from the constructor. The raw List parameter means the caller must pass
     * VillageFriend.ItemBean elements, or reads here fail with a ClassCastException.
     */
    List<VillageFriend.ItemBean> friends;
    Context context;

    public RvVillageFriendListAdapter(Context context, List friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getItemViewType(int position) {
        if(friends==null){
            return 0 ;
        }
        VillageFriend.ItemBean friend = friends.get(position);
        boolean separator = friend.isSeperator;
        if(separator){
            return 1 ;
        }else {
            return 0 ;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_villagefriend, parent, false);
            FriendViewHolder holder = new FriendViewHolder(view);
            return holder;
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_separator, parent, false);
            return new SeparatorViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator rows show only the item's pinyinCode text.
        if(getItemViewType(position) ==1) {
            ((SeparatorViewHolder)holder).textView.setText(friends.get(position).pinyinCode);
        }else{
            FriendViewHolder vh = (FriendViewHolder) holder;
            if(friends !=null &&friends.size()>0){
                // Any exception during binding is printed and the rest of this row's steps are
                // skipped, so the row may keep values from an earlier bind.
                try{
                    final VillageFriend.ItemBean friend = friends.get(position);
                    vh.nameText.setText(friend.name);
                    // A name that CommonUtils treats as empty is shown as blank rather than as its
                    // raw value.
                    if (CommonUtils.isEmptyValue(friend.name)) {
                        vh.nameText.setText("");
                    }
                    if (!CommonUtils.isEmptyValue(friend.work)) {
                        vh.addressText.setText(friend.work);
                    } else {
                        vh.addressText.setText("");
                    }
                    // The literal string "null" counts as missing. "1" gets the man icon, "0" gets
                    // the woman icon, and a missing sex gets the background_null drawable. Any
                    // other non-empty value makes no icon call at all.
                    if (!CommonUtils.isEmptyValue(friend.sex)&&!friend.sex.equals("null")) {
                        if (friend.sex.equals("1")) {
                            setLeftIcon(context,vh.nameText,R.mipmap.icon_sex_man);
                        } else if (friend.sex.equals("0")) {
                            setLeftIcon(context,vh.nameText,R.mipmap.icon_sex_woman);
                        }
                    }else {
                        setLeftIcon(context,vh.nameText,R.drawable.background_null);
                    }
                    // Rows without a head image get the default face, so a recycled row drops its
                    // previous photo.
                    if (CommonUtils.isEmptyValue(friend.headimg)) {
                        vh.photo.setImageResource(R.mipmap.default_face_man);
                    } else {
                        ImageLoader2.loadUrl(friend.headimg,context,vh.photo);
                    }
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed in the callback whatever the error code, and
                            // navigation happens only on code 0. The id sent is read from the list
                            // at click time using the position captured at bind, while navigation
                            // uses the friend captured at bind.
                            final LoadingDialog2 dialog = new LoadingDialog2(context);
                            dialog.show();
                            PartyApi.loadMemberList(friends.get(position).id, new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorCode, com.alibaba.fastjson.JSONObject response, String errorMessage, int tag) {
                                    if (errorCode == 0) {
                                        RouteNavigator.openPersonHome(friend.id);
                                    }
                                    dialog.dismiss();
                                }
                            });

                        }
                    });

                    // The button shows only when all three hold: the signed-in user's mobile
                    // differs from the friend's loginid, and the short number is set and not "0".
                    // Otherwise it is hidden, so recycled rows don't keep it.
                    if (!UserSession.getMobile().equals(friend.loginid) && !CommonUtils.isEmptyValue(friend.shortNumber) && !"0".equals(friend.shortNumber)) {
                        vh.shortNumberButton.setVisibility(View.VISIBLE);
                        vh.shortNumberButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The analytics event is recorded before dialing.
                                AnalyticsEvents.onEventWithName("personal_lab_dic", "短号点击");
                                ItemRouter.callPhone(context, friend.shortNumber);

                            }
                        });
                    } else {
                        vh.shortNumberButton.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }




            }

        }

    }

    @Override
    public int getItemCount() {
        return friends.size() ;
    }


    private class FriendViewHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public ImageView photo;
        public TextView nameText;
        public TextView addressText;
        public Button shortNumberButton;
        public FriendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photo=itemView.findViewById(R.id.iv_photo);
            nameText =  itemView.findViewById(R.id.tv_name);
            addressText =  itemView.findViewById(R.id.tv_address);
            shortNumberButton=itemView.findViewById(R.id.btn_shortnumber);

        }
    }

    private class SeparatorViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public SeparatorViewHolder(View itemView) {
            super(itemView);
            // The root view of item_separator must itself be a TextView for this cast to succeed.
            textView = (TextView) itemView;
        }
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     * 设置文字右边的icon显示
     */
    public void setLeftIcon(Context context, TextView tv, int icon) {
        // Resource id 0 clears all four compound drawables.
        if (icon == 0) {
            tv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, icon);
            // setCompoundDrawables draws with whatever bounds the drawable already has, so they
            // are set to its minimum size first. The icon goes in the right-hand slot of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
            tv.setEnabled(true);
        }
    }
}
