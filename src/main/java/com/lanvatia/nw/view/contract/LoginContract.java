package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

public interface LoginContract {

    interface View extends Loadable {

        void a(String msg);

        void a(String code, String title, String msg);

        /**
         * Same parameter types as b(String, String); only the name tells them apart.
         */
        void a(String smsNote, String smsId);

        void b(String code, String phone);
    }

    interface Presenter extends BasePresenter {

        void a();

        void b();

        void c();

        void d();

        void e();

        void f();

        void g();

        /**
         * This takes a boxed Boolean, so null can be passed.
         */
        void a(Boolean f);
    }
}
