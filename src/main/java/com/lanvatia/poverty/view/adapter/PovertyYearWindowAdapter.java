/*
 * Lists year entries in a popup and reports the tapped entry's name to a listener. Each row shows
 * the name followed by a long run of full-width spaces, and a tap passes that plain name, without
 * the padding, to onYearSelected.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.poverty.R;

import java.util.List;

/**
 * 年份选择列表 adapter
 */
public class PovertyYearWindowAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ZiDian.ResultBean> years;
    /**
     * May be null; taps are then ignored.
     */
    OnYearSelectListener selectListener;

    public PovertyYearWindowAdapter(Context context, List<ZiDian.ResultBean> years) {
        this.context = context;
        this.years = years;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poup_year, null);
        return new YearVH(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final YearVH vh = (YearVH) holder;
        String year = years.get(position).name;
        // The appended U+3000 full-width spaces lengthen the displayed text beyond the year name
        // itself.
        vh.nameText.setText(year + "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The name is read from years at the bound position when the tap happens, not
                    // captured from the padded text.
                    selectListener.onYearSelected(years.get(position).name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    public void setSelectListener(OnYearSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    public interface OnYearSelectListener {
        /**
         * Receives the ResultBean name string, not its index.
         */
        void onYearSelected(String year);
    }

    class YearVH extends RecyclerView.ViewHolder {
        TextView nameText;
        View itemView;

        public YearVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
