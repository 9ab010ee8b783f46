/*
 * Two enums only; BaseTask starts at STATE.IDLE, and its setState() accepts either enum, so a
 * task's state may be a VCON value.
 */
package com.dalvafen.device.task;

/**
 * States a setup task reports through DeviceTaskManager.getTaskState.
 */
public class TaskStateHelper {

    /** Any task. */
    public enum STATE {
        IDLE, RUNNING, FINISHED, ERROR, STOPPED
    }

    /** A task that reads the device's settings document before it changes it (GOT: it was read). */
    public enum VCON {
        GETTING, GOT
    }
}
