/*
 * Serves a three-column grid of home-screen entries, each an icon plus a label. The constructor
 * derives the cell width and icon size from the screen width, and getCount pads the shared item
 * list with blank entries so the last row is full. In static mode cells are fixed squares from a
 * dedicated layout; otherwise a list-item layout is used. Icons come either from a resource id or,
 * when that id is 0, from a URL.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

/**
 * 首页网格管理adapter
 */
public class ManageGridAdapter extends BaseAdapter {

    /**
     * Picks the row layout and decides whether cells are forced to a square itemWidth.
     */
    private boolean staticMode;

    private List<ItemBean> items;

    private Context context;

    private LayoutInflater inflater;

    /**
     * (screenWidth - 4) / 3 in pixels with integer division; a 1080px screen gives 358.
     */
    int itemWidth;
    /**
     * One eighth of the screen width (0.25 * 0.5), truncated; a 1080px screen gives 135.
     */
    int iconSize;

    public ManageGridAdapter(Context context1, List<ItemBean> items, boolean staticMode) {
        context = context1;
        this.items = items;
        this.staticMode = staticMode;
        inflater = LayoutInflater.from(context);
        int screenWidth = ScreenUtils2.getScreenWidth(context1);
        itemWidth =(screenWidth-4)/3;
        iconSize = (int) (screenWidth*0.25*0.5);
    }

    /**
     * Appends empty ItemBean("", "", 0) entries to the caller's list until its size is a multiple
     * of 3. For example, 7 items have remainder 1, so 2 are added and 9 is returned. Once padded,
     * later calls add nothing; an empty list returns 0 with no padding.
     */
    @Override
    public int getCount() {
        if(items.size()==0){
            return 0;
        }
        if(items.size()%3!=0){//判断是不是除余3,因为是三列
            int yushu = items.size()%3;//得出余数
            for (int i = 0 ; i < 3 - yushu ; i++){//判断最后一行多几个，然后设置为空，达到填充
                ItemBean home = new ItemBean("", "", 0);
                items.add(home);//填充item为空对象
            }
        }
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
        View view = convertView;
        ItemBean homeBean = items.get(position);

        ManageItemViewHolder holder = null;
        // The icon is resized only when the view is first inflated; recycled views keep the size
        // already set.
        if (null == view) {
            if(staticMode){
                view = inflater.inflate(R.layout.item_index_manage_static,null);
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            }else {
                view = inflater.inflate(R.layout.item_my_publish_list,null);
            }

            holder = new ManageItemViewHolder(view);
            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(iconSize, iconSize);
            holder.icon.setLayoutParams(vp);
            view.setTag(holder);
        } else {
            holder = (ManageItemViewHolder) view.getTag();
        }

        // Empty names, including those of padding entries, set an empty label so recycled cells do
        // not keep old text.
        if (CommonUtils.isEmptyValue(homeBean.getName())) {
            holder.label.setText("");
        } else {
            holder.label.setText(homeBean.getName());
        }

        // A resource id of 0 means no bundled icon, so the icon string is loaded as a URL instead;
        // padding entries take this path.
        int icStinte = homeBean.getIcon();
        if(icStinte == 0){
            ImageLoader2.loadUrl(homeBean.getIcStr(),context,holder.icon);
        }else {
            holder.icon.setImageResource(icStinte);
        }

        return view;
    }

    /**
     * Looks up the icon and label by id, so both layouts must contain iv_icon and tv_text.
     */
    public static class ManageItemViewHolder {

        public View root;
        public ImageView icon;
        public TextView label;

        public ManageItemViewHolder(View view){
            this.root = view;
            this.icon = (ImageView) view.findViewById(R.id.iv_icon);
            this.label = (TextView) view.findViewById(R.id.tv_text);
        }

    }



}
