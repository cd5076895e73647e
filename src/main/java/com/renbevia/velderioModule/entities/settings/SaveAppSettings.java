package com.renbevia.velderioModule.entities.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevia.velderioModule.controllers.DataController;
import com.renbevia.velderioModule.entities.LanguageTypes;

/** The app settings kept in SharedPreferences. */
public class SaveAppSettings {
    public static final String PREFS_NAME = "app_settings";
    public static final String LANGUAGE = "language";

    /** Reads the stored settings into DataController.appSettings; a missing language reads as NON. */
    public static void readAppSettingsInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored code that matches no language also reads as NON. DataController.appSettings
        // must already exist.
        DataController.appSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(preferences.getString(LANGUAGE, null)));
    }
}
