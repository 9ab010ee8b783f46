/*
 * All list-screen commands arrive through this one method as a ViewCommand, so an implementation
 * branches on the command it receives.
 */
package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.ViewCommand;

/**
 * Receives the commands DeviceListHelper sends to the list UI (refresh an item, show a prompt,
 * report a result).
 */
public interface ListViewListener {

    void onListViewCallback(ViewCommand command);
}
