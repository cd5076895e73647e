/* Stand-in for Fabric's crash-reporting start-up (a service, not rebuilt): logs the kits it is given. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Only logs; real Fabric.with starts each kit.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
    }
}
