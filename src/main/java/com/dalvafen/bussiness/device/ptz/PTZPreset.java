/*
 * A preset is addressed by its position, and go() and delete() act on the camera through that
 * position.
 */
package com.dalvafen.bussiness.device.ptz;

/**
 * A saved camera position.
 */
public interface PTZPreset {

    int getPosition();

    int getValue();

    String getName();

    double getMagnification();

    /**
     * Turns the camera to this position.
     */
    void go();

    /**
     * Removes this preset from the camera and the saved list.
     */
    void delete();
}
