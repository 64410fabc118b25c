/*
 * Stacks three tick rings and an AM/PM disc, all centred in one FrameLayout, and drives them from
 * the clock. onMeasure sizes each child from half the smaller measured side before the normal
 * measure pass. startClock posts ticker, which re-posts itself every second until the view is
 * detached. ApmChangeHandler only logs the AM/PM text.
 */
package com.pengyeah.clockview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Calendar;

import app.clock.AmPmView;
import app.clock.RotaryDiskView;
import app.clock.TickRingView;

// 时间转盘：时、分、秒三个刻度环随时间转动，中间的 AM/PM 圆盘点一下切换
public class TimeDiskView extends FrameLayout {

    public TickRingView hourRing;
    public TickRingView minuteRing;
    public TickRingView secondRing;
    public AmPmView amPmView;

    // 每秒刷新一次三个环
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            // Calendar.HOUR runs 0-11, so hours are put on the 60-step scale at 5 steps per hour,
            // and each value gets +1. For example, 3:20:45 gives 16, 21 and 46.
            hourRing.setCurTime(now.get(Calendar.HOUR) * 5 + 1);
            minuteRing.setCurTime(now.get(Calendar.MINUTE) + 1);
            secondRing.setCurTime(now.get(Calendar.SECOND) + 1);
            postDelayed(this, 1000);
        }
    };

    public class ApmChangeHandler implements AmPmView.OnApmChangedListener {
        public void onApmChanged(String text) {
            Log.d("TimeDiskView", "apm " + text);
        }
    }

    public TimeDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourRing = addRing(new TickRingView(context, 0));
        minuteRing = addRing(new TickRingView(context, 0));
        secondRing = addRing(new TickRingView(context, 0));
        amPmView = addRing(new AmPmView(context, 0));
        amPmView.setOnAPMChangedListener(new ApmChangeHandler());
    }

    /**
     * Adds a child centred with a 0x0 size; onMeasure replaces that size before layout.
     */
    public <T extends View> T addRing(T view) {
        addView(view, new LayoutParams(0, 0, Gravity.CENTER));
        return view;
    }

    // 环的半径随本视图大小：时 1、分 3/4、秒 1/2、AM/PM 1/4
    public void sizeRing(RotaryDiskView ring, int radius) {
        ring.setRadius(radius);
        ring.getLayoutParams().width = radius * 2;
        ring.getLayoutParams().height = radius * 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses half of the smaller side. A 400x300 spec gives radii of 150, 112, 75 and 37 after
        // integer division.
        int radius = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 2;
        sizeRing(hourRing, radius);
        sizeRing(minuteRing, radius * 3 / 4);
        sizeRing(secondRing, radius / 2);
        sizeRing(amPmView, radius / 4);
        // Child sizes are set before super.onMeasure, so the FrameLayout measures the children
        // with the new values in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 按当前时间摆好 AM/PM 并开始走时
    public void startClock() {
        amPmView.setStr(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        // Removing any pending ticker first keeps repeated startClock calls from running two
        // tickers at once.
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }
}
