/*
 * Draws a prize wheel with one wedge per string in R.array.gald_number and spins it to a chosen or
 * random wedge. startRotation animates the shared angle field, each animation frame invalidates
 * the view, and onDraw rotates the wedges by that angle under a pointer fixed at the top. When a
 * spin ends, the angle is folded back below 360 and the listener gets the wedge index.
 */
package com.calvaria.toushi.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.calvaria.toushi.R;

import java.util.Random;

import app.toolkit.DebugLog;

// 抽奖转盘：按 R.array.gald_number 分格画出金币数，顶部指针所指的格为中奖格；子视图（开始按钮）画在转盘上面
public class LuckPanLayout extends FrameLayout {

    public interface AnimationEndListener {
        void onAnimationEnd(int index);
    }

    public static final int[] COLORS = {0xFFFFD54F, 0xFFFF8A65};

    public AnimationEndListener listener;
    public String[] numbers;
    // 转盘当前转过的角度（顺时针）
    public float angle;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path pointer = new Path();
    public Random random = new Random();

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this turns it back on, so the wheel is painted before
        // the children and they appear on top.
        setWillNotDraw(false);
        numbers = getResources().getStringArray(R.array.gald_number);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    // pos 小于 0 时随机选一格；delay 为开始转动前等待的毫秒数
    public void startRotation(int pos, long delay) {
        // Any negative pos picks a random wedge from 0 to numbers.length - 1; any other pos is
        // used as given.
        final int index = pos < 0 ? random.nextInt(numbers.length) : pos;
        float sweep = 360f / numbers.length;
        // 多转 5 圈后停在该格中心对准顶部指针的位置
        float target = angle - angle % 360 + 360 * 5 + 360 - (index + 0.5f) * sweep;
        DebugLog.instance.log("startRotation index=" + index + " target=" + target);
        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(4000);
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame stores the animated value in angle and redraws, so onDraw paints that frame's
        // position.
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping whole turns leaves the wheel looking the same but keeps the next spin's
                // start value and target small.
                angle %= 360;
                DebugLog.instance.log("onAnimationEnd index=" + index + " num=" + numbers[index]);
                if (listener != null) {
                    listener.onAnimationEnd(index);
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 90% of half the smaller side, so the wheel fits a non-square view and
        // leaves room above the rim for the pointer.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        float sweep = 360f / numbers.length;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 7);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < numbers.length; i++) {
            // 第 i 格从顶部起顺时针排列
            paint.setColor(COLORS[i % 2]);
            // Canvas angle -90 is 12 o'clock, so wedge i spans i*sweep to (i+1)*sweep clockwise
            // from the top. Fill colours alternate by index parity.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            canvas.save();
            // Turning to the wedge's middle line lets the label be drawn straight above the
            // centre, at 70% of the radius.
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            paint.setColor(Color.RED);
            canvas.drawText(numbers[i], cx, cy - r * 0.7f, paint);
            canvas.restore();
        }
        canvas.restore();
        // 顶部指针
        pointer.reset();
        // A triangle starting 10% of r above the rim at the top centre, with its tip 15% of r
        // inside the rim.
        pointer.moveTo(cx - r * 0.08f, cy - r - r * 0.1f);
        pointer.lineTo(cx + r * 0.08f, cy - r - r * 0.1f);
        pointer.lineTo(cx, cy - r + r * 0.15f);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }
}
