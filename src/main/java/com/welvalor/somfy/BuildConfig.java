package com.welvalor.somfy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_PRODUCTION = true;
  public static final String APPLICATION_ID = "com.welvalor.somfy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "somfykeys";
  public static final int VERSION_CODE = 126;
  public static final String VERSION_NAME = "1.4.8";
}
