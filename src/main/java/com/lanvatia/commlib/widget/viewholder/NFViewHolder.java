/*
 * Holds the RecyclerView view holders shared by several lists. Each nested holder takes an
 * inflated row view and, in its constructor, looks up the child views it needs by resource id. It
 * keeps them in public fields, so binding code writes to those fields and no lookup repeats on
 * rebind. The lookups cast to concrete widget types, so a holder only works with a layout whose
 * ids carry those types, and an id missing from the layout leaves its field null.
 */
package com.lanvatia.commlib.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

/**
 * 公用的viewHolder
 */
public class NFViewHolder {

    /**
     * Public view-type constants, kept at two distinct values so they can be told apart when used
     * as item view types.
     */
    public static final int VIEW_TYPE_PRIMARY = 99;
    public static final int VIEW_TYPE_SECONDARY = 98;

    /**
     * Holder for a row built around one grid, found under R.id.grid_view inside the row.
     */
    public static class VillageItemVH extends RecyclerView.ViewHolder {

        /**
         * Hides the inherited itemView field; both refer to the same row view because the
         * constructor assigns the same argument it passes to super.
         */
        public View itemView;
        public NoScrollGridView gridView;

        public VillageItemVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Throws ClassCastException if the grid_view element in the row layout is not a
            // NoScrollGridView.
            gridView = (NoScrollGridView) itemView.findViewById(R.id.grid_view);
        }
    }

    /**
     * 九宫格菜单
     */
    public static class MenuVh extends RecyclerView.ViewHolder {

        public View itemView;
        public HomeGridView gridView;

        public MenuVh(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Looked up under list_menu, so the row layout must declare that id on a HomeGridView.
            gridView = (HomeGridView) itemView.findViewById(R.id.list_menu);
        }

    }

    /**
     * 空页面
     */
    public static class NfEmptyRvVholder extends RecyclerView.ViewHolder {
        public NFEmptyView emptyView;

        public NfEmptyRvVholder(View view) {
            super(view);
            // The whole row view is the empty view itself, so callers must pass an NFEmptyView
            // instance, not a layout that contains one; any other view throws ClassCastException
            // here.
            emptyView = (NFEmptyView) view;
        }

    }


    /**
     * 邻里动态vh
     */
    public static class FriendVh extends RecyclerView.ViewHolder {
        /**
         * Like the other holders, this field hides ViewHolder.itemView and points at the same row
         * view.
         */
        public View itemView;
        public ImageView avatarImage, singleImage, actionButton, videoIcon, menuButton;
        public TextView nameText, jobLabel, addressText, timeText, deleteText, expandText, praiseText, moreCommentsText, emptyTextView, classifyText;
        public HeightLightTextView contentText;
        /**
         * Both fields are LoveLayout instances: loveLayout comes from love_layout and rootLayout
         * from linear_click.
         */
        public LoveLayout loveLayout, rootLayout;
        public NineGridLayout nineGridLayout;
        public LinearLayout praiseLayout, emptyLayout;
        public NoScrollListView commentListView;
        public URLContainerView linkView;
        public ImageView partyMemberBadge;

        /**
         * Resolves every child once at creation; an id absent from the inflated layout leaves its
         * field null, so binding code must handle nulls for layouts that leave parts out.
         */
        public FriendVh(View view) {
            super(view);
            this.itemView = view;
            avatarImage = (ImageView) itemView.findViewById(R.id.img_village_photo);
            nameText = (TextView) itemView.findViewById(R.id.txt_village_name);
            jobLabel = (TextView) itemView.findViewById(R.id.txt_village_job);
            contentText = (HeightLightTextView) itemView.findViewById(R.id.txt_village_content);
            loveLayout = (LoveLayout) itemView.findViewById(R.id.love_layout);
            nineGridLayout = (NineGridLayout) itemView.findViewById(R.id.village_grid);
            singleImage = (ImageView) itemView.findViewById(R.id.img_village_image);
            addressText = (TextView) itemView.findViewById(R.id.txt_location);
            timeText = (TextView) itemView.findViewById(R.id.txt_village_time);
            deleteText = (TextView) itemView.findViewById(R.id.txt_village_delet);
            expandText = (TextView) itemView.findViewById(R.id.tv_maxline);
            actionButton = (ImageView) itemView.findViewById(R.id.img_village_more);
            praiseText = (TextView) itemView.findViewById(R.id.txt_village_likename);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.linear_bottom);
            commentListView = (NoScrollListView) itemView.findViewById(R.id.conment_listview);
            moreCommentsText = (TextView) itemView.findViewById(R.id.tv_more_comment);
            // linear_click must be a LoveLayout in the row layout or this cast throws.
            rootLayout = (LoveLayout) itemView.findViewById(R.id.linear_click);
            emptyTextView = (TextView) itemView.findViewById(R.id.empty_text);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
            menuButton = (ImageView) itemView.findViewById(R.id.img_more);
            classifyText = (TextView) itemView.findViewById(R.id.txt_classify);
            partyMemberBadge = (ImageView) itemView.findViewById(R.id.iv_party);
            linkView = (URLContainerView) itemView.findViewById(R.id.url_container_view);
        }

    }
}
