/*
 * Keeps a per-topic counter of today's publishes, stored through LitePal, and uses it to cap daily
 * publishing. signStatistics records one publish, canSign checks the cap before a publish, and
 * getToDayTotalCount adds up today's counts across all topics. A day is matched by comparing the
 * stored lastTime string with DateUtils.formatDate of the current date.
 */
package com.lanvatia.commlib.signclock.model;

import android.text.TextUtils;

import com.lanvatia.nflib.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SignCountModel extends DataSupport implements Serializable {
    public String topicId;
    public int publishCount;
    public String lastTime;
    public int maxPublishCount;

    public SignCountModel(String topicId, int publishCount, String lastTime, int maxPublishCount) {
        this.topicId = topicId;
        this.publishCount = publishCount;
        this.lastTime = lastTime;
        this.maxPublishCount = maxPublishCount;

    }

    public static void signStatistics(String topicId,int maxPublishCount) {
        if(TextUtils.isEmpty(topicId)){
            // A blank topic is neither counted nor stored.
            return;
        }
        List<SignCountModel> list = DataSupport.where("topicId=?",topicId).find(SignCountModel.class,true);
        if(list.isEmpty()){
            SignCountModel model = new SignCountModel(
                    topicId, 1,
                    DateUtils.formatDate(new Date()),
                    maxPublishCount
            );
            model.save();
        }else{
            // If several rows share a topicId, only the first one is read and updated.
            SignCountModel model = list.get(0);
            if(model.lastTime.equals(DateUtils.formatDate(new Date()))){
                model.publishCount++;
            }else{
                // A new day restarts the count at 1 instead of adding to the previous day's count.
                model.publishCount = 1;
            }
            model.lastTime = DateUtils.formatDate(new Date());
            model.maxPublishCount = maxPublishCount;
            model.save();
        }
    }

    public static boolean canSign(String topicId) {
        if(TextUtils.isEmpty(topicId)){
            return false;
        }
        List<SignCountModel> list = DataSupport.where("topicId=?",topicId).find(SignCountModel.class,true);
        if(list.isEmpty()){
            return true;
        }else{
            SignCountModel model = list.get(0);
            if(model.lastTime.equals(DateUtils.formatDate(new Date()))){
                // A cap of 0 means there is no limit.
                if(model.maxPublishCount == 0){
                    return true;
                }
                // For example, with maxPublishCount 3 a publish is allowed when publishCount is 2
                // and refused when it is 3.
                return model.publishCount<model.maxPublishCount;
            }else{
                return true;
            }
        }

    }

    public static int getToDayTotalCount() {
        // Rows last touched on an earlier day are left out, so only today's counts are added.
        List<SignCountModel> list = DataSupport.where("lastTime=?",DateUtils.formatDate(new Date())).find(SignCountModel.class,true);
        int count = 0;
        for (SignCountModel model: list) {
            count+=model.publishCount;
        }
        return count;
    }
}
