/*
 * Callbacks a device-setup task makes about itself, each naming the task by its DeviceSetupTag;
 * the boolean returned for a timeout decides whether the task stops or keeps waiting.
 */
package com.dalvafen.device.listener;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * Results of a setup task.
 */
public interface OnTaskChangedListener {

    /**
     * The task produced a result; finished tells that the task has ended and the next may run.
     */
    void onTaskChanged(DeviceSetupTag tag, Object result, boolean finished);

    /**
     * Reports a failed task; error is whatever object the task hands back.
     */
    void onTaskError(DeviceSetupTag tag, Object error);

    /**
     * The task has run for another timeout period without an answer.
     *
     * @param elapsed time since the task started (ms)
     * @return true when handled: the task stops; false lets it go on
     */
    boolean onTaskTimeout(DeviceSetupTag tag, Object param, long elapsed);
}
