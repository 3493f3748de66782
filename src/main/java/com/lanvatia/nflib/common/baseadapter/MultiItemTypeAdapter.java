/*
 * RecyclerView adapter that maps each item to a view type through its ItemViewDelegateManager and
 * creates and binds rows through the matching delegate. A single viewType field switches the whole
 * list: 100001 means per-item mode, while 100000, 100002 and 100003 show one loading, empty or
 * error row built from fixed layouts and holder classes. setViewType changes the mode and triggers
 * the redraw. Delegate rows get click and long-click listeners at creation that report the adapter
 * position at the time of the click.
 */
package com.lanvatia.nflib.common.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.view.viewholder.EmptyVH;
import com.lanvatia.nflib.view.viewholder.LoadErrorVh;
import com.lanvatia.nflib.view.viewholder.LoadVh;

import java.util.List;

/**
 * 多布局支持
 **/
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items;
    protected ItemViewDelegateManager<T> delegates;
    protected OnItemClickListener itemListener;
    /**
     * 100001 selects per-item types from the delegates; any other value forces every row to that
     * type.
     */
    private int viewType = 100001;


    public MultiItemTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        delegates = new ItemViewDelegateManager<>();

    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (100001 == viewType) {
            if (!hasDelegates()) {
                return super.getItemViewType(position);
            }
            return delegates.getItemViewType(items.get(position), position);
        } else {
            // Any forced type applies to every position; for the three state types getItemCount
            // limits the list to one row.
            return viewType;
        }

    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100000:
                // Inflated with a null parent, so the root's XML layout params are not applied,
                // unlike the empty and error rows.
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.listload_layout, null, false);
                return new LoadVh(context, v0);

            case 100002:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyVH(context, v2);
            case 100003:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_error_layout, parent, false);
                return new LoadErrorVh(context, v3);

            default:
                // Any other type must have a delegate stored under it, or getLayoutId throws.
                ItemViewDelegate delegate = delegates.getDelegate(viewType);
                int layoutId = delegate.getLayoutId();
                ViewHolder holder = ViewHolder.createFromLayout(context, parent, layoutId);
                // Subclass hook, called before the listeners are attached.
                onViewHolderCreated(holder, holder.getItemView());
                setItemListeners(parent, holder, viewType);

                return holder;
        }
    }


    public void bindItem(final ViewHolder holder, T item) {
        // Position comes from the holder, not from the index passed to onBindViewHolder.
        delegates.convert(holder, item, holder.getAdapterPosition());
    }

    protected void setItemListeners(ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        // Always true here; subclasses can switch listeners off per view type.
        if (!isItemClickable(viewType)) {
            return;
        }

        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Read at click time, so it reflects moves since binding; it is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    int position = viewHolder.getAdapterPosition();
                    itemListener.onItemClick2(v, viewHolder, position);
                }
            }
        });

        viewHolder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    return itemListener.onItemLongClick(v, viewHolder, position);
                }
                // False leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // The three state types use their own holder classes and ignore the items; any other type
        // binds items.get(position) through the delegates.
        switch (getItemViewType(position)) {
            case 100000:
                ((LoadVh) holder).bind();
                break;

            case 100002:
                ((EmptyVH) holder).bind();
                break;

            case 100003:
                ((LoadErrorVh) holder).bind(position);
                break;

            default:
                bindItem(holder, items.get(position));
        }
    }


    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    public int getItemCount() {
        // A state mode shows exactly one row even when items exist; otherwise the count is the
        // list size, 0 for a null list.
        if (this.viewType == 100002 || this.viewType == 100000 || this.viewType == 100003) {
            return 1;
        }
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createItemViewHolder(parent, viewType);
        return holder;
    }

    public List<T> getItems() {
        return items;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegates.addDelegate(itemViewDelegate);
        return this;
    }

    /**
     * Throws IllegalArgumentException if viewType already has a delegate; keys 100000, 100002 and
     * 100003 are handled by the state cases before any delegate lookup.
     */
    public MultiItemTypeAdapter addItemViewDelegateForType(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        this.delegates.registerDelegate(viewType, itemViewDelegate);
        return this;
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    protected boolean hasDelegates() {
        return delegates.getDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick2(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
