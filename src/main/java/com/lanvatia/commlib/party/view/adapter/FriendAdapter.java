/*
 * Shows friends as rows with an avatar and a username, using the layout id given at construction.
 * getView inflates a row only when there is no usable recycled row, then caches the two views in a
 * holder stored as the row's tag. An empty avatar string loads a default face resource, and any
 * other value is loaded as a URL through ImageLoader2.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class FriendAdapter extends BaseAdapter {
    private Context context;
    private List<Friend> friends;
    private LayoutInflater inflater;
    private int layoutId;

    public FriendAdapter(Context context, List<Friend> friends, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.friends = friends;
    }


    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return this.friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend friend = friends.get(position);
        FriendViewHolder holder;
        // A recycled row that carries no holder tag is inflated again instead of being cast, so
        // the holder used below is never null.
        if (convertView == null || convertView.getTag() == null) {
            holder = new FriendViewHolder();
            convertView = this.inflater.inflate(layoutId, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.txt_person_photo);
            holder.name = (TextView) convertView.findViewById(R.id.txt_person_name);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        // Only the exact empty string picks the default face, and getAvatar() must not return null
        // because equals is called on it.
        if (friend.getAvatar().equals("")) {
            ImageLoader2.loadResId(R.mipmap.default_face_man, context, holder.photo);
        } else {
            ImageLoader2.loadUrl(friend.getAvatar(), context, holder.photo);
        }
        holder.name.setText(friend.getUsername());
        return convertView;
    }

    class FriendViewHolder {
        public ImageView photo;
        public TextView name;
    }
}
