/*
 * Drives pan, tilt, zoom, focus, presets and cruise of one camera by turning each call into a
 * single ptzControl command through control(), which reads the current speed and stops early when
 * there is no camera or parent device. Moves come in two styles: continuous ones run until stop(),
 * step ones move once. mIsCruising is set only when a cruise command returns 0, and stop() and
 * resetCruise() clear it through onCruiseStop(). removePreset also trims the shared mPresets.
 */
package com.dalvafen.bussiness.device.ja;

import com.dalvafen.bussiness.device.ptz.base.CommonPTZController;

/**
 * PTZ of a JACamera, sent as ptzControl(type, value, speed, style) to the device:
 * type 1 up, 2 down, 3 left, 4 right, 0 stop, 5 zoom in, 6 zoom out, 7 focus far, 8 focus near,
 * 9 go to preset, 10 set preset, 11 clear preset, 12 cruise, 13 cruise by presets, 14 end
 * cruise, 15 self check, 16 lens linkage self check; value is the preset position where one is
 * needed; style 0 moves until stop, 1 moves one step.
 */
public class JAPTZController extends CommonPTZController {

    private static final int STOP = 0;
    private static final int UP = 1;
    private static final int DOWN = 2;
    private static final int LEFT = 3;
    private static final int RIGHT = 4;
    private static final int ZOOM_IN = 5;
    private static final int ZOOM_OUT = 6;
    private static final int FOCUS_FAR = 7;
    private static final int FOCUS_NEAR = 8;
    private static final int GO_PRESET = 9;
    private static final int SET_PRESET = 10;
    private static final int CLEAR_PRESET = 11;
    private static final int CRUISE = 12;
    private static final int CRUISE_PRESETS = 13;
    private static final int CRUISE_END = 14;
    private static final int SELF_CHECK = 15;
    private static final int LENS_LINKAGE_CHECK = 16;

    private static final int STYLE_CONTINUOUS = 0;
    private static final int STYLE_STEP = 1;

    /**
     * Returns -1 without calling the camera when mCamera or its parent device is null, otherwise
     * the camera's own result. A negative speed is sent as 0, so a speed of -1 becomes 0. Value is
     * 0 for every command except the preset ones.
     */
    private int control(int type, int value, int style) {
        if (mCamera == null || mCamera.getParentDevice() == null) {
            return -1;
        }
        int speed = getSpeed();
        return mCamera.ptzControl(type, value, speed < 0 ? 0 : speed, style);
    }

    @Override
    public void moveUp() {
        // Continuous style: the camera keeps moving up until stop() sends type 0.
        control(UP, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void moveDown() {
        control(DOWN, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void moveLeft() {
        control(LEFT, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void moveRight() {
        control(RIGHT, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void stepUp() {
        // Step style: the camera moves up once, and no stop() is needed.
        control(UP, 0, STYLE_STEP);
    }

    @Override
    public void stepDown() {
        control(DOWN, 0, STYLE_STEP);
    }

    @Override
    public void stepLeft() {
        control(LEFT, 0, STYLE_STEP);
    }

    @Override
    public void stepRight() {
        control(RIGHT, 0, STYLE_STEP);
    }

    /**
     * Stops a move; a cruise under way ends too.
     */
    @Override
    public void stop() {
        // The cruise flag is cleared whatever the device answers, so isCruising() is false after
        // stop() even when the command failed.
        control(STOP, 0, STYLE_CONTINUOUS);
        onCruiseStop();
    }

    @Override
    public void zoomIn() {
        control(ZOOM_IN, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void zoomOut() {
        control(ZOOM_OUT, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void focusFar() {
        control(FOCUS_FAR, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void focusNear() {
        control(FOCUS_NEAR, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void cruise() {
        // Only a result of 0 marks the camera as cruising; on -1 (no camera) or a device error,
        // mIsCruising keeps its previous value.
        if (control(CRUISE, 0, STYLE_CONTINUOUS) == 0) {
            mIsCruising = true;
        }
    }

    @Override
    public void cruiseByPosition() {
        if (control(CRUISE_PRESETS, 0, STYLE_CONTINUOUS) == 0) {
            mIsCruising = true;
        }
    }

    @Override
    public void resetCruise() {
        control(CRUISE_END, 0, STYLE_CONTINUOUS);
        onCruiseStop();
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void selfCheck() {
        control(SELF_CHECK, 0, STYLE_CONTINUOUS);
    }

    @Override
    public void selfCheckLensLinkage() {
        control(LENS_LINKAGE_CHECK, 0, STYLE_CONTINUOUS);
    }

    /**
     * Stores the camera's current position as the preset.
     */
    @Override
    public void addPreset(int position) {
        control(SET_PRESET, position, STYLE_CONTINUOUS);
    }

    @Override
    public void removePreset(int position) {
        // The local preset is dropped whatever the device answers. An emptied mPresets is set to
        // null rather than left empty, so code reading it must check for null.
        control(CLEAR_PRESET, position, STYLE_CONTINUOUS);
        if (mPresets != null) {
            mPresets.remove(position);
            if (mPresets.size() == 0) {
                mPresets = null;
            }
        }
    }

    @Override
    public void go(int position) {
        control(GO_PRESET, position, STYLE_CONTINUOUS);
    }
}
