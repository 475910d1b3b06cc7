package com.pelvinix.cashloan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kr1.cashloan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "koorupiah1";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.12";
  public static final String agreement_url = "/kr1.2/";
  public static final String channel = "1";
}
