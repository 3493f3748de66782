/*
 * Shows the top three entries of a ranking in a podium layout: the first two cells are swapped, so
 * first place sits in the middle cell with an enlarged head. Each cell gets the rank icon for its
 * place, a head image, a name or the unregistered text, the area and today's score. The holder
 * records the head's original layout size at inflation, and every bind resets to that size before
 * enlarging first place, so recycled cells don't keep the enlarged size.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.RankStatisticsBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 前三名
 */
public class TopRankAdapter extends BaseAdapter {
    private Context context;
    private List<RankStatisticsBean.Rank> ranks;

    public TopRankAdapter(Context context,
                          List<RankStatisticsBean.Rank> ranks) {
        this.context = context;
        this.ranks = ranks;
    }

    @Override
    public int getCount() {
        // 5 entries give 3, 2 give 2 and 0 give 0; a single entry gives 2, and after the swap in
        // getView cell 0 asks for index 1, which throws and is caught, leaving that cell unfilled,
        // while cell 1 shows the single entry in the middle.
        if (ranks.size() > 3) {
            return 3;
        } else if (ranks.size() == 1) {
            return 2;
        } else {
            return ranks.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class TopRankViewHolder {
        ImageView headView;
        ImageView rankIconView;
        TextView nameView;
        TextView villageView;
        TextView countView;
        int headHeight;
        int headWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopRankViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new TopRankViewHolder();
            convertView = view = LayoutInflater.from(context).inflate(R.layout.item_cunzhishu_rank_top, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            // The original size is captured once, because the bind below changes these same layout
            // params.
            holder.headHeight = holder.headView.getLayoutParams().height;
            holder.headWidth = holder.headView.getLayoutParams().width;
            holder.rankIconView = (ImageView) convertView.findViewById(R.id.iv_rank);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.villageView = (TextView) convertView.findViewById(R.id.tv_village);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            view = convertView;
            holder = (TopRankViewHolder) convertView.getTag();
        }
        // 交换前两个位置的显示顺序

        if (position == 0) {
            // After the swap, cell 0 shows list index 1 (second place), cell 1 shows index 0
            // (first place), and cell 2 stays at index 2.
            position = 1;
        } else if (position == 1) {
            position = 0;
        }

        try {
            RankStatisticsBean.Rank rank = ranks.get(position);
            if (CommonUtils.isEmptyValue(rank.cunzhishuHeadimg)) {
                ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, context, holder.headView);
            } else {
                ImageLoader2.loadUrl(rank.cunzhishuHeadimg, context, holder.headView);
            }

            // The head's parent in the item layout has to be a RelativeLayout for this cast to
            // succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.headView.getLayoutParams();
            int h = holder.headHeight;
            int w = holder.headWidth;
            // Resetting to the stored size first means a recycled cell that last showed first
            // place returns to normal size.
            layoutParams.height = h;
            layoutParams.width = w;
            if (position == 1) {
                holder.rankIconView.setImageResource(R.mipmap.icon_cunzhishu_two);
            } else if (position == 0) {
                holder.rankIconView.setImageResource(R.mipmap.icon_cunzhishu_one);
                // Layout params are in pixels, so a 100 px head grows to 120 px for first place
                // only.
                layoutParams.height = h + 20;
                layoutParams.width = w + 20;
            } else if (position == 2) {
                holder.rankIconView.setImageResource(R.mipmap.icon_cunzhishu_three);
            }

            holder.headView.setLayoutParams(layoutParams);

            if (CommonUtils.isEmptyValue(rank.cunzhishu)) {
                holder.nameView.setText("未注册");
            } else {
                holder.nameView.setText(rank.cunzhishu);
            }

            holder.villageView.setText(rank.areaname);

            holder.countView.setText(rank.todaynum+"分");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
