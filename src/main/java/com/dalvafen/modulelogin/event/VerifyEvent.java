/*
 * Relays captcha and code-request outcomes between screens through one shared listener list. A
 * screen adds itself with addListener, another screen posts an event name with its arguments, and
 * every listener receives every event and acts on the names it handles. The singleton's list holds
 * each listener until removeListener is called for it.
 */
package com.dalvafen.modulelogin.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus between the slider captcha screen and the screens that request a
 * verification code. Listeners are called on the posting thread, in the order they were added.
 */
public class VerifyEvent {

    /** The captcha was passed: args are (captcha token, slider x in image pixels). */
    public static final String EVENT_REQUEST_SMS = "event_request_sms";
    /** The captcha screen was closed without a result. */
    public static final String EVENT_REQUEST_CANCEL = "event_request_cancel";
    /** The code request failed: args are (message, error code). */
    public static final String EVENT_CODE_FAIL = "event_code_fail";
    /** The code was sent. */
    public static final String EVENT_CODE_SUCCESS = "event_code_success";

    private static final VerifyEvent sInstance = new VerifyEvent();

    // A copy-on-write list lets a listener remove itself while an event is being delivered.
    private final List<OnEventListener> mListeners = new CopyOnWriteArrayList<>();

    private VerifyEvent() {
    }

    public static VerifyEvent getInstance() {
        return sInstance;
    }

    public void addListener(OnEventListener listener) {
        // Null is ignored, and so is a listener already in the list, so adding twice still
        // delivers each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Arguments pass through unchanged; their count and types depend on the event name, as listed
     * on the constants.
     */
    public void post(String event, Object... args) {
        for (OnEventListener listener : mListeners) {
            listener.onEvent(event, args);
        }
    }

    public interface OnEventListener {
        void onEvent(String event, Object... args);
    }
}
