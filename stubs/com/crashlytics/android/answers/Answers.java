/* Stand-in for Crashlytics Answers analytics (a service, not rebuilt): logs each custom event. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers answers = new Answers();

    public static Answers getInstance() {
        return answers;
    }

    public void logCustom(CustomEvent event) {
        // Only logs; the real kit sends it to Answers.
        Log.i("Answers", event.toString());
    }
}
