package com.lanlevan.vr;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jdavr.vrlover";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vrlover";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.1.8";
  public static final boolean NET_ENV_DEBUG = false;
  public static final boolean LogEnable = false;
}
