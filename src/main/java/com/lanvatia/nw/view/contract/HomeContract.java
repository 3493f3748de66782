/*
 * Declares two presenter shapes for the same home feed, the outer interface and HomeListener,
 * which use different method names, plus the view that both report to. HomeView has nine abstract
 * redraw callbacks and default methods under the presenters' names that forward to them. An
 * implementation therefore writes each redraw once, and several names share it.
 */
package com.lanvatia.nw.view.contract;

/**
 * Home feed of the normal identity page (tab 0). The outer interface is the presenter side that
 * HomePresenter3 implements; HomeListener is the presenter side that HomePresenter2 implements;
 * HomeView is the screen both report to (NormalDynamicFragment).
 */
public interface HomeContract {

    /**
     * Reloads every header section and then the list from the first page.
     */
    void reload();

    void loadNextPage();

    /**
     * The rich (shortcut) menu row.
     */
    void loadMenus();

    /**
     * The label dictionary; its answer selects the first label's tab.
     */
    void loadHeader();

    void loadWeather();

    void loadBanners();

    /**
     * The menu grid.
     */
    void loadQuickMenus();

    /**
     * The column news row.
     */
    void loadColumns();

    void loadTopics();

    /**
     * The community list of the current tab.
     */
    void loadList();

    interface HomeListener {

        /**
         * Resets paging and reloads the column news from the label dictionary.
         */
        void refresh();

        void loadMore();

        void loadRichMenus();

        void loadSelectedLabels();

        void loadWeather();

        void loadBanners();

        void loadMenuGrid();

        /**
         * The community list of the current tab.
         */
        void loadCurrentTab();
    }

    /**
     * Implementers need only the abstract methods; overriding one of them changes every default
     * that forwards to it.
     */
    interface HomeView {

        /**
         * The weather text and the date it was read.
         */
        void onDataChanged(String from, String time);

        void showBanners();

        void reloadAdapter();

        void onDataReloaded();

        void onLoadError();

        /**
         * The community list changed (loaded, paged or emptied).
         */
        void updateList();

        void onLabelsLoaded();

        void notifyDataChanged();

        /*
         * The names HomePresenter2 and HomePresenter3 report under; each forwards to the callback
         * above that redraws the same rows.
         */
        default void showWeather(String weather, String date) { onDataChanged(weather, date); }

        default void refreshBanners() { showBanners(); }

        /**
         * refreshRich and refreshRichMenu both end in reloadAdapter, so they redraw identically.
         */
        default void refreshRich() { reloadAdapter(); }

        default void refreshRichMenu() { reloadAdapter(); }

        /**
         * refreshMenus and refreshTopics share onDataReloaded, so through these names the menu
         * grid and the topic row cannot be redrawn separately.
         */
        default void refreshMenus() { onDataReloaded(); }

        /**
         * The topic row may just have been inserted, so the adapter reloads (and finds its tab row
         * again).
         */
        default void refreshTopics() { onDataReloaded(); }

        default void refreshNews() { notifyDataChanged(); }

        default void refreshLabels() { onLabelsLoaded(); }

        /**
         * refreshCommunity and refreshList are the same call; either one redraws the whole list
         * through updateList.
         */
        default void refreshCommunity() { updateList(); }

        default void refreshList() { updateList(); }
    }
}
