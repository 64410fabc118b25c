/*
 * An overlay that starts hidden; showLoading and hideLoading only switch its visibility between
 * VISIBLE and GONE.
 */
package com.calvaria.toushi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

// 广告加载等待视图：盖在页面上的半透明层，中间一个转圈，加载时挡住点击
public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black backdrop. setClickable(true) makes the overlay consume touches, so
        // views beneath it get no clicks while it shows.
        setBackgroundColor(Color.parseColor("#66000000"));
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
