/*
 * Runs a privacy settings screen with a single switch that mirrors the stored "kaiguan" value. The
 * switch shows as on when the value is non-empty, and each toggle writes "1" or "" back at once,
 * so the stored value and the switch stay in step.
 */
package com.calvaria.toushi.activity.mine;

import app.util.AppUtils;
import app.toolkit.StatusBarUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.view.SwitchButton;

public class YinSiActivity extends BaseActivity {
    public LinearLayout backButton;

    @Override
    public void init() {
        // Sets light status-bar styling for this screen.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinsi);

        SwitchButton chuqu = findViewById(R.id.chuqu);
        backButton = findViewById(R.id.back_Button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String emptyValue = "";
        String kaiguanValue = AppUtils.get(this, "kaiguan", emptyValue).toString();

        // Any non-empty stored value counts as on, not just "1".
        chuqu.setChecked(!kaiguanValue.equals(emptyValue));
        chuqu.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                AppUtils.put(YinSiActivity.this, "kaiguan", "1");
            }

            @Override
            public void onSwitchOff() {
                AppUtils.put(YinSiActivity.this, "kaiguan", "");
            }
        });
    }
}
