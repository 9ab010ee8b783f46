/*
 * returnCallBackId gives the key a callback is registered under. The volume arrives once for each
 * recorded block while talking is under way.
 */
package com.dalvafen.bussiness.device.talk;

/**
 * Told the loudness of the voice while the phone talks to a camera, so a view can animate it.
 * Callbacks are told apart by their id: registering one with an id already registered replaces
 * the older one.
 */
public interface TalkingCallback {

    String returnCallBackId();

    /**
     * @param volume loudness of the last recorded block, 0..100
     */
    void onTalkingVolume(int volume);
}
