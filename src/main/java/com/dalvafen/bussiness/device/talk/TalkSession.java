/*
 * Declares the contract for a two-way voice session on a device: placing a call with a callback,
 * toggling talk, querying connection and activity state, and releasing or hanging up. The
 * voice-change and audio-file methods are optional defaults.
 */
package com.dalvafen.bussiness.device.talk;

import androidx.annotation.IntDef;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TalkSession {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {VOICE_ORIGIN, VOICE_UNCLE, VOICE_JOKER})
    @interface VOICE_TYPE {

    }

    int VOICE_ORIGIN = 0;
    int VOICE_UNCLE = 1;
    int VOICE_JOKER = 2;

    void call(TalkSessionCallback callback);

    int talk(boolean enable);

    boolean isConnected();

    boolean isTalking();

    boolean isCalling();

    boolean isBusy();

    int releaseTalk();

    void hangup();

    /**
     * The default body is empty, so an implementation that does not override it ignores the stream
     * and never invokes either callback.
     */
    default void sendAudioFile(InputStream audioFilePath, @TalkSession.VOICE_TYPE int type, TalkSessionCallback callback, TalkSessionCallback talkSessionCallback) {
    }

    default void changeVoice(@TalkSession.VOICE_TYPE int type) {
    }

    default void registerTalkingCallback(TalkingCallback talkSessionCallback) {
    }
}
