/*
 * Declares view callbacks for showing a TopicModel, showing an empty-topics state, and showing and
 * hiding loading.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.model.TopicModel;

public interface TopicContract {
    interface View2 extends Marker2 {
        void showTopic(TopicModel eduTopic);

        void showLoading();

        void hideLoading();

        void showEmptyTopics();
    }
}
