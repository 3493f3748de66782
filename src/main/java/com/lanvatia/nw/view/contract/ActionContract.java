package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

public interface ActionContract {

    interface View extends Loadable {

        void d();

        void f();

        void g();

        void h();
    }

    interface Presenter extends BasePresenter {

        /**
         * The leading int separates this from a(String, String, String).
         */
        void a(int SPAN_COUNTError, String position, String deadLine);

        void c();

        void a(String title, String noteKey, String note);

        void d();
    }
}
