/*
 * Model for a paged list of collected items, with total and totalpage beside a list of ListBean
 * entries; the outer class is Serializable. Each ListBean pairs a collector timestamp with a
 * CircleBean post. CircleBean adds sharing helpers that read its content and text without changing
 * any state.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.links.VillageUrls;

import java.io.Serializable;
import java.util.List;

public class CollectionItemBean implements Serializable{

    /**
     * total : 4
     * totalpage : 1
     */


    public int total;
    public int totalpage;
    public List<ListBean> list;



    public static class ListBean {

        public CollectorBean collector;
        public CircleBean circle;



        public static class CollectorBean {
            /**
             * timestamp : 1529895847455
             */

            public long timestamp;


        }

        public static class CircleBean {

            public String id;
            public String circletype;
            public String userId;
            public ContentBean content;
            public String infotype;
            public String userAvatar;
            public String textField;
            public long timestamp;
            public String userNick;


            /**
             * True only when content exists, imgs holds at least one entry and infotype equals
             * "2". A videos list alone does not make this true.
             */
            public boolean isVideoCircle() {
                if (content != null){
                    if (content.imgs!=null&&content.imgs.size()>=1&&infotype.equals("2")){
                        return true;
                    }

                }
                return false;
            }


            /**
             * 获取分享图片的url
             */
            public String getShareImgUrl() {
                // Each of the three guards returns an empty string rather than null, so callers
                // get "" for missing content, a null list or an empty list.
                if (content == null) {
                    return "";
                }
                if (content.imgs == null) {
                    return "";
                }
                if (content.imgs.size() <= 0) {
                    return "";
                }
                return content.imgs.get(0);
            }

            /**
             * 获取分享文本内容
             */
            public String getShareContent() {
                return textField;
            }


            /**
             * 获取分享的url
             */
            public String getShareUrl() {
                return VillageUrls.getShareUrl(id);
            }

            /**
             * 资讯分享标题
             */
            public String getShareTitle() {
                // Prefixes textField with a fixed bracketed label. A null textField becomes the
                // text "null" through string concatenation.
                return "【示例服务】" + textField;
            }


            public static class ContentBean {

                public List<String> imgs;
                public List<String> videos;

            }
        }
    }




}
