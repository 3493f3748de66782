/*
 * Binds a list of news items into RecyclerView rows and reports taps through OnNewsClickListener.
 * onCreateViewHolder inflates one layout and looks up all its views once per holder.
 * onBindViewHolder fills the text fields, then picks an image layout from the size of coverimg: an
 * image grid for two or more images, one large image for exactly one, and no image otherwise. Taps
 * on the row or on any grid image both pass the bound News to the listener set through
 * setOnNewsClickListener, if one is set.
 */
package com.lanvatia.commlib.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器
 */

public class NewsListAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, so callers that change it must notify the adapter themselves.
     */
    Context context;
    List<NewsList.News> newsList;
    ArrayList<String> tags;
    private String keyword;

    /**
     * The listener may stay null. Both click handlers check it before calling.
     */
    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    private OnNewsClickListener listener;

    public NewsListAdapter(Context context, List<NewsList.News> newsList, ArrayList<String> tags) {
        this.context = context;
        this.newsList = newsList;
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the RecyclerView's layout
        // params without adding the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_layout, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is not overridden, so RecyclerView's default of 0 applies and every row
        // takes this branch.
        if (getItemViewType(position) == 0) {
            final NewsViewHolder viewHolder = (NewsViewHolder) holder;
            final NewsList.News news = newsList.get(position);
            viewHolder.titleView.setText(news.title);
            viewHolder.authorView.setText(news.author);
            viewHolder.timeView.setText(DateUtils.formatTime(news.addtime));
            viewHolder.addressView.setText(news.areaName);

            // Each branch sets the visibility of all six image views, because a recycled holder
            // may still show the previous row's layout. For example, a news with 3 cover URLs gets
            // the grid and hides the single image, while a later row with 1 URL must hide that
            // grid again.
            if (news.coverimg != null && news.coverimg.size() > 1) {
                viewHolder.singleImageRight.setVisibility(View.GONE);
                viewHolder.gridImages.setVisibility(View.VISIBLE);
                viewHolder.videoIconRight.setVisibility(View.GONE);
                viewHolder.rightImageLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.videoIcon.setVisibility(View.GONE);

                CmsImageLayout.ImageAdapter adapter = new CmsImageLayout.ImageAdapter(context, news.coverimg);
                // A new image adapter is made for each bind, so the grid always shows this news
                // item's URLs.
                viewHolder.gridImages.setAdapter(adapter);
            } else if (news.coverimg != null && news.coverimg.size() == 1) {
                viewHolder.gridImages.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.VISIBLE);
                viewHolder.rightImageLayout.setVisibility(View.GONE);
                viewHolder.singleImageRight.setVisibility(View.GONE);
                viewHolder.videoIconRight.setVisibility(View.GONE);

                ImageLoader2.loadThumb600(context, news.coverimg.get(0), viewHolder.singleImage);
                // The play icon is shown only when infotype is exactly "video". The comparison is
                // written with the constant first, so a null infotype counts as not video.
                if ("video".equals(news.infotype)) {
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videoIcon.setVisibility(View.GONE);
                }

            } else {
                viewHolder.rightImageLayout.setVisibility(View.GONE);
                viewHolder.videoIconRight.setVisibility(View.GONE);
                viewHolder.singleImageRight.setVisibility(View.GONE);
                viewHolder.gridImages.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.videoIcon.setVisibility(View.GONE);
            }


            // Listeners are set again on every bind and capture this row's news, so a recycled
            // holder never reports the item it showed before. Image taps in the grid open the same
            // news as a row tap.
            viewHolder.gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (NewsListAdapter.this.listener != null) {
                        NewsListAdapter.this.listener.onNewsClick(news);
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewsListAdapter.this.listener != null) {
                        NewsListAdapter.this.listener.onNewsClick(news);
                    }
                }
            });

        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Caches the row's view references so binding does not repeat findViewById.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView singleImage, videoIcon;
        CmsImageLayout gridImages;

        TextView typeView, authorView, addressView, timeView;
        RelativeLayout rightImageLayout;
        ImageView singleImageRight, videoIconRight;
        View itemView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            // This field refers to the same view as the inherited itemView, and the row click
            // listener is set on it.
            this.itemView = itemView;

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
            gridImages = (CmsImageLayout) itemView.findViewById(R.id.village_grid);

            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            rightImageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_right);
            singleImageRight = (ImageView) itemView.findViewById(R.id.iv_single_right);
            videoIconRight = (ImageView) itemView.findViewById(R.id.iv_video_right);

        }
    }

    /**
     * Called with the tapped news item, whether the tap was on the row or on a grid image.
     */
    public interface OnNewsClickListener {
        void onNewsClick(NewsList.News news);
    }
}
