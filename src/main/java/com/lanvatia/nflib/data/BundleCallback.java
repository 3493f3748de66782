/*
 * Callback delivering a Bundle result together with an int tag.
 */
package com.lanvatia.nflib.data;

import android.os.Bundle;

public interface BundleCallback {
    void onBundleResult(Bundle bundle, int tag);
}
