/*
 * Shows a list of ZiDian.ResultBean entries in a popup below an anchor, keeping a single entry
 * marked as selected. The constructor builds the view and adapter before setting the content.
 * setData loads the list and installs a click handler that updates the selection and notifies the
 * listener. Tapping the background view closes the popup.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.view.adapter.TextLabelAdapter;

import java.util.List;

public class ZiDianPopup extends BasePopupWindow{
    /**
     * Must be set for item clicks to do anything; without it the click handler does nothing, not
     * even mark the selection.
     */
    ItemSelectListener listener;
    private View popView;
    private ListView listView;
    private TextLabelAdapter adapter;

    private Context context;


    public ZiDianPopup(Context context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        // The adapter is attached to listView, which initView creates, so this order is required.
        initAdapter();

        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.traslate50)));
        setTouchable(true);
        setFocusable(true);
        // With a background drawable set, focus and outside touches let a touch outside the window
        // close the popup.
        setOutsideTouchable(true);
        setContentView(popView);
    }

    private void initView() {
        popView = LayoutInflater.from(context).inflate(R.layout.pop_lable, null);
        listView=popView.findViewById(R.id.lv_data);
        popView.findViewById(R.id.view_bk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initAdapter(){
        adapter=new TextLabelAdapter(context);
        listView.setAdapter(adapter);
    }

    public void setData(List<ZiDian.ResultBean> data){
        // Each call replaces the items and the click handler; the handler's position indexes the
        // list passed in this call.
        if(adapter!=null) {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null){
                        // Every flag is cleared first so exactly one entry stays selected, e.g.
                        // tapping position 2 leaves only data.get(2).isSelect true; the list is
                        // then refreshed to show it.
                        for (ZiDian.ResultBean info : data){
                          info.isSelect=false;
                        }
                        data.get(position).isSelect=true;
                        listener.onSelect(data.get(position));
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }


    /**
     * Plain showAsDropDown under the anchor with no offsets.
     */
    public void showAsDropDown2(View anchor) {
        this.showAsDropDown(anchor);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onSelect(ZiDian.ResultBean value);
    }
}
