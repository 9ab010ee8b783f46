/*
 * Callback contract for a call's raw outcome: onFailure for an IOException, onResponse with the
 * status code and a body of type T.
 */
package com.dalvafen.http.http.response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Raw answer of a call: the HTTP status code and the body text.
 */
public interface JAResponseListener<T> {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, int code, T response);
}
