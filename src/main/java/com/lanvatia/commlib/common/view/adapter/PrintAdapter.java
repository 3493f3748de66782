/*
 * Lists Bluetooth devices by name and shows a connection status label only on the selected row.
 * selectedIndex and state are set separately, and each setter refreshes the whole list, so the
 * label always reflects both.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class PrintAdapter extends CommonAdapter<BluetoothDevice> {

    /**
     * -1 means no row is selected, so no status is shown on any row.
     */
    private int selectedIndex = -1;
    /**
     * Holds one of the STATE_ constants; it defaults to 0, which is STATE_FAILED, until setState
     * is called.
     */
    private int state;

    public static final int STATE_FAILED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_CONNECTING = 3;

    public PrintAdapter(Context context, int layoutId, List<BluetoothDevice> datas) {
        super(context, layoutId, datas);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, BluetoothDevice device, int position) {
        holder.setText2(R.id.name_tv, device.getName());
        TextView status = holder.findView(R.id.status_tv);
        if (selectedIndex == position) {
            status.setVisibility(View.VISIBLE);
            // A value outside the four constants leaves whatever text the reused view had from its
            // previous bind.
            switch (state) {
                case STATE_CLOSED:
                    status.setText("连接关闭");
                    break;
                case STATE_FAILED:
                    status.setText("连接失败");
                    break;
                case STATE_CONNECTING:
                    status.setText("连接中...");
                    break;
                case STATE_CONNECTED:
                    status.setText("连接成功");
                    break;
            }
        } else {
            // GONE rather than INVISIBLE, so unselected rows take no space for the label.
            status.setVisibility(View.GONE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
