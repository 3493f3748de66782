/*
 * Shows a dropdown list of dictionary entries just under a TextView. showPopup builds a
 * PopupWindow as wide as the view and four view-heights tall, and fills its ListView through
 * DictPopupAdapter. A tap writes the chosen entry's name into the TextView's text and its code
 * into the TextView's tag, notifies the caller's listener, then closes the popup. The window is
 * returned so the caller can dismiss it early.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public class DictPopupHelper {

    private OnDictItemSelectedListener listener;

    public PopupWindow showPopup(Context context, final TextView view, final List<ZiDian.ResultBean> items,  final OnDictItemSelectedListener listener) {
        // Size and position come from the laid-out anchor view, so these are 0 if the view has not
        // been measured yet.
        final int _width = view.getWidth();
        final int _height = view.getHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        final PopupWindow pop;
        pop = new PopupWindow(contentView, _width, _height * 4);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setFocusable(true);
        final ListView listView = (ListView) contentView.findViewById(R.id.lv_popup);
        DictPopupAdapter adapter = new DictPopupAdapter(context, items);
        listView.setAdapter(adapter);
        // With LEFT|TOP gravity and screen coordinates, the popup's top-left corner lands at the
        // view's left edge, one view-height below its top, which is directly beneath it.
        pop.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
                location[0], location[1] + _height);
        listView.setTag(view); // 设置tag;把控件存放进去。
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                view.setText(items.get(position).name);
                // The entry's code is stored as the TextView's tag, so callers read the selected
                // code with getTag() and the visible name with getText().
                view.setTag(items.get(position).code);
                if (listener != null) {
                    // The listener here is the method parameter captured by the click handler, and
                    // it may be null.
                    listener.onDictItemSelected(position, items.get(position).name);
                }
                pop.dismiss();
            }
        });

        return pop;
    }

    /**
     * Shows each entry's name in one item_pop_list row and recycles rows through a view holder
     * kept in the row's tag.
     */
    class DictPopupAdapter extends BaseAdapter {

        protected LayoutInflater inflater;
        protected List<ZiDian.ResultBean> items;

        public DictPopupAdapter(Context context, List<ZiDian.ResultBean> data) {
            this.items = data;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // A null list is shown as an empty list.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions in the items list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DictPopupViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new DictPopupViewHolder();
                convertView = inflater.inflate(R.layout.item_pop_list, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DictPopupViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(items.get(position).name);

            return convertView;
        }

        /**
         * Caches the row's TextView so findViewById runs only when a row is first inflated.
         */
        class DictPopupViewHolder {
            TextView textView;
        }

    }

    /**
     * Receives the tapped entry's index in the items list and its name.
     */
    public interface OnDictItemSelectedListener {
        public void onDictItemSelected(int position, String val);
    }
}
