package com.miriria.repast;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.miriria.repast";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sjds";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.0";
}
