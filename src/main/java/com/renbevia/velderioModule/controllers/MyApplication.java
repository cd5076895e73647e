/*
 * Application entry point. It gives DataController the application context and loads the app
 * config before any activity starts. It then tracks the resumed activity for ViewController
 * through lifecycle callbacks, and it offers a lazily created analytics Tracker shared by all
 * callers.
 */
package com.renbevia.velderioModule.controllers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before loadAppConfig, which reads a raw resource through the stored context.
        DataController.getInstance().setContext(getApplicationContext());
        DataController.getInstance().loadAppConfig();
        // ViewController acts on the activity in front.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ViewController.getViewController().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when this activity is still the current one: if A is destroyed
                // after B resumed, B stays current.
                if (ViewController.getViewController().getCurrentActivity() == activity) {
                    ViewController.getViewController().setCurrentActivity(null);
                }
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls create a single Tracker.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
