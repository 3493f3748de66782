/*
 * Full-screen translucent popup with a grid of dictionary labels. The constructor inflates the
 * layout and then attaches an ImageLabelAdapter to the grid, so initView has to run before
 * initAdapter. setLabels gives a list to the adapter and installs a grid click handler that
 * reports the tapped entry of that same list to OnLabelSelectedListener. Until the first setLabels
 * call the grid has no click handler.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.view.adapter.ImageLabelAdapter;

import java.util.List;

public class LabelPopupWindow extends BasePopupWindow {
    private View rootView;
    private Context context;
    private GridView gridView;
    private ImageLabelAdapter adapter;
    /**
     * Read when a cell is tapped, so it can be set before or after setLabels.
     */
    OnLabelSelectedListener listener;
    public LabelPopupWindow(Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        initView();
        initAdapter();

        setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(context,R.color.traslate50)
        ));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(rootView);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_image_lable,null);
        gridView = (GridView) rootView.findViewById(R.id.gv_data);
        // Tapping the view_bk view dismisses the popup.
        rootView.findViewById(R.id.view_bk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initAdapter() {
        adapter= new ImageLabelAdapter(context);
        gridView.setAdapter(adapter);
    }

    public void setLabels(final List<ZiDian.ResultBean> labels) {
        if(adapter!=null){
            adapter.setItems(labels);
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(listener != null){
                        // position indexes the list from the latest setLabels call, which is the
                        // list the adapter shows.
                        listener.onLabelSelected(labels.get(position));
                    }
                }
            });
        }

    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);

    }

    public void setListener(OnLabelSelectedListener listener) {
        this.listener = listener;
    }

    //-- listeners ---
    interface OnLabelSelectedListener {
        void onLabelSelected(ZiDian.ResultBean lable);
    }
}
