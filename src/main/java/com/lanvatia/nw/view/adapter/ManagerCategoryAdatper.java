/*
 * Displays ItemBean categories as rows with an icon and a name, and passes the tapped ItemBean to
 * an optional listener. Each holder is inflated from one layout. Binding loads the icon from the
 * bean's icon string into a rounded image, sets the name, and installs a click handler that
 * captures the bean itself. A null list gives zero rows.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;

import java.util.List;

public class ManagerCategoryAdatper extends RecyclerView.Adapter {

    private List<ItemBean> items;

    /**
     * Optional; taps do nothing while it is unset.
     */
    private OnCategoryClickListener listener;

    private Context context;

    public ManagerCategoryAdatper(List<ItemBean> beans, Context context) {
        this.items = beans;
        this.context = context;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup, i);
    }

    @NonNull
    public CategoryViewHolder createCategoryViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder categoryViewHolder, int i) {
        bindCategoryViewHolder((CategoryViewHolder) categoryViewHolder, i);
    }

    /**
     * The bean is read once here and captured, so a tap reports the bean this row was last bound
     * with, even if the list has changed since then.
     */
    public void bindCategoryViewHolder(@NonNull CategoryViewHolder viewHolder, int i) {
        ItemBean item = items.get(i);
        ImageLoader2.loadUrlDirect(item.getIcStr(), context, viewHolder.iconImage);
        viewHolder.nameText.setText(item.getName());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCategoryClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Receives the ItemBean of the tapped row.
     */
    public interface OnCategoryClickListener{

        void onCategoryClick(ItemBean item);

    }

    /**
     * Caches the root view, the rounded icon and the name text, all looked up once when the holder
     * is created.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        RoundedImageView iconImage;

        TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            iconImage = (RoundedImageView) itemView.findViewById(R.id.item_img);
            nameText = (TextView) itemView.findViewById(R.id.item_name);
        }

    }
}
