/*
 * Backs an image upload grid with one tile per UploadImage plus, unless read-only, a trailing add
 * tile that hides when the image count equals maxCount. Two maps keyed by each image's path carry
 * its upload results: names holds the uploaded URL and descriptions holds the attachment key,
 * filled through putName, putDescription, setImagesWithNames or setData. The URL and key getters
 * walk images in order and look each path up in these maps, so entries for paths no longer in
 * images are ignored. Deleting a tile, when deletable, removes the image and both map entries,
 * then reports through the DelListener.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ProgressImageView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadImageAdapter extends BaseAdapter {
    private List<UploadImage> images = new ArrayList<>();
    /**
     * Maps a path to its uploaded URL; getImageUrls treats a missing or empty value as not yet
     * uploaded.
     */
    private Map<String, String> names = new HashMap<>();
    /**
     * Maps a path to its attachment key, read by getImageKeys in the same way.
     */
    private Map<String, String> descriptions = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    private UploadImageGridView.DelListener changeListener;
    private boolean deletable = true;
    /**
     * The image count at which the add tile is hidden; 9 unless a constructor or setMaxCount
     * changes it.
     */
    private int maxCount = 9;
    private boolean readOnly;

    public UploadImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public UploadImageAdapter(Context context, int maxCount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    public UploadImageAdapter(Context context, boolean deletable) {
        this.context = context;
        this.deletable = deletable;
        inflater = LayoutInflater.from(context);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Read-only grids have no add tile, so the count is just the number of images.
        if (readOnly) {
            return images.size();
        }
        if (images != null) {
            // One extra position for the add tile; with 3 images, positions 0 to 2 are images and
            // position 3 is the add tile.
            return images.size() + 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every position and convertView is never reused, so no state
        // carries over from a recycled tile.
        View view = inflater.inflate(R.layout.item_village_grid, null);
        ImageView del = (ImageView) view.findViewById(R.id.img_delect);
        ImageView img_video = (ImageView) view.findViewById(R.id.img_video);
        ProgressImageView img = (ProgressImageView) view.findViewById(R.id.img_photo);

        if (images != null) {

            if (position != images.size()) {
                del.setVisibility(View.VISIBLE);
                String path = images.get(position).getPath();
                // Video files, recognised only by the .mp4 suffix, get a video badge and no
                // progress bar.
                if (path != null && path.endsWith(".mp4")) {
                    img.showProgress(false);
                    img_video.setVisibility(View.VISIBLE);
                } else {
                    img_video.setVisibility(View.GONE);
                    img.showProgress(true);
                    // Progress 100 means finished and hides the bar; any other value is shown on
                    // it.
                    if (images.get(position).getProgress() == 100) {
                        img.showProgress(false);
                    } else {
                        img.showProgress(true);
                        img.setProgress(images.get(position).getProgress());
                    }
                }
                ImageLoader2.loadUrl(path, context, img);
                // The delete button carries its position so the click handler knows which image to
                // remove.
                del.setTag(position);

                if (deletable) {
                    del.setVisibility(View.VISIBLE);
                } else {
                    del.setVisibility(View.GONE);
                }

            } else {
                // 末尾的添加按钮，达到上限时隐藏
                img.showProgress(false);
                del.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.add_temp);
                // Here position equals images.size(), so the add tile hides when the image count
                // equals maxCount, for example 9 images with the default of 9.
                if (position == maxCount) {
                    img.setVisibility(View.GONE);
                }
            }
        }

        // Applied after the branches above, so read-only overrides the deletable setting.
        if (readOnly) {
            del.setVisibility(View.GONE);
        }
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!deletable) return;
                try {
                    int index = (int) v.getTag();
                    // The path is read before the image is removed so that both map entries for it
                    // can be dropped too.
                    String path = images.get(index).getPath();
                    names.remove(path);
                    descriptions.remove(path);
                    images.remove(index);
                    if (changeListener != null) {
                        changeListener.onDel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                notifyDataSetChanged();
            }
        });
        return view;
    }


    public int getImageCount() {
        return images.size();
    }

    public List<UploadImage> getImages() {
        return images;
    }

    /**
     * Returns the raw paths of all images, uploaded or not.
     */
    public List<String> getPaths() {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = images.size(); i < size; i++) {
            list.add(images.get(i).getPath());
        }
        return list;
    }

    public void setImages(List<UploadImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * names must hold at least one entry per image, matched by index, and each image's path is
     * mapped to the name at the same index; existing map entries are kept, not cleared.
     */
    public void setImagesWithNames(List<UploadImage> images, List<String> names) {
        this.images = images;
        if (images != null) {
            int i;
            for (int nameSize = images.size(), j = 0; j < nameSize; j++) {
                i = j;
                String key = images.get(i).getPath();
                this.names.put(key, names.get(i));
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Returns one value per image in order, with null where no name was stored for that path.
     */
    public List<String> getNames() {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = images.size(); i < size; i++) {
            String key = images.get(i).getPath();
            String value = names.get(key);

            list.add(value);
        }
        return list;
    }

    public List<String> getDescriptions() {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = images.size(); i < size; i++) {
            String key = images.get(i).getPath();
            list.add(descriptions.get(key));
        }
        return list;
    }

    /**
     * 已上传图片的url（上传回复的url），按图片顺序，未上传完成的不计入
     */
    public List<String> getImageUrls() {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = images.size(); i < size; i++) {
            String url = names.get(images.get(i).getPath());
            if (url != null && url.length() > 0) {
                list.add(url);
            }
        }
        return list;
    }

    /**
     * 已上传图片的key（附件id），按图片顺序，未上传完成的不计入
     */
    public List<String> getImageKeys() {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = images.size(); i < size; i++) {
            String key = descriptions.get(images.get(i).getPath());
            if (key != null && key.length() > 0) {
                list.add(key);
            }
        }
        return list;
    }

    /**
     * This getter and the next eight all return getImageUrls, so names such as getFileNames or
     * getImagePaths still yield uploaded URLs, not local paths.
     */
    public List<String> getUploadedUrls() {
        return getImageUrls();
    }

    public List<String> getPictureUrls() {
        return getImageUrls();
    }

    public List<String> getUrlList() {
        return getImageUrls();
    }

    public List<String> getFileNames() {
        return getImageUrls();
    }

    public List<String> getShareImages() {
        return getImageUrls();
    }

    public List<String> getShareImageUrls() {
        return getImageUrls();
    }

    public List<String> getImagePaths() {
        return getImageUrls();
    }

    public List<String> getPathList() {
        return getImageUrls();
    }

    public List<String> getSelectedPaths() {
        return getImageUrls();
    }

    /**
     * This getter and the next eight all return getImageKeys, the attachment keys of uploaded
     * images in image order.
     */
    public List<String> getAttachIds() {
        return getImageKeys();
    }

    public List<String> getAttachId() {
        return getImageKeys();
    }

    public List<String> getAttachIdsForDraft() {
        return getImageKeys();
    }

    public List<String> getAttachKeys() {
        return getImageKeys();
    }

    public List<String> getKeys() {
        return getImageKeys();
    }

    public List<String> getUploadKeys() {
        return getImageKeys();
    }

    public List<String> getUploadedKeys() {
        return getImageKeys();
    }

    public List<String> getImageIds() {
        return getImageKeys();
    }

    public List<String> getUploadedIds() {
        return getImageKeys();
    }

    /**
     * This getter and the next six return the live images list itself, not a copy, so changes made
     * through them alter the grid's data.
     */
    public List<UploadImage> getUploadImages() {
        return images;
    }

    public List<UploadImage> getImageList() {
        return images;
    }

    public List<UploadImage> getUploadedImages() {
        return images;
    }

    public List<UploadImage> getSelectedImages() {
        return images;
    }

    public List<UploadImage> getSelectedList() {
        return images;
    }

    public List<UploadImage> getSelectedMedia() {
        return images;
    }

    public List<UploadImage> getDisplayImages() {
        return images;
    }

    public void setDisplayImages(List<UploadImage> images) {
        setImages(images);
    }

    /**
     * 回填已上传的图片：images的path为图片url，keys为对应的附件key，顺序一致
     */
    public void setData(List<UploadImage> images, List<String> keys) {
        this.images = images;
        if (images != null && keys != null) {
            // Only the first min(images, keys) pairs get entries; for 3 images and 2 keys the
            // third image has no URL or key and is left out of getImageUrls and getImageKeys.
            for (int i = 0, size = Math.min(images.size(), keys.size()); i < size; i++) {
                UploadImage image = images.get(i);
                image.setImageKey(keys.get(i));
                // For already uploaded images the path is the URL, so it is stored as its own
                // uploaded URL.
                names.put(image.getPath(), image.getPath());
                descriptions.put(image.getPath(), keys.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike clearAll, this also refreshes the grid.
     */
    public void clear() {
        clearAll();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void putName(String key, String value) {
        names.put(key, value);
    }

    public void putDescription(String key, String value) {
        descriptions.put(key, value);
    }

    public void clearAll() {
        // Clears the current list in place, which after setImages is the caller's list.
        images.clear();
        names.clear();
        descriptions.clear();
    }

    @Override
    public boolean isEmpty() {
        // Counts the maps as well as the images, so entries left in names or descriptions keep
        // this false; the BaseAdapter default would instead test getCount, which includes the add
        // tile.
        return images.isEmpty() && names.isEmpty() && descriptions.isEmpty();
    }

    /**
     * The listener is called after each deletion made through a delete button.
     */
    public void setOnChangeListener(UploadImageGridView.DelListener changeListener) {
        this.changeListener = changeListener;
    }

}
