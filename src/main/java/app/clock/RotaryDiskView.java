/*
 * Turns single-finger drags into a rotation of the canvas around (radius, radius) for subclasses,
 * which call super.onDraw before drawing. Touch-down records startAngle, each move updates
 * moveAngle and redraws, and lifting the finger folds the difference into rotationAngle. While
 * dragging, the drawn rotation is rotationAngle + moveAngle - startAngle. A gesture whose down
 * point fails the test built on AdLogHelper.squaredDistance is dropped from its first move on.
 * While springBack is true, each release animates back to the angle held before the drag.
 */
package app.clock;

import app.base.log.helper.AdLogHelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class RotaryDiskView extends View {
    public ValueAnimator animator;

    public Context context;

    // Position where the current touch started
    public float downX;

    public float downY;

    // Latest touch position
    public float touchX;

    public float touchY;

    // Angle at touch-down and the angle reached while dragging
    public int startAngle;

    public int moveAngle;

    public int radius = 0;

    // Settled rotation of the disk in degrees
    public int rotationAngle = 0;

    // Animate back to the previous rotation after release
    public boolean springBack = true;

    public RotaryDiskView(Context context) {
        super(context, null);
        this.context = context;
    }

    // Signed angle of the point around the disk center in degrees
    public final int angleAt(float x, float y) {
        int radius = this.radius;
        float distance = (float) Math.sqrt(AdLogHelper.squaredDistance(y, radius, y - radius, (x - radius) * (x - radius)));
        // acos gives 0 to 180 degrees from the rightward horizontal, and points above the center
        // (smaller y) are negated. Results therefore run from -180 to 180; a point straight above
        // gives -90.
        int angle = (int) (Math.acos((x - this.radius) / distance) * 180.0 / Math.PI);
        return y < this.radius ? -angle : angle;
    }

    public int getRadius() {
        return this.radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: rotationAngle 30, startAngle 10 and moveAngle 55 draw the disk turned by 75
        // degrees.
        canvas.rotate((float) ((this.rotationAngle + this.moveAngle) - this.startAngle), (float) this.radius, (float) this.radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.touchX = motionEvent.getX();
        this.touchY = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.startAngle = angleAt(this.touchX, this.touchY);
                if (Math.sqrt(AdLogHelper.squaredDistance(this.downY, this.radius, this.downY - this.radius, (this.downX - this.radius) * (this.downX - this.radius))) > this.radius) {
                    // An outside touch keeps startAngle at 0; the move and up branches then return
                    // false before it is used.
                    this.startAngle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.sqrt(AdLogHelper.squaredDistance(this.downY, this.radius, this.downY - this.radius, (this.downX - this.radius) * (this.downX - this.radius))) > this.radius) {
                    // Returning false reports the move as not handled. downX and downY stay set,
                    // so every later move of this gesture returns here too.
                    return false;
                }
                this.moveAngle = angleAt(this.touchX, this.touchY);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.sqrt(AdLogHelper.squaredDistance(this.downY, this.radius, this.downY - this.radius, (this.downX - this.radius) * (this.downX - this.radius))) > this.radius) {
                    return false;
                }
                // The angle before the drag is kept as the spring-back target.
                int previousAngle = this.rotationAngle;
                // A tap without a move leaves moveAngle at 0, so a startAngle of 20 changes the
                // rotation by -20, which spring-back then undoes.
                this.rotationAngle += this.moveAngle - this.startAngle;
                // Only magnitudes above 360 are reduced: 370 becomes 10 and -400 becomes -40,
                // while exactly 360 stays.
                if (Math.abs(this.rotationAngle) > 360) {
                    this.rotationAngle %= 360;
                }
                this.startAngle = 0;
                this.moveAngle = 0;
                this.downX = 0.0f;
                this.downY = 0.0f;
                if (this.springBack) {
                    // Runs from the committed angle back to previousAngle over 200 ms and redraws
                    // on each frame.
                    this.animator = ValueAnimator.ofInt(this.rotationAngle, previousAngle);
                    this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            RotaryDiskView.this.rotationAngle = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                            RotaryDiskView.this.postInvalidate();
                        }
                    });
                    this.animator.setDuration(200);
                    this.animator.setInterpolator(new DecelerateInterpolator());
                    this.animator.start();
                }
                break;
        }
        return true;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
