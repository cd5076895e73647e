/*
 * On creation it binds the loader, the form and two fields, wires the sign-in button, and asks
 * NetworkController for a session. Signing in trims the username and rejects empty input with a
 * toast. It then clears the static sCanSignIn flag and sends the login; nothing in this class sets
 * the flag back. ViewController calls showForm and clearFields only when this screen is in front.
 */
package com.renbevia.velderioModule.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.controllers.NetworkController;

/** Sign-in screen: a loader while the session is opened, then the username and password form. */
public class WelcomeViewActivity extends AppCompatActivity {
    /**
     * Static, so a blocked sign-in stays blocked when this screen is recreated.
     */
    public static boolean sCanSignIn = true;
    private View loader;
    private View form;
    private EditText username;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        loader = findViewById(R.id.loader);
        form = findViewById(R.id.form);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        findViewById(R.id.sign_in).setOnClickListener(v -> signIn());
        // Runs on every onCreate, so a recreated screen asks for a new session.
        NetworkController.getNetworkController().requestSession();
    }

    private void signIn() {
        if (!sCanSignIn) return;
        String name = username.getText().toString().trim();
        String pass = password.getText().toString();
        if (name.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, R.string.welcome_empty_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared before the request is sent, so further taps return early at the guard above.
        sCanSignIn = false;
        NetworkController.getNetworkController().login(name, pass);
    }

    /** Hides the loader and shows the form. */
    public void showForm() {
        loader.setVisibility(View.GONE);
        form.setVisibility(View.VISIBLE);
    }

    public void clearFields() {
        username.setText("");
        password.setText("");
    }
}
