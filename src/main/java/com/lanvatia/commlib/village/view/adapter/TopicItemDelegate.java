/*
 * Binds a topic row in a multi-type list: image, title, post count and a rank number. It claims
 * only topics with a non-empty id, the opposite of the test in TopicMenuDelegate, so each item
 * matches exactly one of the two delegates.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ImageLoader2;

public class TopicItemDelegate implements ItemViewDelegate<TopicModel> {

    private final static int MAX_BADGE_INDEX = 21;

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_list;
    }

    @Override
    public boolean isForViewType(TopicModel item, int position) {
        return !TextUtils.isEmpty(item.id);
    }

    @Override
    public void convert(ViewHolder holder, TopicModel model, int index) {
        String url = model.getTopicImg();
        ImageView imageView = (ImageView) holder.findView(R.id.image_view);
        ImageLoader2.loadImage(BaseApplication.getAppContext(), url, imageView);
        holder.setText2(R.id.title_tv, model.title);
        // The count is followed by a suffix meaning "posts".
        holder.setText2(R.id.count_tv, model.publishcount + "条动态");
        TextView numText = (TextView) holder.findView(R.id.num_tv);
        // The rank badge shows index minus one while index is at most 21, so index 3 shows 2 and
        // index 21 shows 20; from index 22 on it is hidden.
        if (index <= MAX_BADGE_INDEX) {
            numText.setVisibility(View.VISIBLE);
            numText.setText(index - 1 + "");
        } else {
            numText.setVisibility(View.GONE);

        }

    }


}
