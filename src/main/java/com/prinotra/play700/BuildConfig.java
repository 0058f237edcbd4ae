package com.prinotra.play700;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prinotra.play700";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.9.5.4";
  public static final int VERSION_CODE = 954;
}
