/*
 * Binds an ArticleItem into a selectable article row. Text and images are handled as in the
 * personal article row, and a checkbox mirrors the item's selected flag. Ticking the checkbox
 * reports the article's CMS detail URL, title and first image to the adapter's listener, which
 * moves the selection and posts the event. Tapping elsewhere on the row opens that detail page,
 * and release() clears the single image on recycle.
 */
package com.lanvatia.commlib.released.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.item.ArticleItem;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.adapter.ReleasedAdapter;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;

public class ArticleViewHolder extends ReleasedAdapter.ViewHolder {
    private final View rootView;

    private final CheckBox checkBox; //选择框
    private TextView title; //标题
    private ImageView singleImage; //单图片
    private ImageView videoIcon;
    private CmsImageLayout imageGrid; //多图片gridview
    private TextView typeText; //分类
    private TextView addressText; //位置
    private TextView author; //作者
    private TextView timeText;//时间
    private RelativeLayout rightLayout;
    private ImageView singleImageRight; //单图片
    private ImageView videoIconRight;


    public ArticleViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
        videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
        imageGrid = (CmsImageLayout) itemView.findViewById(R.id.village_grid);
        typeText = (TextView) itemView.findViewById(R.id.tv_type);
        author = (TextView) itemView.findViewById(R.id.tv_author);
        addressText = (TextView) itemView.findViewById(R.id.tv_address);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_right);
        singleImageRight = (ImageView) itemView.findViewById(R.id.iv_single_right);
        videoIconRight = (ImageView) itemView.findViewById(R.id.iv_video_right);
    }

    @Override
    protected void bind(Context context, ReleasedItem item, ReleasedAdapter.ItemActionListener listener) {
        // Any other item type leaves the views as they were.
        if (item instanceof ArticleItem) {
            final ArticleItem article = (ArticleItem) item;
            title.setText(article.title);
            author.setText(article.author);
            timeText.setText(DateUtils.formatTime(article.time));

            // The address line is hidden for null or empty text, which is the default since the
            // constructor never sets it.
            if (TextUtils.isEmpty(article.address)) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(article.address);
            }

            // Each branch sets every image view, so the row looks right after a rebind whatever it
            // showed before: 0 images shows none, 1 the single image, and 2 or more the grid.
            if (article.hasMultipleImages()) {
                singleImageRight.setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
                videoIconRight.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                CmsImageLayout.ImageAdapter adapter = new CmsImageLayout.ImageAdapter(context, article.images);
                imageGrid.setAdapter(adapter);
            } else if (article.hasSingleImage()) {
                imageGrid.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                singleImageRight.setVisibility(View.GONE);
                videoIconRight.setVisibility(View.GONE);
                // Only the first image is loaded; with exactly one image that is the whole list.
                ImageLoader2.loadThumb600(context, article.images.get(0), singleImage);
                // Constant-first equals treats a null mediaType as not video.
                if ("video".equals(article.mediaType)) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
            } else { // 图片为空
                rightLayout.setVisibility(View.GONE);
                videoIconRight.setVisibility(View.GONE);
                singleImageRight.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
                singleImage.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
            }

            // The checked state comes from the model on every bind, so the adapter's
            // notifyItemChanged on the old and new rows redraws both checkboxes to match the
            // flags.
            if (article.isSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the first image, or an empty string for an empty list; this listener
                    // comes from ReleasedAdapter.onBindViewHolder and already knows this row's
                    // position.
                    listener.onAction(VillageUrls.getCmsDetailUrl(article.id), article.title, article.images.size() > 0 ? article.images.get(0) : "");
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the page does not touch selection; only the checkbox does.
                    RouteNavigator.openWebUrl2(VillageUrls.getCmsDetailUrl(article.id));

                }
            });
        }
    }

    @Override
    protected void release(Context context) {
        // Clears the single image as the row is recycled, so a pending load cannot land in a
        // reused view.
        ImageLoader2.clearImage(context, singleImage);
    }
}
