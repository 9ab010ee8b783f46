/*
 * Asks the cloud for temporary object-storage credentials for IOT files. The bundle id, storage
 * type, permission and count are sent as given, along with the access token; the answer arrives
 * through the listener.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;

/**
 * IOT (4G card) calls: the temporary object-storage token of the IOT files.
 */
public class BaseIOTController extends BaseAPI {

    /**
     * @param type       storage kind
     * @param permission 1 = write, otherwise read
     * @param count      tokens wanted
     */
    public <T> long getStsToken(String accessToken, String bundleId, int type, int permission, int count,
                                Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/iot/sts", entity("access_token", accessToken, "app_bundle", bundleId, "type", type,
                "permission", permission, "count", count), clazz, listener);
    }
}
