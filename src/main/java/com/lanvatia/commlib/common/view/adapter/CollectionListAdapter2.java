/*
 * Renders a list of saved posts ("collections"), choosing one of three row layouts by how many
 * images the post has. getItemViewType sorts rows into no images, several images or exactly one
 * image, and getView inflates and binds the matching layout through a view holder kept in the
 * view's tag. Each row wires a tap that opens the post, a long press that shows a
 * CollectionDialog, and, per layout, image or video handlers. The items list is held by reference,
 * so the caller and the dialog share it with the adapter.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CollectionItemBean;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;

/**
 * 功    能: 我的收藏已收藏列表适配器
 */
public class CollectionListAdapter2 extends BaseAdapter {
    /**
     * Used both as the context for inflation, image loading and toasts and as the host handed to
     * the video player and the dialog.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied; the long-press dialog receives this same list together
     * with the adapter.
     */
    private ArrayList<CollectionItemBean.ListBean> items;
    /**
     * Scratch value rewritten on every getView call; the click listener reads a per-row final copy
     * instead of this field.
     */
    private String categoryName;

    public CollectionListAdapter2(Activity activity1, ArrayList<CollectionItemBean.ListBean> items1) {
        activity = activity1;
        inflater = LayoutInflater.from(activity);
        items = items1;
    }

    /**
     * Types are 0 when content, its image list or the list itself is null or empty, 2 for exactly
     * one image, and 1 for two or more; for example, 3 images gives type 1. Each returned value
     * must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (null == items.get(position).circle.content) {
            return 0;
        } else if (null == items.get(position).circle.content.imgs) {
            return 0;
        } else if (items.get(position).circle.content.imgs.size() == 0) {
            return 0;
        } else if (items.get(position).circle.content.imgs.size() == 1) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * Must exceed the largest type, 2, so that the ListView only hands back a recycled view built
     * for the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated only when convertView is null; otherwise the holder stored in its tag
     * is reused, which works because recycled views always carry this adapter's layout for the
     * same type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final CollectionViewHolder viewHolder;
        View view = convertView;
        if (null == convertView) {
            viewHolder = new CollectionViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_collection_list_type0, null);
                    break;

                case 1:
                    view = inflater.inflate(R.layout.item_collection_list_type1, null);
                    viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.collection_grid);
                    // The column count set here is only a starting value, because the binding step
                    // below sets columns and size again on every call.
                    if (items.get(position).circle.content.imgs.size() == 4) {
                        viewHolder.gridView.setNumColumns(2);
                    }
                    break;

                case 2:
                    view = inflater.inflate(R.layout.item_collection_list_type2, null);
                    viewHolder.imageView = (ImageView) view.findViewById(R.id.img_collection_image);
                    viewHolder.videoIcon = (ImageView) view.findViewById(R.id.video_start_img);
                    break;
                default:
                    break;
            }

            // These views are looked up for every type, so each of the three layouts needs these
            // ids.
            viewHolder.clickLayout = (LinearLayout) view.findViewById(R.id.linear_click);
            viewHolder.photoView = (ImageView) view.findViewById(R.id.img_collection_photo);
            viewHolder.nameView = (TextView) view.findViewById(R.id.txt_collection_name);
            viewHolder.timeView = (TextView) view.findViewById(R.id.txt_collection_time);
            viewHolder.contentView = (TextView) view.findViewById(R.id.txt_collection_content);

            view.setTag(viewHolder);
        } else {
            viewHolder = (CollectionViewHolder) convertView.getTag();
        }

        // Every listener below captures this final reference, so taps act on this position's post
        // even after the row view is reused.
        final CollectionItemBean.ListBean.CircleBean circle = items.get(position).circle;
        if (type == 1) {
            final CollectionItemBean.ListBean.CircleBean.ContentBean content = circle.content;
            ImageGridAdapter adapter = new ImageGridAdapter(activity, circle.content);

            //两张或四张图片时按两列显示
            if (content.imgs.size() == 2 || content.imgs.size() == 4) {
                // Two or four images use a 168dp square grid; any other count, such as 3 or 5,
                // falls to the else branch with 3 columns in a 252dp square.
                viewHolder.gridView.setNumColumns(2);
                ViewGroup.LayoutParams layoutParams1 = viewHolder.gridView.getLayoutParams();
                layoutParams1.height = ScreenUtils2.dp2px(activity, 168);
                layoutParams1.width = ScreenUtils2.dp2px(activity, 168);
                viewHolder.gridView.setLayoutParams(layoutParams1);

            } else {
                ViewGroup.LayoutParams layoutParams = viewHolder.gridView.getLayoutParams();
                layoutParams.height = ScreenUtils2.dp2px(activity, 252);
                layoutParams.width = ScreenUtils2.dp2px(activity, 252);
                viewHolder.gridView.setLayoutParams(layoutParams);
                viewHolder.gridView.setNumColumns(3);
            }

            // A fresh ImageGridAdapter is built for each bind, so a reused grid never shows the
            // previous post's images.
            viewHolder.gridView.setAdapter(adapter);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped grid position doubles as the start index in the gallery, so
                    // tapping the third thumbnail opens at index 2.
                    RouteNavigator.openImageGallery(position, (ArrayList) content.imgs);
                }

            });
        }
        // The video badge is set in both branches because a recycled type-2 view may still show
        // the state left by another post.
        if (type == 2) {
            if (circle.isVideoCircle()) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
            }
            // Type 2 guarantees exactly one image, so index 0 is present here.
            ImageLoader2.loadUrl(circle.content.imgs.get(0), activity, viewHolder.imageView);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video posts with no video entries do nothing on tap; non-video posts open
                    // the gallery at the single image.
                    if(circle.isVideoCircle()){
                        if (circle.content.videos!=null && circle.content.videos.size()>0){
                            String videoCover="";
                            if(circle.content!=null && circle.content.imgs.size()>0){
                                videoCover=circle.content.imgs.get(0);
                            }
                            // The first image serves as the player's cover, and the empty string
                            // set just above is used when there are no images.
                            ActivityLauncher.openVideoPlayer(activity,circle.content.videos.get(0),circle.textField,circle.id,2, VideoShareModel.build(circle.getShareTitle(), circle.getShareContent(), circle.getShareUrl(), circle.getShareImgUrl()),videoCover);

                        }
                    }else {
                        RouteNavigator.openImageGallery(0, (ArrayList) circle.content.imgs);
                    }

                }
            });
        }
        //categoryName对应帖子详情type
        if (circle.circletype == null) {
            // A null circletype leaves categoryName null, which the tap handler reports with a
            // toast instead of navigating. "3" maps to "xianfengluntan" and any other value maps
            // to "cunli".
            categoryName = null;
        } else if (circle.circletype.equals("3")) {//先锋论坛
            categoryName = "xianfengluntan";
        } else {//村里
            if (circle.circletype.equals("2")) {//村里
                categoryName = "cunli";
            } else {//村里
                categoryName = "cunli";
            }
        }
        // Copied into a final local because the field is overwritten by the next getView call; a
        // listener reading the field would use whichever row was bound last.
        final String rowCategoryName = categoryName;
        //点击跳转事件
        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" still gets "cunli" as its category, but it opens the CMS web detail
                // page by id rather than the friend-info screen.
                if (rowCategoryName == null) {
                    ToastUtils.showToast(activity, "该条收藏已被删除");
                } else {
                    if (circle.circletype.equals("1")) {//村务公开详情页
                        RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(circle.id), "");
                    } else {//其他
                        RouteNavigator.openFriendInfo(circle.id, rowCategoryName);
                    }
                }
            }
        });
        //长按弹出弹窗
        viewHolder.clickLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the id and type as strings, along with the position, the shared list and
                // this adapter.
                CollectionDialog dialog = new CollectionDialog(activity, circle.id + "", circle.circletype + "", position, items, CollectionListAdapter2.this);
                dialog.show();
                return true;
            }
        });
        // The avatar is loaded only when a non-empty URL exists.
        if (circle.userAvatar != null && !circle.userAvatar.equals("")) {
            ImageLoader2.loadUrl(circle.userAvatar, activity, viewHolder.photoView);
        }
        if (circle.userNick != null && !circle.userNick.equals("")) {
            viewHolder.nameView.setText(circle.userNick);
        } else {
            viewHolder.nameView.setText("");
        }
        // The timestamp is in seconds and is scaled to milliseconds for formatting, so 1500000000
        // becomes 1500000000000.
        long time = items.get(position).collector.timestamp;
        viewHolder.timeView.setText(DateUtils.formatTime(time * 1000));
        // An empty text field hides the content line entirely instead of leaving a blank gap.
        if (circle.textField != null && !circle.textField.equals("")) {
            viewHolder.contentView.setText(circle.textField);
            viewHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Only the fields for the inflated layout are filled: gridView for type 1, imageView and
     * videoIcon for type 2, and the rest for all types.
     */
    private class CollectionViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private LinearLayout clickLayout;

        private NoScrollGridView gridView;
        private ImageView imageView;
        private ImageView videoIcon;
    }

}
