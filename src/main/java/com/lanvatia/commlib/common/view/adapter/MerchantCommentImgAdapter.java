/*
 * Shows a list of image URLs, one Glide-loaded image per row. onCreateViewHolder and
 * onBindViewHolder delegate to createImageHolder and bindImage, which in turn use ImageVH.create
 * and ImageVH.loadImage. The URL list is held by reference, so changes to it show only after the
 * adapter is notified.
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

public class MerchantCommentImgAdapter extends RecyclerView.Adapter  {
    private List<String> imageUrls;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageVH) holder, position);
    }

    /**
     * A static holder has no adapter reference, so it stores its own context for Glide.
     */
    public static class ImageVH extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private Context context;
        public static ImageVH create(Context context, ViewGroup parent) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_merchant_comment_img, parent, false);
            ImageVH holder = new ImageVH(root);
            // The context is set only here; a holder built directly with the constructor has a
            // null context, so loadImage must only be called on holders from create.
            holder.context = parent.getContext();
            return holder;
        }

        public ImageVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }

        public void loadImage(String url) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public MerchantCommentImgAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
    }

    @NonNull
    public ImageVH createImageHolder(@NonNull ViewGroup parent, int viewType) {
        return ImageVH.create(parent.getContext(), parent);
    }

    public void bindImage(@NonNull ImageVH holder, int position) {
        holder.loadImage(imageUrls.get(position));
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed in; a null list throws here.
        return imageUrls.size();
    }
}
