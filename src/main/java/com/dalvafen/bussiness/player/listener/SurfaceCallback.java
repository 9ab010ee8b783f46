/*
 * Only onSurfaceCreated must be implemented.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * Told when the render surface is made (what most screens wait for) and when its size changes.
 */
public interface SurfaceCallback {

    void onSurfaceCreated(int width, int height);

    /**
     * A no-op unless overridden, so size changes are ignored by default.
     */
    default void onSurfaceChanged(int width, int height) {
    }
}
