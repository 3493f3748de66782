/*
 * Adds nothing to TagAdapter; the constructor passes the list straight through.
 */
package com.lanvatia.nflib.widget.flowlayout;

import java.util.List;

/**
 * The tag adapter under the name most screens use; see TagAdapter.
 */
public abstract class FlowTagAdapter<T> extends TagAdapter<T> {

    public FlowTagAdapter(List<T> data) {
        super(data);
    }
}
