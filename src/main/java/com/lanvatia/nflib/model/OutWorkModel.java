/*
 * Collects rows that pair a region code with a worker count for a form. inject merges another
 * instance into this one, and verifyValue checks that every row has a count.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class OutWorkModel {
    public List<DetailModel> items = new ArrayList<>();
    public DetailModel codeMap;
    public String formName;
    public String infobaseId;

    /**
     * 赋值数据
     */
    public void inject(OutWorkModel outWorkModel) {
        this.formName = outWorkModel.formName;
        if (outWorkModel.items != null) {
            this.items.addAll(outWorkModel.items);
        }
        this.codeMap = outWorkModel.codeMap;
        this.infobaseId = outWorkModel.infobaseId;
    }

    /**
     * 验证数据是否合规
     */
    public boolean verifyValue() {
        // A null list fails. An empty list passes, because the loop has no row to reject. One row
        // with a null or empty count makes the whole check fail.
        if (items == null) return false;
        for (DetailModel model : items) {
            if (TextUtils.isEmpty(model.waichuwugongrenshu)) {
                return false;
            }
        }
        return true;
    }

    public static class DetailModel {
        public String waichudiqubianma;//地区编码

        public String waichuwugongrenshu; //务工人员数
    }
}
