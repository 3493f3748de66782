package com.lanvatia.commlib.user.contract;

import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.nflib.model.MechanismBean;

import java.util.List;

/**
 * Unlike the other contracts here, this is a class, and its interfaces extend neither Loadable nor
 * Marker2.
 */
public class HomeContract {

    public interface View2 {

        /**
         * 显示首条新闻
         */
        void showTopNews(TopNews topNews);

        /**
         * 展示结构搜索列表
         */
        void showMechanisms(List<MechanismBean> mechanismBeans);

        /**
         * 显示 Toast 信息
         *
         * @param msg 文字信息
         */
        void showMessage(String msg);

        /**
         * 显示合作社用户，非合作社为空串. The partner ids are already saved by the presenter, so
         * screens that do not show them need not override this.
         */
        default void showPartner(String userId) {
        }
    }


    public interface Presenter {

        /**
         * 加载账号信息及所属机构
         */
        void loadMechanisms(String areacode);

        /**
         * 加载党员认证信息
         */
        void loadPartyMember();

        /**
         * 加载合作社用户信息
         */
        void loadPartner(String userId);

        /**
         * 加载主页置顶信息
         */
        void loadTopNews();

        void loadData(String key, String keys);

    }
}
