package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

public interface TimeContract {

    interface View extends Loadable {

        void f();

        void g();
    }

    interface Presenter extends BasePresenter {

        /**
         * The date comes as three separate ints; no ranges are fixed here.
         */
        void a(int year, int month, int day);

        void b();
    }
}
