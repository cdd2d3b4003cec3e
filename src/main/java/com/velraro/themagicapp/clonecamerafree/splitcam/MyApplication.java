/*
 * Keeps a static reference to the Application so that static helpers can reach a Context.
 */
package com.velraro.themagicapp.clonecamerafree.splitcam;

import android.app.Application;

/**
 * Created by Android before any activity; hands the application context on to the classes that have
 * none of their own (the connectivity check and the ads setup).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here and never cleared, so getInstance returns null only before this line runs.
        instance = this;
    }
}
