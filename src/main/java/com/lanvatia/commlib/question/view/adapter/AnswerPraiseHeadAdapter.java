/*
 * Shows a row of praiser avatars from a list of image URL strings, using the default face when a
 * URL is empty. A tap on either the item root or the avatar reports that view and its bind-time
 * position to the listener set through setOnHeadClickListener, if there is one.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class AnswerPraiseHeadAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> heads;
    private OnHeadClickListener headClickListener;

    public AnswerPraiseHeadAdapter(Context context, List<String> heads) {
        this.context = context;
        this.heads = heads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's layout attributes have no parent to be
        // applied against.
        View root = View.inflate(context, R.layout.item_head_image, null);
        return new HeadIvHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HeadIvHolder headHolder = (HeadIvHolder) holder;
        String headUrl = heads.get(position);
        if (!CommonUtils.isEmptyValue(headUrl)) {
            ImageLoader2.loadAvatar(context, headUrl, headHolder.headImage);
        } else {
            headHolder.headImage.setImageResource(R.mipmap.default_face_man);
        }

        // The listener is read at tap time, so one set after binding still receives taps. The
        // reported position is the one captured when the row was bound.
        headHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick(headHolder.rootView, position);
                }
            }
        });

        headHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClickListener != null) {
                    headClickListener.onHeadClick(headHolder.headImage, position);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return heads == null ? 0 : heads.size();
    }

    public static class HeadIvHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView headImage;


        public HeadIvHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);

        }
    }

    /**
     * The view argument is either the item root or the avatar image, depending on which one was
     * tapped.
     */
    public interface OnHeadClickListener {
        void onHeadClick(View view, int position);
    }

    public void setOnHeadClickListener(OnHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

}
