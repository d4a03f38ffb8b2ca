/*
 * Keeps the running Application in a static field for global lookup and sets up xUtils when the
 * process starts.
 */
package com.fenrovex.rentcarall;

import android.app.Application;

import org.xutils.x;

/**
 * 应用程序入口，保存应用实例并初始化xUtils
 */
public class AppIni extends Application {
    private static AppIni instance;//应用程序实例

    public static AppIni getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else runs, so getInstance returns null only before onCreate.
        instance = this;
        x.Ext.init(this);
    }
}
