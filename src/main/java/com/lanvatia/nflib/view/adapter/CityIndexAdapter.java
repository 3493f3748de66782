/*
 * Supplies rows for an indexable city list. IndexableAdapter asks separately for title rows, which
 * carry an index string, and content rows, which carry a CityEntity. This class inflates
 * item_index_city or item_city for each and binds the index text or the city name. The inflater is
 * taken once from the constructor's context and reused for every row.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.CityEntity;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 类描述：城市索引适配器
 */
public class CityIndexAdapter extends IndexableAdapter<CityEntity> {
    private LayoutInflater inflater;

    public CityIndexAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_index_city, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city, parent, false);
        return new CityItemViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String index) {
        ((IndexViewHolder) holder).indexText.setText(index);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity item) {
        ((CityItemViewHolder) holder).nameText.setText(item.getName());
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private class CityItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public CityItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
