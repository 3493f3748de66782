/*
 * Holds a tab strip row for a RecyclerView. create inflates item_nftablayout, and the constructor
 * passes the selection listener to the NFTabLayoutView. bindTitles sets the titles only while the
 * view has none and moves the selection on every call.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.nw.R;
import com.lanvatia.nw.widget.NFTabLayoutView;

import java.util.List;

public class NFTabLayoutVH extends RecyclerView.ViewHolder {

    private NFTabLayoutView tabLayout;

    public static NFTabLayoutVH create(Context context, ViewGroup viewGroup, NFTabLayoutView.OnTabSelectListener listener) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent
        // only supplies layout params.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_nftablayout, viewGroup, false);
        return new NFTabLayoutVH(layoutView, listener);
    }


    public NFTabLayoutVH(View itemView, NFTabLayoutView.OnTabSelectListener listener) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tab_layout);
        tabLayout.setNFTabLayoutClickListener(listener);
    }

    public void bindTitles(List<String> titles,int position){
        // Titles are set only while the tab view has none, so later calls keep the first list and
        // change only the selected index.
        if(tabLayout.getTitles().isEmpty()){
            tabLayout.setTitles(titles);
        }
        tabLayout.setSelectIndex(position);
    }

}
