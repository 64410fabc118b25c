/*
 * Shows the activity_wuliu layout and pads its main view by the system bar insets, so content is
 * not drawn under the status and navigation bars.
 */
package com.norbedex.shop.activity;

import android.os.Bundle;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norbedex.shop.R;
import com.calvaria.toushi.base.BaseActivity;

public class WuliuActivity extends BaseActivity {

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The padding is reapplied whenever the insets change, such as on rotation. Returning
            // the insets unconsumed lets dispatch continue to child views.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }
}
