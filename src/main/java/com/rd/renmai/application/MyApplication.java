package com.rd.renmai.application;

import android.app.Application;

/**
 * The app's Application (named in the manifest); serves as the Context of DatabaseManager,
 * PreferenceUtils and DeviceUtils.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
