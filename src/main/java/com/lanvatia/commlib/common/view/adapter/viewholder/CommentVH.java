/*
 * Shows one merchant comment: create inflates the row layout, builds the holder and then assigns
 * its context. bind then fills the avatar, nickname, star rating, time and text from a
 * CommentModel. The constructor also sets up a four-column image grid backed by imageList.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.MerchantInfoCommentListModel;
import com.lanvatia.commlib.common.view.adapter.MerchantCommentImgAdapter;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ describe 评论ViewHolder
 *
 */

public class CommentVH extends RecyclerView.ViewHolder {

    /**
     * Assigned by create after construction; bind passes it to Glide, so holders are expected to
     * come from create.
     */
    private Context context;
    private ImageView avatarImg;
    private TextView nickTv;
    private AppCompatRatingBar ratingBar;
    private TextView timeTv;
    private TextView contentTv;
    private MerchantCommentImgAdapter imageAdapter;
    /**
     * Shared with imageAdapter, which was built with this same list reference.
     */
    private List<String> imageList = new ArrayList<>();

    public CommentVH(View itemView) {
        super(itemView);
        RecyclerView imageRv = itemView.findViewById(R.id.comment_img_rv);
        imageRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        imageAdapter = new MerchantCommentImgAdapter(imageList, context);
        imageRv.setAdapter(imageAdapter);

        avatarImg = itemView.findViewById(R.id.avatar_img);
        nickTv = itemView.findViewById(R.id.nick_tv);
        ratingBar = itemView.findViewById(R.id.rating_bar);
        timeTv = itemView.findViewById(R.id.time_tv);
        contentTv = itemView.findViewById(R.id.content_tv);
    }

    public static CommentVH create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_comment, parent, false);
        CommentVH holder = new CommentVH(view);
        holder.context = context;
        return holder;
    }


    public void bind(MerchantInfoCommentListModel.CommentModel model) {
        // A null or empty avatar URL loads the bundled default face image instead, so a recycled
        // row does not keep the previous user's picture.
        if (TextUtils.isEmpty(model.userAvatar)) {
            Glide.with(context).load(R.mipmap.default_face_man).into(avatarImg);
        } else {
            Glide.with(context).load(model.userAvatar).into(avatarImg);
        }
        nickTv.setText(model.userNick);
        // level goes straight to the rating bar, and timestamp is formatted by
        // DateUtils.formatDateTime.
        ratingBar.setRating(model.level);
        timeTv.setText(DateUtils.formatDateTime(model.timestamp));
        contentTv.setText(model.content);
    }
}
