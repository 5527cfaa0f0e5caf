package com.vellabex.app;

public final class BuildConfig {
  // Fields from build type: release
  public static final String APPLICATION_ID = "com.vellabex.app.gos";

  public static final String BUILD_TYPE = "release";

  public static final String BUILD_DATE = "2026-10-17";

  public static final int VERSION_CODE = 50;

  public static final String VERSION_NAME = "0.4.32";

  public static final boolean DEBUG = Boolean.parseBoolean("false");

  // Fields from product flavor: gos
  public static final String FLAVOR = "gos";

  // App distribution channel for this artifact (product flavor).
  public static final String CHANNEL = "gos";
}
