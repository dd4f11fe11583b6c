package com.midador.onlinetcs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.midador.onlinetcs.donbosco";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobileAppDonbosco";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.0.5";
}
