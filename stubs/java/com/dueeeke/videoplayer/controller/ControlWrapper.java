// Stand-in for DKPlayer's ControlWrapper: what a BaseVideoController hands to its components (no member is called).
package com.dueeeke.videoplayer.controller;

public class ControlWrapper {
}
