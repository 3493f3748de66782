/*
 * Renders CmsDetailForServer news entries as rows with title, friendly time, area name, author and
 * one of three image layouts, and opens web pages when they are tapped. Every row uses one
 * inflated layout and one holder type. onBindViewHolder picks the image mode from how many image
 * URLs the entry carries and hides the views of the other modes, which matters because holders are
 * reused across rows. A row tap opens the CMS detail page with the entry title, while a grid image
 * tap opens a separate detail page built from the session's area id.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.lanvatia.nw.R;

import java.util.List;

public class LatestNewsCmsAdapter extends RecyclerView.Adapter {

    private String cmsType;
    private Context context;
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<CmsDetailForServer> cmsList;


    public LatestNewsCmsAdapter(Context context, List<CmsDetailForServer> cmsList) {
        this.context = context;
        this.cmsList = cmsList;
    }

    @Override
    public int getItemCount() {
        return cmsList.size();
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setCmsList(List<CmsDetailForServer> cmsList) {
        this.cmsList = cmsList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_layout, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is not overridden here, so the base adapter returns 0 for every position
        // and the branch below always runs.
        int itemtype = getItemViewType(position);

        if (itemtype == 0) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // Declared final so that the click handlers created below can capture this entry.
            final CmsDetailForServer cms = cmsList.get(position);
            newsViewHolder.titleText.setText(cms.title);
            // The type label is always hidden and the address always shown, which resets any state
            // a reused holder carried from another row.
            newsViewHolder.typeText.setVisibility(View.GONE);
            // addtime is parsed as a number and then passed through formatDateTime and
            // friendlyTime; a non-numeric string makes Long.parseLong throw NumberFormatException.
            newsViewHolder.timeText.setText(CommonUtils.friendlyTime(CommonUtils.formatDateTime(Long.parseLong(cms.addtime))));
            newsViewHolder.addressText.setText(cms.areaName);
            newsViewHolder.addressText.setVisibility(View.VISIBLE);
            newsViewHolder.authorText.setText(cms.author);
            //图片显示模式一：多张图片网格并列
            if (cms.imgs != null && cms.imgs.size() > 1) {
                // Two or more image URLs: all single and right-side image views are hidden, and
                // the grid gets a new adapter over the whole URL list. For example, an entry with
                // three URLs takes this branch, while an entry with one URL takes the next.
                newsViewHolder.rightSingleImage.setVisibility(View.GONE);
                newsViewHolder.imageGrid.setVisibility(View.VISIBLE);
                newsViewHolder.rightVideoIcon.setVisibility(View.GONE);
                newsViewHolder.rightImageLayout.setVisibility(View.GONE);
                newsViewHolder.singleImage.setVisibility(View.GONE);
                newsViewHolder.videoIcon.setVisibility(View.GONE);
                CmsImageLayout.ImageAdapter imageGridAdapter = new CmsImageLayout.ImageAdapter(context, cms.imgs);
                newsViewHolder.imageGrid.setAdapter(imageGridAdapter);
            }
            //图片显示模式二：单张图片
            else if (cms.imgs != null && cms.imgs.size() == 1) {
                // Exactly one image URL: it is loaded large through loadThumb600. The video badge
                // shows only when infotype equals "video"; because the comparison is written on
                // the literal, a null infotype simply hides the badge.
                newsViewHolder.imageGrid.setVisibility(View.GONE);
                newsViewHolder.singleImage.setVisibility(View.VISIBLE);
                newsViewHolder.rightImageLayout.setVisibility(View.GONE);
                newsViewHolder.rightSingleImage.setVisibility(View.GONE);
                newsViewHolder.rightVideoIcon.setVisibility(View.GONE);
                ImageLoader2.loadThumb600(context, cms.imgs.get(0), newsViewHolder.singleImage);
                if ("video".equals(cms.infotype)) {
                    newsViewHolder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    newsViewHolder.videoIcon.setVisibility(View.GONE);
                }
            } else {
                // A null or empty image list hides every image view, which leaves a text-only row.
                newsViewHolder.rightImageLayout.setVisibility(View.GONE);
                newsViewHolder.rightVideoIcon.setVisibility(View.GONE);
                newsViewHolder.rightSingleImage.setVisibility(View.GONE);
                newsViewHolder.imageGrid.setVisibility(View.GONE);
                newsViewHolder.singleImage.setVisibility(View.GONE);
                newsViewHolder.videoIcon.setVisibility(View.GONE);
            }
            // The grid listener is set on every bind, even when the grid is hidden. The tapped
            // cell's position is ignored, and the same page opens for this entry, tagged with a
            // fixed section string.
            newsViewHolder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RouteNavigator.openWebUrl(VillageUrls.getBstDetailUrl(
                            UserSession.getAreaId() , "zuixinggonggao" , cms.id) , "");
                }
            });
            // A tap on the row itself opens a different URL, the CMS detail page, and passes the
            // entry's title along.
            newsViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(cms.id) , cms.title);
                }
            });

        }
    }

    /**
     * Holder for a layout containing an empty_text view; it exposes the root view and that text
     * view as public fields.
     */
    public class EmptyVH extends RecyclerView.ViewHolder {

        public View itemView;

        public TextView emptyText;

        public EmptyVH(View itemView) {
            super(itemView);
            this.itemView = itemView;

            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }

    /**
     * Looks up every child view of item_news_layout once, when the holder is created, so that
     * binding needs no further lookups. The bind code only ever hides the right-side image views.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleText;
        ImageView singleImage;
        ImageView videoIcon;
        CmsImageLayout imageGrid;
        TextView typeText;
        TextView authorText;
        TextView timeText;
        TextView addressText;
        RelativeLayout rightImageLayout;
        ImageView rightSingleImage;
        ImageView rightVideoIcon;

        public NewsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
            imageGrid = (CmsImageLayout) itemView.findViewById(R.id.village_grid);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            authorText = (TextView) itemView.findViewById(R.id.tv_author);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            rightImageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_right);
            rightSingleImage = (ImageView) itemView.findViewById(R.id.iv_single_right);
            rightVideoIcon = (ImageView) itemView.findViewById(R.id.iv_video_right);

        }

    }
}
