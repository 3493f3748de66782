package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * Every method on both sides takes no arguments and returns void.
 */
public interface ProfileContract {

    interface View extends Loadable {

        void d();

        void f();

        void i();

        void j();

        void k();

        void l();
    }

    interface Presenter extends BasePresenter {

        void a();

        void b();

        void c();

        void d();
    }
}
