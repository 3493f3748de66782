/*
 * Backs a grid of UploadImage items with upload progress overlays, plus a trailing add cell while
 * addable is true. Tapping a photo opens a gallery of all image paths at that index, and tapping
 * the add cell opens the image picker asking for maxCount minus the current count. Deleting
 * removes the item from images and the entry at the same index from extraList, so the two lists
 * are kept index-aligned. setData, setMaxCount and setAddable only store values; the grid changes
 * once the adapter is notified.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ProgressImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传 图片
 */
public class UploadImageAdapter extends BaseAdapter {
    /**
     * Also sets the position at which the add cell's picture is hidden.
     */
    private int maxCount = 5;  // 最多可以选择的图片数量
    /**
     * When false there is no add cell and delete icons are hidden, so the grid only displays
     * images.
     */
    private boolean addable = true;
    private Activity activity;
    private LayoutInflater inflater;
    private List<UploadImage> images;
    private int itemLayoutId;
    /**
     * Parallel list that loses its entry at the same index whenever an image is deleted.
     */
    List extraList;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setData(List<UploadImage> images, List extraList) {
        this.images = images;
        this.extraList = extraList;
    }

    /**
     * 图片是否可以添加
     */
    public void setAddable(boolean addable) {
        this.addable = addable;
    }

    public UploadImageAdapter(Activity activity, List<UploadImage> images, List extraList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        itemLayoutId = R.layout.item_grid_photo;
        this.images = images;
        this.extraList = extraList;
    }


    @Override
    public int getCount() {
        // Example: three images give four cells when addable is true and three cells otherwise.
        if (addable) {
            return images.size() + 1;
        } else {
            return images.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (addable) {
            // The trailing add cell has no image, so it returns null.
            if (i == getCount() - 1) {
                return null;
            } else {
                return images.get(i);
            }
        } else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh layout and holder are made for every position.
        ProgressViewHolder holder = new ProgressViewHolder();
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        holder.deleteIcon = view.findViewById(R.id.img_delect);
        holder.photoImage = (ProgressImageView) view.findViewById(R.id.img_photo);

        view.setTag(holder);

        // The add cell appears only at index images.size() while addable is true; otherwise every
        // position is an image.
        if (position == images.size() && addable) {    // 如果 position == images.size() then 添加 "+"
            holder.photoImage.showProgress(false);
            showAddButton(holder, position);
        } else {
            holder.photoImage.showProgress(true);
            holder.photoImage.setVisibility(View.VISIBLE);
            if (addable) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
            // A progress of 100 means the upload is done and hides the overlay; any other value
            // shows the overlay with that value.
            if (images.get(position).getProgress() == 100) {
                holder.photoImage.showProgress(false);
            } else {
                holder.photoImage.showProgress(true);
                holder.photoImage.setProgress(images.get(position).getProgress());
            }
            ImageLoader2.loadUrl(images.get(position).getPath(), activity, holder.photoImage);
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // The gallery gets every image path and the tapped index, so it opens on the
                    // tapped picture.
                    for (UploadImage image : images) {
                        imageUrls.add(image.getPath());
                    }
                    RouteNavigator.openImageGallery(position, imageUrls);
                }
            });

        }
        // The listener is also set on the add cell, where the delete icon is hidden.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // getItem returns the UploadImage at this position, so it is removed by object
                    // with List.remove(Object), which drops the first equal element; extraList
                    // then loses the entry at the same index. An exception is printed and the grid
                    // is refreshed anyway.
                    images.remove(getItem(position));
                    extraList.remove(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    // 最后一个选择按钮的显示
    private void showAddButton(ProgressViewHolder holder, int position) {
        // Example: with maxCount 5 and five images, the add cell sits at position 5 and its
        // picture is hidden, so no more images can be picked.
        if(position == maxCount) {
            holder.photoImage.setVisibility(View.GONE);
        }
        holder.deleteIcon.setVisibility(View.GONE);
        holder.photoImage.setImageResource(R.mipmap.add_temp);
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is asked for the remaining room, e.g. 5 - 2 = 3 images when two are
                // already in the grid.
                RouteNavigator.openImagePicker(activity, maxCount - images.size(), 101);
            }
        });
    }


    class ProgressViewHolder {
        public ImageView deleteIcon;
        public ProgressImageView photoImage;
    }
}
