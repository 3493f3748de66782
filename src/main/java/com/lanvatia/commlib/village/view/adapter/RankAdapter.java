/*
 * Fills rows of a ranking list, each showing a head image, a display rank starting at 4, a name or
 * the unregistered text, the area name, today's score and the change in rank since yesterday. Row
 * views are looked up once and kept in a holder stored in the view's tag. Every text field is
 * written on each bind, so a recycled row never shows the previous row's values.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.RankStatisticsBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 村支书排行
 */
public class RankAdapter extends BaseAdapter {
    private Context context;
    private List<RankStatisticsBean.Rank> ranks;

    public RankAdapter(Context context,
                       List<RankStatisticsBean.Rank> ranks) {
        this.context = context;
        this.ranks = ranks;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must index their own list to find a row's rank.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class RankViewHolder {
        ImageView headView;
        TextView rankView;
        TextView nameView;
        TextView villageView;
        TextView countView;
        TextView todayCountView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = view = LayoutInflater.from(context).inflate(R.layout.item_cunzhishu_rank, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.villageView = (TextView) convertView.findViewById(R.id.tv_village);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.todayCountView = (TextView) convertView.findViewById(R.id.tv_today_count);
            convertView.setTag(holder);
        } else {
            view = convertView;
            holder = (RankViewHolder) convertView.getTag();
        }

        RankStatisticsBean.Rank rank = ranks.get(position);
        if (CommonUtils.isEmptyValue(rank.cunzhishuHeadimg)) {
            // An empty head image URL falls back to the bundled default face.
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, context, holder.headView);
        } else {
            ImageLoader2.loadUrl(rank.cunzhishuHeadimg, context, holder.headView);
        }

        // The int addition happens before the string concatenation, so position 0 shows "4" and
        // position 6 shows "10", not "04" or "64".
        holder.rankView.setText(position + 4 + "");

        if (CommonUtils.isEmptyValue(rank.cunzhishu)) {
            // A row with no name shows the fixed unregistered text.
            holder.nameView.setText("未注册");
        } else {
            holder.nameView.setText(rank.cunzhishu);
        }

        holder.villageView.setText(rank.areaname);

        // today's score is shown with a fixed suffix appended.
        holder.countView.setText(rank.todaynum+"分");

        // For example, todayrank 4 and yesrank 7 give 3, which is shown as rising 3 places.
        int dRank = (rank.yesrank - rank.todayrank);// 上升：正数，下降：负数
        // The zero case writes an empty string instead of skipping, because a recycled row could
        // otherwise keep another row's rise or fall text.
        if (dRank>0){
            holder.todayCountView.setText("上升"+dRank+"名");
        }else if (dRank<0){
            holder.todayCountView.setText("下降"+Math.abs(dRank)+"名");
        }else {
            holder.todayCountView.setText("");
        }

        return view;
    }
}
