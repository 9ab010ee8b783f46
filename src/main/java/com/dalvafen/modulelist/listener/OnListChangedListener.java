package com.dalvafen.modulelist.listener;

/**
 * Listener of a list refresh; the same events as ListChangedCallback.
 */
public abstract class OnListChangedListener extends ListChangedCallback {
}
