/*
 * Lists sign-in activity images in a list view, each row a single image whose width is the screen
 * width less two dim32 margins. Rows are inflated and resized once, then rebound on each call with
 * a loaded 600 thumbnail, or hidden when the entry has no image string.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class SignAdapter extends BaseAdapter {

  private Context context;

  private List<ActivitySignInfo> signs;

  private LayoutInflater inflater;

  private int itemWidth;

  public SignAdapter(Context context, List<ActivitySignInfo> signs) {
    this.context = context;
    this.signs = signs;
    this.inflater = LayoutInflater.from(this.context);
    // The screen width minus dim32 on each side, truncated to int. It is computed once in the
    // constructor and reused for every row.
    itemWidth = (int) (ScreenUtils2.getScreenWidth(this.context) - context.getResources().getDimension(R.dimen.dim32) * 2);
  }

  @Override
  public int getCount() {
    return signs.size();
  }

  @Override
  public Object getItem(int position) {
    return signs.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder2 holder;
    ActivitySignInfo source = signs.get(position);
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.module_item_sign, null);
      holder = new ViewHolder2(convertView);

      // The icon's existing layout params are copied, so the fields not overridden here keep their
      // layout values.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.icon.getLayoutParams());
      params.width = itemWidth;
      // Height follows width by the fixed ratio 0x118 to 0x2be; multiplying before dividing keeps
      // integer precision.
      params.height = 0x118 * itemWidth / 0x2be;
      holder.icon.setLayoutParams(params);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder2) convertView.getTag();
    }
    // An entry with no image string hides the icon completely. The other branch makes it visible
    // again, because a recycled row may have been hidden.
    if (CommonUtils.isEmptyValue(source.icStr)) {
      holder.icon.setVisibility(View.GONE);
    } else {
      ImageLoader2.loadThumb600(context, source.icStr, holder.icon);
      holder.icon.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  public static class ViewHolder2 {
    public View root;
    public ImageView icon;

    public ViewHolder2(View root) {
      this.root = root;
      this.icon = (ImageView) root.findViewById(R.id.iv_icon);
    }
  }
}
