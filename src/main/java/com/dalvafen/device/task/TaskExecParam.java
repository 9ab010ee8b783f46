/*
 * Fields only, with no logic: a new instance runs the task at once and synchronously, with null
 * arguments and no skip or hold.
 */
package com.dalvafen.device.task;

/**
 * How a page wants the next task run: its arguments, or skip it, or hold the run (bbreak) until
 * the page runs the task itself; delayTime before it starts; sync = wait for its result before
 * the next task (false lets the next one start at once).
 */
public class TaskExecParam {
    public Object[] objects;
    public boolean skip;
    public boolean bbreak;
    public long delayTime;
    public boolean sync = true;
}
