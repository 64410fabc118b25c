/*
 * Shop screen with two tabs, chosen through a RadioGroup, that swap a home ShopFragment and a
 * MineShopFragment inside the fl_view container. Each fragment is created on first use and kept
 * afterwards. Switching tabs hides every existing fragment and then shows or adds the chosen one
 * in one transaction, so fragment instances survive tab changes. onCreate wires the back button
 * and the tab listener and puts the home fragment on screen.
 */
package com.norbedex.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvaria.toushi.base.BaseActivity;
import com.norbedex.shop.fragment.MineShopFragment;
import com.norbedex.shop.fragment.ShopFragment;

public class ShopActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void init() {

    }

    public RadioGroup radioGroup;


    public LinearLayout backButton;

    public ShopFragment homeFragment;
    public MineShopFragment mineFragment;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        // Hiding everything first means only the selected fragment ends up visible; an id that
        // matches neither tab leaves both hidden after the commit.
        hideFragments(beginTransaction);
        if (checkedId == R.id.rb_home) {
            if (this.homeFragment != null) {
                beginTransaction.show(this.homeFragment);
            } else {
                // The reference is kept so that later selections show this instance instead of
                // adding a second one to the container.
                this.homeFragment = new ShopFragment();
                beginTransaction.add(R.id.fl_view, this.homeFragment);
            }
        } else if (checkedId == R.id.rb_mine) {
            if (this.mineFragment != null) {
                beginTransaction.show(this.mineFragment);
            } else {
                this.mineFragment = new MineShopFragment();
                beginTransaction.add(R.id.fl_view, this.mineFragment);
            }
        }
        beginTransaction.commit();
    }


    public void hideFragments(FragmentTransaction transaction) {
        if (this.homeFragment != null) {
            transaction.hide(this.homeFragment);
        }
        if (this.mineFragment != null) {
            transaction.hide(this.mineFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        radioGroup = findViewById(R.id.rg_group);



        backButton = findViewById(R.id.iv_back);
        // Back simply finishes the activity.
        backButton.setOnClickListener(view -> {
           finish();
        });
        radioGroup.setOnCheckedChangeListener(this);
        // The home tab is shown at launch without calling check(), so onCheckedChanged does not
        // fire here. A recreated screen first takes back the fragments the manager restored.
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopFragment) this.homeFragment = (ShopFragment) fragment;
            if (fragment instanceof MineShopFragment) this.mineFragment = (MineShopFragment) fragment;
        }
        // Hiding every known fragment before showing home keeps a restored mine fragment from
        // staying visible alongside it.
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        hideFragments(beginTransaction);
        if (this.homeFragment == null) {
            this.homeFragment = new ShopFragment();
            beginTransaction.add(R.id.fl_view, this.homeFragment);
        } else {
            beginTransaction.show(this.homeFragment);
        }
        beginTransaction.commit();

    }
}
