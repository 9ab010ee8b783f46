/*
 * Told the channel whose playback reached its end.
 */
package com.dalvafen.bussiness.player.listener;

public interface OnPlayCompletionListener {

    void onPlayCompletion(int channel);
}
