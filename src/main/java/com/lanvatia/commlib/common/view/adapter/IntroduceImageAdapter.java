/*
 * Shows a vertical list of images, with one ImageView row per URL, each loaded by Glide. The URL
 * list is kept by reference and the item count always equals its size. A caller that changes the
 * list, as IntroduceVH.bindLife does, must call notifyDataSetChanged before the rows match it.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvatia.commlib.R;

import java.util.List;

public class IntroduceImageAdapter extends RecyclerView.Adapter<IntroduceImageAdapter.ImageViewHolder> {
    private List<String> imageUrls;
    private Context context;

    public IntroduceImageAdapter(List<String> images, Context context) {
        this.imageUrls = images;
        this.context = context;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is inflated with the parent's context, while Glide loading uses the context
        // passed to the constructor.
        return ImageViewHolder.create(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Glide.with(context) ties each load to that context's lifecycle, and loading into a
        // reused ImageView replaces any earlier request on it.
        Glide.with(context).load(imageUrls.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public static ImageViewHolder create(Context context, ViewGroup parent) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_introduce_image, parent, false);
            return new ImageViewHolder(itemView);
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
