/*
 * Screen class with a static send flag that starts true, shared process-wide.
 */
package com.renbevia.velderioModule.activities;

import android.support.v7.app.AppCompatActivity;

public class NewMessagesActivity extends AppCompatActivity {
    public static boolean sCanSendMessage = true;
}
