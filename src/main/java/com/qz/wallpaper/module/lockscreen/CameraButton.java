/*
 * Custom view for a lock-screen camera shortcut: an icon in the bottom-right corner that the user
 * drags away from to grow a translucent circle. Touch handling turns drag distance into progress
 * from 0 to 1, and onDraw paints a circle whose radius scales with progress. On release, progress
 * at or past threshold animates to 1 and reports it, while smaller progress is reported as it is.
 * animateComplete and animateReset move progress through AnimatorHelper.animate, and only the
 * completing path notifies the listener.
 */
package com.qz.wallpaper.module.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.nineoldandroids.animation.ValueAnimator;

import com.qz.wallpaper.R;

public class CameraButton extends View {
    public Paint paint;
    public Bitmap icon;
    /**
     * Set from a down on the icon until up or cancel. Moves are ignored while it is false, and
     * onDraw shows the guide ring only while it is true.
     */
    public boolean tracking;
    /**
     * Raw screen coordinates of the down, so progress is measured from the same point even if the
     * view moves.
     */
    public float downX, downY;
    public float progress;
    public int padding;
    /**
     * Progress fraction that counts as a finished swipe. It also sets the size of the guide ring
     * in onDraw.
     */
    public float threshold = 0.3f;
    public ProgressListener listener;

    public CameraButton(Context context) {
        super(context);
        initView();
    }

    public CameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Scales the icon to 35dp wide and keeps its aspect ratio. For example, a 70x56 bitmap (ratio
     * 1.25) with 35dp equal to 105px becomes 105x84.
     */
    private void initView() {
        padding = SizeUtils.dp2px(15);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        icon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_camera_screen_lock);
        int iconWidth = SizeUtils.dp2px(35);
        float ratio = (float) icon.getWidth() / icon.getHeight();
        int iconHeight = (int) (iconWidth / ratio);
        icon = Bitmap.createScaledBitmap(icon, iconWidth, iconHeight, false);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void animateComplete() {
        // Animates from the current progress to 1. Starting at 0.4, change is 0.6, so the midpoint
        // value 0.5 gives 0.7. The end action pins progress to exactly 1 before reporting it.
        final float startProgress = progress;
        final float change = 1.0f - progress;
        AnimatorHelper.animate(CameraButton.this, 250L, new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                progress = startProgress + (change * value);
                invalidate();
            }
        }, new Runnable() {

            @Override
            public void run() {
                CameraButton.this.progress = 1.0f;
                invalidate();
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    public void animateReset() {
        // Animates back to 0 without notifying listener. From 0.2, the midpoint value gives 0.1.
        final float startProgress = progress;
        final float change = 0 - progress;
        AnimatorHelper.animate(CameraButton.this, 250L, new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                progress = startProgress + (change * value);
                invalidate();
            }
        }, () -> {
            progress = 0;
            invalidate();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parent views from intercepting the drag. This runs for every event, including a
        // down that misses the icon.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float x = event.getX();
        float y = event.getY();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for the down means this view receives no further events from
                // that gesture.
                if (!isTouchOnButton(x, y)) {
                    return false;
                }
                tracking = true;
                downX = rawX;
                downY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    // Progress is the drag length over half the measured width, capped at 1. With
                    // width 600, a 150px drag gives 0.5.
                    progress = distance(rawX, rawY, downX, downY) / (getMeasuredWidth() / 2);
                    if (progress > 1.0f) {
                        progress = 1.0f;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like up. With threshold 0.3, progress of 0.3 or more animates
                // to completion and reports 1 at the end, while anything lower is reported raw and
                // left on screen. Without a listener, neither happens and progress stays as it is.
                tracking = false;
                if (listener != null) {
                    if (progress / threshold >= 1.0f) {
                        animateComplete();
                    } else {
                        listener.onProgress(progress);
                    }
                }
                break;
        }
        // Every event of a gesture that began on the icon is consumed.
        return true;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The hit box spans the icon plus the padding out to the right and bottom edges. The
     * comparisons are strict, so points exactly on the box's left or top edge miss.
     */
    public boolean isTouchOnButton(float x, float y) {
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        float buttonLeft = width - icon.getWidth() - padding;
        float buttonTop = height - icon.getHeight() - padding;
        if (x > buttonLeft && x < width && y > buttonTop && y < height) {
            return true;
        }
        return false;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Half the icon size, so centerX and centerY land on the icon's center.
        int buttonWidth = icon.getWidth() / 2;
        int buttonHeight = icon.getHeight() / 2;
        int centerX = width - buttonWidth - padding;
        int centerY = height - buttonHeight - padding;
        float distance = progress;
        canvas.save();
        paint.setColor(Color.WHITE);
        // The circle is centered on the icon and its radius scales from centerX. At progress 1 it
        // reaches the view's left edge.
        int radius = centerX;
        RectF circleRect = new RectF(0, 0, radius * 2, centerY * 2);
        paint.setStyle(Paint.Style.STROKE);
        if (tracking) {
            // The outline ring at threshold * radius marks how far to drag, and it disappears once
            // progress passes threshold.
            if (!(progress > threshold)) {
                canvas.drawCircle(radius, centerY, threshold * radius, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        // Fill alpha falls from 119 at progress 0 to 0 at progress 1. For example, 0.5 gives 59.
        int alpha = (int) ((1.0f - progress) * 119.0f);
        int color = Color.argb(alpha, 0xFF, 0xFF, 0xFF);
        paint.setColor(color);
        float innerOff = 1.0f - distance;
        float outter = 1.0f + distance;
        RectF innerCircleRect = new RectF(radius * innerOff,
                innerOff * centerY,
                radius * outter,
                outter * centerY);
        // Drawn before the icon so the icon stays on top.
        canvas.drawCircle(radius, centerY, distance * radius, paint);
        canvas.drawBitmap(icon, width - icon.getWidth() - padding, height - icon.getHeight() - padding, null);
        canvas.restore();
        super.onDraw(canvas);
    }

    /**
     * Receives the raw progress on release, or 1 after animateComplete.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

}
