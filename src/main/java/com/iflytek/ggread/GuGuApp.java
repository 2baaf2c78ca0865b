/*
 * Keeps the running Application in a static field so code without a Context can reach it. getApp
 * returns null until onCreate has run.
 */
package com.iflytek.ggread;

import android.app.Application;

/**
 * 应用入口, 为各Model层提供全局Context
 */
public class GuGuApp extends Application {

    private static GuGuApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static GuGuApp getApp() {
        return app;
    }
}
