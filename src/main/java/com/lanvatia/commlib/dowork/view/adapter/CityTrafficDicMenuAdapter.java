/*
 * Builds the cells of the traffic-police dictionary menu grid. CommonAdapter calls convert for
 * each ZiDian.ResultBean, which finds the icon and label views in the item layout, loads the
 * entry's first icon and shows its name.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class CityTrafficDicMenuAdapter extends CommonAdapter<ZiDian.ResultBean> {

    public CityTrafficDicMenuAdapter(Context context, int layoutId, List<ZiDian.ResultBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ZiDian.ResultBean s, int position) {
        ImageView iconImg = (ImageView) holder.findView(R.id.icon_img);
        TextView nameTv = (TextView) holder.findView(R.id.name_tv);
        // The icon goes through loadAvatar. The label comes straight from the bean's name field.
        ImageLoader2.loadAvatar(context, s.getFirstIcon(), iconImg);
        nameTv.setText(s.name);
    }
}
