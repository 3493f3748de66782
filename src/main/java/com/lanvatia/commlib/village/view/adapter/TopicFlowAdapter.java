/*
 * Supplies the tag views for a flow layout of topics, drawing at most ten titles, each on a
 * background color picked by its position and with a recommend badge when the topic is flagged.
 * The tab mode given to the constructor, all or mine, is written onto the parent layout every time
 * a tag is built.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;

import java.util.List;

public class TopicFlowAdapter extends FlowTagAdapter<TopicModel> {

    private Context context;
    private final int MAX_SHOWN = 10;

    public static final int TAB_ALL = 0;
    public static final int TAB_MINE = 1;

    private int tag = TAB_ALL;//1 标识是我参与的 0是热门推荐

    public TopicFlowAdapter(List<TopicModel> data) {
        super(data);
    }

    public TopicFlowAdapter(List<TopicModel> data, Context context) {
        super(data);
        this.context = context;
    }

    public TopicFlowAdapter(List<TopicModel> data, Context context, int tag) {
        super(data);
        this.tag = tag;
        this.context = context;
    }

    /**
     * 数据变化后重绘标签，同 notifyDataChanged
     */
    public void refresh() {
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // The count is capped at MAX_SHOWN: 4 topics give 4 tags and 15 topics give 10, so topics
        // after the tenth are never drawn.
        if (data == null) return 0;
        if (data.size() <= MAX_SHOWN) {
            return data.size();
        } else {
            return MAX_SHOWN;
        }
    }

    @Override
    public View getView(FlowLayout parent, int position, TopicModel dataModel) {
        parent.setTag(tag);
        // A fresh view is inflated with the stored context on every call; no view is reused.
        View convertView = View.inflate(context, R.layout.item_topic, null);
        TextView textView = (TextView) convertView.findViewById(R.id.title_tv);
        TextView recommandEt = (TextView) convertView.findViewById(R.id.recommand_tv);
        textView.setText(dataModel.getSeparatorTitle());
        // Colors cycle through the shared palette by position; with a palette of 5 colors, the tag
        // at position 7 would use entry 2.
        textView.setBackgroundColor(Color.parseColor(AppKeys.backgroundColors[position % AppKeys.backgroundColors.length]));
        if (dataModel.isRecommand()) recommandEt.setVisibility(View.VISIBLE);
        else
            recommandEt.setVisibility(View.GONE);

        return convertView;
    }
}
