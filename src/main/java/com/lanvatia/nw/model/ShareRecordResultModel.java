/*
 * One page of share records, each with text fields and two image lists, plus helpers that pick an
 * image from those lists.
 */
package com.lanvatia.nw.model;

import java.util.List;

public class ShareRecordResultModel {

    public int totalpage;
    public List<ShareRecordModel> list;


    public static class ShareRecordModel {

        public String region;
        public String themealias;
        public String title;
        public String infoid;
        public int infotype;
        public String content;
        public List<String> coverimg;
        public List<String> imgs;

        /**
         * imgs takes priority over coverimg. For example, an empty imgs with coverimg ["c"] gives
         * "c", and both lists empty or null give "".
         */
        public String getFirstImg(){
            if (imgs != null && !imgs.isEmpty()){
                return imgs.get(0);
            }else if (coverimg != null && !coverimg.isEmpty()){
                return coverimg.get(0);
            }else {
                return "";
            }
        }

        public boolean hasImgs(){
            // True exactly when getFirstImg would return a list entry rather than "".
            if ((imgs != null && !imgs.isEmpty()) || (coverimg != null && !coverimg.isEmpty())){
                return true;
            }else {
                return false;
            }
        }
    }
}
