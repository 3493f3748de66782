/*
 * Presenter for the empty contract: it creates a ConvenientPresenter without a view on
 * construction, and its load and release hooks do nothing.
 */
package com.lanvatia.nw.home;

import com.lanvatia.nw.view.contract.EmptyContract;

public class ServicePresenter implements EmptyContract.View2 {
    private ConvenientPresenter convenientPresenter;

    public ServicePresenter() {
        this.convenientPresenter = new ConvenientPresenter();
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {
    }
}
