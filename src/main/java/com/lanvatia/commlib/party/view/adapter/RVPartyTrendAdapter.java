/*
 * A recycler adapter that shows news trend rows with an avatar, content and a formatted time from
 * item_partytrend. Binding fills the views and attaches a click that routes by url. The literal
 * "url" opens the poster's home page, web links open under the API base URL, and other links open
 * a friend profile by target id and type. Exceptions during binding are caught and printed, so a
 * bad record leaves its row partly filled.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.NewsTrend;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig.ApiHost;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.LinkUtils;

import java.util.List;

/**
 * 文件：com.lanvatia.commlib.party.view.adapter.RVPartyTrendAdapter
 * <p>
 * 作用：RecyclerView - 党员动态adapter
 */

public class RVPartyTrendAdapter extends RecyclerView.Adapter {

	Activity activity;
	List<NewsTrend> trends;

	/**
	 * The list is raw, so its elements are checked as NewsTrend only when read during binding.
	 */
	public RVPartyTrendAdapter(Activity activity, List trends) {
		this.activity = activity;
		this.trends = trends;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partytrend, parent, false);
		return new TrendViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		TrendViewHolder vh = (TrendViewHolder) holder;
		try {
			if (trends != null && trends.size() > 0) {
				NewsTrend newsTrend = trends.get(position);
				if (CommonUtils.isEmptyValue(newsTrend.headimg)) {
					vh.photo.setImageResource(R.mipmap.default_face_man);
				} else {
					ImageLoader2.loadUrl(newsTrend.headimg, activity, vh.photo);
				}
				vh.content.setText(newsTrend.content);
				// addtime must be numeric text holding a long. Otherwise the time text keeps its
				// previous content.
				try {
					vh.time.setText(DateUtils.formatDateTime(Long.valueOf(newsTrend.addtime)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			//动态列表的跳转
			vh.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read when the row is tapped, using the position from binding, so
					// the list must still hold that position then. The url must be non-null
					// because equals is called on it.
					NewsTrend newsTrend = trends.get(position);
					String url = newsTrend.url;
					if (url.equals("url")) {
						RouteNavigator.openPersonHome(newsTrend.adduserid);
					} else {
						if (LinkUtils.isWebLink(url)) {
							// Web links are rebuilt as the API base URL followed by the link's
							// path, opened with an empty title.
							RouteNavigator.openWebUrl(ApiHost.getBaseUrl() + LinkUtils.getWebPath(url), "");
						} else {
							String type = LinkUtils.getTargetType(url);
							// The string concatenation turns the target id into text, whatever
							// type getTargetId returns.
							RouteNavigator.openFriendInfo("" + LinkUtils.getTargetId(url), type);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// Requires a non-null list; there is no null check here.
		return trends.size();
	}

	private class TrendViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public ImageView photo;
		public TextView content;
		public TextView time;

		public TrendViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			photo = (ImageView) itemView.findViewById(R.id.iv_photo);
			content = (TextView) itemView.findViewById(R.id.tv_content);
			time = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}
}
