/*
 * Runs only the base class's onCreate; it sets no layout and adds no behaviour of its own.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;

import com.lanvatia.nflib.base.BaseActivity;

public class YouZanWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
