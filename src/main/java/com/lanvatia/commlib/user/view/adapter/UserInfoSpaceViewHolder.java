/*
 * Holds a spacer row in the user info list; it has no views to find, so bind ignores its model and
 * listener and recycle does nothing.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.View;

import com.lanvatia.commlib.user.model.UserInfoModel;

/**
 * 描述 ： 用户信息相关
 */

public class UserInfoSpaceViewHolder extends UserInfoAdapter.ViewHolder {

    public UserInfoSpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void recycle() {

    }

    @Override
    protected void bind(Context context, UserInfoModel model, UserInfoAdapter.ItemClickListener listener) {

    }
}
