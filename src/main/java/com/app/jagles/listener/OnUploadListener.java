/*
 * Callback that hands over log text and its length for upload.
 */
package com.app.jagles.listener;

/**
 * Logs the device SDK wants uploaded.
 */
public interface OnUploadListener {

    void onUpLoadCallback(String log, int length);
}
