/*
 * Shows a hot-topic section. The constructor builds a two-column grid with 15 dp spacing whose
 * HotTopicAdapter shares the holder's topics list, and bind refills that list and shows or hides
 * the whole row. Tapping a topic opens its detail with the session's area id and address, and
 * tapping all_topic_ll opens the full topic list.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.HotTopicAdapter;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.ItemMeanDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotTopicViewHolder extends BaseViewHolder<List<TopicModel>> implements View.OnClickListener {
    /**
     * Same instance passed to the adapter; the item click reads it by position, so both see bind's
     * changes.
     */
    private List<TopicModel> topics = new ArrayList<>();
    private View rootView;
    private HotTopicAdapter adapter;

    public static HotTopicViewHolder create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hot_topic, parent, false);
        return new HotTopicViewHolder(view);
    }

    public HotTopicViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.all_topic_ll).setOnClickListener(this);
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        recyclerView.addItemDecoration(new ItemMeanDecoration(ViewUtils.dpToPx(itemView.getContext(), 15.0F)));
        adapter = new HotTopicAdapter(itemView.getContext(), R.layout.item_hot_topic, topics);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes topics, so it matches what the adapter displays only while both
                // share this list.
                RouteNavigator.openTopicDetail(topics.get(position).id, UserSession.getAreaId(), UserSession.getAddress());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        rootView = itemView;
    }

    /**
     * Passes the given value straight to the adapter's setMaxCount.
     */
    public void selectPosition(int position) {
        adapter.setMaxCount(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_topic_ll) {
            ItemRouter.openTopicList(rootView.getContext());
        }
    }

    @Override
    public void bind(List<TopicModel> t) {
        super.bind(t);
        topics.clear();
        // The list is cleared before the check. Null or empty input then hides the entire row
        // instead of showing an empty grid.
        if(t == null || t.isEmpty()){
            rootView.setVisibility(View.GONE);
            return;
        }
        topics.addAll(t);
        // The grid is redrawn with the new topics before the row is made visible again.
        adapter.notifyDataSetChanged();
        rootView.setVisibility(View.VISIBLE);
    }
}
