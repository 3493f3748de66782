/*
 * Shows an inflated placeholder view in place of a RecyclerView whenever that RecyclerView's
 * adapter reports zero items. create() makes the builder, and setContainer() has to come before
 * bindRecyclerView(). bindRecyclerView() reads the adapter already set on the RecyclerView, adds
 * the placeholder to the container or to the RecyclerView's root view, and registers an observer
 * that swaps the two views' visibility on every data change. setOnEmptyClickListener() wires the
 * placeholder's button, so it needs binding to have happened first.
 */
package com.lanvatia.nflib.widget.nfempty;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatia.nflib.R;

public class EmptyViewBuilder {
    private Context context;
    private ViewGroup container;
    private View emptyView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.AdapterDataObserver adapterObserver;
    private OnEmptyButtonClickListener clickListener;

    private EmptyViewBuilder(Context context) {
        this.context = context;
    }

    public static EmptyViewBuilder create(Context context) {
        return new EmptyViewBuilder(context);
    }

    /**
     * Needs setAdapter() to have run already, or it throws NullPointerException before anything is
     * attached. The observer is registered on this adapter instance only, so an adapter set on the
     * RecyclerView later is not watched.
     */
    public EmptyViewBuilder bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        adapter = this.recyclerView.getAdapter();

        if (adapter == null) {
            throw new NullPointerException("bindRecycleView() 需要在recyclerView.setAdapter()方法后调用");
        }

        attachEmptyView();
        return this;
    }

    /**
     * Takes effect only when called before bindRecyclerView(), because attachEmptyView() reads
     * container at bind time; left null, the placeholder goes onto the root view.
     */
    public EmptyViewBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * Must follow bindRecyclerView(), since the button lookup needs emptyView. The click handler
     * reads the clickListener field on each click, so a later call swaps the listener without
     * rewiring.
     */
    public void setOnEmptyClickListener(OnEmptyButtonClickListener listener) {
        clickListener = listener;
        assert (emptyView != null);
        emptyView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEmptyButtonClick();
                }
            }
        });
    }

    /**
     * The placeholder fills its parent. The final onChanged() call sets visibility for the
     * adapter's current count at once, so a bound adapter with 0 items hides the RecyclerView
     * immediately.
     */
    private void attachEmptyView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.empty_layout, null);
        view.setLayoutParams(params);
        emptyView = view;
        if (container != null) {
            container.addView(emptyView);
        } else {
            ((ViewGroup) recyclerView.getRootView()).addView(emptyView);
        }
        // adapterObserver stays null until createObserver() runs, so this must precede the
        // registration below.
        createObserver();
        adapter.registerAdapterDataObserver(adapterObserver);
        adapterObserver.onChanged();
    }

    private void createObserver() {
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every callback ends up here: a count of 0 shows the placeholder and removes the
                // list from layout, while a count of 3 does the reverse.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            // Range callbacks ignore their positions and re-check the whole item count.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        };
    }

    public interface OnEmptyButtonClickListener {
        void onEmptyButtonClick();
    }

}
