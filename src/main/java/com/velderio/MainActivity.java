/*
 * Acts as a launch screen: it reads the saved app settings, applies the interface language, starts
 * Crashlytics crash reporting (with its NDK kit) through Fabric, and then hands off to the welcome
 * screen. setLocale reads DataController.appSettings, so the settings are read before it runs.
 */
package com.velderio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.controllers.DataController;
import com.renbevia.velderioModule.entities.LanguageTypes;
import com.renbevia.velderioModule.entities.settings.SaveAppSettings;
import com.renbevia.velderioModule.utils.UtilsDevice;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.mcheza.velderio.R;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SaveAppSettings.readAppSettingsInfo(getApplicationContext());
        setLocale();
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

        startActivity(new Intent(this, WelcomeViewActivity.class));
        // Finishing here takes this activity off the back stack, so pressing back on the welcome
        // screen does not return to it.
        finish();
    }

    public void setLocale() {
        // With no saved language (NON), the language named by the default_language string resource
        // is stored first, so a real language type is always applied.
        if (DataController.appSettings.getCurrentLanguageType() == LanguageTypes.NON)
            DataController.appSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(getResources().getString(R.string.default_language)));
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
    }


}
