/*
 * Receives the outcome of one record search for a camera, once per ended search.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

public interface SearchSessionCallback {

    /**
     * @param result 0 records found, 1 no record, other values a failed search
     */
    void onSearchResult(MonitorCamera camera, int result);
}
