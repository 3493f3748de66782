/*
 * Shows the entries of NfAddress.result as tappable text rows. The constructor's type picks which
 * field labels each row: 3 shows area and 4 shows country. Any other type leaves rows without text
 * or click handlers. A tap passes the bound Address item to the OnAddressClickListener.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.poverty.R;

public class PoorHomeSelectAdapter extends RecyclerView.Adapter {

    NfAddress address;
    OnAddressClickListener listener;

    /**
     * Selects the label field in onBindViewHolder: 3 for area, 4 for country.
     */
    int type = 0;


    /**
     * Only the address and type are kept; the row count follows address.result.
     */
    public PoorHomeSelectAdapter(NfAddress address, Context context, int type) {
        this.address = address;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoptype_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Rows bind only when the result list has entries.
        if (address != null && (address.result != null & address.result.size() > 0)) {
            // Final so each click handler delivers the exact item this row was bound to.
            final NfAddress.Address item = address.result.get(position);
            switch (type) {
                case 3:
                    viewHolder.typeView.setText(item.area);
                    viewHolder.typeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setOnAddressClickListener must be called before any tap, since the
                            // handler calls the listener without a null check.
                            listener.onAddressClick(item);
                        }
                    });
                    break;
                case 4:
                    viewHolder.typeView.setText(item.country);
                    viewHolder.typeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAddressClick(item);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count reads address.result directly, so address and its result list must be non-null
        // whenever the RecyclerView asks.
        return address.result.size();
    }

    public void setOnAddressClickListener(OnAddressClickListener l) {
        this.listener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
        }
    }

    public interface OnAddressClickListener {
        void onAddressClick(NfAddress.Address address);
    }
}
