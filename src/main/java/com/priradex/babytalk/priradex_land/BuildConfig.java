package com.priradex.babytalk.priradex_land;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.priradex.babytalk.priradex_land";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavors_default";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "0.0.3";
  public static final String CHANNEL_ID = "1001";
}
