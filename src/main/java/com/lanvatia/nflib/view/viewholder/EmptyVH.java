package com.lanvatia.nflib.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

/**
 * The single row a list shows when it has nothing to show (layout empty_layout).
 */
public class EmptyVH extends ViewHolder {

    private final View emptyLayout;
    private final View emptyButton;
    private final TextView emptyText;

    public EmptyVH(Context context, View itemView) {
        super(context, itemView);
        emptyLayout = itemView.findViewById(R.id.empty_layout);
        emptyButton = itemView.findViewById(R.id.btn_empty);
        emptyText = itemView.findViewById(R.id.empty_text);
    }

    /**
     * Shows the empty notice. The layout's action button is hidden, because this row has no
     * action to offer.
     */
    public void bind() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyButton != null) {
            emptyButton.setVisibility(View.GONE);
        }
        if (emptyText != null && emptyText.getText().length() == 0) {
            emptyText.setText("暂无数据");
        }
    }
}
