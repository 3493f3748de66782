/*
 * Generic holder in which code and id are ints, data is typed as T, and responsemsg carries the
 * reply's message text.
 */
package com.lanvatia.nflib.model;

/**
 * Typed response holder: like {@link NFNetBean}, but data is already converted to T.
 * The int fields read 0 until set.
 */
public class NFNewNetBean<T> {
    public String responsemsg;
    public int code;
    public int id;
    public T data;
}
