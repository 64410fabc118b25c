/*
 * Draws a ring of 60 dots on a RotaryDiskView and turns it to line up a given count, animating
 * rotationAngle directly rather than through touch. onDraw depends on the rotation that
 * super.onDraw applies. setCurTime sets the target angle, and its animator moves rotationAngle
 * there with a redraw on each frame.
 */
package app.clock;

import app.util.AppUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.DecelerateInterpolator;

public class TickRingView extends RotaryDiskView {
    public Paint paint;

    public int tickColor = Color.WHITE;

    public int markerColor = -983296;

    public TickRingView(Context context, int radius) {
        super(context);
        this.radius = radius;
        init();
    }

    public final void init() {
        if (this.radius == 0) {
            // A radius of 0 falls back to 650 pixels before the paint is set up.
            this.radius = 650;
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.tickColor);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTextSize(AppUtils.dpToPx(this.context, 20.0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(this.tickColor);
        // 60 ticks, 6 degrees apart; the first one is highlighted
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                this.paint.setColor(this.markerColor);
                // Each dot sits at (radius, 2*radius), the bottom edge of the disk, sized one
                // fifth of 20 dp; only the first uses markerColor.
                canvas.drawCircle((float) this.radius, (float) (this.radius * 2), (float) (AppUtils.dpToPx(this.context, 20.0f) / 5), this.paint);
                this.paint.setColor(this.tickColor);
            } else {
                canvas.drawCircle((float) this.radius, (float) (this.radius * 2), (float) (AppUtils.dpToPx(this.context, 20.0f) / 5), this.paint);
            }
            // Turning the canvas by -6 degrees around the center after each dot spreads the 60
            // dots over one full turn.
            canvas.rotate(-6.0f, (float) this.radius, (float) this.radius);
        }
    }

    public void setCurTime(int time) {
        // A count of 1 maps to 0 degrees and each step adds 6, so 15 gives 84.
        int angle = (time - 1) * 6;
        if (angle != this.rotationAngle) {
            this.animator = ValueAnimator.ofInt(this.rotationAngle, angle);
            this.animator.setInterpolator(new DecelerateInterpolator());
            this.animator.setDuration(100);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    TickRingView.this.rotationAngle = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    TickRingView.this.postInvalidate();
                }
            });
            // A 100 ms decelerating run from the current rotationAngle to the target.
            this.animator.start();
        }
    }
}
