package com.lanvatia.nflib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvatia.nflib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean ENABLE_TRACE = false;
  public static final String BUILD_ID = "YOUR_BUILD_ID";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String CHANNEL_CODE = "YOUR_CHANNEL_CODE";
  public static final String APP_SECRET = "YOUR_APP_SECRET";
  public static final String BUILD_STAMP = "YOUR_BUILD_STAMP";
  public static final String CHECKSUM = "YOUR_CHECKSUM";
  public static final String RELEASE_STAMP = "YOUR_RELEASE_STAMP";
  public static final String SIGNATURE_HASH = "YOUR_SIGNATURE_HASH";
}
