/*
 * Screen class with a static verify flag that starts true, shared process-wide.
 */
package com.renbevia.velderioModule.activities;

import android.support.v7.app.AppCompatActivity;

public class VerifyAccountActivity extends AppCompatActivity {
    public static boolean sCanVerify = true;
}
