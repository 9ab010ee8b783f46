/*
 * Has only one method, so a lambda can serve as the callback.
 */
package com.bravora.commonutils.base;

/**
 * Result of an asynchronous request: whether it succeeded, and its value.
 */
public interface RequestCallback<T> {

    void result(boolean success, T value);
}
