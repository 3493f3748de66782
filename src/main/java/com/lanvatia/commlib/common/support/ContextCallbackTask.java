/*
 * Runnable that defers a printer connection. It stores a connector, a key and a Context, and run
 * calls connect with them on whichever thread executes it.
 */
package com.lanvatia.commlib.common.support;

import android.content.Context;

import com.h.printer.PrinterConnector;

public class ContextCallbackTask implements Runnable{

	PrinterConnector callback = null;
	String key = null;
	Context context = null;

	public ContextCallbackTask(PrinterConnector callback, String key, Context context) {
		this.callback = callback;
		this.key = key;
		this.context = context;
	}
	@Override
	public void run() {
		callback.connect(key, context);
	}
}
