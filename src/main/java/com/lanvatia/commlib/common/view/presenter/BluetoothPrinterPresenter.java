/*
 * Manages the printer screen's list of paired Bluetooth devices, the chosen device and a connected
 * flag, and sends two MAC-based requests through MiscApi. loadPairedDevices refills the device
 * list from BluetoothChecker and asks the view to redraw. setSelectedIndex picks a device, and
 * getSelectedAddress turns that pick into the address that checkPrinter sends. Call
 * loadPairedDevices and then setSelectedIndex before checkPrinter, or an empty address is sent.
 * printTicket and checkPrinter each report back through a different view callback.
 */
package com.lanvatia.commlib.common.view.presenter;

import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.support.BluetoothChecker;
import com.lanvatia.commlib.common.model.PrintResult;
import com.lanvatia.commlib.common.view.callback.StatusContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPrinterPresenter implements StatusContract.StatusPresenter {
  private StatusContract.StatusView view;
  /**
   * getDevices hands out this same list, and it is cleared and refilled in place, so a caller that
   * keeps the reference sees each reload.
   */
  private List<BluetoothDevice> devices = new ArrayList<>();
  /**
   * -1 means nothing is selected. Any other value must be a valid index into devices, and
   * loadPairedDevices resets it to -1 when it falls outside the reloaded list.
   */
  private int selectedIndex = -1;
  /**
   * Only set and read through the accessors below. No response in this class changes it.
   */
  private boolean connected = false;

  public BluetoothPrinterPresenter(StatusContract.StatusView statusView) {
    this.view = statusView;
  }

  public List<BluetoothDevice> getDevices() {
    return devices;
  }

  @Override
  public void loadPairedDevices() {
    devices.clear();
    devices.addAll(BluetoothChecker.getBondedDevices());
    // Example: index 3 with a reload of 2 devices gives 3 >= 2, so the selection falls back to -1.
    if (selectedIndex >= devices.size()) selectedIndex = -1;
    view.refreshDeviceList();
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * No range check is done here. Pass -1 or an index below devices.size(), because
   * getSelectedAddress reads devices at this index.
   */
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  public String getSelectedAddress() {
    if (selectedIndex == -1) {
      // Nothing is selected, so checkPrinter sends this empty string as the address.
      return "";
    } else {
      return devices.get(selectedIndex).getAddress();
    }
  }

  @Override
  public void printTicket(String text) {
    MiscApi.loadByMac(text, new CachedGenericCallback<PrintResult>() {
      @Override
      public void onResult(int level, PrintResult data, String msg, int code) {
        if (level == 0) {   //发送成功
          // Only isValid == 1 counts as valid. Any other value reports false.
          view.onActivationChecked(data.isValid == 1);
        } else {
          ToastUtils.show(msg);
          // On failure the view still gets an answer, always false, after the message is shown.
          view.onActivationChecked(false);
        }
      }
    });
  }

  @Override
  public void checkPrinter() {
    MiscApi.postByMac(getSelectedAddress(), new CachedStringCallback() {
      @Override
      public void onResponse(int level, JSONObject res, String msg, int code) {
        // Success is just level == 0. The server message goes to the view in both cases.
        view.onActivationResult(level == 0, msg);
      }
    });
  }

  @Override
  public void load() {

  }

  @Override
  public void release() {

  }
}
