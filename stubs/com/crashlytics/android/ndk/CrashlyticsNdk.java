/* Stand-in for the Crashlytics native crash reporting kit (a service, not rebuilt): a kit handed to Fabric.with. */
package com.crashlytics.android.ndk;

/**
 * Empty; the real kit reports native crashes.
 */
public class CrashlyticsNdk {
}
