/*
 * A RelativeLayout that shows one of several placeholder states (empty, error, add, loading,
 * hidden) inside a single inflated layout. Construction inflates that layout, loads default texts
 * from resources and wires the action button. setState() then switches the inner layouts'
 * visibility and fills in the message, button label and icon for the chosen state. The button
 * passes the current state code to the listener, so one handler can react differently per state.
 * The text setters only store values, which appear on the next matching setState() call.
 */
package com.lanvatia.nflib.widget.nfempty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.NetworkUtils;

public class NFEmptyView extends RelativeLayout {
    /**
     * emptyAddText and emptyText are replaced by resource strings in initView(). buttonText stays
     * empty until set, which makes STATE_ADD fall back to its built-in label.
     */
    private String emptyAddText = "";
    private String buttonText = "";
    private String emptyText = "";
    private LinearLayout emptyLayout, loadingLayout;
    private ImageView iconView;
    private TextView actionButton, emptyTextView;
    View contentView;
    OnEmptyClickListener listener;

    private View refreshLayout;
    /**
     * The click listener receives this initial value if setState() is never called.
     */
    private int state = STATE_HIDDEN;

   /**
    * Codes accepted by setState() and passed back through OnEmptyClickListener; any other value
    * takes the default branch there.
    */
   public final static int STATE_EMPTY = 0;
   public final static int STATE_ERROR = 1;
   public final static int STATE_ADD = 2;
   public final static int STATE_LOADING = 3;
   public final static int STATE_HIDDEN = 4;
    Context context;

    public NFEmptyView(Context context) {
        this(context, null);
    }

    public NFEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NFEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Only stores the text; it is shown on the next setState(STATE_EMPTY).
     */
    public void setEmprtyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setEmptyAddText(String text) {
        this.emptyAddText = text;
    }

    /**
     * Runs from the three-argument constructor, which the other two delegate to, so every view
     * field is set once construction returns. refreshLayout starts GONE and only STATE_LOADING
     * shows it.
     */
    private void initView() {
        emptyAddText = context.getString(R.string.emptyadd_hint);
        emptyText = context.getString(R.string.empty);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView = inflate(context, R.layout.state_empty_layout, null);
        emptyTextView = (TextView) contentView.findViewById(R.id.empty_text);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        loadingLayout = (LinearLayout) contentView.findViewById(R.id.ll_loadingcontent);
        actionButton = (TextView) contentView.findViewById(R.id.tv_click);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickThrottle reports a rapid click are dropped before the
                // listener is reached.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    // The state is read at click time, so it reflects the latest setState() call.
                    listener.onEmptyClick(state);
                }
            }
        });
        iconView = (ImageView) contentView.findViewById(R.id.iv_empty);
        contentView.setLayoutParams(params);
        addView(contentView);
    }

    /**
     * The code is stored before the switch, so the listener gets it even when it matches no case.
     * Only the loading and hidden cases touch refreshLayout; the other cases leave it as it was
     * last set.
     */
    public void setState(int state) {
        this.state = state;
        switch (this.state) {
            case STATE_EMPTY:
                emptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                emptyTextView.setText(emptyText);

                actionButton.setText("刷新再试试");
                iconView.setImageResource(R.mipmap.icon_empty);
                break;
            case STATE_ERROR:
                emptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                // A network state of 0 selects the first message, label and icon; any other result
                // selects the second set.
                if (NetworkUtils.getNetworkState() == 0) {
                    emptyTextView.setText("连接失败，检查网络并重试~~~");
                    actionButton.setText("刷新");
                    iconView.setImageResource(R.mipmap.icon_nf_emptylayout_nonet);
                } else {
                    emptyTextView.setText("加载失败，点击重试~~~");
                    actionButton.setText("再试一次");
                    iconView.setImageResource(R.mipmap.icon_nf_emptylayout_error);
                }
                break;
            case STATE_ADD:
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTextView.setText(emptyAddText);
                // The custom label is used when CommonUtils.isEmptyValue() says buttonText is not
                // empty; otherwise the built-in label is used.
                if (!CommonUtils.isEmptyValue(buttonText)) {
                    actionButton.setText(buttonText);
                } else {
                    actionButton.setText("我要发布");
                }
                iconView.setImageResource(R.mipmap.icon_empty);
                break;
            case STATE_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                break;
            // Same as loading except that refreshLayout is hidden.
            case STATE_HIDDEN:
                loadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                break;
            // Unknown codes show the loading layout and leave refreshLayout unchanged.
            default:
                loadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The button stays hidden for all later states, because no method here makes it visible again.
     */
    public void hideButton() {
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Can be set before or after setState(), since the click handler reads the field when clicked.
     */
    public void setEmptyOnclickListner(OnEmptyClickListener listener) {
        this.listener = listener;

    }

    public interface OnEmptyClickListener {
        void onEmptyClick(int state);
    }
}
