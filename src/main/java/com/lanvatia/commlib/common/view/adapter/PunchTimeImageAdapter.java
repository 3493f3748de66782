/*
 * Displays a list of image URLs or paths, loading each one into the row's photo view with Glide,
 * using the adapter's context.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class PunchTimeImageAdapter extends CommonAdapter<String> {
    public PunchTimeImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String t, int position) {
        ImageView photoImg = holder.findView(R.id.photo_img);
        // Glide replaces any earlier request on a reused view, so the new image is the one that
        // ends up shown.
        Glide.with(context).load(t).into(photoImg);
    }
}
