package com.norbedex.shop.fragment;

import androidx.fragment.app.Fragment;

import com.norbedex.shop.R;

/**
 * The shop's "mine" tab.
 */
public class MineShopFragment extends Fragment {
    public MineShopFragment() {
        super(R.layout.fragment_mine_shop);
    }
}
