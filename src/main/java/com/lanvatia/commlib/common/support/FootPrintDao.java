package com.lanvatia.commlib.common.support;

import com.lanvatia.commlib.common.model.FootPringModel;

import java.util.List;

import org.litepal.crud.DataSupport;

public class FootPrintDao {
    private static FootPrintDao instance;

    public static FootPrintDao getInstance() {
        if (instance == null) {
            instance = new FootPrintDao();
        }
        return instance;
    }

    public void save(FootPringModel footPringModel) {
        // A null model is ignored rather than saved.
        if (footPringModel == null) {
            return;
        }
        footPringModel.save();
    }

    public FootPringModel findActive() {
        // Status "1" marks the record in progress. The eager flag also loads associated rows, so
        // the point list is filled. If several rows match, only the first is returned.
        List<FootPringModel> footPringModels = DataSupport.where("status=?", "1").find(FootPringModel.class, true);
        if (footPringModels == null || footPringModels.isEmpty()) {
            return null;
        } else {
            return footPringModels.get(0);
        }
    }

    public FootPringModel findById(int mid) {
        // This also loads associated rows eagerly.
        return DataSupport.find(FootPringModel.class, mid, true);
    }

    public List<FootPringModel> findAll() {
        return DataSupport.findAll(FootPringModel.class, true);
    }

    public void deleteById(int mid) {
        DataSupport.delete(FootPringModel.class, mid);
    }
}
