package com.milanor.launchpad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.milanor.ckschools.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "centralKitsapSD";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "23.0";
}
