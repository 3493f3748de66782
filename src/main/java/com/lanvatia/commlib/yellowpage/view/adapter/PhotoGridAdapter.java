/*
 * Backs an upload grid of up to three photos plus a trailing add cell. It keeps two parallel
 * lists: photoPaths, which the grid draws, and remotePaths, which callers fill through
 * addRemotePath. The delete icon removes the same index from both lists, so callers must add to
 * them in the same order for the entries to stay paired. addPhotoPath and the setters do not
 * refresh the grid, so callers notify the adapter themselves. Each getView call inflates a new
 * item view.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 上传图片 adapter
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Paths drawn in the grid; getPhotoPaths returns this list itself, so a caller that changes it
     * changes the grid's data.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Paths paired by index with photoPaths; the grid never draws them.
     */
    private ArrayList<String> remotePaths = new ArrayList<>();
    private static final int MAX_COUNT = 3;   //最多可以选择的图片数量
    private Activity activity;
    private LayoutInflater inflater;
    public Map<String, String> extraMap;

    public PhotoGridAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        // One more cell than photos for the add slot; with three photos the fourth cell still
        // exists but is blanked.
        return photoPaths.size() + 1;
    }


    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so a fresh layout and holder are made for every position.
        PhotoViewHolder holder = new PhotoViewHolder();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_image, parent, false);
        holder.deleteIcon = (ImageView) view.findViewById(R.id.img_delect);
        holder.photoImage = (ImageView) view.findViewById(R.id.img_photo);

        view.setTag(holder);

        if (photoPaths != null) {
            if (position == photoPaths.size()) {    // 最后一个位置显示添加按钮，已满 MAX_COUNT 时隐藏
                // Example: with three photos the last cell is at position 3, which equals
                // MAX_COUNT, so both of its icons are hidden; with two photos position 2 shows the
                // add button. The adapter does not refuse paths beyond three.
                if (position == MAX_COUNT) {
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.GONE);
                } else {
                    showAddButton(holder, position);
                }
            } else {
                ImageLoader2.loadUrl(photoPaths.get(position), activity, holder.photoImage);
                // The delete icon carries its cell's index, which the click handler below reads to
                // remove the matching entries.
                holder.deleteIcon.setTag(position);
            }
        }
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                // The same index is removed from both lists, which assumes remotePaths holds at
                // least as many entries as photoPaths.
                photoPaths.remove(tag);
                remotePaths.remove(tag);
                notifyDataSetChanged();  // adapter刷新
            }
        });

        return view;
    }

    // 最后一个选择按钮的显示
    private void showAddButton(PhotoViewHolder holder, int position) {
        holder.photoImage.setVisibility(View.VISIBLE);
        holder.photoImage.setImageResource(R.mipmap.add_temp);
        holder.deleteIcon.setVisibility(View.GONE);
    }

    /**
     * 添加 photoPaths 图片路径
     */
    public void addPhotoPath(String path) {
        photoPaths.add(path);
    }

    /**
     * 获取 图片数量
     */
    public int getPhotoCount() {
        return photoPaths.size();
    }


    /**
     * 获取 photoPaths 图片路径list
     */
    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Replaces the list reference; later calls to addPhotoPath and clearPhotoPaths act on the new
     * list.
     */
    public void setPhotoPaths(ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    public void clearPhotoPaths() {
        this.photoPaths.clear();
    }

    /**
     * 添加 remotePaths 路径
     */
    public void addRemotePath(String path) {
        remotePaths.add(path);
    }


    /**
     * 获取 remotePaths 路径list
     */
    public ArrayList<String> getRemotePaths() {
        return remotePaths;
    }

    /**
     * Replaces the list reference; later calls to addRemotePath and clearRemotePaths act on the
     * new list.
     */
    public void setRemotePaths(ArrayList<String> photoPaths) {
        this.remotePaths = photoPaths;
    }

    public void clearRemotePaths() {
        this.remotePaths.clear();
    }


    class PhotoViewHolder {
        public ImageView deleteIcon;
        public ImageView photoImage;
    }
}
