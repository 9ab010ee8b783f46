/*
 * Holds one process-wide instance that passes a list position to at most one listener. Setting a
 * listener replaces the previous one. Setting null detaches it, and after that
 * notifyResourceRefresh does nothing.
 */
package com.bradelor.moduleperson.event;

/**
 * Tells the album page that one of its files was deleted elsewhere (the gallery), by its position
 * in the album list. One listener at a time: the album page that is open.
 */
public class ResourceRefreshEvent {

    private static final ResourceRefreshEvent INSTANCE = new ResourceRefreshEvent();

    private OnResourceRefreshListener mListener;

    public static ResourceRefreshEvent getInstance() {
        return INSTANCE;
    }

    public void setOnResourceRefreshListener(OnResourceRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Calls the listener at once, on the caller's thread.
     */
    public void notifyResourceRefresh(int position) {
        if (mListener != null) {
            mListener.onResourceRefresh(position);
        }
    }

    public interface OnResourceRefreshListener {
        void onResourceRefresh(int position);
    }
}
