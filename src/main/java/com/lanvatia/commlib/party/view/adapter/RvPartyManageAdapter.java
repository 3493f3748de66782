/*
 * A recycler adapter for party management rows from item_partymanage, each with a photo, a name, a
 * branch and an action label. The type given at construction picks the label and its background: 0
 * shows 审核 on red, and 1 to 3 show 移出 on blue. Taps on the label and on the whole row are passed
 * by position to a ManageActionListener set through setListener, and with no listener set taps do
 * nothing. Text setting and photo loading are each wrapped in a catch, so one failure does not
 * stop the rest of the row from binding.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyManage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class RvPartyManageAdapter extends RecyclerView.Adapter {

	Context context;
	List<PartyManage> items;
	int type;
	ManageActionListener listener;

	/**
	 * The list is raw, so elements are cast to PartyManage only when read during binding. type
	 * stays fixed for the adapter's lifetime.
	 */
	public RvPartyManageAdapter(Context context, List items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partymanage, parent, false);
		return new TempViewH(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		TempViewH vh = (RvPartyManageAdapter.TempViewH) holder;
		if (items != null && items.size() > 0) {
			PartyManage partyManage = items.get(position);
			try {
				vh.name.setText(partyManage.name);
				vh.partyBranch.setText(partyManage.partyBranchName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A type outside 0 to 3 leaves the label text and background as the layout or the
			// recycled row had them.
			switch (type) {
				case 0:
					vh.type.setText("审核");
					vh.type.setBackgroundResource(R.drawable.tv_corner_redandsolid);
					break;
				case 1:
					vh.type.setText("移出");
					vh.type.setBackgroundResource(R.drawable.tv_corner_blueandsolid);
					break;
				case 2:
					vh.type.setText("移出");
					vh.type.setBackgroundResource(R.drawable.tv_corner_blueandsolid);
					break;
				case 3:
					vh.type.setText("移出");
					vh.type.setBackgroundResource(R.drawable.tv_corner_blueandsolid);
					break;
			}
			// Each listener captures the position at bind time but reads the listener field at
			// click time, so setListener may be called after binding.
			vh.type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onActionClick(position);
					}
				}
			});
			vh.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			try {
				// An empty photo shows the default face, and any other value is loaded as a URL.
				if (CommonUtils.isEmptyValue(partyManage.photo)) {
					vh.photo.setImageResource(R.mipmap.default_face_man);
				} else {
					ImageLoader2.loadUrl(partyManage.photo, context, vh.photo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getItemCount() {
		// Requires a non-null list.
		return items.size();
	}

	public void setListener(ManageActionListener listener) {
		this.listener = listener;
	}

	/**
	 * onActionClick reports taps on the action label, and onItemClick reports taps anywhere else
	 * on the row. Both receive the bind-time position.
	 */
	public interface ManageActionListener {
		void onActionClick(int position);

		void onItemClick(int position);
	}

	public class TempViewH extends RecyclerView.ViewHolder {
		public View rootView;
		public ImageView photo;
		public TextView name;
		public TextView partyBranch;
		public TextView type;

		public TempViewH(View itemView) {
			super(itemView);
			rootView = itemView;
			photo = (ImageView) itemView.findViewById(R.id.iv_photo);
			name = (TextView) itemView.findViewById(R.id.tv_name);
			partyBranch = (TextView) itemView.findViewById(R.id.tv_partyname);
			type = (TextView) itemView.findViewById(R.id.tv_type);
		}
	}
}
