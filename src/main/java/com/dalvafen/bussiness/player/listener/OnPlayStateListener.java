/*
 * Told each change in the playback state of a channel.
 */
package com.dalvafen.bussiness.player.listener;

public interface OnPlayStateListener {

    /**
     * @param state one of Player.STATE_*
     */
    void onPlayStateChanged(int state, int channel);
}
