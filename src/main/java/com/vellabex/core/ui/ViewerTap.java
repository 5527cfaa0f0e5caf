package com.vellabex.core.ui;

/**
 * Decides whether a viewer touch counts as a quiet tap: a single pointer, no scroll
 * started, and a drag distance within the slop.
 */
public final class ViewerTap {

    public static final ViewerTap INSTANCE = new ViewerTap();

    private ViewerTap() {}

    public static final boolean isQuiet(int pointerCount, float slopDragged, float slop, boolean scrollStarted) {
        // A drag exactly equal to the slop still counts as quiet. Two or more pointers, or a
        // started scroll, never do.
        return pointerCount == 1 && !scrollStarted && slopDragged <= slop;
    }
}
