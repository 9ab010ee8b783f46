/*
 * Lets a screen switch on one int code to decide what a view model asked for.
 */
package com.bravora.commonutils.mvvmbase;

/**
 * A command from a view model to its screen, told by its action code.
 */
public interface IViewAction {

    int getAction();
}
