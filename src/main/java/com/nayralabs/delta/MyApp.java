package com.nayralabs.delta;

import android.app.Application;

/**
 * The application object; it owns what outlives one activity.
 */
public class MyApp extends Application {
}
