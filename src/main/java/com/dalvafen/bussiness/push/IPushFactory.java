/*
 * Declares the push platforms as an enum nested in this interface; FCM is the only constant.
 */
package com.dalvafen.bussiness.push;

/**
 * Push platforms the app can register with; the name of each is what the push logs and the
 * push-handle intents carry.
 */
public interface IPushFactory {

    enum PlatformType {
        FCM
    }
}
