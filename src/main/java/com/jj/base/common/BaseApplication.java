/*
 * Stores the running Application in a static field during onCreate, so static helpers anywhere can
 * reach a context and the local broadcast manager; getContext returns null until onCreate has run.
 */
package com.jj.base.common;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The manifest's application: the application context and the screens' local broadcasts.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(instance);
    }
}
