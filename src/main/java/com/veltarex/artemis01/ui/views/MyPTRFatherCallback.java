package com.veltarex.artemis01.ui.views;

/**
 * A parent list inside the pull-to-refresh layout whose interception a child view switches off
 * while it handles a sideways drag.
 */
public interface MyPTRFatherCallback {
    /**
     * true: the parent stops intercepting touches, so the child keeps the gesture.
     */
    void setIntercepting(boolean bool);
}
