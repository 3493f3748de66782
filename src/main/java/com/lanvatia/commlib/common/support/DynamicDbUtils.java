package com.lanvatia.commlib.common.support;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.ContentValues;

import com.lanvatia.commlib.common.model.DynamicDb;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 动态管理数据库工具类
 */
public class DynamicDbUtils {
    /**
     * The code, areacode and isvillage values together identify a row; all three must match for
     * this to return true.
     */
    public static boolean exists(String code, String areacode, String isvillage) {
        return DataSupport.isExist(DynamicDb.class, "code=? and areacode=? and isvillage=? ", code, areacode, isvillage);

    }

    /**
     * 保存
     *
     * @param code
     * @param name
     * @param isvillage
     * @param sort
     */
    public static void saveOrUpdate(String code, String name, String areacode, String isvillage, String sort) {
        // Existing rows keep their name and only have sort updated; name is written only when a
        // new row is inserted.
        boolean isExist = DataSupport.isExist(DynamicDb.class, "code=?  and areacode=? and isvillage=?", code, areacode, isvillage);
        if (isExist) {
            List<DynamicDb> dynamicDbs = DataSupport.where(" code=? and areacode=? and isvillage=?", code, areacode, isvillage).find(DynamicDb.class);

            if (dynamicDbs.size() > 0) {
                // Long.valueOf throws NumberFormatException when sort is null or not a decimal
                // long, on both this path and the insert path.
                if (dynamicDbs.get(0).sort != Long.valueOf(sort).longValue()) {
                    ContentValues values = new ContentValues();
                    values.put("sort", Long.valueOf(sort));
                    // Only the first match is written, and only when its sort differs, so an
                    // unchanged sort causes no update.
                    DataSupport.update(DynamicDb.class, values, dynamicDbs.get(0).id);
                }
            }
            // At most one duplicate, the second row found, is removed per call; a third or later
            // match remains.
            if (dynamicDbs.size() > 1) {
                DataSupport.delete(DynamicDb.class, dynamicDbs.get(1).id);
            }
        } else {
            DynamicDb dynamicDb = new DynamicDb();
            dynamicDb.code = code;
            dynamicDb.name = name;
            dynamicDb.areacode = areacode;
            // Newly inserted rows always start selected.
            dynamicDb.isselect = 1;
            dynamicDb.sort = Long.valueOf(sort);
            dynamicDb.isvillage = isvillage;
            dynamicDb.save();
        }
    }


    /**
     * 查询
     *
     * @param isvillage
     */
    public static Observable<List<DynamicDb>> observeDynamicDbs(String areacode, String isvillage) {
        // queryDynamicDbs takes isvillage before areacode, the reverse of this method's
        // parameters.
        return Observable.create(emitter -> queryDynamicDbs(isvillage, areacode, emitter));
    }

    private static void queryDynamicDbs(String isvillage, String areacode, ObservableEmitter emitter) throws Exception {
        // Rows are ordered by sort ascending.
        List<DynamicDb> dynamicDbs = DataSupport.where(" isvillage=? and areacode=?", isvillage, areacode).order("sort asc").find(DynamicDb.class);
        emitter.onNext(dynamicDbs);
    }

    /**
     * 查询
     *
     * @param isvillage
     */
    private static void querySelectedDynamicDbs(String isvillage, String areacode, String isselect, ObservableEmitter emitter) throws Exception {
        // isselect is matched as a string, e.g. "1" for rows inserted by saveOrUpdate.
        List<DynamicDb> dynamicDbs = DataSupport.where(" isvillage=? and areacode=? and isselect=?", isvillage, areacode, isselect).order("sort asc").find(DynamicDb.class);
        emitter.onNext(dynamicDbs);
    }

    /**
     * 查询
     *
     * @param areacode
     * @param isvillage
     * @param isselect
     */
    public static Observable<List<DynamicDb>> observeSelectedDynamicDbs(String areacode, String isvillage, String isselect) {
        return Observable.create(emitter -> querySelectedDynamicDbs(isvillage, areacode, isselect, emitter));
    }


    /**
     * 设置选中
     *
     * @param code
     * @param isselect
     */
    public static void setSelected(String code, String areacode, String isvillage, boolean isselect) {

        List<DynamicDb> dynamicDbs = DataSupport.where(" code=? and areacode=? and isvillage=?", code, areacode, isvillage).find(DynamicDb.class);
        ContentValues values = new ContentValues();
        // Nothing is written when no row matches; with several matches only the first changes.
        if (dynamicDbs != null && dynamicDbs.size() > 0) {
            if (isselect) {
                // SQLite matches column names case-insensitively, so "isSelect" addresses the
                // isselect column.
                values.put("isSelect", 1);
                dynamicDbs.get(0).isselect = 1;
            } else {
                values.put("isSelect", 0);
                dynamicDbs.get(0).isselect = 0;
            }
            DataSupport.update(DynamicDb.class, values, dynamicDbs.get(0).id);
        }
    }

    /**
     * 按照排序进行删除(排序唯一)
     *
     * @param code
     * @param isvillage
     * @param sort
     */
    public static void deleteBySort(String code, String areacode, String isvillage, String sort) {
        // Every row matching all four values is deleted, not just one.
        boolean isExist = DataSupport.isExist(DynamicDb.class, "code=? and areacode=? and isvillage=? and sort=?", code, areacode, isvillage, sort);
        if (isExist) {
            DataSupport.deleteAll(DynamicDb.class, "code=? and areacode=? and isvillage=? and sort=?", code, areacode, isvillage, sort);
        }
    }
}
