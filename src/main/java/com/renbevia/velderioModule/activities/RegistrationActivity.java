/*
 * Screen class with two static fields: a register flag that starts true and an empty auto-login
 * email.
 */
package com.renbevia.velderioModule.activities;

import android.support.v7.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
    public static boolean sCanRegister = true;
    public static String EMAIL_AUTOLOGIN = "";
}
