package com.calvaria.toushi.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Base of the app's screens: onCreate runs the screen's init().
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass sets its layout in its own onCreate, so init cannot find views.
        init();
    }

    public abstract void init();
}
