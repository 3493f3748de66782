/*
 * Binds one titled row of the user info list: title, value or hint, arrow, separator line and a
 * clickable container. bind casts the model to UserInfoItemObject, and a click anywhere on the
 * container reports the item's id to the listener when it is non-null.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.UserInfoItemObject;
import com.lanvatia.commlib.user.model.UserInfoModel;

/**
 * 描述 ： 用户信息相关
 */

public class UserInfoItemViewHolder extends UserInfoAdapter.ViewHolder {
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private RelativeLayout containerView;
    private View separatorView ;

    public UserInfoItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_user_info_title);
        valueView = itemView.findViewById(R.id.item_user_info_value);
        arrowView = itemView.findViewById(R.id.item_user_info_arrow);
        containerView = itemView.findViewById(R.id.farming_recycle_item_container);
        separatorView = itemView.findViewById(R.id.separation_line);
    }

    @Override
    protected void recycle() {

    }

    @Override
    protected void bind(Context context, UserInfoModel model, final UserInfoAdapter.ItemClickListener listener) {
        final UserInfoItemObject itemObject = (UserInfoItemObject) model;

        titleView.setText(itemObject.title);

        // With no value the text is cleared so the hint shows; clearing matters because a reused
        // holder could still hold an earlier row's value.
        if (TextUtils.isEmpty(itemObject.value)) {
            valueView.setText("");
            valueView.setHint(itemObject.hint);
        } else {
            valueView.setText(itemObject.value);
        }

        // The row with id 10 hides its arrow and the row with id 4 hides its separator; INVISIBLE
        // keeps the space in the layout, so row height and alignment do not change.
        if (itemObject.id == 10) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        if (itemObject.id == 4) {
            separatorView.setVisibility(View.INVISIBLE);
        }
        containerView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onClick(itemObject.id);
            }
        });
    }
}
