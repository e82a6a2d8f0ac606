package com.jalmetro.utils;

import android.app.Application;

/**
 * Holds the Application, set once when the app starts.
 */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
