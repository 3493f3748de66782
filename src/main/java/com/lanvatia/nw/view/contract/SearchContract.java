package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

public interface SearchContract {

    interface View extends Loadable {

        void a();

        void b();

        void d();

        void f();
    }

    interface Presenter extends BasePresenter {

        void a();

        /**
         * a(), a(int) and a(String) are overloads that differ only by argument.
         */
        void a(int position);

        void b();

        void c();

        void d();

        void a(String keyword);
    }
}
