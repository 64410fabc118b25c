/*
 * Entry screen that routes to one other screen based on stored preferences. It checks the
 * first-run flag, then the stored login token, then finishes itself.
 */
package com.calvaria.toushi.activity;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: first run -> WelcomeActivity, no token -> LoginWXActivity, else MainActivity.
 */
public class ADSpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toString lets a stored Integer 1 or String "1" both count as done; any other value, or
        // no value, sends the user to the welcome screen.
        if (!"1".equals(AppUtils.get(this, "appFirst", "").toString())) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else if (AppUtils.get(this, "token", "").toString().isEmpty()) {
            startActivity(new Intent(this, LoginWXActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes this launcher from the back stack, so back from the next screen does
        // not return here.
        finish();
    }
}
