/*
 * The adapter and the layout are linked through the adapter's one data-change listener. setAdapter
 * detaches the old adapter, attaches the new one and rebuilds, and every later notify rebuilds
 * again. A rebuild removes all children and asks the adapter for new views, so no view from an
 * earlier build is reused.
 */
package com.lanvatia.nflib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * FlowLayout whose tags come from a TagAdapter. Each tag view is wrapped in a frame; a tap on the
 * frame (one the tag view does not handle itself) goes to the OnTagClickListener with the tag's
 * position.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    /**
     * One instance is used for every attach, and it only calls rebuildTags.
     */
    private final TagAdapter.OnDataChangedListener dataChangedListener = new TagAdapter.OnDataChangedListener() {
        @Override
        public void onChanged() {
            rebuildTags();
        }
    };

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null) {
            // Clearing the old adapter's listener stops its later notifies from rebuilding this
            // layout.
            this.adapter.setOnDataChangedListener(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(dataChangedListener);
        }
        // Also runs for a null adapter, which leaves the layout with no tags.
        rebuildTags();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void rebuildTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The item is fetched here and handed to getView, so getItem must work for every index
            // below getCount.
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            FrameLayout tagFrame = new FrameLayout(getContext());
            ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
            // The frame takes over the tag's margins, because FlowLayout measures and places the
            // frame rather than the tag. The frame's own size is forced to WRAP_CONTENT so that it
            // fits tightly around the tag.
            MarginLayoutParams frameParams = tagParams instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagParams)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frameParams.width = LayoutParams.WRAP_CONTENT;
            frameParams.height = LayoutParams.WRAP_CONTENT;
            // Inside the frame the tag keeps only its width and height, as FrameLayout params; a
            // tag with no params gets WRAP_CONTENT both ways.
            tagView.setLayoutParams(new FrameLayout.LayoutParams(
                    tagParams != null ? tagParams.width : LayoutParams.WRAP_CONTENT,
                    tagParams != null ? tagParams.height : LayoutParams.WRAP_CONTENT));
            tagFrame.addView(tagView);
            // Copied into a final local so that each frame's listener reports its own index.
            final int position = i;
            tagFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The listener gets the tag view, which is the frame's only child, rather
                        // than the frame itself.
                        onTagClickListener.onTagClick(((ViewGroup) v).getChildAt(0), position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagFrame, frameParams);
        }
    }

    public interface OnTagClickListener {
        /** @return true when the tap was handled. */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
