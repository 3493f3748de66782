/*
 * Shows a form of required materials, one row per WorkGridJsonBean entry. Each row has a name, a
 * required or optional tag, an optional remark and an image upload grid. Upload and delete events
 * write the grid's current images back into that row's ListBean, so `data` holds what the user has
 * attached. The grid that most recently opened a file picker is tracked and exposed through
 * getSelectedGrid.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.WorkGridJsonBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.UploadImageGridView;

public class WorkGridAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Its `list` supplies the rows and receives the image state written back by the upload grids.
     */
    private WorkGridJsonBean data;
    /**
     * Null until any grid reports a file selection. After that it is the most recent grid to do
     * so.
     */
    private UploadImageGridView lastSelectedGrid;

    public WorkGridAdapter(Activity activity, WorkGridJsonBean data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.list.size();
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
     * Reuses row views through a holder kept in the tag, then sets the label, remark and upload
     * grid again for the current entry. This matters because a recycled row's grid would otherwise
     * show another entry's images.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_ziliao_list, null);
            viewHolder = new UploadViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UploadViewHolder) convertView.getTag();
        }

        WorkGridJsonBean.ListBean item = data.list.get(position);

        if (item != null) {
            // "1" shows a red required tag and "0" shows a blue optional tag. Any other non-empty
            // value hides the tag.
            if (!CommonUtils.isEmptyValue(item.isRequire)) {
                if (item.isRequire.equals("1")) {
                    viewHolder.requireView.setVisibility(View.VISIBLE);
                    viewHolder.requireView.setText("（必填）");
                    viewHolder.requireView.setTextColor(Color.RED);
                } else if (item.isRequire.equals("0")) {
                    viewHolder.requireView.setVisibility(View.VISIBLE);
                    viewHolder.requireView.setText("（选填）");
                    viewHolder.requireView.setTextColor(Color.BLUE);
                } else {
                    viewHolder.requireView.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.requireView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(data.list.get(position).materialName);
        // `remark` must be non-null, because equals is called on it. A non-empty remark is wrapped
        // in parentheses; for example, "copy" is shown as "(copy)".
        if(!data.list.get(position).remark.equals("")) {
            viewHolder.remarkView.setVisibility(View.VISIBLE);
            viewHolder.remarkView.setText("(" + data.list.get(position).remark + ")");
        }else {
            viewHolder.remarkView.setVisibility(View.GONE);
        }
        final WorkGridJsonBean.ListBean bean = item;
        final UploadImageGridView uploadGrid = viewHolder.uploadGrid;
        bindUploadGrid(uploadGrid, bean);
        return convertView;
    }
    /**
     * Reapplies setup with the same fixed arguments on every bind, then restores the row's saved
     * images. The event listeners are registered again each time, so a recycled grid writes into
     * the bean of the row it shows now.
     */
    private void bindUploadGrid(final UploadImageGridView uploadGrid, final WorkGridJsonBean.ListBean bean) {
        uploadGrid.setup(9, "办事提交资料", false);

        if (bean.displayImagesList != null && bean.displayImagesList.size() > 0) {

            // When the display and upload lists have the same size, both are restored together.
            // Otherwise only the display images are restored; for example, 3 display images with 2
            // keys restores the display list alone. `uploadImagesList` must be non-null whenever
            // display images exist.
            if ( bean.displayImagesList.size() == bean.uploadImagesList.size()) {
                uploadGrid.setUploadedData(bean.displayImagesList, bean.uploadImagesList);
            } else {
                uploadGrid.adapter.setDisplayImages(bean.displayImagesList);
            }
        }

        uploadGrid.setOnFileSelectListener(new UploadImageGridView.FileSelectListener() {
            @Override
            public void onFileSelected(UploadImageGridView gridView) {
                // The grid that started the selection is remembered so it can be fetched later
                // through getSelectedGrid.
                lastSelectedGrid = gridView;
            }
        });
        uploadGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Copies the grid's current display images and image keys into the bean, so the
                // form data matches what the grid shows.
                bean.displayImagesList = uploadGrid.adapter.getDisplayImages();
                bean.uploadImagesList = uploadGrid.adapter.getImageKeys();
            }
        });
        uploadGrid.setOnDelListener(new UploadImageGridView.DelListener() {
            @Override
            public void onDel() {
                // A delete changes the grid's contents, so the same write-back keeps the bean in
                // step.
                bean.displayImagesList = uploadGrid.adapter.getDisplayImages();
                bean.uploadImagesList = uploadGrid.adapter.getImageKeys();
            }
        });
    }

    /**
     * Returns null until any grid has reported a file selection.
     */
    public UploadImageGridView getSelectedGrid() {
        return lastSelectedGrid;
    }
    public static class UploadViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView remarkView;
        public TextView requireView;
        public UploadImageGridView uploadGrid;

        public UploadViewHolder(View itemView) {
            this.itemView = itemView;
            this.nameView = itemView.findViewById(R.id.txt_ziliao_name);
            this.remarkView = itemView.findViewById(R.id.ziliao_remark);
            this.requireView = itemView.findViewById(R.id.tv_isrequre);
            uploadGrid = itemView.findViewById(R.id.grid_ziliao);
        }
    }
}
