package com.lanvatia.nflib.common;

/**
 * Another name of {@link AppConfig} (this package's app constants and process-wide values) for
 * classes that already import the host configuration com.lanvatia.nflib.data.AppConfig. Its
 * statics are AppConfig's own (e.g. AppInfo.currentArea is AppConfig.currentArea).
 */
public class AppInfo extends AppConfig {
}
