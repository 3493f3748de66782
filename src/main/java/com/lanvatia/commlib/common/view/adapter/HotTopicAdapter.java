/*
 * Shows hot topics as tiles whose background colour and icon are picked by position, cycling
 * through six entries. The number of visible tiles is capped at maxCount, which is 4 unless
 * setMaxCount changes it.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

public class HotTopicAdapter extends CommonAdapter<TopicModel> {
    /**
     * Both arrays hold six entries to match the position % 6 lookup in convert, so position 7 uses
     * index 1.
     */
    public static String[] backgroundColors = {"#99FEF6EB", "#99F1FDE0", "#99EBF5FF", "#99FEF6EB", "#99FFEFEF", "#FFF2F4FE"};
    public static int[] backgroundResIds = {R.mipmap.ic_hot_topic_bg1,R.mipmap.ic_hot_topic_bg2,R.mipmap.ic_hot_topic_bg3,R.mipmap.ic_hot_topic_bg4,
            R.mipmap.ic_hot_topic_bg5,R.mipmap.ic_hot_topic_bg6,};

    /**
     * The cap is read only in getItemCount. setMaxCount only stores the value, so the new cap
     * shows the next time the list asks for its count, for example after a notify.
     */
    private int maxCount = 4;
    public HotTopicAdapter(Context context,int layoutId,List<TopicModel>datas){
        super(context,layoutId,datas);
    }

    @Override
    protected void convert(ViewHolder holder, TopicModel topicModel, int position) {
        View container = holder.findView(R.id.container_ll);
        container.setBackgroundColor(Color.parseColor(backgroundColors[position%6]));

        ((ImageView)holder.findView(R.id.icon_img)).setImageResource(backgroundResIds[position%6]);

        holder.setText2(R.id.text_tv, topicModel.getSeparatorTitle());
    }

    @Override
    public int getItemCount() {
        // With no more items than the cap, the base count is used. Otherwise the list is cut off:
        // 10 items with a cap of 4 show 4 tiles.
        if (items.size()<= maxCount) {
            return super.getItemCount();
        }
        return maxCount;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }
}
