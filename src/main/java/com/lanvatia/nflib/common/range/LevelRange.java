/*
 * Annotation carrying an IntRange of 1 to 5 for values marked with it.
 */
package com.lanvatia.nflib.common.range;

import android.support.annotation.IntRange;

@IntRange(from = 1, to = 5)
public @interface LevelRange {
}
