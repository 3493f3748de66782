/*
 * Binds the head row of the user info list: the avatar image and a clickable value view. bind
 * casts the model to UserInfoHeadObject and loads its image through ImageLoader2 only when the
 * image text is non-empty; otherwise the image view keeps whatever it already shows. Clicking the
 * value view reports the row's id to the listener if one was passed.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.UserInfoHeadObject;
import com.lanvatia.commlib.user.model.UserInfoModel;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * 描述 ： 用户信息相关
 */

public class UserInfoHeadViewHolder extends UserInfoAdapter.ViewHolder {
    private RoundedImageView headImageView;
    private TextView valueView;

    public UserInfoHeadViewHolder(View itemView) {
        super(itemView);
        headImageView = itemView.findViewById(R.id.fragment_user_info_iv_head);
        valueView = itemView.findViewById(R.id.item_my_value);
    }

    @Override
    protected void recycle() {

    }

    @Override
    protected void bind(Context context, UserInfoModel model, final UserInfoAdapter.ItemClickListener listener) {
        final UserInfoHeadObject headInfo = (UserInfoHeadObject) model;
        if (!TextUtils.isEmpty(headInfo.image)) {
            ImageLoader2.loadAvatar(context, headInfo.image, headImageView);
        }
        valueView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onClick(headInfo.id);
            }
        });
    }
}
