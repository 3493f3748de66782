/* Stand-in for IndexableRecyclerView (YoKeyword): IndexableAdapter, the base class whose four callbacks make
   the index-title rows and the content rows of an indexed list (stubs/, not the real library). Only the
   callbacks the project overrides are declared; nothing in the project builds the indexed list itself. */
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class IndexableAdapter<T> {
    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);
}
