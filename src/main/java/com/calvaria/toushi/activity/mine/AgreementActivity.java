/*
 * Agreement screen whose heading is taken from the "title" extra, with a back button wired to an
 * AgreementCloseListener built for this activity.
 */
package com.calvaria.toushi.activity.mine;

import app.ad.expressbanner.AgreementCloseListener;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * User agreement screen titled by the "title" extra.
 */
public class AgreementActivity extends BaseActivity {

    public LinearLayout backButton;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        // The title comes from the starting intent, so the same screen can be opened under
        // different headings.
        titleText.setText(getIntent().getStringExtra("title"));
        // The listener gets this activity so it can act on the screen when the back button is
        // pressed.
        backButton.setOnClickListener(new AgreementCloseListener(this));
    }

    @Override
    public void init() {

    }
}
