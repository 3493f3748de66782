/*
 * Full-screen popup that lists the entries of an NfAddress at the given level in a vertical
 * RecyclerView and reports the tapped entry to a registered listener. The constructor inflates the
 * layout, wires the views and measures the content panel so the slide-in and slide-out
 * TranslateAnimations know how far to travel. Tapping a row calls the listener and dismisses at
 * once. Tapping the backdrop, cancel or commit, or pressing back, plays the hide animation, and
 * the window is dismissed when that animation ends. The listener must be set before any row can be
 * tapped.
 */
package com.lanvatia.poverty.view.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.view.adapter.PoorHomeSelectAdapter;

import java.util.List;

/**
 * 省，市区地址选择
 */

public class AddressPickerPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Passed to the adapter together with the address data, which together decide what it lists.
     */
    int level;
    public interface OnAddressSelectedListener{
        void onAddressSelected(NfAddress.Address address);
    }

    /**
     * Called from the adapter's row click with no null check, so set it with
     * setOnAddressSelectedListener before the popup is shown.
     */
    OnAddressSelectedListener listener;

    public View bgView;
    public TextView cancelButton;
    public TextView commitButton;

    public TextView titleView;

    public LinearLayout contentLayout;

    public LinearLayout touchLayout;

    RecyclerView recyclerView;
    PoorHomeSelectAdapter adapter;

    NfAddress address;

    Context context;

    /**
     * Measured height of the content panel in pixels; both animations use it as their travel
     * distance, so it must be read before they are built.
     */
    int contentHeight;

    private Animation showAnimation;
    private Animation hideAnimation;

    String title;

    public AddressPickerPopup(Context context, String title, NfAddress nfAddress, int level) {
        this.context = context;
        this.title = title;
        this.address = nfAddress;
        this.level = level;
        View view = View.inflate(this.context, R.layout.type_pickerlayout, null);
        initView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        contentHeight = contentLayout.getMeasuredHeight();
        // Rebuilds both animations with the height just read, replacing the ones made inside
        // initView.
        initShowAnimation();
        initHideAnimation();
    }

    private void initView(View view) {
        this.bgView = view.findViewById(R.id.v_bg);
        this.cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        this.commitButton = (TextView) view.findViewById(R.id.tv_commit);

        titleView= (TextView) view.findViewById(R.id.tv_pickertitle);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_cartime_bg);

        this.touchLayout = (LinearLayout) view.findViewById(R.id.ll_touchlayout);

        recyclerView = (RecyclerView)view.findViewById(R.id.rv_Type);
        initAdapter();
        titleView.setText(title);
        bgView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        setContentView(view);
        // measure(0, 0) passes UNSPECIFIED specs, so the panel reports its natural height before
        // it is ever laid out on screen; until a measure pass its measured height is 0.
        getContentView().measure(0, 0);
        contentHeight = contentLayout.getMeasuredHeight();
        initShowAnimation();
        initHideAnimation();

        // The touch layout must be focusable in touch mode to receive key events, which is how a
        // back press reaches the listener below.
        touchLayout.setFocusable(true);
        touchLayout.setFocusableInTouchMode(true);
        touchLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of the back press starts the hide animation, so one press
                // starts it once; returning false leaves the event to other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    contentLayout.startAnimation(hideAnimation);
                }

                return false;
            }
        });
    }

    private void initAdapter() {
        adapter = new PoorHomeSelectAdapter(address,context,level);
        adapter.setOnAddressClickListener(new PoorHomeSelectAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(NfAddress.Address data) {
                // A row selection dismisses straight away and skips the hide animation.
                listener.onAddressSelected(data);
                dismiss();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Every click on the backdrop, cancel or commit slides the panel out, and the window
        // closes when the animation ends.
        contentLayout.startAnimation(hideAnimation);
        if (v.getId() == R.id.tv_commit) {
            List<NfAddress.Address> selectedAddress = address.result;
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener){
        this.listener = listener;
    }

    public void show(View parent){
        // The show animation is started first, then the window is placed at the bottom of parent;
        // the panel rises from contentHeight below its resting place over 350 ms.
        contentLayout.startAnimation(showAnimation);
        showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    private void initHideAnimation() {
        // Moves the panel down by its own height, e.g. a 600 px panel goes from offset 0 to 600
        // and ends fully below where it sat.
        hideAnimation = new TranslateAnimation(0, 0, 0, contentHeight);
        hideAnimation.setDuration(350L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The dim backdrop is hidden as the slide-out begins, so it goes away together
                // with the panel.
                bgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initShowAnimation() {
        showAnimation = new TranslateAnimation(0, 0, contentHeight, 0);
        showAnimation.setDuration(350L);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop stays hidden while the panel slides in and is shown only when the
                // panel has arrived.
                bgView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
