/*
 * Contract for one row kind: its layout, which items it claims and how it binds them.
 */
package com.lanvatia.nflib.common.baseadapter;

public interface ItemViewDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);


}
