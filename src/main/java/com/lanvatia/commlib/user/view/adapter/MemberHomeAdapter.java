/*
 * RecyclerView adapter for a user's home timeline built from UserHomeBean items. getItemViewType
 * picks one of six layouts: a text or URL-card row (0), rows with one to four thumbnails (1–4), or
 * a single empty-hint row (5) when the list is empty. onCreateViewHolder inflates the matching
 * layout, and ItemViewHolder looks up only the views that layout has. onBindViewHolder fills in
 * the images, text, optional URL card and the day/month column, and wires a click that opens the
 * item's friend info through RouteNavigator. maxShownPosition is shared across binds to tell a
 * first-time bind from a rebind.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.UserHomeBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.URLContainerView;

import java.util.ArrayList;
import java.util.Date;

public class MemberHomeAdapter extends RecyclerView.Adapter {
    /**
     * 空显示
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView emptyText;
        public LinearLayout emptyLayout;

        public EmptyHolder(View itemView) {
            super(itemView);
            view = itemView;
            emptyText = (TextView) itemView
                    .findViewById(R.id.empty_text);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
            itemView.findViewById(R.id.btn_empty).setVisibility(View.GONE);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * 根view
         */
        public View rootView;
        public LinearLayout leftLayout;
        /**
         * 天
         */
        public TextView dayText;
        /**
         * 月
         */
        public TextView monthText;
        /**
         * 文字
         */
        public TextView contentText;
        /**
         * 图片
         */
        public ImageView image1, image2, image3, image4;
        /**
         * 视频
         */
        public ImageView videoIcon;

        public TextView countText;
        /**
         * url类型的内容
         */
        public URLContainerView urlContainer;
        /**
         * 点击区域
         */
        public LinearLayout clickLayout;

        /**
         * postion is the view type, not an adapter position. It decides which image views are
         * looked up, so type 0 has none, type 1 also gets the video icon, and type 4 also gets the
         * count text.
         */
        public ItemViewHolder(View rootView, int postion) {
            super(rootView);
            this.rootView = rootView;
            // Type 5 is never passed here, since onCreateViewHolder returns an EmptyHolder for it,
            // but if it were, only rootView would be set.
            if (postion == 5)
                return;
            dayText = (TextView) rootView.findViewById(R.id.txt_userhome_list_day);
            monthText = (TextView) rootView.findViewById(R.id.txt_userhome_list_mounth);
            contentText = (TextView) rootView.findViewById(R.id.txt_userhome_list_content);
            clickLayout = (LinearLayout) rootView.findViewById(R.id.linear_click);
            leftLayout = (LinearLayout) rootView.findViewById(R.id.linear_userhome_list_left);

            switch (postion) {
                case 1:
                    image1 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image1);
                    videoIcon = (ImageView) rootView.findViewById(R.id.iv_video);
                    break;
                case 2:
                    image1 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image1);
                    image2 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image2);
                    break;
                case 3:
                    image1 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image1);
                    image2 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image2);
                    image3 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image3);
                    break;
                case 4:
                    image1 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image1);
                    image2 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image2);
                    image3 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image3);
                    image4 = (ImageView) rootView.findViewById(R.id.img_userhome_list_image4);
                    countText = (TextView) rootView.findViewById(R.id.txt_userhome_list_count);
                    break;
                default:
                    break;
            }
            // This runs for every type. onBindViewHolder sets it up only for type 0 and
            // null-checks it for the other types.
            urlContainer = (URLContainerView) rootView.findViewById(R.id.url_container_view);
        }
    }

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<UserHomeBean> homeItems;

    /**
     * Text shown in the empty row, read on each bind; set it before the list is bound.
     */
    public String emptyHint;
    /**
     * Changing this has no effect until the empty row is rebound, because the setter does not
     * notify the adapter.
     */
    private boolean showEmptyHint;
    private String sourceTag;
    private String extra;

    private int startPosition = 0;
    /**
     * Highest position bound so far. The first time a position beyond it binds, the value is
     * advanced and leftLayout is left untouched; any rebind at or below it makes leftLayout
     * visible.
     */
    private int maxShownPosition = 0;

    public MemberHomeAdapter(Activity activity, ArrayList<UserHomeBean> homeItems, String sourceTag, String extra) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.homeItems = homeItems;
        this.sourceTag = sourceTag;
        this.extra = extra;
    }

    public void setShowEmptyHint(boolean show) {
        showEmptyHint = show;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // viewType always comes from getItemViewType, so it is in the range 0–5 and itemView is
        // always set.
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(R.layout.item_userhome_list_type0, parent, false);
                break;
            case 1:
                itemView = inflater.inflate(R.layout.item_userhome_list_type1, parent, false);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.item_userhome_list_type2, parent, false);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.item_userhome_list_type3, parent, false);
                break;
            case 4:
                itemView = inflater.inflate(R.layout.item_userhome_list_type4, parent, false);
                break;
            case 5:
                itemView = inflater.inflate(R.layout.empty_layout, parent, false);
                return new EmptyHolder(itemView);
        }

        return new ItemViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowHolder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 5) {
            EmptyHolder emptyHolder = (EmptyHolder) rowHolder;
            // When showEmptyHint is false, the whole empty row is hidden rather than just its
            // text.
            if (showEmptyHint) {
                emptyHolder.view.setVisibility(View.VISIBLE);
                emptyHolder.emptyText.setText(emptyHint);
            } else {
                emptyHolder.view.setVisibility(View.GONE);
            }
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder) rowHolder;
            UserHomeBean bean = homeItems.get(position);

            // Each case reads only as many images as its type. getItemViewType makes the type
            // equal the image count, capped at 4, so these get(i) calls stay in range.
            switch (viewType) {
                case 4:
                    ImageLoader2.loadUrl(bean.imgList.get(0), activity, viewHolder.image1);
                    ImageLoader2.loadUrl(bean.imgList.get(1), activity, viewHolder.image2);
                    ImageLoader2.loadUrl(bean.imgList.get(2), activity, viewHolder.image3);
                    ImageLoader2.loadUrl(bean.imgList.get(3), activity, viewHolder.image4);
                    // The label shows the total count, not the number displayed: 7 images give
                    // four thumbnails and "共7张".
                    String countStr = bean.imgList.size() + "";
                    viewHolder.countText.setText("共" + countStr + "张");
                    break;
                case 3:
                    ImageLoader2.loadUrl(bean.imgList.get(0), activity, viewHolder.image1);
                    ImageLoader2.loadUrl(bean.imgList.get(1), activity, viewHolder.image2);
                    ImageLoader2.loadUrl(bean.imgList.get(2), activity, viewHolder.image3);
                    break;
                case 2:
                    ImageLoader2.loadUrl(bean.imgList.get(0), activity, viewHolder.image1);
                    ImageLoader2.loadUrl(bean.imgList.get(1), activity, viewHolder.image2);
                    break;
                case 1:
                    // infotype 2 marks a video, which shows a play icon over its one thumbnail.
                    // The icon is reset on every bind because holders are recycled.
                    if (bean.infotype == 2) {
                        viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.videoIcon.setVisibility(View.GONE);
                    }
                    ImageLoader2.loadUrl(bean.imgList.get(0), activity, viewHolder.image1);
                    break;
                default:
                    break;
            }

            // Holds the view's height from its last layout, taken before the new text is set, and
            // compared afterwards for type 0 rows.
            int oldLineCount = viewHolder.contentText.getHeight();
            if (bean.textField != null && !bean.textField.equals("")) {
                viewHolder.contentText.setText(bean.textField);
            } else {
                viewHolder.contentText.setText("");
            }
            if (viewType == 0) {
                if (viewHolder.contentText.getHeight() != oldLineCount) {
                    viewHolder.contentText.setSingleLine();
                    // setLines after setSingleLine sets the line count to two, and the row is
                    // ellipsized at the end.
                    viewHolder.contentText.setLines(2);
                    viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                }

                // infotype 3 always maps to type 0 in getItemViewType, even when it has images, so
                // the URL card is only ever shown here.
                if (bean.infotype == 3) {
                    viewHolder.urlContainer.setVisibility(View.VISIBLE);
                    viewHolder.urlContainer.setData(bean.url, bean.getThumbnail(), bean.title);
                } else {
                    viewHolder.urlContainer.setVisibility(View.GONE);
                }
            } else {
                // Non-zero types whose layout lacks the URL container get null from findViewById,
                // hence the check.
                if (viewHolder.urlContainer != null) {
                    viewHolder.urlContainer.setVisibility(View.GONE);
                }
            }

            // addtime is a string of Unix seconds, multiplied by 1000 for Date's milliseconds. A
            // non-numeric or null value makes parseLong throw and stops the bind.
            Date addTimeDate = new Date(Long.parseLong(bean.addtime) * 1000);
            // setTextSize(float) uses sp units. The sizes are set on every bind so that recycled
            // holders start out the same.
            viewHolder.dayText.setTextSize(20);
            viewHolder.monthText.setTextSize(14);
            if (bean.isShowDate) {
                // Date.getDate is the day of the month. getMonth is zero-based, so 1 is added
                // before the "月" suffix.
                viewHolder.dayText.setText(String.valueOf(addTimeDate.getDate()));
                viewHolder.dayText.setVisibility(View.VISIBLE);
                viewHolder.monthText.setText(String.valueOf((addTimeDate.getMonth() + 1)) + "月");
                viewHolder.monthText.setVisibility(View.VISIBLE);
                // Rows showing a date get 64 px of top padding against 16 px without one. In both
                // cases the date views stay visible with empty text, so the left column keeps its
                // width.
                viewHolder.clickLayout.setPadding(20, 64, 6, 0);
            } else {
                viewHolder.dayText.setText("");
                viewHolder.dayText.setVisibility(View.VISIBLE);
                viewHolder.monthText.setText("");
                viewHolder.monthText.setVisibility(View.VISIBLE);
                viewHolder.clickLayout.setPadding(20, 16, 6, 0);
            }
            if (maxShownPosition < position) {
                maxShownPosition = position;
            } else {
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads homeItems at the bound position when it fires, so an item
                    // list that has since shrunk throws an exception, which is caught and only
                    // printed.
                    try {
                        RouteNavigator.openFriendInfo(homeItems.get(position).id, homeItems.get(position).areacode, sourceTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    // 5: 空布局; 0: 无图片或url类型; 1-4: 按图片数量
    @Override
    public int getItemViewType(int position) {
        // An empty list reports one row, and that row is type 5.
        if (homeItems.size() == 0) {
            return 5;
        }
        UserHomeBean bean = homeItems.get(position);
        // An empty image list or infotype 3 selects the text/URL layout. Otherwise the layout is
        // the image count, capped at 4, e.g. 6 images give type 4.
        if (bean.imgList.size() == 0 || bean.infotype == 3) {
            return 0;
        } else if (bean.imgList.size() == 1) {
            return 1;
        } else if (bean.imgList.size() == 2) {
            return 2;
        } else if (bean.imgList.size() == 3) {
            return 3;
        } else if (bean.imgList.size() >= 4) {
            return 4;
        }
        return 4;
    }

    @Override
    public int getItemCount() {
        return homeItems.size() == 0 ? 1 : homeItems.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
