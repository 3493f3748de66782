/*
 * Binds a list of FriendListBean posts into RecyclerView rows that all use one news-item layout,
 * showing title, nickname, name, a formatted time and zero, one or several images. The list is
 * held by reference and can be swapped wholesale through setFriendList, which rebinds everything.
 * Each bound row wires both the whole row and its image grid to open the same web detail page for
 * that post's id in the current area.
 */
package com.lanvatia.commlib.village.view.adapter;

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
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;

import java.util.List;

public class FriendDataAndCmsViewListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<FriendListBean> friendList;
    private String keyword;

    public FriendDataAndCmsViewListAdapter(Context context, List<FriendListBean> friendList, String keyword) {
        this.context = context;
        // The caller's list is kept by reference, so getItemCount follows later changes the caller
        // makes to it; the adapter still needs a notify call before those changes are redrawn.
        this.friendList = friendList;
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    public void setFriendList(List<FriendListBean> friendList){
        this.friendList = friendList;
        // Every row is rebound, since nothing here tracks which items differ between the old and
        // new lists.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_layout, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is not overridden here, so RecyclerView's default returns 0 for every
        // position and this branch runs for all rows.
        if (getItemViewType(position) == 0) {
            final NewsViewHolder newsHolder = (NewsViewHolder) holder;
            final FriendListBean bean = friendList.get(position);
            newsHolder.title.setText(bean.title);
            newsHolder.nickText.setVisibility(View.VISIBLE);
            newsHolder.nickText.setText(bean.userNick);
            // A missing timestamp is treated as "0". The stored value is in seconds and is
            // multiplied by 1000 into milliseconds, so "1500" becomes 1500000 ms before
            // formatting. A non-numeric string makes Long.parseLong throw.
            newsHolder.timeText.setText(DateUtils.formatDateTime(Long.parseLong(bean.timestamp == null ? "0" : bean.timestamp) * 1000));
            newsHolder.nameText.setText(bean.name);
            // Two or more images show only the grid, backed by a new CmsImageAdapter over the
            // image list. Every other image view is hidden because rows are recycled and may still
            // show a previous row's state.
            if (bean.content != null && bean.content.imgs != null && bean.content.imgs.size() > 1) {
                newsHolder.singleImageRight.setVisibility(View.GONE);
                newsHolder.imageGrid.setVisibility(View.VISIBLE);
                newsHolder.videoIconRight.setVisibility(View.GONE);
                newsHolder.imageRight.setVisibility(View.GONE);
                newsHolder.singleImage.setVisibility(View.GONE);
                newsHolder.videoIcon.setVisibility(View.GONE);
                CmsImageLayout.CmsImageAdapter imageAdapter = new CmsImageLayout.CmsImageAdapter(context, bean.content.imgs);
                newsHolder.imageGrid.setAdapter(imageAdapter);
            } else if (bean.content != null && bean.content.imgs != null && bean.content.imgs.size() == 1) {
                newsHolder.imageGrid.setVisibility(View.GONE);
                newsHolder.singleImage.setVisibility(View.VISIBLE);
                newsHolder.imageRight.setVisibility(View.GONE);
                newsHolder.singleImageRight.setVisibility(View.GONE);
                newsHolder.videoIconRight.setVisibility(View.GONE);
                ImageLoader2.loadThumb600(context, bean.content.imgs.get(0), newsHolder.singleImage);
                if ("video".equals(bean.infotype)) {
                    newsHolder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    newsHolder.videoIcon.setVisibility(View.GONE);
                }
            } else {
                // No content or no images: every image view is hidden, so the row shows text only.
                newsHolder.imageRight.setVisibility(View.GONE);
                newsHolder.videoIconRight.setVisibility(View.GONE);
                newsHolder.singleImageRight.setVisibility(View.GONE);
                newsHolder.imageGrid.setVisibility(View.GONE);
                newsHolder.singleImage.setVisibility(View.GONE);
                newsHolder.videoIcon.setVisibility(View.GONE);
            }
            // A tap on a grid image goes through the grid's item listener, so the grid gets the
            // same destination as the row click below. Both use the bean captured at bind time.
            newsHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RouteNavigator.openWebUrl(VillageUrls.getBstDetailUrl(UserSession.getAreaId(), "shequshouye", bean.id), "");
                }
            });
            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openWebUrl(VillageUrls.getBstDetailUrl(UserSession.getAreaId(), "shequshouye", bean.id), "");
                }
            });
        }
    }

    public class EmptyVH extends RecyclerView.ViewHolder{
        public View itemView;
        public TextView emptyText;
        public EmptyVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            emptyText = itemView.findViewById(R.id.empty_text);
        }
    }

    /**
     * Caches the news layout's child views once per inflated row so binding avoids repeated
     * lookups. nickText is read from tv_type and nameText from tv_author.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView singleImage;
        ImageView videoIcon;
        CmsImageLayout imageGrid;
        TextView nickText;
        TextView nameText;
        TextView timeText;
        RelativeLayout imageRight;
        ImageView singleImageRight;
        ImageView videoIconRight;
        View itemView;


        public NewsViewHolder(View view) {
            super(view);
            this.itemView = view;
            title = itemView.findViewById(R.id.tv_title);
            singleImage = itemView.findViewById(R.id.iv_single);
            videoIcon = itemView.findViewById(R.id.iv_video);
            imageGrid = itemView.findViewById(R.id.village_grid);
            nickText = itemView.findViewById(R.id.tv_type);
            nameText = itemView.findViewById(R.id.tv_author);
            timeText = itemView.findViewById(R.id.tv_time);
            imageRight = itemView.findViewById(R.id.rl_image_right);
            singleImageRight = itemView.findViewById(R.id.iv_single_right);
            videoIconRight = itemView.findViewById(R.id.iv_video_right);
        }
    }
}
