/*
 * Shows a list of MyUserBean.User rows with avatar, name, mobile and formatted add time. getView
 * reuses a recycled row through the MyUserViewHolder kept in its tag; otherwise it inflates
 * item_my_user_list and lets the holder constructor look up the four views once. Binding is
 * wrapped so that a failure on one row is logged and the row is still returned with whatever was
 * already set.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.MyUserBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class MyUserListAdapter extends BaseAdapter {
    private Context context;
    private List<MyUserBean.User> users;

    public MyUserListAdapter(Context context, List<MyUserBean.User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyUserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_user_list, null);
            holder = new MyUserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyUserViewHolder) convertView.getTag();
        }
        try {
            MyUserBean.User user = users.get(i);
            holder.nameView.setText(user.name);
            holder.phoneView.setText(user.mobile);
            // addtime is multiplied by 1000 before DateUtils.formatDate; the long literal keeps
            // the product in 64 bits, so 1,700,000,000 becomes 1,700,000,000,000 without int
            // overflow.
            holder.dateView.setText(DateUtils.formatDate(user.addtime * 1000L));
            // An empty avatar value shows the bundled default face, which also replaces an image
            // left on a recycled row; any other value is handed to ImageLoader2 to load into the
            // same view.
            if (CommonUtils.isEmptyValue(user.avatar)) {
                holder.avatarView.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(context, user.avatar, holder.avatarView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class MyUserViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView phoneView;
        TextView dateView;

        public MyUserViewHolder(View convertView) {
            avatarView = convertView.findViewById(R.id.iv_head);
            nameView = convertView.findViewById(R.id.tv_name);
            phoneView = convertView.findViewById(R.id.tv_phone);
            dateView = convertView.findViewById(R.id.tv_date);
        }
    }

}
