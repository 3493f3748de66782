/*
 * Fills rows of a share ranking for CommonAdapter, which calls convert with each ShareRank and its
 * position. Each row shows the avatar, nickname, score and the last word of the area name. The
 * first three positions show a medal image in place of the rank number. Tapping the avatar opens
 * that user's home page through RouteNavigator.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.ShareRankModel;

import java.util.List;

public class ShareRankAdapter extends CommonAdapter<ShareRankModel.ShareRank> {

    public ShareRankAdapter(Context context, int layoutId, List<ShareRankModel.ShareRank> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ShareRankModel.ShareRank item, int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.avatar_img);
        ImageLoader2.loadAvatar(context, item.headimg, imageView);
        ((TextView) holder.findView(R.id.name_tv)).setText(item.nickname);
        TextView rankTv = (TextView) holder.findView(R.id.rank_tv);
        ImageView rankImg = (ImageView) holder.findView(R.id.rank_img);
        TextView addressTv = (TextView) holder.findView(R.id.address_tv);
        // Positions 0 to 2 each pick one of three medal images. Both rank views get their
        // visibility set in every branch, so a recycled row never shows both the medal and the
        // number.
        if (position == 0) {
            rankImg.setVisibility(View.VISIBLE);
            rankTv.setVisibility(View.GONE);
            rankImg.setImageResource(R.mipmap.ic_rank1);
        } else if (position == 1) {
            rankImg.setVisibility(View.VISIBLE);
            rankTv.setVisibility(View.GONE);
            rankImg.setImageResource(R.mipmap.ic_rank2);
        } else if (position == 2) {
            rankImg.setVisibility(View.VISIBLE);
            rankTv.setVisibility(View.GONE);
            rankImg.setImageResource(R.mipmap.ic_rank3);
        } else {
            rankImg.setVisibility(View.GONE);
            rankTv.setVisibility(View.VISIBLE);
            // The displayed rank is one-based: position 3 shows "4".
            rankTv.setText((position + 1) + "");
        }

        addressTv.setText(getAreaName(item.areaname));

        // A new listener is attached on each bind and captures this row's item, so a recycled
        // avatar opens the right user.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openPersonHome(item.userid);

            }
        });
        holder.setText2(R.id.score_tv, item.rankScore);

    }

    /**
     * 解析地址
     */
    protected String getAreaName(String area) {
        // A null or empty area gives an empty string.
        if (TextUtils.isEmpty(area)) {
            return "";
        }
        // Splits on single spaces and keeps the last piece, e.g. "A B C" gives "C", and a string
        // without spaces comes back whole. String.split drops trailing empty pieces, so "A B "
        // gives "B", and an all-space string gives an empty array, which the length check turns
        // into "".
        String[] array = area.split(" ");
        if (array != null && array.length > 0) {
            return array[array.length - 1];
        }
        return "";
    }

}
