// Stand-in for DKPlayer's BaseVideoController: a FrameLayout over the video that hands play states to its components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseVideoController extends FrameLayout {
    private final Set<IControlComponent> mComponents = new LinkedHashSet<>();
    private final ControlWrapper mControlWrapper = new ControlWrapper();

    public BaseVideoController(Context context) {
        super(context);
    }

    /** A private component lives elsewhere in the layout; any other is added over the video. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mComponents.add(component);
        component.attach(mControlWrapper);
        // The library adds a non-private view at index 0, below the views already there; this stub
        // appends it on top of them.
        if (!isPrivate) addView(component.getView());
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : mComponents) component.onPlayStateChanged(playState);
    }
}
