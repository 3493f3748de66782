/*
 * Callback for a text-producing process: start and finish signals, with messages, results, details
 * and toggles between them.
 */
package com.lanvatia.nflib.common.callback;

public interface TextCallback {
    void onStart();
    void onMessage(String msg);
    void onResult(String result, String res);
    void onDetail(String text1, String text2, String text3);
    void onToggle(String text, boolean b);
    void onFinish();
}
