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
         * 显示 Toast 信息
         *
         * @param msg 文字信息
         */
        void showError(String msg);

        /**
         * 展示结构搜索列表
         */
        void showMechanisms(List<MechanismBean> mechanismBeans);
    }


    public interface Presenter {

        /**
         * 加载主页所有数据
         */
        void loadHomeData();

        /**
         * 加载主页置顶信息
         */
        void loadTopNews(String code);



        /**
         * 加载结构搜索功能
         *
         * @param code 当前地区码
         * @param name 搜索关键字
         */
        void searchMechanisms(String code, String name);

        /**
         * 刷新当前地区下的所有主页信息
         */
        void refreshHome();
        /**
         * 加载当前地区下的新闻
         */
        void loadNewsByCode(String code);

    }
}
