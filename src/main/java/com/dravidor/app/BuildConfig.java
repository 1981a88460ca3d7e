package com.dravidor.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mx.teldevik.fixi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "5.0.0";
  public static final String FIXI4V_API_BASE_URL = "https://api.repair-backend.example/fixi4/api/v1/";
}
