/*
 * Defines the two sides of the party index page and its ranking screens: a view that shows data
 * and a presenter that loads it. Views override only the show methods they use. The defaults
 * forward showStatistics to showOrgStatistics and showOperations to showColumns and otherwise drop
 * the data, so a screen may override either name. Presenter loads take page and pageSize as text,
 * and loadRegisterStatistics depends on the code remembered by an earlier loadPartyIndex.
 */
package com.lanvatia.commlib.party.contract;

import com.lanvatia.commlib.party.model.PartyOrgActive;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;
import com.lanvatia.commlib.party.model.PartyRegisterStatistics;
import com.lanvatia.commlib.zone.model.ColumnBean;

import java.util.List;

/**
 * The party index page and its ranking screens.
 */
public interface PartyContract {

    /**
     * Show methods are called on the main thread. The list results (ranking, statistics) also
     * arrive as null when the request failed, so a screen can end its loading state.
     */
    interface PartyIndexView {

        /**
         * One page of the activity ranking.
         */
        void showOrgActive(PartyOrgActive active);

        /**
         * Has no default, so every view must implement it.
         */
        void showRegisterStatistics(PartyRegisterStatistics registerStatistics);

        /**
         * One page of per-organisation statistics. The ranking screens name this
         * showOrgStatistics; by default it goes there.
         */
        default void showStatistics(PartyOrgStatistics statistics) {
            // Forwards to the ranking screens' name; a screen that overrides showStatistics itself
            // no longer reaches showOrgStatistics unless it calls it.
            showOrgStatistics(statistics);
        }

        /**
         * Screens that show no per-organisation statistics keep this default and ignore them.
         */
        default void showOrgStatistics(PartyOrgStatistics statistics) {
        }

        /**
         * The operation entries of the organisation. The ranking screens name this showColumns;
         * by default it goes there.
         */
        default void showOperations(List<ColumnBean> list) {
            // Forwards in the same way as showStatistics; overriding showOperations cuts off
            // showColumns.
            showColumns(list);
        }

        /**
         * Screens that show no operation entries keep this default and ignore them.
         */
        default void showColumns(List<ColumnBean> columns) {
        }
    }

    /**
     * Page arguments are text, for example "1" and "3"; results come back through the
     * PartyIndexView show methods.
     */
    interface PartyIndexPresenter {

        /**
         * Remembers orgCode for loadRegisterStatistics and loads the statistics of the
         * organisations one level below it.
         */
        void loadPartyIndex(String orgCode);

        /**
         * Takes no code and uses the one stored by the last loadPartyIndex, so loadPartyIndex must
         * be called first.
         */
        void loadRegisterStatistics();

        /**
         * The first page of the activity ranking, e.g. the top three of a city.
         */
        void loadActiveTop(String orgCode, String page, String pageSize);

        void loadOrgActive(String orgCode, String page, String pageSize);

        /**
         * Takes a city's code where the other loads take an organisation code.
         */
        void loadCityOrgActive(String cityCode, String page, String pageSize);

        void loadActiveRank(String orgCode, String page, String pageSize);

        /**
         * The member certification rate of each organisation one level below orgCode.
         */
        void loadRateRank(String orgCode, String page, String pageSize);
    }
}
