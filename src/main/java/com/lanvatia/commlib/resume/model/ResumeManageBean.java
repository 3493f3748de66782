/*
 * Holds the summary values of one resume as strings: id, name, completeness, time, type and
 * visibility, plus three flags for whether the education, work and label sections have entries.
 * The flags default to "1", so a bean whose flags are never set reports every section as empty.
 */
package com.lanvatia.commlib.resume.model;

/**
 * One resume as the resume management list shows it.
 */
public class ResumeManageBean {
    public String resumeid;
    /**
     * 期望职位 and 工作经验, e.g. "会计 3-5年".
     */
    public String resumeName;
    /**
     * 完整度 in percent, as a whole number, e.g. "60".
     */
    public String resumeIntegrity;
    /**
     * 修改时间
     */
    public String resumeTime;
    /**
     * 简历类型, e.g. "全职简历".
     */
    public String resumeTyp;
    /**
     * 可见范围, e.g. "完全可见".
     */
    public String resumeVisibility;
    /**
     * "0" when the resume has education entries, "1" when it has none.
     */
    public String resumeschool = "1";
    /**
     * "0" when the resume has work entries, "1" when it has none.
     */
    public String resumework = "1";
    /**
     * "0" when the resume has labels, "1" when it has none.
     */
    public String resumeleble = "1";
}
