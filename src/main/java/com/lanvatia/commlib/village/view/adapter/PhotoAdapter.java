/*
 * Lays out square avatar thumbnails whose size is a fraction of the screen width, with at most
 * maxCount cells. An empty list still yields one cell backed by a new photo object, and its
 * visibility is decided from userId like any other cell. The two constructors differ only in the
 * scale factor: fixed at 0.3 or chosen by the caller. The thumbnail size is applied only when a
 * cell is first inflated, and recycled cells keep it through the holder in the tag.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.IndexBeatyPhoto;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 缩略图
 */
public class PhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<IndexBeatyPhoto> photos;
    private double scale;

    /**
     * Defaults to 0 until setMaxCount is called; with 0, a non-empty list shows no cells, while an
     * empty list still shows its one placeholder.
     */
    private int maxCount;//最多显示的数量

    public PhotoAdapter(Context context,
                        List<IndexBeatyPhoto> users) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        photos = users;
        this.scale = 0.3;//固定为0.3
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public PhotoAdapter(Context context,
                        List<IndexBeatyPhoto> users,
                        double scale) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        photos = users;
        this.scale = scale;
    }

    @Override
    public int getCount() {
        // The cap is checked first: maxCount 5 with 8 photos gives 5, with 3 photos gives 3, and
        // with 0 photos gives 1 for the placeholder.
        if (photos.size() > maxCount) {
            return maxCount;
        } else if (photos.size() == 0) {
            return 1;
        } else {
            return photos.size();
        }
    }

    public Object getItem(int i) {
        return photos.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        final IndexBeatyPhoto user;
        // The new object fills the single placeholder cell that getCount reports for an empty
        // list.
        if (photos.size() == 0) {
            user = new IndexBeatyPhoto();
        } else {
            user = photos.get(position);
        }
        // The tag is also checked, so a recycled view that carries no holder is inflated afresh
        // rather than cast.
        if (convertView != null && convertView.getTag() != null) {
            holder = (PhotoViewHolder) convertView.getTag();
        } else {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.item_tab_circle_head, null);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.riv_photo);
            // Copies the existing params into FrameLayout params, so the avatar's parent in the
            // item layout is expected to be a FrameLayout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(holder.avatarView.getLayoutParams());
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // For a 1080 px wide screen and scale 0.3 this gives 1080 × 0.5 × 0.5 × 0.8 × 0.3 =
            // 64.8, cast down to 64 px; width and height use the same formula, so the cell is
            // square.
            lp.width = (int) (((screenWidth * 0.5) * 0.5 )*0.8 * scale);
            lp.height = (int) (((screenWidth * 0.5) * 0.5 )*0.8 * scale);
            lp.setMargins(1, 0, 0, 0);
            holder.avatarView.setLayoutParams(lp);
        }

        if (CommonUtils.isEmptyValue(user.userAvatar)) {
            ImageLoader2.loadResId(R.mipmap.default_face_man, context, holder.avatarView);
        } else {
            ImageLoader2.loadThumb200WithHolder(context, user.userAvatar, holder.avatarView);
        }
        // Visibility follows userId, not the avatar, and INVISIBLE keeps the cell's space in the
        // layout, so a hidden cell still leaves a gap.
        if (CommonUtils.isEmptyValue(user.userId)) {
            holder.avatarView.setVisibility(View.INVISIBLE);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class PhotoViewHolder {
        public RoundedImageView avatarView;
    }
}
