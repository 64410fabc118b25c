package com.calvaria.toushi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

/**
 * Share screen: sends a fixed promotional text through the system share chooser.
 */
public class ShareActivity extends BaseActivity {
    public TextView shareButton;
    public LinearLayout backButton;

    @Override
    public void init() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        shareButton = findViewById(R.id.share_button);


        backButton = this.findViewById(R.id.back_button);

        backButton.setOnClickListener(v -> {
            finish();
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.putExtra(Intent.EXTRA_TEXT, "睡觉赚钱每日无门槛提现 https://www.pgyer.com/demoapp");//分享内容
                share_intent.setType("text/plain");//设置分享内容的类型
                // The chooser forces the picker to appear each time, even if the user has set a
                // default app for text/plain.
                Intent share_intent1 = Intent.createChooser(share_intent, "title");
                //启动分享
                if (share_intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(share_intent1);
                }
            }
        });

    }

}
