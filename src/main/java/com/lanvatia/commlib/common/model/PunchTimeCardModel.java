/*
 * Holds the texts for a punch-card result screen. The result, status and hint getters substitute a
 * fixed default when their field is empty, so callers always get display text; getTks has no such
 * fallback.
 */
package com.lanvatia.commlib.common.model;

import android.text.TextUtils;

import com.lanvatia.commlib.common.support.TimeFormatter;

public class PunchTimeCardModel {

    private String result = "打卡成功";
    private String status = "下班";
    private long time;
    private String hint;
    private String tks="辛苦了！感谢您！";

    public String getTks() {
        return tks;
    }

    public void setTks(String tks) {
        this.tks = tks;
    }

    public String getResult() {
        // This is the same default as the field initializer, so setResult(null) or setResult("")
        // still yields it.
        return TextUtils.isEmpty(result) ? "打卡成功" : result;
    }

    public String getStatus() {
        return TextUtils.isEmpty(status) ? "下班" : status;
    }

    public String getTime() {
        // A time of 0 means unset: the current clock is formatted instead, read anew on each call,
        // so two calls can return different text.
        return time == 0 ? TimeFormatter.formatTime(System.currentTimeMillis()) : TimeFormatter.formatTime(time);
    }

    public String getHint() {
        return TextUtils.isEmpty(hint) ? "下班休息" : hint;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
