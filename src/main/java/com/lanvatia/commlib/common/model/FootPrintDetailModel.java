/*
 * Wraps the points of one stored footprint and converts them into the NFLatLngModel objects used
 * by local footprint code, copying each field one to one and keeping the server's order.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器上一条足迹的详情（LocationApi.loadLocationDetail 的结果）。detailList 的每一项是一个定位点，
 * 字段与上传足迹（LocationApi.uploadFootprint）时的 detailList 相同。
 */
public class FootPrintDetailModel {

    public List<DetailBean> detailList;

    /**
     * 转成本地足迹使用的定位点列表，顺序不变；addtime 解析为毫秒。没有点时返回空列表。
     */
    public List<NFLatLngModel> converList() {
        List<NFLatLngModel> result = new ArrayList<>();
        // A missing detailList yields an empty list rather than null, so callers can iterate
        // without a check.
        if (detailList == null) {
            return result;
        }
        for (DetailBean bean : detailList) {
            NFLatLngModel model = new NFLatLngModel();
            model.setLatitude(bean.latitude);
            model.setLongitude(bean.longitude);
            model.setAddress(bean.address);
            model.setRegion(bean.region);
            model.setRegionAddress(bean.regionAddress);
            // The addtime text is turned into milliseconds by DateUtils.parseMillis, so it matches
            // the unit of NFLatLngModel.time.
            model.setTime(DateUtils.parseMillis(bean.addtime));
            result.add(model);
        }
        return result;
    }

    public static class DetailBean {
        public String address;
        /** 记录时间，如 "2024-03-05 09:07" */
        public String addtime;
        public double latitude;
        public double longitude;
        public String region;
        public String regionAddress;
    }
}
