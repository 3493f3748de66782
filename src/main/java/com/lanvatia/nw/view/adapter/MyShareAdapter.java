/*
 * Shows a user's share records beneath two fixed header rows: row 0 holds the rank and total text,
 * row 1 a three-title tab bar, and each row from 2 onward one share record. getItemViewType maps
 * each position to one of these three types, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it from the adapter's fields, offsetting the record index by two. The
 * setters only store values, so callers must trigger a refresh before a new rank, total, tab or
 * mode appears. Content rows share the adapter's contentMode, which decides both the text shown
 * and the URL built when a record's share button is tapped.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.ShareRecordResultModel;
import com.lanvatia.nw.view.adapter.viewholder.NFTabLayoutVH;
import com.lanvatia.nw.widget.NFTabLayoutView;

import java.util.Arrays;
import java.util.List;

/**
 * type: Type      {@link ShareItemType2}
 */

public class MyShareAdapter extends RecyclerView.Adapter {

  /**
   * Index of the highlighted tab, passed to the tab holder on each bind.
   */
  private int selectedTab = 0;
  public String rankText;
  public String totalText;
  /**
   * Handed to the tab holder only when that holder is created, so setting it afterwards does not
   * reach an existing tab holder.
   */
  private NFTabLayoutView.OnTabSelectListener tabListener;

  private List<ShareRecordResultModel.ShareRecordModel> shareRecords;

  /**
   * A value of 1, 2 or 3 selects which text and which share URL each content row uses.
   */
  private int contentMode = 1;

  public MyShareAdapter(List<ShareRecordResultModel.ShareRecordModel> list) {
    shareRecords = list;
  }

  public void setTabListener(NFTabLayoutView.OnTabSelectListener tabListener) {
    this.tabListener = tabListener;
  }

  public void setSelectedTab(int tab){
    selectedTab = tab;
  }

  public void setRankText(String rank) {
    this.rankText = rank;
  }

  public void setTotalText(String total) {
    this.totalText = total;
  }

  @Override
  public int getItemViewType(int position) {
    // Two header rows come before the records: position 0 is the title, 1 the tabs and 2 the first
    // record.
    if (position == 0) {
      return ShareItemType2.TYPE_TITLE;
    } else if (position == 1) {
      return ShareItemType2.TYPE_TAB;
    } else {
      return ShareItemType2.TYPE_CONTENT;
    }
  }

  public void setContentMode(int mode) {
    contentMode = mode;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    if (i == ShareItemType2.TYPE_TITLE) {
      return TitleVH.create(viewGroup.getContext(), viewGroup);
    } else if (i == ShareItemType2.TYPE_TAB) {
      return NFTabLayoutVH.create(viewGroup.getContext(), viewGroup, tabListener);
    } else {
      return ContentVH.create(viewGroup.getContext(), viewGroup);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    switch (getItemViewType(i)) {
      case ShareItemType2.TYPE_TITLE:
        ((TitleVH) vh).bind(rankText, totalText);
        break;
      case ShareItemType2.TYPE_TAB:
        ((NFTabLayoutVH) vh).bindTitles(Arrays.asList("新闻", "动态", "问答"), selectedTab);
        break;
      case ShareItemType2.TYPE_CONTENT:
        ((ContentVH) vh).bind(shareRecords.get(i - 2), contentMode);
        break;
      default:
        break;
    }
  }

  @Override
  public int getItemCount() {
    // Always at least 2, so the title and tabs show even when there are no records; the list
    // itself must not be null.
    return shareRecords.size() + 2;
  }

  public final static class TitleVH extends RecyclerView.ViewHolder {


    public static TitleVH create(Context context, ViewGroup parent) {
      View v = LayoutInflater.from(context).inflate(R.layout.item_share_title, parent, false);
      return new TitleVH(v);
    }

    public TitleVH(View v) {
      super(v);
      rankText = v.findViewById(R.id.rank_tv);
      totalText = v.findViewById(R.id.share_total_tv);

      // The rank row opens the share ranking page, whatever data is bound.
      v.findViewById(R.id.show_rank_ll).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          RouteNavigator.openShareRankUrl();
        }
      });
    }

    private TextView rankText;
    private TextView totalText;

    public void bind(String rank, String total) {
      rankText.setText(rank);
      totalText.setText(total);
    }
  }

  /**
   * The share button's listener is set once, in the constructor, and reads shareRecord and
   * contentType at tap time. It therefore always acts on the record most recently bound into this
   * reused holder.
   */
  public final static class ContentVH extends RecyclerView.ViewHolder {

    private Context context;
    private int contentType = 1;
    private ShareRecordResultModel.ShareRecordModel shareRecord;
    private ImageView image;
    private TextView contentText;

    public static ContentVH create(Context context, ViewGroup parent) {
      View v = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
      return new ContentVH(v, context);
    }

    public ContentVH(View v, Context context) {
      super(v);
      this.context = context;
      image = v.findViewById(R.id.img);
      contentText = v.findViewById(R.id.content_tv);
      v.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String url = shareUrlFor(contentType , shareRecord.infoid);
          // A mode other than 1, 2 or 3 yields an empty URL, and the tap is ignored.
          if(TextUtils.isEmpty(url)) return;

          // In mode 2 a record is represented by its content text, and otherwise by its title. The
          // dialog receives the first image, the URL, the prefixed title, the plain title and
          // themealias.
          String title = contentType == 2 ? shareRecord.content : shareRecord.title;
          new ShareDialog(
              context,
              shareRecord.getFirstImg(),
              url ,
              "[示例应用] " + title,
              title,
              shareRecord.themealias).show();

        }
      });
    }

    /**
     * Stores the record and mode for the click handler, then shows a small thumbnail only when the
     * record has images. Otherwise the image view is hidden so that a reused holder does not keep
     * a stale picture.
     */
    public void bind(ShareRecordResultModel.ShareRecordModel model, int mode) {
      shareRecord = model;
      contentType = mode;
      if (model.hasImgs()) {
        image.setVisibility(View.VISIBLE);
        ImageLoader2.loadThumb200(context, model.getFirstImg(), image);
      } else {
        image.setVisibility(View.GONE);
      }

      if (contentType == 2) contentText.setText(model.content);
      else contentText.setText(model.title);
    }

    /**
     * Mode 1 maps to the CMS detail URL, 2 to the share URL and 3 to the question list URL, each
     * built from the record's infoid.
     */
    private String shareUrlFor(int contentType , String infoId){
      if(contentType == 1){
        return VillageUrls.getCmsDetailUrl(infoId);
      } else if(contentType == 2){
        return VillageUrls.getShareUrl(infoId);
      } else if(contentType == 3){
        return QuestionUrls.getQuestionListUrl(infoId);
      }
      return "";
    }
  }


  /**
   * View-type constants for the rows: 0 and 1 match the positions of the two header rows, and 2
   * marks every record row.
   */
  public static final class ShareItemType2 {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_TAB = 1;
    public static final int TYPE_CONTENT = 2;
  }
}
