/*
 * Shows one avatar per praise entry in a grid, loading the avatar URL or a default face, and
 * tapping an avatar opens that user's personal page through RouteNavigator. Views are reused
 * through a holder in the tag. A new click listener is attached on every bind so that it always
 * refers to the row's current position.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 点赞adapter
 */
public class PraiseAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<FriendListBean.PraiseListBean> praises;
    private String extraText;


    public PraiseAdapter(Activity context,
                         List<FriendListBean.PraiseListBean> users,
                         String extraText) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.praises = users;
        this.extraText = extraText;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
        return praises.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        PraiseViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new PraiseViewHolder();
            convertView = view = inflater.inflate(R.layout.item_grid_village_info, null);
            holder.faceView = (ImageView) convertView.findViewById(R.id.img_face);
            convertView.setTag(holder);
        } else {
            view = convertView;
            holder = (PraiseViewHolder) convertView.getTag();
        }

        // Avatar strings shorter than 8 characters count as missing, so "abc" (length 3) gets the
        // default face just like null.
        if (praises.get(position).userAvatar == null || praises.get(position).userAvatar.length() < 8) {
            holder.faceView.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadUrl(praises.get(position).userAvatar, activity, holder.faceView);
        }
        // Setting the listener on every bind replaces the one from an earlier row, so a recycled
        // view opens the right user.
        holder.faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks run when the click happens, guarding against an empty list or a
                // null entry at that moment.
                if (praises != null && praises.size() > 0) {
                    if (praises.get(position) != null) {
                        RouteNavigator.openPersonHome(praises.get(position).userId);
                    }
                }
            }
        });
        return view;
    }

    class PraiseViewHolder {
        public ImageView faceView;
    }

}
