/*
 * Application class that adds nothing beyond the default onCreate.
 */
package com.cyvovex.t.myapplication;

import android.app.Application;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
