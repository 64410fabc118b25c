/*
 * Base fragment that defines a fixed order for building its view. It inflates the layout from
 * getLayoutId, passes the root to initView, and then calls initData, so data loading can assume
 * the views are in place.
 */
package com.calvaria.toushi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

// Base of the app's fragments: inflates getLayoutId(), then runs initView and initData.
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // These steps run each time the view is created, including when it is recreated later, so
        // initView and initData must tolerate repeated calls.
        initView(root, savedInstanceState, container);
        initData();
        return root;
    }

    public abstract int getLayoutId();

    public abstract void initView(View root, Bundle savedInstanceState, ViewGroup container);

    public abstract void initData();
}
