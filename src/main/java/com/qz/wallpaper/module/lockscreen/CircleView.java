/*
 * View that fills one circle in the set color, centered at half the width and height given to
 * setSize, with a diameter equal to that width. setSize requests a layout, but the stored size is
 * only used for drawing here. animating is a flag kept for callers and is not read by this view.
 */
package com.qz.wallpaper.module.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    public int color;
    public Paint paint;
    public int width;
    public int height;
    public boolean animating;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setIsAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public int getCurWidth() {
        return width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint color is only replaced when it differs. setColor does not invalidate, so a new
        // color appears on the next draw.
        if (color != paint.getColor()) {
            paint.setColor(color);
        }
        int radius = width;
        canvas.drawCircle(width / 2f, height / 2f, radius / 2f, paint);
        super.onDraw(canvas);
    }
}
