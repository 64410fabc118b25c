/*
 * Main screen with a radio group that switches between the home and gold fragments inside one
 * container. Each fragment is created the first time its tab is chosen and is afterwards only
 * hidden or shown, so it keeps its views and state across tab changes. onCreate first reclaims
 * fragments restored by the fragment manager after recreation and adds the home fragment only if
 * none exists. Both tab changes and startup go through the same two fields, which must stay in
 * step with what the manager holds.
 */
package com.calvaria.toushi.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;
import com.calvaria.toushi.fragment.AdFragment;
import com.calvaria.toushi.fragment.HomeFragment;

/**
 * Main screen: home and gold tabs, switched the way ShopActivity switches its two fragments.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The tab bar; this activity listens to its check changes.
     */
    public RadioGroup radioGroup;
    /**
     * Null until first added or restored, and kept afterwards so later tab changes reuse it.
     */
    public HomeFragment homeFragment;
    public AdFragment adFragment;

    @Override
    public void init() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab change hides both fragments and then shows or adds the chosen one in a single
        // transaction.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding both first guarantees that at most one fragment is visible after the commit.
        hideFragments(beginTransaction);
        if (checkedId == R.id.rb_main_home) {
            if (homeFragment != null) {
                beginTransaction.show(homeFragment);
            } else {
                homeFragment = HomeFragment.newInstance();
                beginTransaction.add(R.id.fl_main, homeFragment);
            }
        } else if (checkedId == R.id.rb_main_gold) {
            if (adFragment != null) {
                beginTransaction.show(adFragment);
            } else {
                adFragment = new AdFragment();
                beginTransaction.add(R.id.fl_main, adFragment);
            }
        }
        // A checked id matching neither tab still commits, leaving both fragments hidden.
        beginTransaction.commit();
    }

    /**
     * Skips fragments not created yet; hide needs a fragment that is already added.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (adFragment != null) {
            transaction.hide(adFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        radioGroup = findViewById(R.id.rg_main);
        // The listener is set before the restore loop; restoring the fields does not trigger it.
        radioGroup.setOnCheckedChangeListener(this);
        // A recreated screen takes back the fragments the manager restored; a new one adds home.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Without this, a recreated activity would add a second home fragment on top of the
            // restored one.
            if (fragment instanceof HomeFragment) homeFragment = (HomeFragment) fragment;
            if (fragment instanceof AdFragment) adFragment = (AdFragment) fragment;
        }
        if (homeFragment == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            homeFragment = HomeFragment.newInstance();
            beginTransaction.add(R.id.fl_main, homeFragment);
            beginTransaction.commit();
        }
    }
}
