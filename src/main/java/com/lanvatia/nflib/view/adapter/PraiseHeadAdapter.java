/*
 * Shows a row of avatar images from a list of URL strings and reports taps through
 * OnHeadClickListener. Each bind loads the URL with ImageLoader2, or shows a default face when the
 * value is empty. It also attaches click handlers to both the row and the image. The listener can
 * be set at any time, because the handlers read the field only when clicked.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * class intro:     赞  - 头像
 */
public class PraiseHeadAdapter extends RecyclerView.Adapter {
    private OnHeadClickListener listener;

    private Context context;

    private List<String> headUrls;

    public static class HeadIvHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView headImage;

        public HeadIvHolder(View view) {
            super(view);
            itemView = view;
            headImage = (ImageView) view.findViewById(R.id.iv_head);
        }
    }

    public PraiseHeadAdapter(Context context, List<String> headUrls) {
        this.context = context;
        this.headUrls = headUrls;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with View.inflate and no parent, so the item's root layout params are not
        // applied.
        View view = View.inflate(context, R.layout.item_head_image, null);
        return new HeadIvHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HeadIvHolder vh = (HeadIvHolder) holder;
        // Reached only with a non-null list, since getItemCount returns 0 for null.
        String headurl = this.headUrls.get(position);
        if (!CommonUtils.isEmptyValue(headurl)) {
            ImageLoader2.loadAvatar(context, headurl, vh.headImage);
        }else{
            vh.headImage.setImageResource(R.mipmap.default_face_man);
        }

        // 加载item 点击
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position from bind time, not the adapter position at click time.
                    listener.onHeadClick(vh.itemView, position);
                }
            }
        });
        vh.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(vh.headImage, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return headUrls == null ? 0 : headUrls.size();
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.listener = listener;
    }

    public interface OnHeadClickListener {
        void onHeadClick(View v, int position);
    }
}
