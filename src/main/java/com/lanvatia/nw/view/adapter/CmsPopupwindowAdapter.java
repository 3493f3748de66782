/*
 * Shows a list of Nation entries as single centred text rows and passes a tapped row's Nation to
 * an optional listener. The list comes from the constructor or from setNations, which redraws
 * every row. Each row is inflated from one layout and bound by position. The click handler set at
 * bind time looks up the Nation in the current list when the row is tapped.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nw.R;

import java.util.List;

public class CmsPopupwindowAdapter extends RecyclerView.Adapter{
    
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private List<Nation> nations;

    private Context context;

    /**
     * Optional; while it is unset, taps on rows do nothing.
     */
    private OnNationSelectedListener listener;

    public CmsPopupwindowAdapter(Context context, List<Nation> nations) {
        this.context = context;
        this.nations = nations;
    }

    public void setOnNationSelectedListener(CmsPopupwindowAdapter.OnNationSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNationSelectedListener {
        void onNationSelected(Nation nation);
    }

    /**
     * Replaces the list reference rather than copying it and rebinds every row, since no finer
     * change information is available.
     */
    public void setNations(List<Nation> nations) {
        this.nations = nations;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createNationViewHolder(viewGroup, i);
    }

    @NonNull
    public NationViewHolder createNationViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_text_center, viewGroup, false);
        return new NationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindNationViewHolder((NationViewHolder) viewHolder, i);
    }

    /**
     * The position is captured when the row is bound, so a tap delivers whatever Nation sits at
     * that index in the list held at tap time.
     */
    public void bindNationViewHolder(@NonNull CmsPopupwindowAdapter.NationViewHolder nationViewHolder, final int i) {
        nationViewHolder.nameText.setText(nations.get(i).name);
        nationViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onNationSelected(nations.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return nations == null ? 0 : nations.size();
    }

    class NationViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView nameText;

        public NationViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            nameText = (TextView) itemView.findViewById(R.id.tv_simple);
        }

    }
}
