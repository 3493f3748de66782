/*
 * Implements the list contract's start, load and release as empty methods.
 */
package com.lanvatia.nw.home;

import com.lanvatia.nw.view.contract.ListContract;

public class PlaceholderPresenter implements ListContract.View2 {
    @Override
    public void start() {

    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
