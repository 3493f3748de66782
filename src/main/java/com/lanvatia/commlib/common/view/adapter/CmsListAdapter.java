/*
 * Lists CMS articles in a RecyclerView, or a single NFEmptyView row when the list is null or
 * empty. getItemCount and getItemViewType apply the same emptiness test, so an empty list yields
 * exactly one VIEW_TYPE_EMPTY row. onCreateViewHolder builds that row as an NFEmptyView, and
 * bindEmptyView configures it from emptyText, emptyType and emptyClickListener. Article rows show
 * time, author, area, title, a video marker and either one image or an image grid. Both a row tap
 * and a grid cell tap open the article's detail web page. The empty-row setters only affect rows
 * bound after they are called.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

public class CmsListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * These view types are returned by getItemViewType and switched on in both onCreateViewHolder
     * and onBindViewHolder.
     */
    public static final int VIEW_TYPE_CMS = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    /**
     * Optional custom text for the empty row; null or empty keeps the NFEmptyView's own text.
     */
    private String emptyText;

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    List<CmsDetailForServer> cmsList;

    public CmsListAdapter(Activity activity, List<CmsDetailForServer> cmsList) {
        this.activity = activity;
        this.cmsList = cmsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty row is built in code rather than inflated, using the activity as its context.
        if (viewType == VIEW_TYPE_EMPTY) {
            NFEmptyView view = new NFEmptyView(activity);
            return new NFViewHolder.NfEmptyRvVholder(view);
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cms_layout, null, false);
        return new CmsVh(inflate);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The branch on view type keeps the cast below matched to the holder class
        // onCreateViewHolder built for that type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_EMPTY) {
            bindEmptyView((NFViewHolder.NfEmptyRvVholder) holder, position);

            return;
        }

        final CmsVh cmsVh = (CmsVh) holder;
        final CmsDetailForServer item = cmsList.get(position);
        // addtime is parsed with Long.parseLong, so a non-numeric value throws
        // NumberFormatException.
        if (!CommonUtils.isEmptyValue(item.addtime)) {
            cmsVh.timeText.setText(DateUtils.formatDateTime(Long.parseLong(item.addtime)));
        } else {
            cmsVh.timeText.setText("");
        }
        // Layout depends on image count. Three or more images use the grid adapter. One or two
        // images show only imgs.get(0), loaded with loadThumb600. Null or zero images hide both.
        // For example, two images display just the first.
        if (item.imgs != null && item.imgs.size() > 2) {
            cmsVh.singleImage.setVisibility(View.GONE);
            cmsVh.gridLayout.setVisibility(View.VISIBLE);
            CmsImageLayout.CmsImageAdapter imageAdapter = new CmsImageLayout.CmsImageAdapter(activity, item.imgs);
            cmsVh.gridLayout.setAdapter(imageAdapter);
        } else if (item.imgs != null && (item.imgs.size() == 1 || item.imgs.size() == 2)) {
            cmsVh.singleImage.setVisibility(View.VISIBLE);
            cmsVh.gridLayout.setVisibility(View.GONE);
            ImageLoader2.loadThumb600(activity, item.imgs.get(0), cmsVh.singleImage);
        } else {
            cmsVh.singleImage.setVisibility(View.GONE);
            cmsVh.gridLayout.setVisibility(View.GONE);
        }

        // Only an infotype of "video" shows the marker. Every field here is set in both branches,
        // so reused rows never keep the previous article's state.
        if (!CommonUtils.isEmptyValue(item.infotype) && item.infotype.equals("video")) {
            cmsVh.videoIcon.setVisibility(View.VISIBLE);
        } else {
            cmsVh.videoIcon.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyValue(item.author)) {
            cmsVh.authorText.setText(item.author);
        } else {
            // A missing author falls back to a fixed anonymous-author placeholder, not to blank
            // text.
            cmsVh.authorText.setText("佚名");
        }
        if (!CommonUtils.isEmptyValue(item.areaName)) {
            cmsVh.areaText.setText(item.areaName);
        } else {
            cmsVh.areaText.setText("");
        }
        if (!CommonUtils.isEmptyValue(item.title)) {
            cmsVh.titleText.setText(item.title);
        } else {
            cmsVh.titleText.setText("");
        }
        cmsVh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(item.id), "");
            }
        });
        // Tapping any grid cell opens the same detail URL as tapping the row, whichever image was
        // hit.
        cmsVh.gridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(item.id), "");
            }
        });

    }

    private NFEmptyView.OnEmptyClickListener emptyClickListener;

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    /**
     * -1 is passed to NFEmptyView.setState until setEmptyType is called.
     */
    private int emptyType = -1;

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    private void bindEmptyView(NFViewHolder.NfEmptyRvVholder vholder, int position) {
        // Custom text is applied only when set; otherwise the view's existing text is left in
        // place.
        if (!CommonUtils.isEmptyValue(emptyText)) {
            vholder.emptyView.setEmprtyText(emptyText);
        }
        vholder.emptyView.setVisibility(View.VISIBLE);
        vholder.emptyView.setState(emptyType);
        if (emptyClickListener != null) {
            vholder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the empty row is shown; for example, 0 articles
        // give 1 row and 5 articles give 5.
        if (cmsList == null || cmsList.size() == 0)
            return 1;
        else
            return cmsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (cmsList == null || cmsList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_CMS;
    }


    public static class CmsVh extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleText;
        public ImageView singleImage;
        public CmsImageLayout gridLayout;
        public TextView authorText;
        public TextView timeText;
        public TextView areaText;
        public ImageView videoIcon;
        public LinearLayout emptyLayout;

        public CmsVh(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = itemView.findViewById(R.id.tv_title);
            singleImage = itemView.findViewById(R.id.iv_single);
            gridLayout = itemView.findViewById(R.id.village_grid);
            authorText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            areaText = itemView.findViewById(R.id.tv_area);
            videoIcon = itemView.findViewById(R.id.iv_video);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
        }
    }

}
