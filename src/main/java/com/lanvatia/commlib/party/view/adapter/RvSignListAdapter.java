/*
 * A recycler adapter for the daily sign-in list, with one row per SignRecord from item_signlist.
 * Status "1" shows the signed-in block with the formatted time and hides the save button. Any
 * other status, including null, shows the button instead. The button and the signed-in block both
 * report the row's position to a SignActionListener set through setListener, and that listener
 * decides what a tap does.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.SignRecord;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 文件：com.lanvatia.commlib.party.view.adapter.RvSignListAdapter
 * <p>
 * 作用：党员日签到首页 列表adapter
 */

public class RvSignListAdapter extends RecyclerView.Adapter {

	private List<SignRecord> records;
	private Activity activity;
	private String partyName;

	/**
	 * The list is raw, so elements are cast to SignRecord only when read during binding.
	 */
	public RvSignListAdapter(Activity activity, List records, String partyName) {
		this.activity = activity;
		this.records = records;
		this.partyName = partyName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signlist, parent, false);
		return new TempVH(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The list must hold a record or null at each position. A null record leaves the recycled
		// row unchanged.
		final SignRecord signRecord = records.get(position);
		TempVH vh = (TempVH) holder;
		// Because the constant comes first in the status equals call, a null status takes the
		// not-signed branch and does not throw.
		if (signRecord != null) {
			//签到状态改变页面显示
			if ("1".equals(signRecord.status)) {
				vh.readyLayout.setVisibility(View.VISIBLE);
				vh.saveButton.setVisibility(View.GONE);
				// The time is written only for signed rows. Unsigned rows keep their old time
				// text, but it is hidden along with the block.
				vh.time.setText(DateUtils.formatTimeString(signRecord.addtime));
			} else {
				vh.readyLayout.setVisibility(View.GONE);
				vh.saveButton.setVisibility(View.VISIBLE);
			}

			//头像显示
			if (!CommonUtils.isEmptyValue(signRecord.headimg)) {
				// A non-empty headimg is loaded as a URL, and otherwise the default face is shown.
				ImageLoader2.loadUrl(signRecord.headimg, activity, vh.photo);
			} else {
				vh.photo.setImageResource(R.mipmap.default_face_man);
			}
			vh.partyBranch.setText(signRecord.partyBranchname);
			vh.name.setText(signRecord.name);
			// Both views call the same listener method, so the listener has to tell signed rows
			// from unsigned ones by looking up the record at that position.
			vh.saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSignClick(position);
					}
				}
			});
			vh.readyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSignClick(position);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Requires a non-null list.
		return records.size();
	}

	/**
	 * Read at click time, so it may be set after binding. While it is null, taps do nothing.
	 */
	SignActionListener listener;

	public void setListener(SignActionListener listener) {
		this.listener = listener;
	}

	public interface SignActionListener {
		void onSignClick(int position);
	}

	public static class TempVH extends RecyclerView.ViewHolder {
		public View rootView;
		public ImageView photo;
		public TextView name;
		public TextView partyBranch;
		public TextView time;
		public LinearLayout readyLayout;
		public Button saveButton;

		public TempVH(View itemView) {
			super(itemView);
			rootView = itemView;
			photo = (ImageView) itemView.findViewById(R.id.iv_head);
			name = (TextView) itemView.findViewById(R.id.tv_sign_name);
			partyBranch = (TextView) itemView.findViewById(R.id.tv_sign_party);
			time = (TextView) itemView.findViewById(R.id.tv_sign_time);
			readyLayout = (LinearLayout) itemView.findViewById(R.id.ll_sign_ready);
			saveButton = (Button) itemView.findViewById(R.id.btn_save);
		}
	}
}
