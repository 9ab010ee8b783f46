package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineApiResponse;

/**
 * Stand-in for the LINE Login SDK's client builder (not served). No LINE session exists on this
 * host, so logging out has nothing to end and succeeds.
 */
public class LineApiClientBuilder {

    /**
     * Unlike the SDK's, an empty channelId passes.
     */
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return LineApiResponse::createAsSuccess;
    }
}
