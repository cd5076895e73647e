/*
 * Switches the app language by setting both the JVM default locale and the resource configuration
 * of the given context.
 */
package com.renbevia.velderioModule.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class UtilsDevice {
    public static void setLocale(Context context, Locale locale) {
        // Set first, so that Locale.getDefault, which LanguageTypes uses for NON, returns this
        // locale afterwards.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
