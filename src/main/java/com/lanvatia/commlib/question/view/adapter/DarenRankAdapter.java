/*
 * Lists ranked users one row per item, each with avatar, rank number, name and an answer-count
 * line. Views are looked up once per inflated row and kept in a static holder in the tag. The
 * count and today-count views are hidden on every bind, so only the rank, name and one text line
 * show.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class DarenRankAdapter extends BaseAdapter {
    private Context context;
    private List<DarenList.Item> items;

    public DarenRankAdapter(Context context, List<DarenList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        View convert=convertView;
        // Lookups run only when a row is inflated; recycled rows reuse the holder from their tag.
        if (convert == null) {
            holder=new RankViewHolder();
            convert= LayoutInflater.from(context).inflate(R.layout.item_daren_rank,null);
            holder.avatar=convert.findViewById(R.id.iv_head);
            holder.rank=convert.findViewById(R.id.tv_rank);
            holder.name=convert.findViewById(R.id.tv_name);
            holder.village=convert.findViewById(R.id.tv_village);
            holder.count=convert.findViewById(R.id.tv_count);
            holder.todayCount=convert.findViewById(R.id.tv_today_count);
            convert.setTag(holder);
        }else{
            holder= (RankViewHolder) convert.getTag();
        }

        DarenList.Item item=items.get(position);
        // The first headimg URL is loaded; without one, the default face resource goes through the
        // same loader.
        if (item.headimg != null && item.headimg.size() > 0) {
            ImageLoader2.loadUrl(item.headimg.get(0), context, holder.avatar );
        } else {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, context, holder.avatar);
        }
        // ranks in this list continue after the top three
        holder.rank.setText(""+(position+4));
        // An empty username, as judged by isEmptyValue, clears the text so a recycled row drops
        // the previous name.
        if(CommonUtils.isEmptyValue(item.username)){
            holder.name.setText("");
        }else{
            holder.name.setText(item.username);
        }
        // recommendcount is joined as it is, without the count formatting the label adapter
        // applies.
        holder.village.setText("回答用户提问"+item.recommendcount+"次");
        holder.count.setVisibility(View.GONE);
        holder.todayCount.setVisibility(View.GONE);
        return convert;
    }
    static class RankViewHolder{
        ImageView avatar;
        TextView rank;
        TextView name;
        TextView village;
        TextView count;
        TextView todayCount;
    }
}
