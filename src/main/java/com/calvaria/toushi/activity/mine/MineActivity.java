/*
 * Shows MineFragment inside the content container of activity_mine, with a back button that
 * finishes the screen. onCreate sets the layout first, then runs a single fragment transaction
 * that adds or shows the fragment and commits it.
 */
package com.calvaria.toushi.activity.mine;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.fragment.MineFragment;

public class MineActivity extends BaseActivity {
    public LinearLayout backButton;
    /**
     * After onCreate, this holds the fragment, whether it was newly created or restored.
     */
    public MineFragment mineFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine);


        FrameLayout contentLayout=findViewById(R.id.content_layout);
        backButton = this.findViewById(R.id.back_button);

        backButton.setOnClickListener(v -> finish());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A recreated screen takes the fragment that the fragment manager restored; only a new
        // one adds it. commit() applies the transaction asynchronously.
        mineFragment = (MineFragment) fragmentManager.findFragmentById(R.id.content_layout);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            transaction.add(R.id.content_layout, mineFragment);
        } else {
            // show reverses an earlier hide on the restored fragment and has no effect if the
            // fragment is already visible.
            transaction.show(mineFragment);
        }
        transaction.commit();
    }
    @Override
    public void init() {

    }

}
