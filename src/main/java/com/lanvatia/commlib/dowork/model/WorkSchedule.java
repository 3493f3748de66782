/*
 * Describes one step of handling a booking: the step's name, start and end times, a done flag, the
 * result and the explanation given.
 */
package com.lanvatia.commlib.dowork.model;

/**
 * 办事进度: one step of handling a booking.
 */
public class WorkSchedule {
    /**
     * 步骤名称
     */
    public String finishName;
    /**
     * Start and end times are kept as the text received, not parsed.
     */
    public String startTime;
    public String endTime;
    /**
     * Whether the step is done, as the server's "finish" says.
     */
    public String mfinish;
    /**
     * 办理结果
     */
    public String dealResults;
    /**
     * 办理说明; "" when the server gives none.
     */
    public String dealExplain = "";
    public String recordsProcess;
}
