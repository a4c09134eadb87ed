/*
 * Draws a scaled, blurred bitmap behind the children of a frame layout and shifts it from public
 * fields that callers set. updateOffset turns a page index into offsetX, and setProgress stores a
 * vertical progress and redraws. onDraw combines both with scale, bottomOffset and the screen
 * height into one matrix. Every touch event is consumed and fed to a shared VelocityTracker, and
 * back or menu releases are swallowed while the helper-reported progress is zero.
 */
package com.qz.wallpaper.module.lockscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import core.toolkit.view.ViewHelper;

/**
 * 绘制模糊背景图的FrameLayout
 */
public class BlurFrameLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = STATE_IDLE + 1;
    public static final int STATE_SETTLING = STATE_DRAGGING + 1;
    public int state = STATE_IDLE;

    public float offsetX;
    public int bottomOffset;
    public float progress;
    /**
     * Static, so one value is shared by every instance.
     */
    public static boolean blurEnabled;

    public int screenHeight = ScreenUtils.getScreenHeight();
    public float touchSlop;
    public VelocityTracker velocityTracker;

    //绘制相关
    public Matrix matrix = new Matrix();
    /**
     * Uniform factor applied to blurBitmap; both updateOffset and onDraw read it, so set it before
     * either runs.
     */
    public float scale;
    public Bitmap blurBitmap;

    public BlurFrameLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public BlurFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public BlurFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop(){
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void trackMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    //返回或者多功能键被按下
                    float progress = ViewHelper.getProgress(BlurFrameLayout.this);
                    // Only the release is consumed, and only when progress is exactly zero; the
                    // press and every other key fall through to the normal dispatch.
                    if (progress == 0)
                        return true;
                }
            default:
        }
        return super.dispatchKeyEvent(event);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void updateOffset(int index, int count, int width, boolean offsetForLast) {
        if (blurBitmap != null && !blurBitmap.isRecycled() && count != 0) {
            int bitmapWidth = (int) (blurBitmap.getWidth() * scale);
            int distance = bitmapWidth - width;
            // Example: a bitmap 1000 px wide at scale 1.5 gives 1500, and a view width of 1080
            // gives a distance of 420; index 1 of count 3 gives fraction 0.5 and offsetX 210, so
            // the offset runs from 0 at the first index to distance at the last.
            float fraction = ((float) index) / (count - 1);
            // With one item the division above is by zero; its result is discarded here and the
            // bitmap is centred.
            if (offsetForLast || count == 1)
                fraction = 0.5f;
            offsetX = fraction * distance;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float y = ev.getY();
        final int action = ev.getAction();
        // Every event, including the first, feeds the tracker, which is created lazily; returning
        // true claims the whole gesture.
        trackMovement(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            final VelocityTracker velocityTracker = this.velocityTracker;
            velocityTracker.computeCurrentVelocity(1000, 5000);
            float xVel = velocityTracker.getXVelocity();
            float yVel = velocityTracker.getYVelocity();
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            int t = getHeight();
            int bottom = screenHeight;
            // Example: screen 2000, bottomOffset 100 and height 1500 give an offset of 400; at
            // progress 1 the bitmap is shifted up 400, and at progress 0 up 1900, a full view
            // height further.
            int offset = bottom - bottomOffset - t;
            matrix.setScale(scale, scale);
            matrix.postTranslate(-offsetX, getHeight() * (progress - 1) - offset );
            canvas.drawBitmap(blurBitmap, matrix, null);
        }
        // The translucent white tint is drawn whether or not a bitmap exists.
        canvas.drawColor(0x33FFFFFF);
        super.onDraw(canvas);
    }



}
