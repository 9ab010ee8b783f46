/*
 * Maps an IOException to a prompt code through a chain of instanceof tests, where the first match
 * wins.
 */
package com.dalvafen.http.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Short code of a network failure for the user's prompt: 1 time-out, 2 refused, 3 no route,
 * 4 secure connection, 5 other socket failure; -2 unknown host (no network or DNS); -1 otherwise.
 */
public class IOExceptionUtil {

    public static int getPromptCode(IOException e) {
        if (e instanceof UnknownHostException) return -2;
        if (e instanceof SocketTimeoutException) return 1;
        // ConnectException and NoRouteToHostException are subclasses of SocketException, so they
        // must be tested before it; moved below that test, they would return 5.
        if (e instanceof ConnectException) return 2;
        if (e instanceof NoRouteToHostException) return 3;
        if (e instanceof SSLException) return 4;
        if (e instanceof SocketException) return 5;
        // A null argument fails every instanceof test and also ends here.
        return -1;
    }
}
