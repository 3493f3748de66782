package com.lanvatia.nflib.base;

/**
 * Marks the view side of a screen contract (the activity or fragment a presenter reports to).
 * Contracts extend it with their own callbacks; it adds none of its own.
 */
public interface BaseView {
}
