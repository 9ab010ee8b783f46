/*
 * Single callback reporting whether platform registration worked, plus the token it carries.
 */
package com.dalvafen.bussiness.push;

/**
 * Result of registering a pusher with its platform.
 */
public interface PushCallback {

    void onRegister(boolean success, String token);
}
