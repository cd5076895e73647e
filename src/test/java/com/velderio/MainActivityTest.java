/*
 * Checks that MainActivity sets the app language from saved settings and then hands over to
 * WelcomeViewActivity. With nothing saved it picks en. After ru is written to the settings
 * preferences, a second launch sets ru in the app settings, the default Locale and the resource
 * configuration.
 */
package com.velderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.controllers.DataController;
import com.renbevia.velderioModule.entities.LanguageTypes;
import com.renbevia.velderioModule.entities.settings.SaveAppSettings;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity gives null when nothing was started, and the call on it then
        // fails with NullPointerException.
        assertEquals(WelcomeViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void startSetsTheLanguageAndOpensTheWelcomeScreen() {
        start();
        assertEquals(LanguageTypes.en, DataController.appSettings.getCurrentLanguageType());

        // commit writes synchronously, so the next launch reads ru.
        RuntimeEnvironment.getApplication().getSharedPreferences(SaveAppSettings.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(SaveAppSettings.LANGUAGE, "ru").commit();
        MainActivity activity = start();
        assertEquals(LanguageTypes.ru, DataController.appSettings.getCurrentLanguageType());
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
