/*
 * Edits an OutWorkModel for one region code and index, loading it from MiscApi and sending it
 * back. The constructor takes the region from the session and setRegionCode or setIndex can change
 * it, so call those before loadModel or submitModel. loadModel merges the reply into the existing
 * model with inject, so a model reference taken from getModel stays current. addDetailItem and
 * containsRegionCode edit and search the items list on the device only, and submitModel sends
 * those items along with infobaseId and codeMap.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.view.callback.ToggleContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.OutWorkModel;
import com.lanvatia.nflib.utils.ToastUtils;

public class OutWorkPresenter implements ToggleContract.TogglePresenter {
  private ToggleContract.ToggleView view;
  /**
   * Stays 0 until setIndex is called. It is sent as an int when loading and as a string when
   * submitting.
   */
  private int index;
  private String regionCode;
  private OutWorkModel model;

  public OutWorkPresenter(ToggleContract.ToggleView outWorkView) {
    this.view = outWorkView;
    regionCode = UserSession.getConvenientAreaCode();
    model = new OutWorkModel();
  }

  public OutWorkModel getModel() {
    return model;
  }

  public void addDetailItem(int position, String code) {
    OutWorkModel.DetailModel addModel = new OutWorkModel.DetailModel();
    addModel.waichudiqubianma = code;
    addModel.waichuwugongrenshu = "0";
    // Inserts right after position. Example: position 2 puts the new entry at index 3. List.add
    // throws unless position is between -1 and items.size() - 1.
    model.items.add(position + 1, addModel);
  }

  public boolean containsRegionCode(String code) {
    // A linear scan that returns true at the first item with an equal code.
    for (OutWorkModel.DetailModel m : model.items) {
      if (m.waichudiqubianma.equals(code)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void loadModel() {
    MiscApi.loadFormDetail(regionCode, index, new CachedGenericCallback<OutWorkModel>() {
      @Override
      public void onResult(int level, OutWorkModel data, String msg, int code) {
        if (level == 0) {
          model.inject(data);
        }
        // The view is notified after failures too. In that case the model is unchanged.
        view.notifyAdapterChanged();
      }
    });
  }

  @Override
  public void submitModel() {
    MiscApi.submitOutWork(regionCode, index + "", model.items, model.infobaseId, model.codeMap, new CachedStringCallback() {
      @Override
      public void onResponse(int level, JSONObject res, String msg, int code) {
        // The message is shown only on failure, and the view then receives false.
        if (level != 0) {
          ToastUtils.show(msg);
        }
        view.onSaveResult(level == 0);
      }
    });
  }

  @Override
  public void load() {

  }

  @Override
  public void release() {

  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setRegionCode(String regionCode) {
    this.regionCode = regionCode;
  }
}
