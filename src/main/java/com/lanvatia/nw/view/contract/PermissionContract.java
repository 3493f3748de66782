package com.lanvatia.nw.view.contract;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

public interface PermissionContract {

    interface View extends Loadable {

        /**
         * Activity is a Context, so an Activity argument binds here and not to a(Context).
         */
        void a(Activity activity);

        void a();

        void b();

        void d();

        void f();

        void a(Context activity);

        void a(boolean f);

        void b(boolean f);
    }

    interface Presenter extends BasePresenter {

        /**
         * a(String) and b(String) share a signature and differ only by name.
         */
        void a(String perm);

        void b(String perm);

        void a(boolean f);

        void b(boolean f);
    }
}
