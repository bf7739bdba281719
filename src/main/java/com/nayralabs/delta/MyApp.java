package com.nayralabs.delta;

import android.app.Application;

import app.ads.AdManager;

/**
 * The application object; it owns what outlives one activity.
 */
public class MyApp extends Application {
    public final app.ads.AdManager adManager = new AdManager();
}
