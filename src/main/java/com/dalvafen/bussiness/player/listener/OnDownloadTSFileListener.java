/*
 * Reports download progress as current out of total.
 */
package com.dalvafen.bussiness.player.listener;

public interface OnDownloadTSFileListener {

    void onProgress(int current, int total);
}
