/*
 * Drives a RecyclerView list of released entries from a caller-supplied list of ReleasedItem. Each
 * row's view type is its position, so onCreateViewHolder looks up the item at that position and
 * picks a layout and holder from the item's getViewType(). Binding gives the holder the item and a
 * listener. When a holder fires the listener, the adapter moves the single selection to that row
 * and posts a ReleasedUrlEvent on the event bus. The mode decides which item class the selection
 * code casts rows to, and recycled holders are told to release their images.
 */
package com.lanvatia.commlib.released.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.ArticleItem;
import com.lanvatia.commlib.released.item.MerchandiseItem;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.item.ReleasedUrlEvent;
import com.lanvatia.commlib.released.item.SurroundingItem;
import com.lanvatia.commlib.released.viewHolder.ArticlePersonViewHolder;
import com.lanvatia.commlib.released.viewHolder.ArticleViewHolder;
import com.lanvatia.commlib.released.viewHolder.EmptyViewHolder;
import com.lanvatia.commlib.released.viewHolder.MerchandisePersonViewHolder;
import com.lanvatia.commlib.released.viewHolder.MerchandiseViewHolder;
import com.lanvatia.commlib.released.viewHolder.SurroundingPersonViewHolder;
import com.lanvatia.commlib.released.viewHolder.SurroundingViewHolder;
import com.lanvatia.nflib.utils.EventBusUtils;

import java.util.List;

public class ReleasedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every holder's bind() and release() for image loading; this is the constructor's
     * context, not the parent view's.
     */
    private Context context;
    /**
     * Kept as the caller's list reference, so positions index straight into it and selection flips
     * flags on its elements in place.
     */
    private List<ReleasedItem> items;
    private int mode; // 1.商品 2.文章 3.查周边
    /**
     * Index of the row whose item is marked selected, or -1 before any selection; select() flips
     * the old and new rows so at most one flag stays set.
     */
    private int selectedPosition = -1;

    /**
     * Any row that can be selected must be of the class matching mode, or the casts in the toggle
     * methods throw; a null items list is reported by getItemCount as zero rows.
     */
    public ReleasedAdapter(Context context, int mode, List<ReleasedItem> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // The switch keys on the item's own type, because i is the view type, and getItemViewType
        // returns the position: i = 3 means the item at index 3.
        switch (items.get(i).getViewType()) {
            case ReleasedItem.TYPE_EMPTY:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_layout, viewGroup, false);
                return new EmptyViewHolder(v);
            case ReleasedItem.TYPE_MERCHANDISE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_merchandise, viewGroup, false);
                return new MerchandiseViewHolder(v);
            case ReleasedItem.TYPE_ARTICLE:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article, viewGroup, false);
                return new ArticleViewHolder(v);
            case ReleasedItem.TYPE_SURROUNDING:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_surrounding, viewGroup, false);
                return new SurroundingViewHolder(v);
            // The person variants 4 to 6 use their own layouts and holders, and none of those
            // holders calls the listener.
            case ReleasedItem.TYPE_MERCHANDISE_PERSON:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commodity, viewGroup, false);
                return new MerchandisePersonViewHolder(v);
            case ReleasedItem.TYPE_ARTICLE_PERSON:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_layout, viewGroup, false);
                return new ArticlePersonViewHolder(v);
            case ReleasedItem.TYPE_SURROUNDING_PERSON:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_map, viewGroup, false);
                return new SurroundingPersonViewHolder(v);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The listener captures this bind's position i, so a tap selects the row that was bound
        // here.
        if (viewHolder instanceof ReleasedAdapter.ViewHolder) {
            ((ViewHolder) viewHolder).bind(context, items.get(i), new ItemActionListener() {
                @Override
                public void onAction(String url, String title, String imageUrl) {
                    // Selection flags change before the event is posted, so they are already
                    // updated when the event goes out.
                    select(i);
                    EventBusUtils.post(new ReleasedUrlEvent(url, title, imageUrl));
                }
            });
        }
    }

    /**
     * Moves selection to position. Example: selectedPosition 2 and a tap on 5 turns item 2 from
     * true to false, sets selectedPosition to 5, turns item 5 from false to true, and notifies
     * rows 2 and 5. A tap on the already selected row changes nothing, so a row cannot be
     * deselected here.
     */
    private void select(int position) {
        if (position != selectedPosition) {
            // Mode 1 casts to merchandise and mode 2 to article; any other mode value falls
            // through to the surrounding cast.
            if (mode == 1) {
                if (selectedPosition != -1) {
                    toggleMerchandise();
                }
                selectedPosition = position;
                toggleMerchandise();
            } else if (mode == 2) {
                if (selectedPosition != -1) {
                    toggleArticle();
                }
                selectedPosition = position;
                toggleArticle();
            } else {
                if (selectedPosition != -1) {
                    toggleSurrounding();
                }
                selectedPosition = position;
                toggleSurrounding();
            }
        }
    }

    /**
     * Flips the flag rather than setting it, so it relies on only selectedPosition's item being
     * selected; a row at that index that is not a SurroundingItem throws ClassCastException.
     */
    private void toggleSurrounding() {
        SurroundingItem surroundingItem = (SurroundingItem) items.get(selectedPosition);
        surroundingItem.setSelected(!surroundingItem.isSelected());
        notifyItemChanged(selectedPosition);
    }

    /**
     * Same flip-and-redraw as toggleSurrounding, but the row must be an ArticleItem.
     */
    private void toggleArticle() {
        ArticleItem articleItem = (ArticleItem) items.get(selectedPosition);
        articleItem.setSelected(!articleItem.isSelected());
        notifyItemChanged(selectedPosition);
    }

    /**
     * Same flip-and-redraw, but the row must be a MerchandiseItem.
     */
    private void toggleMerchandise() {
        MerchandiseItem merchandiseItem = (MerchandiseItem) items.get(selectedPosition);
        merchandiseItem.setSelected(!merchandiseItem.isSelected());
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Lets each holder drop its image load through release() as the row leaves the screen.
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).release(context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder can recover the row from the
        // type number, and a holder is only ever bound at the position it was made for.
        return position;
    }

    ///////////////////////////////////////////////////////////////////////////
// 回调
///////////////////////////////////////////////////////////////////////////

    public interface ItemActionListener {
        /**
         * Called by a holder with the target URL, a title and an image URL, which may be an empty
         * string, when the user picks that row.
         */
        void onAction(String url, String title, String imageUrl);
    }

    ///////////////////////////////////////////////////////////////////////////
// 抽象的 ViewHolder
///////////////////////////////////////////////////////////////////////////

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 绑定的时候被调用
         */
        protected abstract void bind(Context context, ReleasedItem item, ItemActionListener listener);

        /**
         * 回收的时候被调用
         */
        protected abstract void release(Context context);
    }
}
