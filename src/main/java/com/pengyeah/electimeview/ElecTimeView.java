/*
 * Shows the current time as HH:mm:ss and refreshes it once a second while attached.
 * onAttachedToWindow posts ticker, which re-posts itself after 1000 ms, and onDetachedFromWindow
 * removes it.
 */
package com.pengyeah.electimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 电子时钟：显示 时:分:秒，每秒刷新
public class ElecTimeView extends TextView {

    public final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            setText(format.format(new Date()));
            postDelayed(this, 1000);
        }
    };

    public ElecTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Setting the text here means the view shows a time before it is attached and before the
        // first tick runs.
        setText(format.format(new Date()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ticker);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }
}
