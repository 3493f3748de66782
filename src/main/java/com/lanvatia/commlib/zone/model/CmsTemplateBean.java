/*
 * Plain data holder wrapping one InfoBean of CMS template fields. InfoBean's setters return the
 * bean itself, so a caller chains setters and ends with build(), which wraps that InfoBean in a
 * new CmsTemplateBean. Nothing is validated or copied along the way.
 */
package com.lanvatia.commlib.zone.model;

public class CmsTemplateBean {

    /**
     * Null after the no-argument constructor until setInfo is called.
     */
    private InfoBean info;

    public CmsTemplateBean() {
    }

    /**
     * Used by InfoBean.build(); stores the given InfoBean by reference.
     */
    public CmsTemplateBean(InfoBean info) {
        this.info = info;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }


    /**
     * Static nested class, so it can be created without an outer instance and then wrapped by
     * build().
     */
    public static class InfoBean {
        private String templateId;
        private String areacode;
        private String title;
        private String content;
        private String channelalias;
        private String columnalias;
        private String author;
        private String addtime;
        private String areaName;
        /**
         * Both arrays are stored and returned as the same references, so edits made through the
         * caller's array or a getter's result change this bean.
         */
        private String[] coverimgArr;
        private String[] coverimgKey;

        public String[] getCoverimgKey() {
            return coverimgKey;
        }

        /**
         * Each setter returns this so calls can be chained, e.g. new
         * InfoBean().setTitle(t).setContent(c).build().
         */
        public InfoBean setCoverimgKey(String[] coverimgKey) {
            this.coverimgKey = coverimgKey;
            return this;
        }

        public String[] getCoverimgArr() {
            return coverimgArr;
        }

        public InfoBean setCoverimgArr(String[] coverimgArr) {
            this.coverimgArr = coverimgArr;
            return this;
        }

        public String getTemplateId() {
            return templateId;
        }

        public InfoBean setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public String getAreacode() {
            return areacode;
        }

        public InfoBean setAreacode(String areacode) {
            this.areacode = areacode;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public InfoBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content;
        }

        public InfoBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getChannelalias() {
            return channelalias;
        }

        public InfoBean setChannelalias(String channelalias) {
            this.channelalias = channelalias;
            return this;
        }

        public String getColumnalias() {
            return columnalias;
        }

        public InfoBean setColumnalias(String columnalias) {
            this.columnalias = columnalias;
            return this;
        }

        public String getAuthor() {
            return author;
        }

        public InfoBean setAuthor(String author) {
            this.author = author;
            return this;
        }

        public String getAddtime() {
            return addtime;
        }

        public InfoBean setAddtime(String addtime) {
            this.addtime = addtime;
            return this;
        }

        public String getAreaName() {
            return areaName;
        }

        public InfoBean setAreaName(String areaName) {
            this.areaName = areaName;
            return this;
        }

        /**
         * Each call creates a new CmsTemplateBean sharing this same InfoBean, so later setter
         * calls show up in every bean built from it.
         */
        public CmsTemplateBean build() {
            return new CmsTemplateBean(this);
        }
    }
}
