/*
 * Lays out up to three top-ranked users as a podium. The item at index 0 is drawn in the second
 * cell with a larger avatar and the first-place icon, index 1 in the first cell, and index 2 in
 * the third. Each inflated cell records its avatar's layout size once. Every bind resets the
 * avatar to that size before enlarging it for index 0, so recycled cells never grow twice.
 * getCount and the swap in getView together decide which cell each item lands in.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class DarenRankTopAdapter extends BaseAdapter {
    private Context context;
    private List<DarenList.Item> items;

    public DarenRankTopAdapter(Context context, List<DarenList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Five items give 3 cells, one item gives 2, and zero, two or three items give that many.
        if (items.size() > 3) {
            return 3;
        }
        // with a single item an empty first cell keeps it in the second position
        if (items.size()==1){
            return 2;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        RankTopViewHolder holder;
        View convert=convertView;
        if (convert == null) {
            holder=new RankTopViewHolder();
            convert= LayoutInflater.from(context).inflate(R.layout.item_daren_rank_top,null);
            holder.avatar=convert.findViewById(R.id.iv_head);
            // The base size is read from the freshly inflated params before any bind changes them,
            // so it is the layout's own avatar size.
            holder.baseHeight=holder.avatar.getLayoutParams().height;
            holder.baseWidth=holder.avatar.getLayoutParams().width;
            holder.rankIcon=convert.findViewById(R.id.iv_rank);
            holder.name=convert.findViewById(R.id.tv_name);
            holder.village=convert.findViewById(R.id.tv_village);
            holder.count=convert.findViewById(R.id.tv_count);
            convert.setTag(holder);
        }else{
            holder= (RankTopViewHolder) convert.getTag();
        }
        // swap the first two cells so rank one is shown in the second cell
        if(position==0){
            position=1;
        }else if(position==1){
            position=0;
        }
        // With one item, cell 0 maps to index 1, which items.get rejects; the catch prints that
        // and the cell is left unbound. With two items, cell 0 shows index 1 and cell 1 shows
        // index 0.
        try{
            final DarenList.Item item=items.get(position);
            if (item.headimg != null && item.headimg.size() > 0) {
                ImageLoader2.loadUrl(item.headimg.get(0), context, holder.avatar );
            } else {
                ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, context, holder.avatar);
            }
            // The cast holds only while the avatar's parent in item_daren_rank_top is a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
            // Starting from the stored base size on each bind undoes the enlargement a recycled
            // cell kept from last showing index 0.
            int height =holder.baseHeight;
            int width = holder.baseWidth;
            layoutParams.height=height;
            layoutParams.width=width;
            if(position==1){
                holder.rankIcon.setImageResource(R.mipmap.icon_cunzhishu_two);
            }else if(position==0){
                holder.rankIcon.setImageResource(R.mipmap.icon_cunzhishu_one);
                // Only rank one, index 0, gets an avatar 20 pixels taller and wider than its
                // base size.
                height+=20;
                layoutParams.height=height;
                width+=20;
                layoutParams.width=width;
            }else if(position==2){
                holder.rankIcon.setImageResource(R.mipmap.icon_cunzhishu_three);
            }
            // Reapplying the params makes the avatar lay out at the size chosen above.
            holder.avatar.setLayoutParams(layoutParams);
            if(CommonUtils.isEmptyValue(item.username)){
                holder.name.setText("");
            }else{
                holder.name.setText(item.username);
            }
            // The village line is hidden, and the count line carries the answer text instead.
            holder.village.setVisibility(View.GONE);
            holder.count.setText("回答用户提问"+item.recommendcount+"次");
        }catch (Exception e){
            e.printStackTrace();
        }

        return convert;
    }

    static class RankTopViewHolder{
        ImageView avatar;
        ImageView rankIcon;
        TextView name;
        TextView village;
        TextView count;
        int baseHeight;
        int baseWidth;
    }
}
