/*
 * Builds one JsonParser at class load and returns it to every caller, instead of making a new one
 * for each parse.
 */
package com.bravora.commonutils.utils;

import com.google.gson.JsonParser;

/**
 * The app's shared JSON tree parser.
 */
public class JAJsonParser {

    private static final JsonParser PARSER = new JsonParser();

    public static JsonParser getInstance() {
        return PARSER;
    }
}
