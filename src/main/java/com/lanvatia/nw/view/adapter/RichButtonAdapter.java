/*
 * Shows a list of configured menu sections in a RecyclerView. Each section is drawn by one of nine
 * fixed image-grid layouts, chosen by its parent bean's item type. The adapter reports that type
 * from getItemViewType, the holder factory inflates the matching layout, and bind sizes the row
 * from screen width, margin and padding, clears old images, then fills image slots from the
 * section's item list. Each filled ImageView carries its list item as a tag under R.id.image_tag.
 * The holder listens for clicks on every ImageView and routes a tagged item through ItemRouter,
 * then logs an analytics event.
 */
package com.lanvatia.nw.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * Adapter with one row per ConfigMenu section. The Activity it is given is passed on to every
 * holder, which uses it for inflation, Glide loads, dp conversion and routing.
 */
public class RichButtonAdapter extends RecyclerView.Adapter {
  /**
   * Rows in display order. getItemCount, getItemViewType and onBindViewHolder all index into this
   * list, so it must not be null, and it must not change without the adapter being notified.
   */
  private List<ConfigMenu> menus;
  private Activity activity;

  public RichButtonAdapter(Activity activity, List<ConfigMenu> menus) {
    // The given list is stored as is, so later changes to it show in the rows once the adapter is
    // notified.
    this.menus = menus;
    this.activity = activity;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // viewType is the value getItemViewType returned for some position, so the holder inflates the
    // layout that matches that section's item type.
    return RichButtonVH.createViewHolder(parent, activity, viewType);
  }

  /**
   * The cast holds because onCreateViewHolder only creates RichButtonVH. RecyclerView reuses a
   * holder only for positions of the same view type, so the inflated layout already matches the
   * menu passed to bind.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((RichButtonVH) holder).bind(menus.get(position));
  }

  @Override
  public int getItemCount() {
    return menus.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The parent bean's item type picks the layout. It must be 1 to 9, the only values
    // createViewHolder inflates a layout for, and parentBean must not be null.
    return menus.get(position).parentBean.getItemType();
  }

  /**
   * Holder for one section row. Its layout and viewType are fixed when it is created. margin,
   * padding and menu are reset on every bind and read by the bindLayout methods, so those methods
   * may only run after bind has set these fields.
   */
  public static class RichButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private int viewType;
    private TextView titleView;
    private View rootView;
    private Activity activity;
    /**
     * Pixel values converted from the parent bean's dp margin and padding. bind recomputes them
     * before any bindLayout method reads them.
     */
    private int margin, padding;
    private ConfigMenu menu;
    /**
     * Screen width cached at construction. Only the default height branch in bind reads it; the
     * other branches query the screen width again.
     */
    private int screenWidth;
    private LinearLayout parentLayout;

    /**
     * Inflates one of nine layouts by view type, without attaching it to the parent, so
     * RecyclerView can add it itself. Only view types 1 to 9 have a layout here.
     */
    public static RichButtonVH createViewHolder(ViewGroup parentView, Activity activity, int viewType) {
      View itemView = null;
      switch (viewType) {
        case 1:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_one, parentView, false);
          break;
        case 2:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_two, parentView, false);
          break;
        case 3:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_third, parentView, false);
          break;
        case 4:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_fourth, parentView, false);
          break;
        case 5:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_fives, parentView, false);
          break;
        case 6:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_six, parentView, false);
          break;
        case 7:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_seven, parentView, false);
          break;
        case 8:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_eight, parentView, false);
          break;
        case 9:
          itemView = LayoutInflater.from(activity).inflate(R.layout.item_rich_btn_nine, parentView, false);
          break;
      }
      // The holder keeps the Activity for Glide loads, dp conversion and routing in onClick.
      return new RichButtonVH(itemView, viewType, activity);
    }

    /**
     * Looks up the title view and the parent layout that bind resizes. It registers this holder as
     * click listener on every ImageView once, so later binds only change tags and images. The
     * layout must contain R.id.tv_title and R.id.rich_btn_parent_ll.
     */
    public RichButtonVH(View itemView, int viewType, Activity activity) {
      super(itemView);
      this.viewType = viewType;
      titleView = itemView.findViewById(R.id.tv_title);
      setClickListeners((ViewGroup) itemView);
      // rootView and the inherited itemView are the same view, so the bindLayout methods find the
      // same slots whichever of the two they search.
      this.rootView = itemView;
      parentLayout = itemView.findViewById(R.id.rich_btn_parent_ll);
      this.activity = activity;
      screenWidth = ScreenUtils3.getScreenWidth(activity);
    }

    /**
     * Sizes and fills the row for one section. Order matters: margin and padding are set first,
     * menu is stored before the bindLayout call that reads it, and clearSlots runs before filling.
     * Because of that, a section with fewer items than the last one bound here leaves no old image
     * or click target behind.
     */
    public void bind(ConfigMenu menu) {
      margin = ViewUtils.dpToPx(activity, menu.parentBean.getMargin());
      padding = ViewUtils.dpToPx(activity, menu.parentBean.getPadding());
      // Horizontal padding equals the converted margin. The bottom padding is a fixed 10 pixels,
      // not converted from dp.
      parentLayout.setPadding(margin, 0, margin, 10);
      ViewGroup.LayoutParams params = parentLayout.getLayoutParams();

      // Height depends on the layout. Example with a 1080 px screen, margin 40 and padding 20:
      // types 1 to 3 give (1080 - 80 - 20) / 2 = 490 by integer division, and 490 times 0.8 is
      // 392.
      if (viewType == 1 || viewType == 2 || viewType == 3) {
        params.height = (int) ((ScreenUtils3.getScreenWidth(activity) - margin * 2 - padding) / 2 * 0.8);
      } else {
        // Type 8 has two rows of four cells: (1080 - 80 - 60) / 4 = 235, times 2 plus 20 = 490.
        // Type 6 has one row of three: 960 / 3 = 320. Type 7 has one row of four: 940 / 4 = 235.
        if (viewType == 8) {
          params.height = (ScreenUtils3.getScreenWidth(activity) - margin * 2 - padding * 3) / 4 * 2 + padding;
        } else if (viewType == 6) {
          params.height = (ScreenUtils3.getScreenWidth(activity) - margin * 2 - padding * 2) / 3;
        } else if (viewType == 7) {
          params.height = (ScreenUtils3.getScreenWidth(activity) - margin * 2 - padding * 3) / 4;
        } else if (viewType == 9) {
          // Type 9 ignores margin: (1080 - 40) / 2 = 520, divided by 1.6 gives 325.
          params.height = (int) ((ScreenUtils3.getScreenWidth(activity) - padding * 2) / 2 / 1.6);
        } else {
          // Types 4 and 5 use 37 percent of the cached width: 1080 * 0.37 = 399.6, cast down to
          // 399.
          params.height = (int) (screenWidth * 0.37);
        }
      }
      parentLayout.setLayoutParams(params);
      // The title is a TextView, so clearSlots, which only resets ImageViews, leaves it alone.
      titleView.setText(menu.parentBean.name);
      this.menu = menu;
      clearSlots((ViewGroup) rootView);
      // Dispatch uses the holder's fixed viewType rather than the menu. The two agree because the
      // holder was created for this position's type.
      switch (viewType) {
        case 1:
          bindLayoutOne();
          break;
        case 2:
          bindLayoutTwo();
          break;
        case 3:
          bindLayoutThree();
          break;
        case 4:
          bindLayoutFour();
          break;
        case 5:
          bindLayoutFive();
          break;
        case 6:
          bindLayoutSix();
          break;
        case 7:
          bindLayoutSeven();
          break;
        case 8:
          bindLayoutEight();
          break;
        case 9:
          bindLayoutNine();
          break;
      }
    }

    /**
     * Two images side by side, holding list items 0 and 1.
     */
    private void bindLayoutOne() {
      ImageView rich_btn1 = (ImageView) rootView.findViewById(R.id.rich_btn1);
      // Each slot loads index i only when the list holds more than i items. A shorter list leaves
      // the later slots empty and untagged, as cleared in bind. menu.list must not be null.
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich_btn1);
        rich_btn1.setTag(R.id.image_tag, menu.list.get(0));
      }
      ImageView rich_btn2 = (ImageView) rootView.findViewById(R.id.rich_btn2);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich_btn2);
        rich_btn2.setTag(R.id.image_tag, menu.list.get(1));
      }
      // These margins come from margin, not padding. The first image gets half the margin on its
      // right and the second the full margin on its left.
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich_btn1.getLayoutParams();
      params1.setMargins(0, 0, margin / 2, 0);
      rich_btn1.setLayoutParams(params1);

      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich_btn2.getLayoutParams();
      params2.setMargins(margin, 0, 0, 0);
      rich_btn2.setLayoutParams(params2);
    }

    /**
     * One large image on the left holds item 0, and a column on the right holds items 1 above 2.
     * Half the padding on each side separates the large image from the column, and the two stacked
     * images from each other.
     */
    private void bindLayoutTwo() {
      ImageView rich_btn1 = (ImageView) rootView.findViewById(R.id.rich_btn1);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich_btn1);
        rich_btn1.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich_btn1.getLayoutParams();
      params1.setMargins(0, 0, padding / 2, 0);
      rich_btn1.setLayoutParams(params1);

      LinearLayout rich_btn2_ll = (LinearLayout) rootView.findViewById(R.id.rich_btn2_ll);
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich_btn2_ll.getLayoutParams();
      params2.setMargins(padding / 2, 0, 0, 0);
      rich_btn2_ll.setLayoutParams(params2);

      ImageView rich_btn3 = (ImageView) rootView.findViewById(R.id.btn_rich3);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich_btn3);
        rich_btn3.setTag(R.id.image_tag, menu.list.get(1));
      }

      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich_btn3.getLayoutParams();
      params3.setMargins(0, 0, 0, padding / 2);
      rich_btn3.setLayoutParams(params3);


      ImageView rich_btn4 = (ImageView) rootView.findViewById(R.id.btn_rich4);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich_btn4);
        rich_btn4.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rich_btn4.getLayoutParams();
      params4.setMargins(0, padding / 2, 0, 0);
    }

    /**
     * Mirror of layout two: the column sits on the left with items 0 above 1, and the single image
     * on the right takes item 2. Here list order therefore does not follow the order the slots are
     * looked up.
     */
    private void bindLayoutThree() {
      ImageView rich_btn1 = (ImageView) rootView.findViewById(R.id.rich_btn1);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich_btn1);
        rich_btn1.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich_btn1.getLayoutParams();
      params1.setMargins(padding / 2, 0, 0, 0);
      rich_btn1.setLayoutParams(params1);

      LinearLayout rich_btn2_ll = (LinearLayout) rootView.findViewById(R.id.rich_btn2_ll);
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich_btn2_ll.getLayoutParams();
      params2.setMargins(0, 0, padding / 2, 0);
      rich_btn2_ll.setLayoutParams(params2);

      ImageView rich_btn3 = (ImageView) rootView.findViewById(R.id.btn_rich3);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich_btn3);
        rich_btn3.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich_btn3.getLayoutParams();
      params3.setMargins(0, 0, 0, padding / 2);
      rich_btn3.setLayoutParams(params3);


      ImageView rich_btn4 = (ImageView) rootView.findViewById(R.id.btn_rich4);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich_btn4);
        rich_btn4.setTag(R.id.image_tag, menu.list.get(1));
      }
      LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rich_btn4.getLayoutParams();
      params4.setMargins(0, padding / 2, 0, 0);


    }

    /**
     * Two columns of two images: the left column holds items 0 over 1 and the right column items 2
     * over 3. Half the padding on each side splits the columns, and half the padding above and
     * below splits each pair.
     */
    private void bindLayoutFour() {
      LinearLayout rich_parent1_ll = (LinearLayout) rootView.findViewById(R.id.rich1_ll);
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich_parent1_ll
          .getLayoutParams();
      params1.setMargins(0, 0, padding / 2, 0);
      rich_parent1_ll.setLayoutParams(params1);

      ImageView rich1_tv = (ImageView) rootView.findViewById(R.id.rich1_tv);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich1_tv);
        rich1_tv.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich1_tv
          .getLayoutParams();
      params2.setMargins(0, 0, 0, padding / 2);
      rich1_tv.setLayoutParams(params2);
      ImageView rich2_tv = (ImageView) rootView.findViewById(R.id.rich2_tv);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich2_tv);
        rich2_tv.setTag(R.id.image_tag, menu.list.get(1));
      }
      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich2_tv
          .getLayoutParams();
      params3.setMargins(0, padding / 2, 0, 0);
      rich2_tv.setLayoutParams(params3);
      LinearLayout rich_parent2_ll = (LinearLayout) rootView.findViewById(R.id.rich_parent2_ll);
      LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rich_parent2_ll.getLayoutParams();
      params4.setMargins(padding / 2, 0, 0, 0);
      rich_parent2_ll.setLayoutParams(params4);
      ImageView rich3_tv = (ImageView) rootView.findViewById(R.id.rich3_tv);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich3_tv);
        rich3_tv.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) rich3_tv
          .getLayoutParams();
      params5.setMargins(0, 0, 0, padding / 2);
      rich3_tv.setLayoutParams(params5);
      ImageView rich4_tv = (ImageView) rootView.findViewById(R.id.rich4_tv);
      if (menu.list.size() > 3) {
        Glide.with(activity).load(menu.list.get(3).getFirstIcon()).into(rich4_tv);
        rich4_tv.setTag(R.id.image_tag, menu.list.get(3));
      }
      LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) rich4_tv
          .getLayoutParams();
      params6.setMargins(0, padding / 2, 0, 0);
      rich4_tv.setLayoutParams(params6);
    }

    /**
     * Three images in a row, holding items 0 to 2. The outer images get half the padding on their
     * inner side only and the middle one on both sides, so each gap totals one padding. With the
     * 20 px padding of the example in bind, each gap is 10 + 10 = 20.
     */
    private void bindLayoutFive() {
      ImageView rich1_tv = (ImageView) itemView.findViewById(R.id.rich1_tv);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich1_tv);
        rich1_tv.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich1_tv
          .getLayoutParams();
      params1.setMargins(0, 0, padding / 2, 0);
      rich1_tv.setLayoutParams(params1);

      ImageView rich2_tv = (ImageView) itemView.findViewById(R.id.rich2_tv);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich2_tv);
        rich2_tv.setTag(R.id.image_tag, menu.list.get(1));
      }
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich2_tv
          .getLayoutParams();
      params2.setMargins(padding / 2, 0, padding / 2, 0);
      rich2_tv.setLayoutParams(params2);
      ImageView rich3_tv = itemView.findViewById(R.id.rich3_tv);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich3_tv);
        rich3_tv.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich3_tv
          .getLayoutParams();
      params3.setMargins(padding / 2, 0, 0, 0);
      rich3_tv.setLayoutParams(params3);
    }

    /**
     * Same filling and gap rule as layout five. This type 6 layout gets the one-third height
     * computed in bind.
     */
    private void bindLayoutSix() {
      ImageView rich1_tv = (ImageView) itemView.findViewById(R.id.rich1_tv);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich1_tv);
        rich1_tv.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich1_tv
          .getLayoutParams();
      params1.setMargins(0, 0, padding / 2, 0);
      rich1_tv.setLayoutParams(params1);

      ImageView rich2_tv = (ImageView) itemView.findViewById(R.id.rich2_tv);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich2_tv);
        rich2_tv.setTag(R.id.image_tag, menu.list.get(1));
      }
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich2_tv
          .getLayoutParams();
      params2.setMargins(padding / 2, 0, padding / 2, 0);
      rich2_tv.setLayoutParams(params2);
      ImageView rich3_tv = itemView.findViewById(R.id.rich3_tv);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich3_tv);
        rich3_tv.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich3_tv
          .getLayoutParams();
      params3.setMargins(padding / 2, 0, 0, 0);
      rich3_tv.setLayoutParams(params3);
    }

    /**
     * Four images in a row, holding items 0 to 3. The two middle images take half the padding on
     * both sides and the end images only on their inner side, so each of the three gaps totals one
     * padding.
     */
    private void bindLayoutSeven() {
      ImageView rich1_tv = (ImageView) itemView.findViewById(R.id.rich1_tv);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich1_tv);
        rich1_tv.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich1_tv
          .getLayoutParams();
      params1.setMargins(0, 0, padding / 2, 0);
      rich1_tv.setLayoutParams(params1);

      ImageView rich2_tv = (ImageView) itemView.findViewById(R.id.rich2_tv);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich2_tv);
        rich2_tv.setTag(R.id.image_tag, menu.list.get(1));
      }
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich2_tv
          .getLayoutParams();
      params2.setMargins(padding / 2, 0, padding / 2, 0);
      rich2_tv.setLayoutParams(params2);

      ImageView rich3_tv = itemView.findViewById(R.id.rich3_tv);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich3_tv);
        rich3_tv.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich3_tv
          .getLayoutParams();
      params3.setMargins(padding / 2, 0, padding / 2, 0);
      rich3_tv.setLayoutParams(params3);
      ImageView rich4_tv = itemView.findViewById(R.id.rich4_tv);
      if (menu.list.size() > 3) {
        Glide.with(activity).load(menu.list.get(3).getFirstIcon()).into(rich4_tv);
        rich4_tv.setTag(R.id.image_tag, menu.list.get(3));
      }
      LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rich4_tv
          .getLayoutParams();
      params4.setMargins(padding / 2, 0, 0, 0);
      rich4_tv.setLayoutParams(params4);
    }

    /**
     * Two rows of four images: items 0 to 3 in the upper row and 4 to 7 in the lower. The rows are
     * split by half the padding below the first and above the second. The extra padding added to
     * the type 8 height in bind covers that gap.
     */
    private void bindLayoutEight() {
      LinearLayout rich1_ll = (LinearLayout) itemView.findViewById(R.id.rich1_ll);
      LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rich1_ll.getLayoutParams();
      params1.setMargins(0, 0, 0, padding / 2);
      rich1_ll.setLayoutParams(params1);
      LinearLayout rich2_ll = (LinearLayout) itemView.findViewById(R.id.rich2_ll);
      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rich2_ll.getLayoutParams();
      params2.setMargins(0, padding / 2, 0, 0);
      rich2_ll.setLayoutParams(params2);
      // Within each row the image margins follow layout seven: the end images get half the padding
      // on their inner side, the middle two on both sides.
      ImageView rich1_img = (ImageView) itemView.findViewById(R.id.rich1_img);

      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich1_img);
        rich1_img.setTag(R.id.image_tag, menu.list.get(0));
      }
      LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) rich1_img.getLayoutParams();
      params3.setMargins(0, 0, padding / 2, 0);
      rich1_img.setLayoutParams(params3);

      ImageView rich2_img = (ImageView) itemView.findViewById(R.id.rich2_img);
      if (menu.list.size() > 1) {
        Glide.with(activity).load(menu.list.get(1).getFirstIcon()).into(rich2_img);
        rich2_img.setTag(R.id.image_tag, menu.list.get(1));
      }
      LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) rich2_img.getLayoutParams();
      params4.setMargins(padding / 2, 0, padding / 2, 0);
      rich2_img.setLayoutParams(params4);

      ImageView rich3_img = (ImageView) itemView.findViewById(R.id.rich3_img);
      if (menu.list.size() > 2) {
        Glide.with(activity).load(menu.list.get(2).getFirstIcon()).into(rich3_img);
        rich3_img.setTag(R.id.image_tag, menu.list.get(2));
      }
      LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) rich3_img.getLayoutParams();
      params5.setMargins(padding / 2, 0, padding / 2, 0);
      rich3_img.setLayoutParams(params5);

      ImageView rich4_img = (ImageView) itemView.findViewById(R.id.rich4_img);
      if (menu.list.size() > 3) {
        Glide.with(activity).load(menu.list.get(3).getFirstIcon()).into(rich4_img);
        rich4_img.setTag(R.id.image_tag, menu.list.get(3));
      }
      LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) rich4_img.getLayoutParams();
      params6.setMargins(padding / 2, 0, 0, 0);
      rich4_img.setLayoutParams(params6);
      ImageView rich5_img = itemView.findViewById(R.id.rich5_img);
      if (menu.list.size() > 4) {
        Glide.with(activity).load(menu.list.get(4).getFirstIcon()).into(rich5_img);
        rich5_img.setTag(R.id.image_tag, menu.list.get(4));
      }
      LinearLayout.LayoutParams params51 = (LinearLayout.LayoutParams) rich5_img.getLayoutParams();
      params51.setMargins(0, 0, padding / 2, 0);
      rich5_img.setLayoutParams(params51);
      ImageView rich6_img = itemView.findViewById(R.id.rich6_img);
      if (menu.list.size() > 5) {
        Glide.with(activity).load(menu.list.get(5).getFirstIcon()).into(rich6_img);
        rich6_img.setTag(R.id.image_tag, menu.list.get(5));
      }
      LinearLayout.LayoutParams params61 = (LinearLayout.LayoutParams) rich6_img.getLayoutParams();
      params61.setMargins(padding / 2, 0, padding / 2, 0);
      rich6_img.setLayoutParams(params61);
      ImageView rich7_img = itemView.findViewById(R.id.rich7_img);
      if (menu.list.size() > 6) {
        Glide.with(activity).load(menu.list.get(6).getFirstIcon()).into(rich7_img);
        rich7_img.setTag(R.id.image_tag, menu.list.get(6));
      }
      LinearLayout.LayoutParams params71 = (LinearLayout.LayoutParams) rich7_img.getLayoutParams();
      params71.setMargins(padding / 2, 0, padding / 2, 0);
      rich7_img.setLayoutParams(params71);

      ImageView rich8_img = itemView.findViewById(R.id.rich8_img);
      if (menu.list.size() > 7) {
        Glide.with(activity).load(menu.list.get(7).getFirstIcon()).into(rich8_img);
        rich8_img.setTag(R.id.image_tag, menu.list.get(7));
      }
      LinearLayout.LayoutParams params81 = (LinearLayout.LayoutParams) rich8_img.getLayoutParams();
      params81.setMargins(padding / 2, 0, 0, 0);
      rich8_img.setLayoutParams(params81);
    }

    /**
     * A single image holding item 0. No margins are adjusted here, and its height in bind comes
     * from the width less twice the padding.
     */
    private void bindLayoutNine() {
      ImageView rich1_img = (ImageView) itemView.findViewById(R.id.rich1_img);
      if (menu.list.size() > 0) {
        Glide.with(activity).load(menu.list.get(0).getFirstIcon()).into(rich1_img);
        rich1_img.setTag(R.id.image_tag, menu.list.get(0));
      }
    }

    // Clears the image and item tag of every tagged ImageView left from an earlier bind
    private void clearSlots(ViewGroup parent) {
      // Recurses into every nested ViewGroup. An ImageView without a tag keeps whatever drawable
      // it has; only slots filled by an earlier bind are reset.
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        if (child instanceof ViewGroup) {
          clearSlots((ViewGroup) child);
        } else if (child instanceof ImageView && child.getTag(R.id.image_tag) != null) {
          // Removing the tag makes onClick ignore this slot until a later bind fills it again.
          child.setTag(R.id.image_tag, null);
          ((ImageView) child).setImageDrawable(null);
        }
      }
    }

    // Registers this holder as click listener on every ImageView in the tree
    public void setClickListeners(ViewGroup parent) {
      // Recursive walk over the tree. A view that is neither a ViewGroup nor an ImageView gets no
      // listener. Within this file it runs only from the constructor, so it covers the views the
      // layout had when it was inflated.
      for (int i = 0; i < parent.getChildCount(); i++) {
        View itemView = parent.getChildAt(i);
        if (itemView instanceof ViewGroup) {
          setClickListeners((ViewGroup) itemView);
        } else {
          if (itemView instanceof ImageView) {
            // One holder listens for every slot. The tag, not the view, tells onClick which item
            // was pressed.
            itemView.setOnClickListener(this);
          }
        }
      }
    }

    @Override
    public void onClick(View v) {
      // Acts only on a view tagged with a ConfigMenu.ListBean, so an empty or cleared slot does
      // nothing. The item's name and code are copied into a new BaseTitleGridBean and routed with
      // the Activity. After routing, the name is logged under the business_service event.
      if (v.getTag(R.id.image_tag) != null && v.getTag(R.id.image_tag) instanceof ConfigMenu.ListBean) {
        ConfigMenu.ListBean listBean = (ConfigMenu.ListBean) v.getTag(R.id.image_tag);
        BaseTitleGridBean bean = new BaseTitleGridBean();
        bean.TitleName = listBean.name;
        bean.itemscode = listBean.code;
        ItemRouter.dispatchGridItem(activity, bean);
        AnalyticsEvents.onEventWithName("business_service", bean.TitleName);
      }
    }
  }
}
