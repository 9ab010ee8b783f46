package com.dalvafen.eseecloud30;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.cpplusworld.cpiotkam";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "ezyLiv";

  public static final int VERSION_CODE = 10005051;

  public static final String VERSION_NAME = "1.0.5";
}
