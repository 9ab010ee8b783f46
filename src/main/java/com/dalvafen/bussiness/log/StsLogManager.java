/*
 * Builds one request per log from its topic, source, platforms and JSON, and posts it through
 * BaseAPI with no result callback, so the caller never learns the outcome.
 */
package com.dalvafen.bussiness.log;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;

import java.util.HashMap;

/**
 * Sends usage logs to the app's log service ({@code /log/sts}: topic, source, platforms and the
 * log's JSON). Sending happens in the background; a log that cannot be sent is dropped.
 */
public final class StsLogManager {

    private StsLogManager() {
    }

    public static void commit(IStsLog log) {
        // A null log sends nothing.
        if (log == null) {
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("topic", log.getTopic());
        entity.put("source", log.getSource());
        entity.put("platform", log.getAcceptPlatform());
        entity.put("content", log.getJson());
        JARequestBuild build = new JARequestBuild();
        // The path is appended to the host name, which is read again on each call.
        build.setUrl(VRCamOpenApi.getHostName() + "/log/sts");
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, null);
    }
}
