// Stand-in for EasyFloat's EasyFloat and its Builder (real name; the code also calls the shrunk member d(..)): an
// app-wide floating window added through WindowManager, kept by tag.
package com.lzf.easyfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {
    private static final Map<String, View> FLOATS = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static boolean isShow(String tag) {
        return FLOATS.containsKey(tag);
    }

    public static void dismiss(String tag) {
        View view = FLOATS.remove(tag);
        if (view != null) ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
    }

    public static class Builder {
        private final Context mContext;
        /** The window takes no touches and no focus, so the app under it stays usable. */
        private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        private String mTag;
        private int mLayoutId;
        private OnInvokeView mInvokeView;

        Builder(Context context) {
            mContext = context;
        }

        /** The window is app-wide, shown over every app: the one pattern the code uses (ALL_TIME). */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /** The window does not move, so it has no side to snap to. */
        public Builder setSidePattern(SidePattern sidePattern) {
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            mParams.gravity = gravity;
            mParams.x = offsetX;
            mParams.y = offsetY;
            return this;
        }

        /** The window takes no touches, so it is never dragged. */
        public Builder setDragEnable(boolean dragEnable) {
            return this;
        }

        /** No callback is reported. */
        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            if (widthMatch) mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (heightMatch) mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            mLayoutId = layoutId;
            mInvokeView = invokeView;
            return this;
        }

        /** A boolean look option (called with false): nothing to change here. */
        public Builder d(boolean enable) {
            return this;
        }

        /**
         * Unlike the library, no overlay permission is checked or asked for first, so without it
         * WindowManager.addView throws; a tag already in use is overwritten in the map, where the
         * library refuses the second window.
         */
        public void show() {
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            mInvokeView.invoke(view);
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).addView(view, mParams);
            FLOATS.put(mTag, view);
        }
    }
}
