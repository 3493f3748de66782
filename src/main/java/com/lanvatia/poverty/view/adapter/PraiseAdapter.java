/*
 * Shows one row per entry in praiseBean.list with the user's avatar, nickname and date. Rows are
 * inflated once and keep their views in a PraiseViewHolder tag for reuse. Binding sits in a try
 * block, so an exception is printed and the row is returned with whatever was set before it.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.poverty.R;
import com.lanvatia.commlib.question.model.PraiseBean;

public class PraiseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as given; getCount reads its list on every call, so the list must be non-null.
     */
    private PraiseBean praiseBean;

    public PraiseAdapter(Context context, PraiseBean praiseBean) {
        this.context = context;
        this.praiseBean = praiseBean;
    }

    @Override
    public int getCount() {
        return praiseBean.list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no item lookup or id; callers must index praiseBean.list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseViewHolder viewHolder;
        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_xz_parise_list, null);
            viewHolder = new PraiseViewHolder(view);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PraiseViewHolder) view.getTag();
        }

        try {
            final PraiseBean.ListBean bean = praiseBean.list.get(position);
            if (CommonUtils.isEmptyValue(bean.useravatar)) {
                // An empty avatar uses the default face resource; either branch overwrites the
                // image left by a previous bind.
                viewHolder.avatarView.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadImage(context, bean.useravatar, viewHolder.avatarView);
            }
            viewHolder.nameView.setText(bean.usernick);
            // addtime is scaled by 1000 before formatting, so DateUtils.format receives a value
            // 1000 times the stored one.
            viewHolder.dateView.setText(DateUtils.format(bean.addtime * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Looks up the three row views once per inflated row.
     */
    class PraiseViewHolder {
        public ImageView avatarView;
        public TextView nameView, dateView;

        public PraiseViewHolder(View rootView) {
            this.avatarView = (ImageView) rootView.findViewById(R.id.iv_head);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
            this.dateView = (TextView) rootView.findViewById(R.id.tv_date);

        }
    }
}
