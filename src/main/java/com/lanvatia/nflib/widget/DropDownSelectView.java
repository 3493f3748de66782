/*
 * Builds a horizontal bar of three equal-weight tabs, each a title TextView plus an arrow
 * TextView, hidden until a title is set. Taps on the first two tabs create their popups on first
 * use (LabelPopupWindow for the icon grid, ZiDianPopup for the text list), colour the tab as open
 * and show the popup. A pick updates the title, dismisses the popup and passes the item's code to
 * whichever receiver was set last. Dismissal from any cause runs the tab's dismiss listener, which
 * restores the closed look. The item lists are shared with the popups by reference, and isSelect
 * flags are written straight into those items.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar with up to three tabs; a tab shows once it has a title.
 * <ul>
 * <li>First tab: opens a grid of icon labels (setImageListDatas); a pick becomes the tab title and
 * its code goes to the first listener.</li>
 * <li>Second tab: opens a text list (setListDatas); a pick becomes the tab title and its code goes
 * to the second listener.</li>
 * <li>Third tab (id fl_third): its tap goes to the View.OnClickListener set with
 * setOnClickListener, which opens its own picker and calls closeItem(2) / closeTab(2) when done.</li>
 * </ul>
 * An open tab shows its title in orange until its popup closes.
 */
public class DropDownSelectView extends LinearLayout {
    /**
     * Closed colour of both title and arrow; setOpen swaps in COLOR_OPEN while a tab is open and
     * swaps it back on close.
     */
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_OPEN = 0xFFFF8C1A;

    /**
     * Indexed 0, 1, 2 in tab order; every method that takes an index uses the same slot in all
     * three arrays, all filled by buildTab.
     */
    private final LinearLayout[] tabs = new LinearLayout[3];
    private final TextView[] titleViews = new TextView[3];
    private final TextView[] arrowViews = new TextView[3];

    /**
     * Created on the first tap of their tab and kept afterwards, so they stay null until then and
     * every use outside openFirst and openSecond checks for that.
     */
    private LabelPopupWindow imagePopup;
    private ZiDianPopup listPopup;
    /**
     * Handed to the popups by reference and never null, because the setters replace null input
     * with an empty list.
     */
    private List<ZiDian.ResultBean> imageItems = new ArrayList<>();
    private List<ZiDian.ResultBean> listItems = new ArrayList<>();
    /** Position in the first list to mark as selected when that list arrives; -1 for none. */
    private int firstSelectedPosition = -1;

    /**
     * One receiver per tab. Each setFirstClickListener or setSecondClickListener overload replaces
     * it, so only the last one set hears picks, and passing null silences the tab.
     */
    private CodeReceiver firstReceiver;
    private CodeReceiver secondReceiver;
    private View.OnClickListener thirdClickListener;

    public DropDownSelectView(Context context) {
        this(context, null);
    }

    public DropDownSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The tabs must exist before the id and the click handlers below are attached to them.
        for (int i = 0; i < tabs.length; i++) {
            buildTab(context, i);
        }
        tabs[2].setId(R.id.fl_third);
        tabs[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFirst();
            }
        });
        tabs[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSecond();
            }
        });
        tabs[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours the tab open before handing the tap on. No popup of this class belongs
                // to tab 2, so only an outside call to closeItem(2) turns it back.
                setOpen(2, true);
                if (thirdClickListener != null) {
                    thirdClickListener.onClick(v);
                }
            }
        });
    }

    private void buildTab(Context context, int index) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        // Stays hidden until setTitle makes it visible. A GONE tab takes no share of the weight,
        // so the visible tabs split the width between them.
        tab.setVisibility(GONE);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(COLOR_NORMAL);
        title.setSingleLine(true);
        title.setCompoundDrawablePadding((int) (4 * density));
        TextView arrow = new TextView(context);
        arrow.setText("▾");
        arrow.setTextColor(COLOR_NORMAL);
        arrow.setPadding((int) (4 * density), 0, 0, 0);
        tab.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.addView(arrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives each visible tab an equal share of the bar, 44 dp tall. For
        // example, two shown tabs on a 1080 px bar get 540 px each.
        addView(tab, new LayoutParams(0, (int) (44 * density), 1));
        tabs[index] = tab;
        titleViews[index] = title;
        arrowViews[index] = arrow;
    }

    // ---- titles ----

    /**
     * Shows the tab with this title; iconRes, if not 0, is drawn left of the title.
     */
    private void setTitle(int index, String title, int iconRes) {
        titleViews[index].setText(title);
        // iconRes 0 clears the left drawable, so a later title without an icon removes an earlier
        // one.
        titleViews[index].setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        tabs[index].setVisibility(VISIBLE);
    }

    public void setFirstTitle(String title, int iconRes) {
        setTitle(0, title, iconRes);
    }

    /** Same as setFirstTitle. */
    public void addFirstItem(String title, int iconRes) {
        setTitle(0, title, iconRes);
    }

    public void setSecondTitle(String title, int iconRes) {
        setTitle(1, title, iconRes);
    }

    /** Same as setSecondTitle. */
    public void setSecondText(String title, int iconRes) {
        setTitle(1, title, iconRes);
    }

    /** Same as setSecondTitle. */
    public void addSecondItem(String title, int iconRes) {
        setTitle(1, title, iconRes);
    }

    public void setThirdTitle(String title, int iconRes) {
        setTitle(2, title, iconRes);
    }

    /** Same as setThirdTitle. */
    public void setThirdText(String title, int iconRes) {
        setTitle(2, title, iconRes);
    }

    // ---- data ----

    /**
     * Items of the first tab's icon grid. The list is used as given; picks set isSelect on its
     * items.
     */
    public void setImageListDatas(List<ZiDian.ResultBean> items) {
        // A position stored by setFirstSelected is applied once the list is long enough, and then
        // cleared. For example, setFirstSelected(2) followed by a five-item list marks item 2,
        // while a two-item list leaves the position waiting for the next list.
        imageItems = items == null ? new ArrayList<ZiDian.ResultBean>() : items;
        if (firstSelectedPosition >= 0 && firstSelectedPosition < imageItems.size()) {
            markSelected(imageItems, imageItems.get(firstSelectedPosition));
            firstSelectedPosition = -1;
        }
        // Before the first open there is no popup; openFirst hands it imageItems when it creates
        // it.
        if (imagePopup != null) {
            imagePopup.setLabels(imageItems);
        }
    }

    /**
     * Items of the second tab's list. The list is used as given; picks set isSelect on its items.
     */
    public void setListDatas(List<ZiDian.ResultBean> items) {
        listItems = items == null ? new ArrayList<ZiDian.ResultBean>() : items;
        // A popup made earlier gets the new list; otherwise openSecond passes listItems when it
        // builds one.
        if (listPopup != null) {
            listPopup.setData(listItems);
        }
    }

    /**
     * Marks item position of the first list as the selected one (now, or when the list arrives)
     * without telling the listener.
     */
    public void setFirstSelected(int position) {
        // An out-of-range position is stored instead. -1 cancels a pending position, and any other
        // value waits for setImageListDatas.
        if (position >= 0 && position < imageItems.size()) {
            markSelected(imageItems, imageItems.get(position));
        } else {
            firstSelectedPosition = position;
        }
    }

    /**
     * Selects item in the first list and shows its name as the first title, without telling the
     * listener.
     */
    public void selectFirstItem(ZiDian.ResultBean item) {
        if (item == null) {
            return;
        }
        // Clears any pending position so that a later list does not overwrite this choice.
        firstSelectedPosition = -1;
        // The match is by reference, so item must be an object from the current first list; an
        // equal copy leaves every item unselected.
        markSelected(imageItems, item);
        setTitle(0, item.name, 0);
    }

    /** Same as selectFirstItem. */
    public void selectImageItem(ZiDian.ResultBean item) {
        selectFirstItem(item);
    }

    private static void markSelected(List<ZiDian.ResultBean> items, ZiDian.ResultBean selected) {
        for (ZiDian.ResultBean bean : items) {
            // Exactly one item ends up selected when selected is in the list, and none otherwise;
            // all the others are reset to false.
            bean.isSelect = bean == selected;
        }
    }

    // ---- open / close ----

    private void openFirst() {
        // The pick listener, the dismiss listener and the first data are attached only here, once.
        // Later lists arrive through setImageListDatas.
        if (imagePopup == null) {
            imagePopup = new LabelPopupWindow(getContext());
            imagePopup.setListener(new LabelPopupWindow.OnLabelSelectedListener() {
                @Override
                public void onLabelSelected(ZiDian.ResultBean label) {
                    // Selection and title change before dismiss, whose dismiss listener restores
                    // the closed colours. The receiver is told last, with the picked code.
                    markSelected(imageItems, label);
                    setTitle(0, label.name, 0);
                    imagePopup.dismiss();
                    if (firstReceiver != null) {
                        firstReceiver.receive(label.code);
                    }
                }
            });
            imagePopup.setOnDismissListener(closeOnDismiss(0));
            imagePopup.setLabels(imageItems);
        }
        // Open colours are set before showing, so the tab is marked for as long as the popup is
        // up.
        setOpen(0, true);
        imagePopup.showAt(this);
    }

    private void openSecond() {
        if (listPopup == null) {
            listPopup = new ZiDianPopup(getContext());
            listPopup.setListener(new ZiDianPopup.ItemSelectListener() {
                @Override
                public void onSelect(ZiDian.ResultBean value) {
                    // The title changes before dismiss, and the receiver hears the code only after
                    // the popup is gone.
                    setTitle(1, value.name, 0);
                    listPopup.dismiss();
                    if (secondReceiver != null) {
                        secondReceiver.receive(value.code);
                    }
                }
            });
            listPopup.setOnDismissListener(closeOnDismiss(1));
            listPopup.setData(listItems);
        }
        setOpen(1, true);
        listPopup.showAsDropDown2(this);
    }

    /**
     * The same listener runs however the popup closes (a pick, a touch outside, or closeItem), so
     * a tab's colours never stay open after its popup is gone.
     */
    private PopupWindow.OnDismissListener closeOnDismiss(final int index) {
        return new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setOpen(index, false);
            }
        };
    }

    private void setOpen(int index, boolean open) {
        int color = open ? COLOR_OPEN : COLOR_NORMAL;
        titleViews[index].setTextColor(color);
        arrowViews[index].setTextColor(color);
        arrowViews[index].setText(open ? "▴" : "▾");
    }

    /**
     * Closes tab index (0, 1 or 2): its popup, if open, is dismissed and its title goes back to
     * the normal colour.
     */
    public void closeItem(int index) {
        // Any index other than 0, 1 or 2 is ignored.
        if (index < 0 || index >= tabs.length) {
            return;
        }
        // Tab 2 has no popup in this class, so only its colours are reset. For tabs 0 and 1 the
        // dismiss listener resets them too, and the direct call below also covers a popup that is
        // not showing.
        if (index == 0 && imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        } else if (index == 1 && listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }
        setOpen(index, false);
    }

    /** Same as closeItem. */
    public void closeTab(int index) {
        closeItem(index);
    }

    // ---- listeners ----

    /** Receives taps on the third tab (the view with id fl_third). */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The bar itself never gets a click listener. This one is stored and called from tab 2's
        // own handler, after the tab has been coloured open.
        this.thirdClickListener = listener;
    }

    public void setFirstClickListener(final FirstClickListener listener) {
        // Each listener type is wrapped in a CodeReceiver, so the popup callbacks call one method
        // whichever overload was used.
        firstReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onFirstSelected(code);
            }
        };
    }

    public void setFirstClickListener(final OnFirstSelectListener listener) {
        firstReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onFirstSelect(code);
            }
        };
    }

    public void setSecondClickListener(final SecondClickListener listener) {
        secondReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onSecondSelected(code);
            }
        };
    }

    public void setSecondClickListener(final OnSecondSelectListener listener) {
        secondReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onSecondSelect(code);
            }
        };
    }

    public void setSecondClickListener(final OnSecondItemSelectListener listener) {
        secondReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onSecondItemSelected(code);
            }
        };
    }

    public void setSecondClickListener(final OnSecondClickListener listener) {
        secondReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onSecondClick(code);
            }
        };
    }

    public void setSecondClickListener(final OnSelectListener listener) {
        secondReceiver = listener == null ? null : new CodeReceiver() {
            @Override
            public void receive(String code) {
                listener.onCodeSelected(code);
            }
        };
    }

    /**
     * The single internal form that all the public first and second listeners are adapted to.
     */
    private interface CodeReceiver {
        void receive(String code);
    }

    // The screens name the same "a first/second item was picked, here is its code" callback in
    // several ways; each form below is accepted by the matching setter.

    /** First tab pick; gets the item's code. */
    public interface FirstClickListener {
        void onFirstSelected(String code);
    }

    /** First tab pick; gets the item's code. */
    public interface OnFirstSelectListener {
        void onFirstSelect(String code);
    }

    /** Second tab pick; gets the item's code. */
    public interface SecondClickListener {
        void onSecondSelected(String code);
    }

    /** Second tab pick; gets the item's code. */
    public interface OnSecondSelectListener {
        void onSecondSelect(String code);
    }

    /** Second tab pick; gets the item's code. */
    public interface OnSecondItemSelectListener {
        void onSecondItemSelected(String code);
    }

    /** Second tab pick; gets the item's code. */
    public interface OnSecondClickListener {
        void onSecondClick(String code);
    }

    /** Second tab pick; gets the item's code. */
    public interface OnSelectListener {
        void onCodeSelected(String code);
    }
}
