package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponse;

/**
 * Stand-in for the LINE Login SDK's API client (not served); the app only logs out with it.
 */
public interface LineApiClient {

    LineApiResponse<?> logout();
}
