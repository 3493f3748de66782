/*
 * Feeds a grid of gift items, each showing a white name and a square image. The cell size is
 * computed once, from the screen width, in the constructor. getView reuses rows through a
 * GridViewHolder tag. The image is set from the item's first icon URL or a placeholder, and a
 * non-zero resource id then overrides either.
 */
package com.lanvatia.nflib.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：礼物适配器
 */
public class GiftGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int itemSize;
    class GridViewHolder {
        public TextView nameText;
        public ImageView photoImage;
    }
    private List<ZiDian.ResultBean> items = new ArrayList<>();
    private Context context;

    public GiftGridAdapter(Context context, List<ZiDian.ResultBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        // Screen width minus five dim30 gaps, split over four columns: for example, width 1080 px
        // and dim30 of 30 px gives (1080 - 150) / 4 = 232 px.
        itemSize = (int) (ScreenUtils2.getScreenWidth(context)-(context.getResources().getDimension(R.dimen.dim30))*5)/4;
    }

    /**
     * Does not notify, so call notifyDataSetChanged afterwards; a null list makes getCount return
     * 0.
     */
    public void setItems(List<ZiDian.ResultBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (null == items)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder mViewHolder;
        // A recycled view with no tag is treated as new and inflated again.
        if (convertView != null && convertView.getTag() != null) {
            mViewHolder = (GridViewHolder) convertView.getTag();
        } else {
            mViewHolder = new GridViewHolder();
            // Inflated with a null parent, so the item root's own layout params are dropped; the
            // image gets explicit square LinearLayout params just below.
            convertView = inflater.inflate(R.layout.item_image_gift, null);
            mViewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_light_name);
            mViewHolder.photoImage = (ImageView) convertView.findViewById(R.id.img_photo);

//            取决item布局的width属性如果取了match_parent，这里就不需要给他设固定值了
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            mViewHolder.photoImage.setLayoutParams(params);

            convertView.setTag(mViewHolder);
        }
        // With an empty or null list, the view is returned unbound.
        if (null == items || items.size() <= 0) return convertView;
        ZiDian.ResultBean data = items.get(position);
        mViewHolder.nameText.setText(data.name);
        mViewHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.white));
        if (data.icon!=null && data.icon.size() > 0) {
            ImageLoader2.loadAvatar(context, data.icon.get(0), mViewHolder.photoImage);
        }else{
            mViewHolder.photoImage.setImageResource(R.mipmap.image_holder);
        }
        // Loaded last, so a non-zero resId replaces the icon or placeholder set just above.
        if (data.resId!=0)
            ImageLoader2.loadResId(data.resId,context,mViewHolder.photoImage);
        return convertView;
    }
}
