/*
 * Draws a pill-shaped on/off switch whose round thumb can be tapped or dragged. onSizeChanged
 * derives the track outline, the thumb size and the two rest positions from the view size.
 * onTouchEvent moves thumbX and flips checked, and onDraw paints from those fields. The starting
 * state comes from the first styleable attribute in the two-argument constructor. A release calls
 * the listener directly, so setOnSwitchListener must run before the user touches the switch.
 */
package com.calvaria.toushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvaria.toushi.R;

import java.util.Date;

public class SwitchButton extends View {
    //轨道高度
    public float trackHeight;
    //轨道与圆环间隙
    public int offset;
    //轨道左右极限位置
    public float leftBound, maxX;
    /**
     * topBound is always 0 and rightEdge equals the view width, so the track spans the full width
     * starting at the top edge.
     */
    public int topBound, rightEdge;
    //宽高
    public int width, height;
    //当前选中状态
    public boolean checked;
    //thumb宽度
    public float thumbDiameter;
    //起始位置，thumb中心点坐标
    public float downX, thumbX, moveX, deltaX, maxTravel;
    /**
     * All four are set in onSizeChanged from trackHeight, so they depend on the size the layout
     * assigns.
     */
    public float thumbRadius, ringWidth, heightRange, size;
    //记录switch改变前的状态
    public boolean changed;
    /**
     * Holds the closed outline of the track and is rebuilt on every size change.
     */
    public Path trackPath = new Path();
    public Paint paint;
    /**
     * Millisecond timestamps of press and release, used to tell a tap from a drag.
     */
    public long downTime, upTime;
    public Date date;
    public OnSwitchListener listener;

    /**
     * Only stores the flag; thumbX is recalculated in onSizeChanged and no redraw is requested
     * here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public SwitchButton(Context context) {
        super(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        date = new Date();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        // Index 0 is the first attribute of the SwitchButton styleable, and it sets the starting
        // state.
        changed = array.getBoolean(0, false);
        array.recycle();
        checked = changed;
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //绘制轨道
        if (checked) {
            // A checked track uses a color resource referenced by its raw id, and an unchecked
            // track is light gray.
            paint.setColor(getResources().getColor(2131099725));
        } else {
            paint.setColor(Color.LTGRAY);
        }
        canvas.drawPath(trackPath, paint);
        //绘制thumb圆环
        canvas.save();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));
        // The y value is thumbDiameter / 2, which equals trackHeight / 2 while offset is 0, so the
        // thumb sits centered on the track and not on the whole view.
        canvas.drawCircle(thumbX, thumbDiameter / 2, thumbRadius, paint);
        canvas.restore();
        // Clears the paint after drawing, so every onDraw sets its style and color again.
        paint.reset();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is 65% of the width spec size, for example 100 gives 65.
        int measuredHeight = (int) (measuredWidth * 0.65f);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        leftBound = topBound = 0;
        rightEdge = width;
        //默认为高*0.8
        trackHeight = height * 0.8f;
        maxX = rightEdge - leftBound;
        heightRange = trackHeight - topBound;
        //左半弓形
        RectF oval = new RectF(leftBound, topBound, trackHeight, trackHeight);
        trackPath.reset();
        // Starting at 90 degrees and sweeping 180 traces the left half circle from bottom to top;
        // the right arc then goes from the top down to the bottom, and close() joins both ends.
        trackPath.arcTo(oval, 90, 180);
        //右半弓形
        oval.left = rightEdge - trackHeight;
        oval.right = rightEdge;
        trackPath.arcTo(oval, 270, 180);
        //封闭轨道
        trackPath.close();
        //thumb与track预留间隙
        offset = 0;
        size = trackHeight;
        thumbDiameter = size - offset;
        // With a width of 100: trackHeight is 52, thumbDiameter is 52, thumbRadius is 26 * 0.9 =
        // 23.4, ringWidth is 5.2, and the thumb rests at x 26 when off or 74 when on, which gives
        // a maxTravel of 48.
        thumbRadius = ((size - topBound) / 2f) * 0.9f;
        ringWidth = (((size - topBound) / 2f) - thumbRadius) * 2;
        //thumb的起始位置
        thumbX = checked ? maxX - thumbDiameter / 2 : thumbDiameter / 2;
        //thumb的最大移动距离
        maxTravel = maxX - thumbDiameter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                deltaX = 0;
                downTime = new Date().getTime();
                // Saves the state at the moment of the press, because the move handling may
                // already flip checked before the finger lifts.
                changed = checked;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                moveX = event.getX();
                // deltaX is measured from the press point, so each move sets the absolute thumb
                // offset and does not add to it.
                deltaX = moveX - downX;
                // A drag past either end clamps the thumb and sets checked to match the end it
                // reached.
                if (!checked) {
                    //开关关闭，仅向右滑动
                    if (deltaX < 0) {
                        thumbX = thumbDiameter / 2f;
                        checked = false;
                    } else if (deltaX > maxTravel) {
                        thumbX = thumbDiameter / 2f + maxTravel;
                        checked = true;
                    } else {
                        thumbX = thumbDiameter / 2f + deltaX;
                    }
                } else {
                    //开关打开，仅向左滑动
                    if (deltaX > 0) {
                        thumbX = thumbDiameter / 2f + maxTravel;
                        checked = true;
                    } else if (Math.abs(deltaX) > maxTravel) {
                        thumbX = thumbDiameter / 2f;
                        checked = false;
                    } else {
                        //实际移动距离
                        float actualDelta = maxTravel - Math.abs(deltaX);
                        // For example, dragging left by 20 with maxTravel 48 gives actualDelta 28
                        // and thumbX 26 + 28 = 54.
                        thumbX = thumbDiameter / 2f + actualDelta;
                    }
                }
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP: {
                upTime = new Date().getTime();
                //判定为一次点击
                if (Math.abs(deltaX) < 3f && (upTime - downTime) < 1000) {
                    // A movement under 3 pixels that lasts under 1000 ms counts as a tap and
                    // toggles the switch whatever the drag state.
                    if (checked) {
                        checked = false;
                        thumbX = thumbDiameter / 2f;
                        changed = false;
                        // 隐私保护开关 --- 关闭
                        listener.onSwitchOff();
                    } else {
                        checked = true;
                        thumbX = thumbDiameter / 2f + maxTravel;
                        changed = true;
                        // 隐私保护开关 --- 打开
                        listener.onSwitchOn();
                    }
                } else if (checked) {
                    // The switch stays on unless deltaX is at most -maxTravel / 2, meaning a drag
                    // left by at least half the travel.
                    if (Math.abs(deltaX) < (maxTravel / 2f) || (deltaX > (maxTravel / 2f))) {
                        thumbX = thumbDiameter / 2f + maxTravel;
                        checked = true;
                    } else {
                        thumbX = thumbDiameter / 2f;
                        checked = false;
                        changed = false;
                        // 隐私保护开关 --- 关闭
                        listener.onSwitchOff();
                    }
                } else {
                    // An off switch turns on only when dragged right by at least half the travel,
                    // for example 24 of 48.
                    if (deltaX < (maxTravel / 2f)) {
                        thumbX = thumbDiameter / 2f;
                        checked = false;
                    } else {
                        thumbX = thumbDiameter / 2f + maxTravel;
                        checked = true;
                        changed = true;
                        // 隐私保护开关 --- 打开
                        listener.onSwitchOn();
                    }
                }
                if (changed) {
                    if (!checked) {
                        // 隐私保护开关 --- 关闭
                        listener.onSwitchOff();
                    }
                } else {
                    if (checked) {
                        // 隐私保护开关 --- 打开
                        listener.onSwitchOn();
                    }
                }
                invalidate();
            }
            break;
        }
        // Returning true consumes the press, so the view receives the MOVE and UP events that
        // follow.
        return true;
    }

    /**
     * The release handler calls onSwitchOn/onSwitchOff on this listener.
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * The callbacks that onTouchEvent calls when a release settles the switch on or off.
     */
    public interface OnSwitchListener {
        void onSwitchOn();

        void onSwitchOff();
    }
}
