/*
 * Declares a view callback that receives a single integer count.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Marker2;

/**
 * @Description: 可获取数量的View2
 */
public interface CountContract {
    interface View2 extends Marker2 {
        void showCount(int count);
    }
}
