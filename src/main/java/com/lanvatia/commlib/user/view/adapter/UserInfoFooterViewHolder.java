/*
 * Binds the footer row of the user info list, whose only behaviour is the logout view's click.
 * bind casts the model to UserInfoFooterObject, so the adapter must hand this holder that type; a
 * click reports the footer's id to the listener when one is set.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.UserInfoFooterObject;
import com.lanvatia.commlib.user.model.UserInfoModel;

/**
 * 描述 ： 用户信息相关
 */

public class UserInfoFooterViewHolder extends UserInfoAdapter.ViewHolder {
    private final TextView loginOutView;

    public UserInfoFooterViewHolder(View itemView) {
        super(itemView);
        loginOutView = itemView.findViewById(R.id.farming_user_info_login_out);
    }

    /**
     * Nothing to release here; the click listener is replaced on every bind.
     */
    @Override
    protected void recycle() {

    }

    @Override
    protected void bind(Context context, UserInfoModel model, final UserInfoAdapter.ItemClickListener listener) {
        final UserInfoFooterObject footerInfo = (UserInfoFooterObject) model;

        loginOutView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(footerInfo.id);
                }
            }
        });
    }
}
