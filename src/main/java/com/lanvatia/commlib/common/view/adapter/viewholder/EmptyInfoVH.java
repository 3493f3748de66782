/*
 * Placeholder row shown when there is no information. Its one button opens the URL from
 * AppConfig.getApplyInformerUrl and then forwards the click to an optional listener. It keeps
 * BaseViewHolder's no-op bind.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;

/**
 * @ describe 资讯为空的ViewHolder
 *
 */

public class EmptyInfoVH extends BaseViewHolder<String> implements View.OnClickListener {

    private Context context;
    private View.OnClickListener listener;

    public static EmptyInfoVH create(Context context, ViewGroup parent, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty_info, parent, false);
        return new EmptyInfoVH(view, context, listener);
    }

    public EmptyInfoVH(View view, Context context, View.OnClickListener listener) {
        super(view);
        this.context = context;
        view.findViewById(R.id.apply_infoer_tv).setOnClickListener(this);
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Only apply_infoer_tv is registered, and the id check ignores any other view. The page
        // opens before the listener runs, and a null listener is skipped.
        if (v.getId() == R.id.apply_infoer_tv) {
            RouteNavigator.openWebUrl2(AppConfig.getApplyInformerUrl());
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
