/*
 * Shows a buffering overlay for a video player: as a control component it receives play-state
 * changes and toggles its own visibility and that of the loading bar from its inflated layout.
 * Only onPlayStateChanged acts; the other callbacks do nothing, and getView hands back this view
 * itself.
 */
package com.qz.wallpaper.module.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.qz.wallpaper.R;

public class BufferControlView extends FrameLayout implements IControlComponent {

    public ProgressBar loadingBar;

    public BufferControlView(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's views children of this one; the
        // layout must hold a view with id loading, since onPlayStateChanged uses loadingBar
        // without a null check.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_buffer_controller, this, true);
        loadingBar = findViewById(R.id.loading);
    }

    public BufferControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_buffer_controller, this, true);
        loadingBar = findViewById(R.id.loading);
    }

    public BufferControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_buffer_controller, this, true);
        loadingBar = findViewById(R.id.loading);
    }

    @Override public void attach(@NonNull ControlWrapper controlWrapper) {

    }

    @Override public View getView() {
        return this;
    }

    @Override public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_BUFFERED:
                // Error, playing, paused, completed and buffered hide the whole overlay, leaving
                // the loading bar's own visibility as it was.
                setVisibility(GONE);
                break;
            // Idle shows the overlay on top of its siblings but with the loading bar hidden.
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                bringToFront();
                loadingBar.setVisibility(GONE);
                break;
            // Preparing and buffering show both the overlay and the loading bar, raised above
            // sibling views.
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                bringToFront();
                setVisibility(VISIBLE);
                loadingBar.setVisibility(VISIBLE);
                break;
            // An aborted start only makes the overlay visible; the loading bar keeps whatever
            // visibility the previous state left, and the overlay is not brought to front.
            case VideoView.STATE_START_ABORT:
                setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override public void onLockStateChanged(boolean isLocked) {

    }

    @Override public void onPlayerStateChanged(int playerState) {

    }

    @Override public void setProgress(int duration, int position) {

    }
}
