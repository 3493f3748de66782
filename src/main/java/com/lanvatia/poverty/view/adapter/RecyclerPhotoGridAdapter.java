/*
 * Shows a grid of photos from a list of path strings, loading each through ImageLoader2 and
 * falling back to a default face image when a path is empty. Tapping a photo opens the image
 * gallery at that index with the whole list.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.poverty.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPhotoGridAdapter extends RecyclerView.Adapter {

    Context context;
    List<String> photoPaths;


    /**
     * The raw List is expected to hold Strings and to be a non-null ArrayList, because of the
     * count and the gallery cast.
     */
    public RecyclerPhotoGridAdapter(Context context, List photoPaths) {
        this.photoPaths = photoPaths;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imageview_just, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        // An empty or null list leaves the holder unbound.
        if (photoPaths != null && photoPaths.size() > 0) {
            String path = photoPaths.get(position);
            if (!CommonUtils.isEmptyValue(path)) {
                ImageLoader2.loadUrl(path, context, vh.photoView);
            } else {
                // Empty paths get the default face resource instead of a URL load.
                ImageLoader2.loadResId(R.mipmap.default_face_man, context, vh.photoView);
            }
            vh.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list and the tapped index are handed over, so the gallery can page
                    // through all photos starting from this one.
                    RouteNavigator.openImageGallery(position, (ArrayList<String>) photoPaths);
                 }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Throws if photoPaths is null, so callers must pass a list.
        return photoPaths.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView photoView;

        public VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photoView = itemView.findViewById(R.id.img_photo);
        }
    }
}
