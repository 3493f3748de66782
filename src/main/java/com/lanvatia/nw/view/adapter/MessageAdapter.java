/*
 * Shows MessageObject entries as rows with a title, a subtitle and a locally stored icon, and
 * reports the id of a tapped message to an optional listener. Holders come from one layout.
 * Binding fills the three views and attaches a lambda that routes taps through notifyItemClick
 * with the bound index. The list must not be null, because getItemCount calls size on it directly.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.object.MessageObject;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MessageObject> messages;
    private OnMessageClickListener listener;

    public MessageAdapter(Context context, List<MessageObject> messages){
        this.context = context;
        this.messages = messages;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createMessageViewHolder(viewGroup, i);
    }

    @NonNull
    public MessageAdapter.ViewHolder createMessageViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.farming_activity_message_recycle_item, viewGroup, false);

        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindMessageViewHolder((MessageAdapter.ViewHolder) viewHolder, i);
    }

    public void bindMessageViewHolder(@NonNull MessageAdapter.ViewHolder viewHolder, int i){
        viewHolder.titleText.setText(messages.get(i).title);
        viewHolder.subtitleText.setText(messages.get(i).subTitle);
        // The icon field is loaded as a resource id through loadResId, not as a URL.
        ImageLoader2.loadResId(messages.get(i).icon, context, viewHolder.iconImage);
        // Captures the position at bind time; notifyItemClick looks up the message at that index
        // when the row is tapped.
        viewHolder.rootView.setOnClickListener(view -> notifyItemClick(i, view) );
    }

    /**
     * Does nothing when no listener is set; the view argument is not used.
     */
    private void notifyItemClick(int index, View view){
        if (listener != null){
            listener.onClick(messages.get(index).id);
        }
    }

    @Override
    public int getItemCount() { return messages.size(); }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private View rootView;
        private TextView titleText;
        private TextView subtitleText;
        private RoundedImageView iconImage;

        public ViewHolder(View itemView){
            super(itemView);
            this.rootView = itemView;

            titleText = (TextView) itemView.findViewById(R.id.item_message_title);
            subtitleText = (TextView) itemView.findViewById(R.id.item_message_subtitle);
            iconImage = (RoundedImageView) itemView.findViewById(R.id.fragment_message_icon);


        }

    }

    /**
     * Receives the id field of the tapped MessageObject, not its position in the list.
     */
    public interface OnMessageClickListener{
        void onClick(int id);
    }
}
