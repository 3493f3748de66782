/*
 * A recycler adapter that lists party members from item_group_person, with a photo, a name and a
 * branch name. onBindViewHolder passes each item to bindHolder and then calls afterBind, which has
 * an empty body. bindHolder picks an unregistered-member icon, a default face or a loaded avatar,
 * depending on the member ids and the photo.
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
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 文件：com.lanvatia.commlib.party.view.adapter.RecyclerZhibuAdapter
 * <p>
 * 作用：recyclerview-支部adapter
 */

public class RecyclerZhibuAdapter extends RecyclerView.Adapter {
	Context context;
	List<Partymember.ListBean> beans;

	/**
	 * The list is raw, so its elements are checked as Partymember.ListBean only when read in
	 * onBindViewHolder.
	 */
	public RecyclerZhibuAdapter(Context context, List beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_person, parent, false);
		return new VHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		VHolder vHolder = (VHolder) holder;
		Partymember.ListBean item = beans.get(position);
		bindHolder(vHolder, item);
		afterBind();
	}

	private void bindHolder(VHolder holder, Partymember.ListBean item) {
		// A null item leaves the row exactly as it was recycled.
		if (item != null) {
			try {
				// The photo is set only when memberId or userid is non-empty. When both are empty,
				// the image view keeps its previous picture.
				if (!CommonUtils.isEmptyValue(item.memberId) || !CommonUtils.isEmptyValue(item.userid)) {
					// && binds tighter than ||, so each side is a pair. A member counts as
					// unregistered when one id is "0" and the other is empty, for example userid
					// "0" with no memberId. Both ids being "0" falls through to the avatar branch.
					if (("0").equals(item.userid) && CommonUtils.isEmptyValue(item.memberId) || ("0").equals(item.memberId) && CommonUtils.isEmptyValue(item.userid)) {//未注册的成员
						holder.photo.setImageResource(R.mipmap.icon_noregist);
					} else {
						if (CommonUtils.isEmptyValue(item.photo)) {
							// A missing photo loads the default face through the image loader, not
							// through setImageResource.
							ImageLoader2.loadResId(R.mipmap.default_face_man, context, holder.photo);
						} else {
							ImageLoader2.loadAvatar(context, item.photo, holder.photo);
						}
					}
				}
				holder.name.setText(item.name);
				holder.partyBranch.setText(item.partyBranchName);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public int getItemCount() {
		// Requires a non-null list.
		return beans.size();
	}

	private void afterBind() {

	}

	public class VHolder extends RecyclerView.ViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView partyBranch;
		public TextView zhibuName;

		public VHolder(View itemView) {
			super(itemView);
			photo = (ImageView) itemView.findViewById(R.id.txt_person_photo);
			name = (TextView) itemView.findViewById(R.id.txt_person_name);
			zhibuName = (TextView) itemView.findViewById(R.id.tv_zhibuName);
			partyBranch = (TextView) itemView.findViewById(R.id.txt_zhibu);
		}
	}
}
