package com.lanvatia.poverty.model;

import java.util.List;

public class PovertyRecordInfo {
    public List<ListBean> list;

    public static class ListBean {
    }
}
