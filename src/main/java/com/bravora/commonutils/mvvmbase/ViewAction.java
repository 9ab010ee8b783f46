/*
 * An immutable pair of an action code and its data; data may be null when the action needs none.
 */
package com.bravora.commonutils.mvvmbase;

/**
 * A view model command carrying data.
 */
public class ViewAction<T> implements IViewAction {

    private final int action;
    private final T data;

    public ViewAction(int action, T data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public int getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
