/*
 * Shows one row per entry of a list of stored news records: the title, plus a cover image only
 * when the record has an image value. Rows are recycled through a holder kept in the view's tag.
 */
package com.lanvatia.commlib.news.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.NewsRecordDB;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    Context context;
    List<NewsRecordDB> records;

    public RecordAdapter(Context context, List<NewsRecordDB> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final RecordHolder holder;
        if (view == null) {
            // The row is inflated with a null parent, so the item root's layout params are not
            // applied by the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_record, null);
            holder = new RecordHolder(view);
            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }

        NewsRecordDB newsRecordDB = records.get(i);
        holder.titleView.setText(newsRecordDB.title);
        // Visibility is set in both branches, so a recycled row that had a cover does not keep it
        // for a record without one.
        if (CommonUtils.isEmptyValue(newsRecordDB.image)) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            // The record image is loaded with the avatar loader rather than a plain URL load.
            ImageLoader2.loadAvatar(context, newsRecordDB.image, holder.coverView);
        }

        return view;
    }

    class RecordHolder {
        ImageView coverView;
        TextView titleView;

        public RecordHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.iv_news);
            titleView = (TextView) view.findViewById(R.id.tv_title);

        }
    }
}
