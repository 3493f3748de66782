/*
 * Fills one row of a daily ranking history. The model's date string is parsed into a timestamp,
 * which is then formatted both as a date and as a weekday. The rank and distance are shown as
 * plain numbers. The avatar of the day's top user is loaded, and a caption names the formatted
 * date as the winning day.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FootPrintRankingListModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class FootPrintRankingAdapter extends CommonAdapter<FootPrintRankingListModel.FootPrintRankingModel> {

    public FootPrintRankingAdapter(Context context, int layoutId, List<FootPrintRankingListModel.FootPrintRankingModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FootPrintRankingListModel.FootPrintRankingModel footPrintRankingModel, int position) {
        // The date is parsed once, and that one value feeds both the date text and the weekday, so
        // the two always agree.
        long time = DateUtils.parseDate(footPrintRankingModel.date);
        String date = DateUtils.formatDate(time);
        holder.setText2(R.id.date_tv, date + " " + DateUtils.formatWeekDay(time));
        // Appending "" turns the numeric rank and distance into text, so setText2 gets a string
        // and not a number.
        holder.setText2(R.id.ranking_tv, footPrintRankingModel.rank + "");
        holder.setText2(R.id.distance_tv, footPrintRankingModel.distance + "");

        ImageView avatarImg = (ImageView) holder.findView(R.id.avatar_img);
        // The avatar comes from the model's topUser and not from a field on the row model itself.
        ImageLoader2.loadAvatar(context, footPrintRankingModel.topUser.headimg, avatarImg);
        // The caption reuses the same formatted date shown in date_tv.
        holder.setText2(R.id.desc_tv, "夺得" + date + "排行榜冠军");
    }
}
