/*
 * Lists the materials of a ShowWorkBean. Each row shows the material's name and a nested image
 * grid of its attachments, built with ImageGridAdapter. Tapping an image opens a gallery over that
 * material's attachments, starting at the tapped image.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.ShowWorkBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.widget.NoScrollGridView;


public class WorkMaterialAdapter extends BaseAdapter {

    Activity activity;
    ShowWorkBean work;
    public WorkMaterialAdapter(Activity activity, ShowWorkBean work) {
        this.activity = activity;
        this.work = work;
    }

    @Override
    public int getCount() {
        return work.material.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    /**
     * A new ImageGridAdapter and click listener are set on every bind, so a recycled row's nested
     * grid shows and opens the current material's attachments.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.show_work_list_item, null);
            viewHolder = new MaterialViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (MaterialViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(work.material.get(position).materialName);
        ImageGridAdapter adapter = new ImageGridAdapter(activity, work.material.get(position).materialAttachids);
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.gridView.setOnItemClickListener(new MaterialItemClickListener(position));
        return convertView;
    }

    public static class MaterialViewHolder {
        public View itemView;
        public TextView titleView;
        public NoScrollGridView gridView;

        public MaterialViewHolder(View itemView) {
            this.itemView = itemView;
            this.titleView = itemView.findViewById(R.id.txt);
            this.gridView = itemView.findViewById(R.id.grid);
        }
    }

    /**
     * Captures the outer row position because the grid's own `pos` is only the index inside that
     * row's grid. For example, row 2 with image 1 tapped opens material 2's attachments at index
     * 1.
     */
    class MaterialItemClickListener implements AdapterView.OnItemClickListener {
        int position;

        MaterialItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Reads the material's attachment list at tap time, so the gallery gets the same list
            // this row's grid was built from.
            RouteNavigator.openImageGallery(pos, work.material.get(position).materialAttachids);
        }
    }

}
