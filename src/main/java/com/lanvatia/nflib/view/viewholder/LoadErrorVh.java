package com.lanvatia.nflib.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

/**
 * The single row a list shows when loading failed (layout state_error_layout): a message and a
 * reload area. Tapping the reload area hands the row to the item click listener, whose owner
 * loads again.
 */
public class LoadErrorVh extends ViewHolder {

    private final TextView errorText;
    private final View reloadView;
    private MultiItemTypeAdapter.OnItemClickListener listener;

    public LoadErrorVh(Context context, View itemView) {
        super(context, itemView);
        errorText = itemView.findViewById(R.id.tv_error);
        reloadView = itemView.findViewById(R.id.ll_reload);
    }

    public void setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the failure message and wires the reload area; a tap reports position to the
     * listener set with setOnItemClickListener (none set: the tap does nothing).
     */
    public void bind(final int position) {
        if (errorText != null) {
            errorText.setText("加载失败，点击重新加载");
        }
        View target = reloadView != null ? reloadView : getItemView();
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick2(v, LoadErrorVh.this, position);
                }
            }
        });
    }
}
