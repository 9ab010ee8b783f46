/*
 * Declares the controls of one camera's PTZ. bindCamera attaches it to a camera, and a state
 * callback is told when cruise stops. Presets are addressed by an int position: go, removePreset
 * and addPreset(int) take one, and each preset object routes its own go and delete back to go(int)
 * and removePreset(int). Speed is set per channel, and setSpeed takes an OptionSessionCallback for
 * its outcome. The mirror and zoom-bar values are read back through the matching is... methods.
 */
package com.dalvafen.bussiness.device.ptz;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;

import java.util.List;

/**
 * Pan / tilt / zoom of one camera: moves, presets, cruise, speed, digital zoom and the view's
 * mirror settings.
 */
public interface PTZ {

    void bindCamera(MonitorCamera camera);

    void setStateCallback(PTZStateCallback callback);

    void moveUp();

    void moveDown();

    void moveLeft();

    void moveRight();

    void stepUp();

    void stepDown();

    void stepLeft();

    void stepRight();

    void stop();

    void zoomIn();

    void zoomOut();

    void focusFar();

    void focusNear();

    void cruise();

    void cruiseByPosition();

    void resetCruise();

    boolean isCruising();

    void selfCheck();

    void selfCheckLensLinkage();

    boolean isSupportSpeedControl();

    void setupSpeed(int progress, int channel);

    int setSpeed(int progress, int channel, OptionSessionCallback callback);

    int getSpeed();

    boolean isPresetLoaded();

    void loadPresets(PTZPresetCallback callback);

    PTZPreset getPreset(int position);

    List<PTZPreset> getPresets();

    /**
     * There are two ways to add a preset: by name, which returns the preset made, or at a given
     * position.
     */
    PTZPreset addPreset(String presetName);

    void addPreset(int position);

    void removePreset(int position);

    void go(int position);

    int genNextNotExistPosition();

    int setPresetPosition(int position);

    void updateCruiseStatus(String status);

    String getPTZCruiseMode();

    void setPTZCruiseMode(String mode);

    void reverseVertical(boolean isReverse);

    void reverseHorizontal(boolean isReverse);

    boolean isVerticalReverse();

    boolean isHorizontalReverse();

    void ptzFocusZoomShow(boolean isFocusZoomShow);

    boolean isFocusZoomShow();

    void setZoomValue(float zoom, boolean isAllChannel);

    float getZoomValue();

    void updateZoomValue(float zoom);
}
