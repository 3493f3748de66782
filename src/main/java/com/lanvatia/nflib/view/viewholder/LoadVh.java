package com.lanvatia.nflib.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

/**
 * The single "loading" row a list shows while its first page is on the way
 * (layout listload_layout).
 */
public class LoadVh extends ViewHolder {

    private final ProgressBar progressBar;
    private final TextView loadingText;

    public LoadVh(Context context, View itemView) {
        super(context, itemView);
        progressBar = itemView.findViewById(R.id.loading_bar);
        loadingText = itemView.findViewById(R.id.tv_loading);
    }

    /**
     * Shows the spinning indicator and the loading text.
     */
    public void bind() {
        getItemView().setVisibility(View.VISIBLE);
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (loadingText != null) {
            loadingText.setText("加载中...");
        }
    }
}
