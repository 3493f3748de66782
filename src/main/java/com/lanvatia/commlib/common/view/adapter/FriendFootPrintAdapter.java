/*
 * Binds one friend's footprint ranking row. Ranks 1, 2 and 3 replace the rank number with a medal
 * image, and every other rank shows the number as text. A "self" badge appears only when the row's
 * userid equals the current session user id. Avatar, nickname and total distance in kilometres
 * complete the row.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FriendFootPrintListModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class FriendFootPrintAdapter extends CommonAdapter<FriendFootPrintListModel.FriendFootPrintModel> {

    public FriendFootPrintAdapter(Context context, int layoutId, List<FriendFootPrintListModel.FriendFootPrintModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FriendFootPrintListModel.FriendFootPrintModel friendFootPrintModel, int position) {
        TextView rankingTv = (TextView) holder.findView(R.id.ranking_tv);
        ImageView rankingImg = (ImageView) holder.findView(R.id.ranking_img);
        // Every branch sets the visibility of both the text and the image. A reused row that last
        // showed rank 1 and now shows rank 5 must hide the medal and show the number again.
        if (friendFootPrintModel.rank == 1) {
            rankingTv.setVisibility(View.GONE);
            rankingImg.setBackgroundResource(R.mipmap.ic_friend_foot_one);
            rankingImg.setVisibility(View.VISIBLE);
        } else if (friendFootPrintModel.rank == 2) {
            rankingTv.setVisibility(View.GONE);
            rankingImg.setBackgroundResource(R.mipmap.ic_friend_foot_two);
            rankingImg.setVisibility(View.VISIBLE);
        } else if (friendFootPrintModel.rank == 3) {
            rankingTv.setVisibility(View.GONE);
            rankingImg.setBackgroundResource(R.mipmap.ic_friend_foot_three);
            rankingImg.setVisibility(View.VISIBLE);
        } else {
            rankingTv.setVisibility(View.VISIBLE);
            rankingTv.setText(friendFootPrintModel.rank + "");
            rankingImg.setVisibility(View.GONE);
        }

        TextView selfTv = (TextView) holder.findView(R.id.self_tv);
        // equals is called on the session id, so a null userid on the model just compares false
        // and the badge stays hidden.
        if (UserSession.getUserId().equals(friendFootPrintModel.userid)) {
            selfTv.setVisibility(View.VISIBLE);
        } else {
            selfTv.setVisibility(View.GONE);
        }

        ImageView avatar = (ImageView) holder.findView(R.id.avatar_img);
        ImageLoader2.loadAvatar(context, friendFootPrintModel.headimg, avatar);
        holder.setText2(R.id.name_tv, friendFootPrintModel.nickname);

        // The distance is appended unchanged between the "总距离：" label and the 公里 (kilometres)
        // unit.
        holder.setText2(R.id.distance_tv, "总距离：" + friendFootPrintModel.distance + "公里");
    }
}
