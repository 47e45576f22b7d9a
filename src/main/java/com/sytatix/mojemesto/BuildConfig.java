package com.sytatix.mojemesto;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.sytatix.mojemesto";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "9.20.0";
    public static final int VERSION_CODE = 12;
}
