/*
 * Screen class with one static flag, true at start, shared process-wide.
 */
package com.renbevia.velderioModule.activities;

import android.support.v7.app.AppCompatActivity;

public class ChangePasswordActivity extends AppCompatActivity {
    public static boolean sCanConfirm = true;
}
