/*
 * Collects the requests and callbacks of a village information screen: the presenter loads
 * address, forms, detail, comments, praises and life, party and asset records, mostly keyed by
 * article id, and saves, updates, submits or deletes entries, while the view receives each loaded
 * object through a matching show method and write outcomes as booleans through onDeleted and
 * onSaved.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.commlib.village.model.AssetInfo;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.village.model.PartyList;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;
import com.lanvatia.nflib.model.CmsCommentList;
import com.lanvatia.nflib.model.CmsDetail;
import com.lanvatia.nflib.model.CmsPraiseList;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.NfAddress;

import java.util.List;

public interface VillageInfoContract {
    interface View2 extends Marker2 {
        void onDeleted(boolean status);

        void onSaved(boolean status);

        void showDetail(CmsDetail data);

        void showComments(CmsCommentList list);

        void showPraises(CmsPraiseList list);

        void showLifeDetail(LifeList.Life data);

        void showAddress(NfAddress address);

        void showForms(List<FormsBean.Form> forms);

        /**
         * Unlike the show methods, this callback carries no data and only signals completion.
         */
        void onRequestDone();

        void showLife(LifeList.Life data);

        void showParty(PartyList.Party data);

        void showAssets(AssetInfo data);

    }

    interface Presenter extends Loadable {
        void loadAddress(String address);

        void loadForms(String address);

        void deleteInfo(String id);

        void updateInfo(String id, String message, String url, String term, String tag, String template);

        void submitInfo(String orgcode, String epiCode, String phone, String name, String desc);

        void saveInfo(String id, String title, String cate, String content, String picJsonString, String videoJsonString);

        void loadLifeList(String articleId);

        void loadPartyList(String articleId);

        void loadAssets(String articleId);

        /**
         * Detail loading takes a village code in addition to the article id, unlike the other
         * article loads.
         */
        void loadInfoDetail(String articleId, String villageCode);

        void loadInfo(String articleId);

        /**
         * Takes an explicit page number next to the article id, whereas loadInfo takes the id
         * alone.
         */
        void loadInfoPage(String articleId, int nextPage);

        void loadComments(String articleId);

        void loadPraises(String articleId);
    }
}
