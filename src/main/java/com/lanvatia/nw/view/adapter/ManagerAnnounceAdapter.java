/*
 * Lists FriendListBean announcement titles as simple text rows and opens the matching CMS detail
 * page when one is tapped. Holders are created from one layout and bound by position with the
 * title text and a click listener. The list may be null, in which case no rows are shown.
 */
package com.lanvatia.nw.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nw.R;

import java.util.List;

public class ManagerAnnounceAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount treats that as zero rows.
     */
    private List<FriendListBean> announces;

    public ManagerAnnounceAdapter(List<FriendListBean> beans) {
        this.announces = beans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public AnnounceViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_simple_text, viewGroup, false);
        return new AnnounceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder announceViewHolder, int i) {
        bindItemViewHolder((AnnounceViewHolder) announceViewHolder, i);
    }

    /**
     * The position is captured here, so at tap time the id and title are read again from the list
     * at that index, and the page opens with that title.
     */
    public void bindItemViewHolder(@NonNull AnnounceViewHolder viewHolder, int i) {
        viewHolder.titleText.setText(announces.get(i).title);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(announces.get(i).id) , announces.get(i).title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return announces == null ? 0 : announces.size();
    }

    /**
     * rootView and itemView refer to the same view; binding attaches its click listener through
     * itemView.
     */
    static class AnnounceViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView titleText;

        public AnnounceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            titleText = (TextView) itemView.findViewById(R.id.tv_simple);
        }

    }

}
