/*
 * Builds a mixed list from ManagerModel entries, with header, announcement, category and spacer
 * holders chosen by each model's type. getItemViewType returns the position, so RecyclerView
 * requests a new holder for each position and never hands a holder made for one row to another.
 * onCreateViewHolder maps that position back to the model type. Binding and recycling are
 * delegated to the abstract ViewHolder, whose subclasses implement bind and recycle.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.nw.R;
import com.lanvatia.nw.model.ManagerModel;
import com.lanvatia.nw.view.adapter.viewholder.ManagerAnnounceViewHolder;
import com.lanvatia.nw.view.adapter.viewholder.ManagerCatergoryViewHolder;
import com.lanvatia.nw.view.adapter.viewholder.ManagerHeaderViewHolder;
import com.lanvatia.nw.view.adapter.viewholder.ManagerSpaceiViewHolder;

import java.util.List;

public class ManagerAdapter extends RecyclerView.Adapter {

    private List<ManagerModel> managerModels;
    private Context context;

    public ManagerAdapter(Context context, List<ManagerModel> models) {
        this.context = context;
        this.managerModels = models;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    // the view type is the item position, so the model's type picks the layout
    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Type 1 gives the header, which also receives the adapter's context; 2 gives the
        // announcement, 3 the category and 4 the large spacer. Any other value, such as 0 or 5,
        // falls through to the standard spacer.
        switch (managerModels.get(i).getType()) {
            case 1:
                return new ManagerHeaderViewHolder(context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_manager_header, viewGroup, false));
            case 2:
                return new ManagerAnnounceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_manager_announce, viewGroup, false));
            case 3:
                return new ManagerCatergoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_manager_category, viewGroup, false));
            case 4:
                return new ManagerSpaceiViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_spacing_large, viewGroup, false));
            default:
                return new ManagerSpaceiViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_spacing, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder((ViewHolder) viewHolder, i);
    }

    public void bindItemViewHolder(@NonNull ManagerAdapter.ViewHolder viewHolder, int i) {
        // Skips positions past the end of the list, for example position 3 when only three models
        // remain, and leaves that holder as it was last bound.
        if (i > managerModels.size() - 1)
            return;
        viewHolder.bind(context, managerModels.get(i));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        recycleItemViewHolder((ViewHolder) viewHolder);
    }

    public void recycleItemViewHolder(@NonNull ManagerAdapter.ViewHolder viewHolder) {
        // Runs the base hook first, then the holder's own recycle, so each subclass can release
        // what its bind set up.
        super.onViewRecycled(viewHolder);
        viewHolder.recycle();
    }

    @Override
    public int getItemViewType(int position) {
        // With the position used as the view type, each row gets its own view type, so holders are
        // never reused between rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return managerModels == null ? 0 : managerModels.size();
    }

    /**
     * Contract for every holder built here: bind receives the adapter context and the row's model,
     * and recycle is called when RecyclerView recycles the holder.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View view){
            super(view);
        }
        protected abstract void bind(Context context, ManagerModel model);

        protected abstract void recycle();
    }
}
