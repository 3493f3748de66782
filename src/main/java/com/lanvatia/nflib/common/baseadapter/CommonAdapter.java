/*
 * Single-layout adapter: the constructor registers one delegate that claims every item, inflates
 * the given layout id and forwards binding to the abstract convert, so a subclass only implements
 * convert.
 */
package com.lanvatia.nflib.common.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 公用base适配器
 **/
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected LayoutInflater inflater;
    protected int layoutId;
    protected abstract void convert(ViewHolder holder, final T item, final int position);


    public CommonAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Claims every item, so it only loses to delegates added later, which get higher
                // view-type keys and are checked first.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }
}
