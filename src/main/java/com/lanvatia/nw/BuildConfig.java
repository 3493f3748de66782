package com.lanvatia.nw;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvatia.nw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nongwei";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "2.2.0";
}
