/*
 * Wraps one value so that getContentInfNotHandled hands it out only on the first call, while
 * peekContent can read it any number of times.
 */
package com.bravora.commonutils.mvvmbase;

/**
 * Content posted through LiveData that is to be handled once (a dialog to show, a result): a
 * second observer, or the same one after a configuration change, gets null.
 */
public class Event<T> {

    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Synchronized so that two callers can't both see handled as false. With null content every
     * call returns null, so a null result alone doesn't show whether the event was handled.
     */
    public synchronized T getContentInfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    /**
     * The content, whether handled or not.
     */
    public T peekContent() {
        return content;
    }
}
