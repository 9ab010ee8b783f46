package com.app.jagles.listener;

/**
 * End of an animation of the video renderer.
 */
public interface AnimationCallback {

    /**
     * @param type which animation ended
     */
    void onAnimationEnd(int type);
}
