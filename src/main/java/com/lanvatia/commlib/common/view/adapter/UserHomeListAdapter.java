/*
 * Lists a user's own posts as timeline rows showing the day, the month, the text and up to four
 * image thumbnails. getItemViewType maps each post's image count to one of five layouts, and
 * getView inflates the matching layout into a holder, binds the images and text, and formats the
 * post time. The adapter also tracks the highest position bound so far to decide when the
 * left-hand column is set visible. The post list is held by reference from the caller.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.UserHomeBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.Date;

/**
 * 功    能: 个人主页列表适配器
 */
public class UserHomeListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<UserHomeBean> items;
    /**
     * lastPosition records the highest position bound so far and starts at 0.
     */
    private int firstPosition = 0;
    private int lastPosition = 0;
    private String userId;
    private String userType;

    public UserHomeListAdapter(Activity activity1, ArrayList<UserHomeBean> items1, String userId, String userType) {
        activity = activity1;
        inflater = LayoutInflater.from(activity);
        items = items1;
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * Returns the image count for 0 to 3 images and 4 for four or more, so a post with 5 images
     * uses type 4. A null imgList throws here.
     */
    @Override
    public int getItemViewType(int position) {
        UserHomeBean bean = items.get(position);

        if (bean.imgList.size() == 0) {
            return 0;
        } else if (bean.imgList.size() == 1) {
            return 1;
        } else if (bean.imgList.size() == 2) {
            return 2;
        } else if (bean.imgList.size() == 3) {
            return 3;
        } else if (bean.imgList.size() <= 4) {
            return 4;
        }

        return 4;
    }

    /**
     * Must exceed the largest type returned, 4.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type-specific image views are looked up only at inflation, which depends on recycled
        // views arriving with the same type.
        int type = getItemViewType(position);
        UserHomeViewHolder viewHolder = null;
        View view = convertView;

        if (null == convertView) {
            viewHolder = new UserHomeViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_userhome_list_type0, null);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_userhome_list_type1, null);
                    viewHolder.image1 = (ImageView) view.findViewById(R.id.img_userhome_list_image1);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.item_userhome_list_type2, null);
                    viewHolder.image1 = (ImageView) view.findViewById(R.id.img_userhome_list_image1);
                    viewHolder.image2 = (ImageView) view.findViewById(R.id.img_userhome_list_image2);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.item_userhome_list_type3, null);
                    viewHolder.image1 = (ImageView) view.findViewById(R.id.img_userhome_list_image1);
                    viewHolder.image2 = (ImageView) view.findViewById(R.id.img_userhome_list_image2);
                    viewHolder.image3 = (ImageView) view.findViewById(R.id.img_userhome_list_image3);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_userhome_list_type4, null);
                    viewHolder.image1 = (ImageView) view.findViewById(R.id.img_userhome_list_image1);
                    viewHolder.image2 = (ImageView) view.findViewById(R.id.img_userhome_list_image2);
                    viewHolder.image3 = (ImageView) view.findViewById(R.id.img_userhome_list_image3);
                    viewHolder.image4 = (ImageView) view.findViewById(R.id.img_userhome_list_image4);
                    viewHolder.countView = (TextView) view.findViewById(R.id.txt_userhome_list_count);
                    break;
                default:
                    break;
            }

            viewHolder.dayView = (TextView) view.findViewById(R.id.txt_userhome_list_day);
            viewHolder.monthView = (TextView) view.findViewById(R.id.txt_userhome_list_mounth);
            viewHolder.contentView = (TextView) view.findViewById(R.id.txt_userhome_list_content);
            viewHolder.clickLayout = (LinearLayout) view.findViewById(R.id.linear_click);
            viewHolder.leftLayout = (LinearLayout) view.findViewById(R.id.linear_userhome_list_left);

            view.setTag(viewHolder);
        } else {
            viewHolder = (UserHomeViewHolder) convertView.getTag();
        }

        final UserHomeBean info = items.get(position);

        switch (type) {
            case 0:
                break;
            case 1:
                // An infotype of 2 shows the video marker over the single thumbnail; both branches
                // set it because the view may be recycled.
                if(info.infotype == 2){
                    view.findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                }else{
                    view.findViewById(R.id.iv_video).setVisibility(View.GONE);
                }
                ImageLoader2.loadUrl(info.imgList.get(0), activity, viewHolder.image1);
                break;
            case 2:
                ImageLoader2.loadUrl(info.imgList.get(0), activity, viewHolder.image1);
                ImageLoader2.loadUrl(info.imgList.get(1), activity, viewHolder.image2);
                break;
            case 3:
                ImageLoader2.loadUrl(info.imgList.get(0), activity, viewHolder.image1);
                ImageLoader2.loadUrl(info.imgList.get(1), activity, viewHolder.image2);
                ImageLoader2.loadUrl(info.imgList.get(2), activity, viewHolder.image3);
                break;
            // Only the first four images are shown, and the caption gives the full count, so 7
            // images read "共7张".
            case 4:
                ImageLoader2.loadUrl(info.imgList.get(0), activity, viewHolder.image1);
                ImageLoader2.loadUrl(info.imgList.get(1), activity, viewHolder.image2);
                ImageLoader2.loadUrl(info.imgList.get(2), activity, viewHolder.image3);
                ImageLoader2.loadUrl(info.imgList.get(3), activity, viewHolder.image4);

                String picCount = "" + info.imgList.size();
                viewHolder.countView.setText("共" + picCount + "张");
                break;
            default:
                break;
        }

        // The height is read before the new text is set so the two can be compared.
        int preHeight = viewHolder.contentView.getHeight();
        if (info.textField != null && !info.textField.equals("")) {
            viewHolder.contentView.setText(info.textField);
        } else {
            viewHolder.contentView.setText("");
        }


        // Only text-only rows get the two-line ellipsized treatment, and only when the measured
        // height differs from before the text change.
        if (type == 0) {
            if (viewHolder.contentView.getHeight() != preHeight) {
                viewHolder.contentView.setSingleLine();
                viewHolder.contentView.setLines(2);
                viewHolder.contentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }
        }


        // addtime holds seconds as a string and is scaled to milliseconds; a non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        long timeStamp = Long.parseLong(info.addtime) * 1000;
        Date date = new Date(timeStamp);

        viewHolder.dayView.setTextSize(20);
        viewHolder.monthView.setTextSize(14);

        // getDate gives the day of the month, and getMonth is zero-based, hence the +1, so January
        // shows "1月".
        viewHolder.dayView.setText(String.valueOf(date.getDate()));
        viewHolder.dayView.setVisibility(View.VISIBLE);

        viewHolder.monthView.setText(String.valueOf(date.getMonth() + 1) + "月");
        viewHolder.monthView.setVisibility(View.VISIBLE);


        int normal = ScreenUtils2.dp2px(activity, 10);
        ScreenUtils2.dp2px(activity, 0);
        int top = ScreenUtils2.dp2px(activity, 15);

        // Side and top padding are converted from 10dp and 15dp, while the bottom padding of 3 is
        // in raw pixels.
        viewHolder.clickLayout.setPadding(normal, top, normal, 3);

        // When the position moves past the highest seen, only the tracker advances. When it does
        // not, such as the first bind at position 0 or scrolling back up, the left column is made
        // visible.
        if (lastPosition < position) {
            lastPosition = position;
        } else {
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * image1 to image4 and countView are filled only for the layouts that contain them, so type 0
     * rows leave all of them null.
     */
    private class UserHomeViewHolder {
        public TextView dayView;
        public TextView monthView;
        public TextView extraView;
        public LinearLayout leftLayout;
        public LinearLayout clickLayout;
        public TextView contentView;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public TextView countView;
    }
}
