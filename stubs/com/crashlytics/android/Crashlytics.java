/* Stand-in for the Crashlytics crash reporting kit (a service, not rebuilt): a kit handed to Fabric.with. */
package com.crashlytics.android;

/**
 * Empty; the real kit reports crashes.
 */
public class Crashlytics {
}
