package com.lanvatia.nflib.base;

/**
 * Marks the presenter side of a screen contract. Contracts extend it with their own actions; it
 * adds none of its own (load/release come from {@link Loadable} where a contract needs them).
 */
public interface BasePresenter {
}
