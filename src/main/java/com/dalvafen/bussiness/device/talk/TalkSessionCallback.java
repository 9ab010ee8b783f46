/*
 * Gets the outcome of a talk action together with the camera it concerned, so results from several
 * cameras can be told apart.
 */
package com.dalvafen.bussiness.device.talk;

import com.dalvafen.bussiness.device.base.MonitorCamera;

/**
 * Result of a call, a hang-up or an audio file sent to a camera: 0 is success, anything else an
 * error code of the device SDK.
 */
public interface TalkSessionCallback {

    void onTalkResult(MonitorCamera camera, int result);
}
