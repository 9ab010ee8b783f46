/*
 * Callback for a cloud call's outcome; the result code tells which of value and e carry meaning.
 */
package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * Result of a cloud call: resultCode 1 = success, -2 = the server answered with an error body,
 * -1 = no answer (network failure; e holds the cause).
 */
public interface JAResultListener<K, V> {

    void onResultBack(K resultCode, V value, IOException e);
}
