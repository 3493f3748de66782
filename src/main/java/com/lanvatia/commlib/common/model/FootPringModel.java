/*
 * A recorded track stored through LitePal (it extends DataSupport). It holds an ordered list of
 * NFLatLngModel points, a server id and a recording status. The first and last points supply the
 * start and end address and time, and distances between consecutive points are summed through
 * AMapUtils. conver packs these into a FootPrintListModel.FootPrintModel for list display.
 * isNeedRecord compares the newest point's time with the FootPrintSettings frequency to decide
 * whether another point is due.
 */
package com.lanvatia.commlib.common.model;

import com.amap.api.maps2d.AMapUtils;
import com.lanvatia.commlib.common.support.FootPrintSettings;
import com.lanvatia.nflib.utils.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 轨迹
 */
public class FootPringModel extends DataSupport implements Serializable {

    /**
     * Local id; conver copies it into localId.
     */
    private int id;
    /**
     * 服务器返回的id
     */
    private int serverId;
    /**
     * 轨迹记录状态
     */
    private int status;
    /**
     * 所有记录的定位点
     */
    private List<NFLatLngModel> latLngs = new ArrayList<>();

    public FootPringModel() {
    }

    /**
     * Copies the detail model's points; status keeps its default 0, FOOTPRING_STATUS_UN.
     */
    public FootPringModel(FootPrintDetailModel footPrintDetailModel, int serverId) {
        this.serverId = serverId;
        latLngs.addAll(footPrintDetailModel.converList());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Needs at least one point: beginTime and endTime are read from getFirstLatLngModel and
     * getLastLatLngModel, which return null on an empty list.
     */
    public FootPrintListModel.FootPrintModel conver() {

        FootPrintListModel.FootPrintModel model = new FootPrintListModel.FootPrintModel();
        model.beginAddress = getStartAddress();
        model.distance = getTotalDistance();
        model.localId = id;
        model.beginTime = getFirstLatLngModel().getTime();
        model.endAddress = getEndAddress();
        model.endTime = getLastLatLngModel().getTime();
        model.status = status;
        return model;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the live list, so points added through it change this model.
     */
    public List<NFLatLngModel> getLatLngs() {
        return latLngs;
    }

    public String getTotalTime() {
        if (latLngs.isEmpty()) {
            return "";
        }
        // Duration from the first point's time to the last point's time; with one point both times
        // are the same.
        String time = DateUtils.formatDuration(latLngs.get(0).getTime(), latLngs.get(latLngs.size() - 1).getTime());
        return time;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public NFLatLngModel getFirstLatLngModel() {
        if (latLngs.isEmpty()) {
            return null;
        }
        return latLngs.get(0);
    }

    public NFLatLngModel getLastLatLngModel() {
        if (latLngs.isEmpty()) {
            return null;
        }
        return latLngs.get(latLngs.size() - 1);
    }

    public boolean isEmpty() {
        return latLngs.isEmpty();
    }

    public String getStartAddress() {
        if (latLngs.isEmpty()) {
            return "";
        }
        return latLngs.get(0).getAddress();
    }

    /**
     * 正在定位时 显示为正在记录中....
     *
     * @return
     */
    public String getEndAddress() {
        // While recording, the placeholder text is shown whatever points exist.
        if (status == FootPringStatus.FOOTPRING_STATUS_ING) {
            return "正在记录中...";
        }
        if (!latLngs.isEmpty()) {
            return latLngs.get(latLngs.size() - 1).getAddress();
        }
        return "";
    }

    public String getStartTime() {
        if (latLngs.isEmpty()) {
            return "";
        }
        return DateUtils.formatDateTime(latLngs.get(0).getTime());
    }

    public String getEndTime() {
        if (latLngs.isEmpty()) {
            return "";
        }
        return DateUtils.formatDateTime(latLngs.get(latLngs.size() - 1).getTime());
    }

    public String getTotalDistance(){
        if (latLngs.isEmpty()) {
            return "0";
        }
        float distance = 0;
        // Sums the straight-line distances in metres between each pair of consecutive points. The
        // total is then shown in km with one decimal: a total of 1234 m gives "1.2". A single
        // point gives "0.0", while an empty track returns "0".
        for (int i = 0; i < latLngs.size(); i++) {
            int next = i + 1;
            if (next >= latLngs.size()) {
                break;
            }
            distance += AMapUtils.calculateLineDistance(latLngs.get(i).conver(), latLngs.get(next).conver());
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String format = decimalFormat.format(distance / 1000);
        return format;
    }

    /**
     * 计算最后一个时间点，是否大于上次记录时间一定范围
     *
     * @return
     */
    public boolean isNeedRecord() {
        if (latLngs.isEmpty()) {
            return true;
        }
        // Milliseconds since the newest point. The result is true once this reaches
        // getFrequency(): with a frequency of 5000 and a last point 3000 ms old, it returns false.
        // An empty track always returns true.
        long aLong = System.currentTimeMillis() - latLngs.get(latLngs.size() - 1).getTime();

        return aLong < FootPrintSettings.getInstance().getFrequency() ? false : true;
    }

    /**
     * Values stored in status; getEndAddress checks FOOTPRING_STATUS_ING.
     */
    public static class FootPringStatus {
        /**
         * 未开启
         */
        public static final int FOOTPRING_STATUS_UN = 0;
        /**
         * 正在记录中
         */
        public static final int FOOTPRING_STATUS_ING = 1;
        /**
         * 完成
         */
        public static final int FOOTPRING_STATUS_FINISH = 2;
    }

}
