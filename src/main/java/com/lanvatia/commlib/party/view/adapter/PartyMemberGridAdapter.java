/*
 * Drives a grid of party members that can start with an add button and a branch cell before the
 * member cells. setData supplies the members and the branch. setEditable and setShowAddButton
 * change the cell count, which is capped at MAX_SHOWN when the grid is not editable. getView
 * inflates a fresh cell on each call and finds which slot a position stands for by subtracting the
 * leading cells. The add button opens the add-member screen with the current party id, members and
 * branch.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 作用：GridView适配器
 */

public class PartyMemberGridAdapter extends BaseAdapter {

	/**
	 * Caps the total number of cells, including the add and branch cells, when the grid is not
	 * editable.
	 */
	public static final int MAX_SHOWN = 6;

	private Activity activity;
	private ArrayList<Partymember.ListBean> members = new ArrayList<>();
	private PartyBranchBean branch;
	private boolean editable;
	private boolean showAddButton = true;
	private String partyId;

	public PartyMemberGridAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setShowAddButton(boolean showAddButton) {
		this.showAddButton = showAddButton;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public boolean isEditable() {
		return editable;
	}

	@Override
	public int getCount() {
		// a counts the add cell and b the branch cell. Take the add button shown, a branch set and
		// 7 members, not editable: 7+1=8 > 6-1=5, so there are 6 cells, which are the add cell,
		// the branch and four members. When editable, the same data gives 9 cells. With 3 members,
		// 4 is not > 5, so there are 5 cells.
		int a = 0;
		int b = 0;
		a = showAddButton ? 1 : 0;
		b = (branch == null ? 0 : 1);
		if (members == null || members.size() == 0) {
			return a + b;
		}
		if (editable) {
			return members.size() + a + b;
		}
		if (members != null && (members.size() + b) > (MAX_SHOWN - a)) {
			return MAX_SHOWN;
		}
		return members.size() + a + b;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new cell is inflated every time, so no state from a
		// recycled cell carries over.
		GridViewHolder holder = new GridViewHolder();
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_party_member, parent, false);
		holder.name = (TextView) convertView.findViewById(R.id.tv_party_name);
		holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
		convertView.setTag(holder);
		if (position == 0 && showAddButton) {
			bindAddButton(holder, position);

		} else {
			// delta is the index of the first cell after the add button: 1 when the button is
			// shown, 0 otherwise. The branch sits at delta and the members start after it. For
			// example, with both leading cells present, position 3 maps to member index 1.
			boolean hasBranch = (branch == null ? false : true);
			int delta = showAddButton ? 1 : 0;
			if (hasBranch && position == delta) {//支部
				holder.photo.setImageResource(R.mipmap.party_im_icon);
				if (CommonUtils.isEmptyValue(branch.name)) {
					holder.name.setText("无名");
				} else {
					holder.name.setText(branch.name);
				}
			} else if (members != null && members.size() > 0) {
				delta += hasBranch ? 1 : 0;
				Partymember.ListBean partymember = members.get(position - delta);
				String photo = partymember.photo;
				// The photo falls back to headimg, and then to the default face when both are
				// empty.
				if (CommonUtils.isEmptyValue(photo)) {
					photo = partymember.headimg;
				}
				if (CommonUtils.isEmptyValue(photo)) {
					holder.photo.setImageResource(R.mipmap.default_face_man);
				} else {
					ImageLoader2.loadUrl(photo, activity, holder.photo);
				}
				if (CommonUtils.isEmptyValue(partymember.name)) {
					holder.name.setText("无名");
				} else {
					holder.name.setText(partymember.name);
				}
			}

		}
		return convertView;
	}

	/**
	 * 配置添加按钮的显示
	 */
	private void bindAddButton(GridViewHolder holder, final int position) {
		holder.photo.setVisibility(View.VISIBLE);
		holder.photo.setImageResource(R.drawable.ic_add);
		holder.name.setText("添加");
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// members and branch are read when the icon is tapped, so the screen receives
				// whatever setData stored last.
				PartyNavigator.openAddMember(activity, partyId, members, branch, 112);
			}
		});
	}

	/**
	 * 组员
	 *
	 * @param members
	 * @param branch
	 */
	public void setData(ArrayList<Partymember.ListBean> members, PartyBranchBean branch) {
		// Both are stored by reference and read on the next refresh. Null members counts as zero
		// members in getCount.
		this.members = members;
		this.branch = branch;
	}

	class GridViewHolder {
		public ImageView photo;
		public TextView name;
	}

	/**
	 * 获得组员数量
	 */
	public int getMemberCount() {
		// Counts members only, without the add and branch cells and without the MAX_SHOWN cap.
		if (members != null) {
			return members.size();
		} else {
			return 0;
		}
	}
}
