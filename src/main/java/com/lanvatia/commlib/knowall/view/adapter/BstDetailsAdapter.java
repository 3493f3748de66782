/*
 * Backs a list that shows one post's detail header and then either its comments or its likers. Row
 * 0 is always the header, bound from the BSTDetailsBean. The rows after it read details.item when
 * showPraiseList is true and details.item1 when it is false, each at index position minus 1. The
 * row count is details.num, which the header's comment and like tabs reset to the chosen list's
 * size plus one before calling notifyDataSetChanged, so num must already match the starting list
 * before the first layout. The header also builds a strip of liker avatars once, with praiseCount
 * as a one-shot flag, and its phone button opens a confirm-then-dial dialog.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.BSTDetailsBean;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.view.activity.BSTDetailsActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;

public class BstDetailsAdapter extends BaseAdapter {

    private BSTDetailsActivity activity;
    private BSTDetailsBean details;
    /**
     * Chooses the list shown under the header: true gives comment rows (type 1) and an active
     * comment tab, false gives liker rows (type 2) and an active like tab. getItemViewType reads
     * it and the two tab handlers write it.
     */
    public boolean showPraiseList = true;
    /**
     * Starts at 0, holds the parsed like count during the first header bind, then becomes -1 so
     * later binds skip rebuilding the avatar strip.
     */
    private int praiseCount = 0;

    public BstDetailsAdapter(BSTDetailsActivity activity, BSTDetailsBean details) {
        this.activity = activity;
        this.details = details;
    }

    @Override
    public int getCount() {
        // One header row plus one row per entry of the active list. The tab handlers keep it at
        // list size plus one, so 3 comments give 4 rows.
        return details.num;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; every other row takes its type from showPraiseList, so
        // flipping the flag retypes all rows at once.
        if (position == 0) {
            return 0;
        } else {
            if (showPraiseList) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Three types let ListView hand back a convertView only for a row of the same layout, so
        // the tag casts in getView always meet the matching holder class.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each branch inflates its own layout when convertView is null and otherwise reuses the
        // holder stored as the view's tag.
        int t = getItemViewType(position);
        if (t == 0) {
            final DetailsHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_bst_details_item1, null);
                holder = new DetailsHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (DetailsHolder) convertView.getTag();
            }

            //用户头像
            if (CommonUtils.isEmptyValue(details.headimg)) {
                ImageLoader2.loadResId(R.mipmap.default_face_man, activity, holder.headImage);
            } else {
                ImageLoader2.loadUrl(details.headimg, activity, holder.headImage);
            }

            //用户名字
            holder.nameText.setText(details.name);

            //V标志
            if (details.isV) {
                holder.vIcon.setVisibility(View.VISIBLE);
                holder.vText.setText(details.Vname);
            } else {
                holder.vIcon.setVisibility(View.GONE);
                holder.vText.setText("");
            }

            //浏览量与发布时间初始化
            holder.browText.setText(details.time);

            //设置type
            if (details.typ.equals("")) {
                holder.typeText.setVisibility(View.GONE);
                holder.contentText.setText(details.content);
            } else {
                holder.typeText.setText(details.typ);
                holder.contentText.setText("" + details.content);
            }

            //绑定图片
            bindImages(holder, details);

            //绑定评论
            holder.commentText.setText("评论 " + details.comment);

            //绑定点赞
            holder.fabulousText.setText("点赞 " + details.fabulous);

            //初始化按钮颜色
            if (showPraiseList) highlightComment(holder);
            else highlightPraise(holder);

            //点赞人头像列表
            if (praiseCount != -1) {
                // fabulous must be a numeric string; parseInt throws on any other text. A count
                // below 1 hides the whole liker strip.
                praiseCount = Integer.parseInt(details.fabulous);
                if (praiseCount < 1) {
                    holder.fabulousLayout.setVisibility(View.GONE);
                    holder.fabulousArea2.setVisibility(View.GONE);
                } else {
                    holder.fabulousLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KnowAllNavigator.startLikeList(activity, details.item1);
                        }
                    });
                    holder.fabulousText2.setText("点赞 " + details.fabulous);
                    // position is 0 in the header branch, so the fixed praiserAvatar always shows
                    // the first entry of item1.
                    if (CommonUtils.isEmptyValue(details.item1.get(position).itemHeadimg)) {
                        ImageLoader2.loadResId(R.mipmap.default_face_man, activity, holder.praiserAvatar);
                    } else {
                        ImageLoader2.loadUrl(details.item1.get(position).itemHeadimg, activity, holder.praiserAvatar);
                    }

                    if (praiseCount > 1) {
                        int width = dp2px(activity, 35);
                        int margin = dp2px(activity, 10);
                        //下面是为了判断点赞人头像应显示多少个
                        int maxCount = activity.getWindowManager().getDefaultDisplay().getWidth() * 5 / 7 / (width + margin);
                        // Starts at 1 because the first liker already fills praiserAvatar. It
                        // stops at whichever is smaller, the like count or maxCount, so item1 must
                        // hold at least that many entries. With 5 slots, up to 4 views are added
                        // here.
                        for (int i = 1; i < praiseCount && i < maxCount; i++) {
                            ImageView view = new ImageView(activity);
                            // Each extra avatar is a square of 35 dp per side with a 10 dp left
                            // margin, matching the values used for maxCount.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(width, width));
                            params.setMargins(margin, 0, 0, 0);
                            holder.imageLayout.addView(view, params);
                            String praiserAvatarUrl = details.item1.get(i).itemHeadimg;
                            if (!CommonUtils.isEmptyValue(praiserAvatarUrl)) {
                                ImageLoader2.loadUrl(praiserAvatarUrl, activity, view);
                            } else {
                                view.setImageResource(R.mipmap.default_face_man);
                            }
                        }
                    }
                    // Marks the strip as built. This stops later getView calls from entering the
                    // block again.
                    praiseCount = -1;
                }
            }

            //绑定电话响应
            if (details.tel != null) {
                holder.phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCallDialog(details.tel);
                    }
                });
            } else {
                holder.phoneButton.setVisibility(View.GONE);
            }


            //评论与点赞按钮响应
            holder.commentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches to comments: the row count becomes item.size()+1, and
                    // notifyDataSetChanged rebinds every row with the new view types.
                    showPraiseList = true;
                    details.num = details.item.size() + 1;
                    highlightComment(holder);
                    notifyDataSetChanged();
                }
            });
            holder.fabulousArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches to likers in the same way, sizing the rows from item1.
                    showPraiseList = false;
                    details.num = details.item1.size() + 1;
                    highlightPraise(holder);
                    notifyDataSetChanged();
                }
            });

            //设置头像响应
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KnowAllNavigator.startHomeById(activity, details.userid);
                }
            });
        }
        //评论项
        else if (getItemViewType(position) == 1) {
            CommentHolder commentHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_bst_details2, null);
                commentHolder = new CommentHolder(convertView);
                convertView.setTag(commentHolder);
            } else {
                commentHolder = (CommentHolder) convertView.getTag();
            }

            //评论人头像
            if (CommonUtils.isEmptyValue(details.item.get(position - 1).itemHeadimg)) {
                ImageLoader2.loadResId(R.mipmap.default_face_man, activity, commentHolder.avatarView);
            } else {
                ImageLoader2.loadUrl(details.item.get(position - 1).itemHeadimg, activity, commentHolder.avatarView);
            }

            //评论人名字
            commentHolder.nameView.setText(details.item.get(position - 1).itemName);

            //评论人内容
            commentHolder.contentView.setText(details.item.get(position - 1).itemContent);

            //评论人时间
            commentHolder.timeView.setText(details.item.get(position - 1).itemTime);
        } else {
            //点赞项
            PraiseHolder praiseHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_bst_details3, null);
                praiseHolder = new PraiseHolder(convertView);
                convertView.setTag(praiseHolder);
            } else {
                praiseHolder = (PraiseHolder) convertView.getTag();
            }
            //点赞人头像
            try{
                if (CommonUtils.isEmptyValue(details.item1.get(position - 1).itemHeadimg)) {
                    ImageLoader2.loadResId(R.mipmap.default_face_man, activity, praiseHolder.avatarView);
                } else {
                    ImageLoader2.loadUrl(details.item1.get(position - 1).itemHeadimg, activity, praiseHolder.avatarView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //点赞人名字
            praiseHolder.nameView.setText(details.item1.get(position - 1).itemName);
        }
        return convertView;
    }

    /**
     * Holds the most recently opened call dialog; each phone tap replaces it with a new one.
     */
    MessageDialog dialog;

    private void showCallDialog(final String phone) {
        // The number is placed inside a font tag so Html.fromHtml renders it in color within the
        // prompt.
        String msg = "是否拨打电话:<font color='" + "#50a4dc" + "'>" + phone + "</font>";
        dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setSpannedMessage(Html.fromHtml(msg));
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Dialing runs only from the confirm button; the cancel listener does nothing.
                KnowAllNavigator.dial(activity, phone);
            }
        });
        dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
            }
        });
        dialog.show();
    }

    /**
     * Fills the header's image grid from imgContent and hides the grid when the list is null. A
     * new KnowImageAdapter is created on every header bind.
     */
    private void bindImages(DetailsHolder holder, BSTDetailsBean details) {
        if (details.imgContent != null) {
            KnowImageAdapter adapter = new KnowImageAdapter(activity, details.imgContent);
            // Picks the column count from the image count: 2 or 4 images give 2 columns (a 2x2
            // block for four), 1 image gives 1, and any other count, including 0, gives 3.
            if (details.imgContent.size() == 4 || details.imgContent.size() == 2) {
                holder.imageGrid.setNumColumns(2);
            } else if (details.imgContent.size() == 1) {
                holder.imageGrid.setNumColumns(1);

            } else {
                holder.imageGrid.setNumColumns(3);
            }
            holder.imageGrid.setAdapter(adapter);
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The gallery opens on the tapped index over the whole image list.
                    RouteNavigator.openImageGallery(i, details.imgContent);
                }
            });
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Screen density cached across all instances; 0 means it has not been read yet, so the first
     * dp2px call fills it from the given activity's display.
     */
    private static float density = 0;

    /**
     * dp换算成像素
     */
    public static int dp2px(Activity context, int dpValue) {
        if (density == 0) {
            Display displayc =
                    context.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            displayc.getMetrics(dm);
            density = dm.density;
        }
        // The cast truncates toward zero, so 35 dp at density 2.75 is 96.25 and becomes 96 px.
        return (int) (dpValue * density);
    }

    /**
     * 包含文本框的对象
     */
    public static class DetailsHolder {
        public View itemView;
        public ImageView headImage;
        public TextView nameText;
        public ImageView vIcon;
        public TextView vText, browText;
        public ImageButton phoneButton;
        public TextView typeText, contentText;
        public NoScrollGridView imageGrid;
        public ImageView commentIcon, fabulousIcon;
        public TextView commentText, fabulousText;
        public View commentArea, fabulousArea;
        public View bottomBar;

        /**
         * Views of the liker strip: fabulousLayout opens the full like list, fabulousArea2 is
         * hidden with it when there are no likes, imageLayout receives the extra avatars and
         * praiserAvatar shows the first liker.
         */
        public LinearLayout fabulousLayout;
        public View fabulousArea2;
        public ImageView fabulousIcon2;
        public TextView fabulousText2;
        public LinearLayout imageLayout;
        public ImageView praiserAvatar;

        /**
         * Resolves every header view once per inflated row, so later binds through the tag avoid
         * repeated findViewById lookups.
         */
        public DetailsHolder(View itemView) {
            this.itemView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.img_headimg);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            vIcon = (ImageView) itemView.findViewById(R.id.img_V);
            vText = (TextView) itemView.findViewById(R.id.txt_V);
            browText = (TextView) itemView.findViewById(R.id.txt_brow);
            phoneButton = (ImageButton) itemView.findViewById(R.id.img_phone);
            typeText = (TextView) itemView.findViewById(R.id.txt_typ);
            contentText = (TextView) itemView.findViewById(R.id.txt_content);
            imageGrid = (NoScrollGridView) itemView.findViewById(R.id.grid_img);
            commentIcon = (ImageView) itemView.findViewById(R.id.img_conment);
            commentText = (TextView) itemView.findViewById(R.id.txt_comment);
            commentArea = itemView.findViewById(R.id.view_conment);
            fabulousIcon = (ImageView) itemView.findViewById(R.id.img_fabulous);
            fabulousText = (TextView) itemView.findViewById(R.id.txt_fabulous);
            fabulousArea = itemView.findViewById(R.id.view_fabulous);
            bottomBar = itemView.findViewById(R.id.n_bst_bn);

            fabulousLayout = (LinearLayout) itemView.findViewById(R.id.ll_fabulous2);
            fabulousArea2 = itemView.findViewById(R.id.view_fabulous2);
            fabulousIcon2 = (ImageView) itemView.findViewById(R.id.img_fabulous2);
            fabulousText2 = (TextView) itemView.findViewById(R.id.txt_fabulous2);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.ll_img);
            praiserAvatar = (ImageView) itemView.findViewById(R.id.iv_1);
        }
    }

    /**
     * 用于评论
     */
    public static class CommentHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nameView, contentView, timeView;

        /**
         * Comment and liker rows use the same img_item_touxiang and txt_item_name ids in their own
         * layouts.
         */
        public CommentHolder(View itemView) {
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.img_item_touxiang);
            nameView = itemView.findViewById(R.id.txt_item_name);
            contentView = itemView.findViewById(R.id.txt_item_content);
            timeView = itemView.findViewById(R.id.txt_item_time);
        }
    }

    /**
     * 用于点赞
     */
    public static class PraiseHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nameView;

        public PraiseHolder(View itemView) {
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.img_item_touxiang);
            nameView = itemView.findViewById(R.id.txt_item_name);
        }
    }

    /**
     * 高亮评论按钮
     */
    private void highlightComment(DetailsHolder holder) {
        // Marks the comment tab active with nf_orange text and the _2 comment icon, and returns
        // the like tab to resume_text9B text and its _1 icon.
        holder.commentText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
        ImageLoader2.loadResId(R.mipmap._icon_comment_2, activity, holder.commentIcon);
        holder.fabulousText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
        ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, activity, holder.fabulousIcon);
    }

    /**
     * 高亮点赞按钮
     */
    private void highlightPraise(DetailsHolder holder) {
        // Mirror of highlightComment: the like tab gets nf_orange and its _2 icon, and the comment
        // tab goes back to resume_text9B and its _1 icon.
        holder.commentText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
        ImageLoader2.loadResId(R.mipmap._icon_comment_1, activity, holder.commentIcon);
        holder.fabulousText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
        ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, activity, holder.fabulousIcon);
    }

}
