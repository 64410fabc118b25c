package com.norbedex.shop.fragment;

import androidx.fragment.app.Fragment;

import com.norbedex.shop.R;

/**
 * The shop's home tab.
 */
public class ShopFragment extends Fragment {
    public ShopFragment() {
        super(R.layout.fragment_shop);
    }
}
