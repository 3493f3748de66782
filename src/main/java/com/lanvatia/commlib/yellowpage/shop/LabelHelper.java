/*
 * Supplies fixed label sets for the report and extra-feedback choice lists as LableBean objects
 * that all start unselected. reportLabels and reportCodes are parallel arrays, matched by index.
 * Both buildReportLabels and getReportCode rely on that pairing, so the two arrays must keep the
 * same length and order.
 */
package com.lanvatia.commlib.yellowpage.shop;

import com.lanvatia.commlib.yellowpage.model.LableBean;

import java.util.ArrayList;
import java.util.List;

public class LabelHelper {

    public final static String[] reportLabels = {"电话虚报", "服务/价格虚假", "无效", "涉黄", "诈骗", "其他"};
    public final static String[] reportCodes = {"1", "2", "3", "4", "5", "0"};
    public final static String[] extraLabels = {"照片不符", "非实体商家", "其它"};
    /**
     * Public and not final, so any caller can change this shared default for all later readers.
     */
    public static int defaultLevel = 3;

    public static List<LableBean> buildReportLabels(String source) {
        List<LableBean> list = new ArrayList<>();
        for (int i = 0; i < reportLabels.length; i++) {
            LableBean bean = new LableBean();
            bean.lable = reportLabels[i];
            bean.classify = reportCodes[i];
            bean.source = source;
            bean.isSelect = false;
            list.add(bean);
        }
        return list;
    }

    /**
     * Matches on display text, not on a code: it scans reportLabels for an exact match and returns
     * the code at the same index, so "诈骗" gives "5"; text matching no label, including null, falls
     * back to "0", the same code as the last label.
     */
    public static String getReportCode(String code) {
        String result = "0";
        for (int i = 0; i < reportLabels.length; i++) {
            String tmp = reportLabels[i];
            if (tmp.equals(code)) {
                result = reportCodes[i];
                break;
            }

        }
        return result;
    }


    /**
     * Extra labels get only text and an unselected flag; classify and source are not set.
     */
    public static List<LableBean> buildExtraLabels() {
        List<LableBean> list = new ArrayList<>();
        for (int i = 0; i < extraLabels.length; i++) {
            LableBean bean = new LableBean();
            bean.lable = extraLabels[i];
            bean.isSelect = false;
            list.add(bean);
        }
        return list;
    }


}
