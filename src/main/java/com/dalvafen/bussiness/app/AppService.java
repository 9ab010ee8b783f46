/*
 * Uses one static slot: each register call replaces the previous app, and register(null) empties
 * the slot again.
 */
package com.dalvafen.bussiness.app;

/**
 * Holds the application registered at start-up. getAPP() gives null until register() has run.
 */
public final class AppService {

    private static IApp sApp;

    private AppService() {
    }

    public static void register(IApp app) {
        sApp = app;
    }

    public static IApp getAPP() {
        return sApp;
    }
}
