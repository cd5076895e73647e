/* Stand-in for Google Analytics' Tracker (a service, not rebuilt): logs each hit it is sent. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    /**
     * Only logs; the real Tracker dispatches hits.
     */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", hit.toString());
    }
}
