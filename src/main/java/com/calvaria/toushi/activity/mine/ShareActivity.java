/*
 * Shares a fixed promotional text through the system share sheet, and has a back button that
 * closes the screen. Both listeners are set in onCreate after the layout, and init is empty.
 */
package com.calvaria.toushi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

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
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                shareIntent.putExtra(Intent.EXTRA_TEXT, "睡觉赚钱每日无门槛提现 https://www.pgyer.com/demoapp");//分享内容
                shareIntent.setType("text/plain");//设置分享内容的类型
                // Wrapping the intent in a chooser makes the system show the app picker on every
                // share instead of a remembered default. "title" becomes the picker's heading.
                Intent chooser = Intent.createChooser(shareIntent, "title");
                //启动分享
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooser);
                }
            }
        });

    }

}
