/*
 * Lists the users who praised something, one row each with avatar, nickname and time, read from
 * the list inside the given PraiseBean. Rows are recycled through a holder in the view tag.
 * Binding errors are caught per row.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

public class PraiseListAdapter extends BaseAdapter {
    private Context context;
    private PraiseBean data;

    public PraiseListAdapter(Context context, PraiseBean data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // data and its list are read on every call, so both must be non-null while the adapter is
        // attached.
        return data.list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        PraiseViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_xz_parise_list, null);
            holder = new PraiseViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PraiseViewHolder) view.getTag();
        }
        try {
            PraiseBean.ListBean bean = data.list.get(position);
            // An empty useravatar uses the default face; otherwise the loader fetches the URL into
            // the same view.
            if (CommonUtils.isEmptyValue(bean.useravatar)) {
                holder.avatar.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(context,bean.useravatar,holder.avatar);
            }
            holder.name.setText(bean.usernick);
            // addtime is in seconds and is multiplied by 1000 to give milliseconds, e.g. 60
            // becomes 60000.
            holder.date.setText(DateUtils.formatDateTime(bean.addtime * 1000));
        } catch (Exception e) {
            // A failure is printed, and fields not yet set keep what the recycled row showed.
            e.printStackTrace();
        }
        return view;
    }

    class PraiseViewHolder {
        public ImageView avatar;
        public TextView name, date;

        public PraiseViewHolder(View rootView) {
            avatar = rootView.findViewById(R.id.iv_head);
            name = rootView.findViewById(R.id.tv_name);
            date = rootView.findViewById(R.id.tv_date);
        }
    }
}
