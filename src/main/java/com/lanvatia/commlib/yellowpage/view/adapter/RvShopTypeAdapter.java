/*
 * Shows the entries of a ZiDian dictionary's result list as a single-choice list in a
 * RecyclerView. Tapping a cell records its position, rebinds every cell so that only the chosen
 * one is drawn disabled, and then passes the chosen bean and its position to the listener. A null
 * dictionary is replaced with a new ZiDian, so the item count comes only from whether result is
 * set. The selection starts at -1, meaning nothing is chosen.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * 类型列表Adapter
 */

public class RvShopTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private ZiDian dictionary;
    /**
     * Drawable resource applied to every cell's frame on each bind.
     */
    private int itemBackground;
    /**
     * -1 matches no position, so no cell starts disabled.
     */
    private int selectedPosition = -1;
    private OnTypeSelectListener listener;


    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public RvShopTypeAdapter(Context context, ZiDian types, int background) {
        this.context = context;
        this.itemBackground = background;
        if (types == null) {
            this.dictionary = new ZiDian();
        } else {
            this.dictionary = types;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_pop, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        if (dictionary != null && dictionary.result != null) {
            ZiDian.ResultBean bean = dictionary.result.get(position);
            // A null bean returns before the background and click listener are set, so that cell
            // keeps whatever an earlier bind gave its holder.
            if (bean == null) {
                return;
            }
            if (!CommonUtils.isEmptyValue(bean.name)) {
                typeViewHolder.nameText.setText(bean.name);
            }
            // The chosen cell and its text are disabled so state-based styling can mark it; the
            // other cells are re-enabled because holders are reused.
            if (selectedPosition == position) {
                typeViewHolder.nameText.setEnabled(false);
                typeViewHolder.itemLayout.setEnabled(false);
            } else {
                typeViewHolder.nameText.setEnabled(true);
                typeViewHolder.itemLayout.setEnabled(true);
            }
        }
        typeViewHolder.itemLayout.setBackgroundResource(itemBackground);

        typeViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored before notifyDataSetChanged, so the
                // rebind sees the new selection; an exception from the listener is printed and the
                // selection still stands.
                selectedPosition = position;
                notifyDataSetChanged();
                try {
                    if (listener != null) {
                        listener.onTypeSelected(dictionary.result.get(selectedPosition), selectedPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The dictionary is never null after construction, so only result needs checking; a null
        // result gives an empty list.
        return dictionary.result == null ? 0 : dictionary.result.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(ZiDian.ResultBean bean, int position);
    }

    private class TypeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        FrameLayout itemLayout;
        public TextView nameText;

        public TypeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.txt_name);
            itemLayout = itemView.findViewById(R.id.fl_item);
        }
    }
}
