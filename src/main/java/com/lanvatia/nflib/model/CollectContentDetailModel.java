/*
 * Holds one form's collected items and checks that every item has a value.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectContentDetailModel {
    public static class DetailModel {
        public String itemName;
        public String itemId;
        public String itemValue;
        public Integer sort;
    }

    public int year;
    public String formName;
    public Integer sort;
    public String infobaseId;
    public List<DetailModel> items = new ArrayList<>();

    /**
     * Copies the scalar fields from newModel and appends its items to the existing list instead of
     * replacing it, so injecting twice doubles the entries. A null items list in newModel adds
     * nothing.
     */
    public void inject(CollectContentDetailModel newModel) {
        this.formName = newModel.formName;
        this.year = newModel.year;
        this.infobaseId = newModel.infobaseId;
        this.sort = newModel.sort;
        if(newModel.items!=null){
            this.items.addAll(newModel.items);
        }
    }

    /**
     * Returns false when items is null or any itemValue is null or empty. An empty list passes.
     */
    public boolean verifyValue() {
        if (items == null) {
            return false;
        }
        for (DetailModel currItem : items) {
            if (TextUtils.isEmpty(currItem.itemValue)) {
                return false;
            }
        }
        return true;
    }
}
