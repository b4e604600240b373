package com.rd.renmai;

/**
 * Written by hand: aapt generates R but not this class.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.rd.renmai";
    public static final String VERSION_NAME = "1.0";
}
