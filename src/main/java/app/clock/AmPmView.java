/*
 * Draws a filled disk with a centered AM/PM label, on top of the rotation that RotaryDiskView
 * applies, and flips the label each time a finger lifts. Touch handling runs the base class first,
 * so its touch fields are updated before the toggle. The new label then goes to the listener.
 * onTouchEvent casts that listener to TimeDiskView.ApmChangeHandler, so any listener given to
 * setOnAPMChangedListener must also implement that type.
 */
package app.clock;

import app.util.AppUtils;
import app.base.log.helper.AdLogHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.pengyeah.clockview.widgets.TimeDiskView;

public class AmPmView extends RotaryDiskView {
    public OnApmChangedListener listener;

    public Paint paint;

    public String text;

    public interface OnApmChangedListener {}

    public AmPmView(Context context, int radius) {
        super(context);
        this.radius = radius;
        init();
    }

    public final void init() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(-15065270);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTextSize(AppUtils.dpToPx(this.context, 24.0f));
    }

    public String getStr() {
        return this.text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(-15065270);
        // The circle fills the square from (0,0) to (2*radius, 2*radius), which matches the point
        // the base class rotates around.
        canvas.drawCircle((float) this.radius, (float) this.radius, (float) this.radius, this.paint);
        if (this.text != null && !this.text.equals("")) {
            this.paint.setColor(Color.WHITE);
            Rect rect = new Rect();
            this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
            // Centering uses the text bounds with integer halves: radius 100 and a 40x20 bound
            // start the text at (80, 110) on the baseline.
            canvas.drawText(this.text, (float) (this.radius - (rect.width() / 2)), (float) (this.radius + (rect.height() / 2)), this.paint);
        } else {
            // A null or empty label shows "AM", which fits the toggle: the first lift turns a null
            // text into "PM".
            this.paint.setColor(Color.WHITE);
            Rect rect2 = new Rect();
            this.paint.getTextBounds("AM", 0, 2, rect2);
            canvas.drawText("AM", (float) (this.radius - (rect2.width() / 2)), (float) (this.radius + (rect2.height() / 2)), this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // On ACTION_UP the base class has already set downX and downY to zero before the final
        // return is worked out, and its own return value is ignored here.
        super.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (this.listener != null) {
                    // Only the exact string "PM" turns into "AM"; null, empty or any other value
                    // becomes "PM".
                    if ("PM".equals(this.text)) {
                        this.text = "AM";
                    } else {
                        this.text = "PM";
                    }
                    ((TimeDiskView.ApmChangeHandler) this.listener).onApmChanged(this.text);
                }
                // The redraw runs even without a listener, though the text is then unchanged.
                postInvalidate();
                break;
        }
        // Consume the event only when it started inside the circle
        return !(Math.sqrt(AdLogHelper.squaredDistance(this.downY, this.radius, this.downY - this.radius, (this.downX - this.radius) * (this.downX - this.radius))) > this.radius);
    }

    public void setOnAPMChangedListener(OnApmChangedListener onApmChangedListener) {
        this.listener = onApmChangedListener;
    }

    public void setStr(String str) {
        this.text = str;
        postInvalidate();
    }
}
