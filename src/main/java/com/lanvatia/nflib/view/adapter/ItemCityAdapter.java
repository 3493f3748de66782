/*
 * Lists one level of an address hierarchy and tracks a single selected row. The level passed to
 * the constructor picks which field of each NfAddress.Address is shown: 2 city, 3 area, 4 country,
 * 5 village; any other level leaves the text unset. A click re-enables the previously selected
 * views and disables the clicked ones as the selected look. It then records the clicked position
 * and reports the item to OnAddressSelectedListener.
 */
package com.lanvatia.nflib.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.NfAddress;

/**
 * class intro:   地址选择
 */
public class ItemCityAdapter extends RecyclerView.Adapter {
    /**
     * Views of the currently selected row, kept so the next click can restore them; after
     * recycling they may belong to a holder now showing another position.
     */
    FrameLayout selectedLayout;
    TextView selectedText;
    private OnAddressSelectedListener listener;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private Activity activity;
    private NfAddress address;
    private int level;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_pop, parent, false);
        CityViewHolder mViewHolder = new CityViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CityViewHolder vh = (CityViewHolder) holder;
        // With no data, the holder keeps its old text and enabled state; only the background and
        // click handler are set below.
        if (address != null && address.result != null) {
            NfAddress.Address cityItem = address.result.get(position);
            // A null entry returns before the background and click handler are reset, so the
            // holder keeps those from its previous binding.
            if (cityItem == null) return;
            try {
                switch (level) {
                    case 2:
                        vh.nameText.setText(cityItem.city);
                        break;
                    case 3:
                        vh.nameText.setText(cityItem.area);
                        break;
                    case 4:
                        vh.nameText.setText(cityItem.country);
                        break;
                    case 5:
                        vh.nameText.setText(cityItem.village);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rebinding the selected position moves selectedLayout and selectedText to this
            // holder, so a later click re-enables the right views.
            if (selectedPosition == position) {
                vh.nameText.setEnabled(false);
                vh.layout.setEnabled(false);
                selectedLayout = vh.layout;
                selectedText = vh.nameText;
                if (selectedLayout != null && selectedText != null) {
                    selectedLayout.setEnabled(false);
                    selectedText.setEnabled(false);
                    selectedLayout.setBackgroundResource(backgroundRes);

                }
            } else {
                vh.nameText.setEnabled(true);
                vh.layout.setEnabled(true);
            }
        }
        // The same backgroundRes is set for selected and unselected rows; only the enabled flags
        // differ.
        vh.layout.setBackgroundResource(backgroundRes);
        // 加载item 点击
        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   // 上个选中的设为未选  下个设为选中
                if (selectedLayout != null && selectedText != null) {
                    selectedLayout.setEnabled(true);
                    selectedText.setEnabled(true);
                    selectedLayout.setBackgroundResource(backgroundRes);
                }
                selectedLayout = vh.layout;
                selectedText = vh.nameText;
                // position is captured when the row is bound, so it is stale if items move without
                // a rebind.
                selectedPosition = position;
                selectedLayout.setEnabled(false);
                selectedText.setEnabled(false);
                selectedLayout.setBackgroundResource(backgroundRes);
                try {
                    if (listener != null) {
                        // Listener exceptions, and index errors from a stale position, are caught
                        // and printed; the new selection stays in place.
                        listener.onAddressSelected(address.result.get(selectedPosition), selectedPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // address is never null, because the constructor replaces null data with a new NfAddress;
        // a null result gives 0 rows.
        return address.result == null ? 0 : address.result.size();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(NfAddress.Address item, int position);
    }

    private class CityViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameText;
        FrameLayout layout;


        public CityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            layout = (FrameLayout) itemView.findViewById(R.id.fl_item);
        }
    }

    /**
     * Does not notify, and selectedLayout and selectedText are kept, so drawn rows stay disabled
     * until rebound and the next click still re-enables them.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    private int backgroundRes;

    // level: 需要加载的地址字段
    public ItemCityAdapter(Activity activity, NfAddress data, int backgroundRes, int level) {
        this.activity = activity;
        this.backgroundRes = backgroundRes;
        if (data == null) {
            this.address = new NfAddress();
        } else {
            this.address = data;
        }
        this.level = level;

    }
}
