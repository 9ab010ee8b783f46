/*
 * Sends form POSTs to the OneNet platform. Each public method builds a form with the device id and
 * a one-based channel. post then adds the base address from base() and the master key as the
 * api-key header, and hands the request to JAHttpManager's common client. The singleton has no
 * fields, and every call reads the base address afresh.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResponseListener;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Requests to the OneNet video platform: the play address of a channel, switching its stream,
 * PTZ commands. The platform's address is the setting "app.onenet.base" (by default the app's
 * own server under /onenet). Each answer is the platform's JSON text ({"errno", "data"}).
 */
public final class OneNetAPIManager {

    public static final String BASE_PROPERTY = "app.onenet.base";

    private static final OneNetAPIManager sInstance = new OneNetAPIManager();

    private OneNetAPIManager() {
    }

    public static OneNetAPIManager getInstance() {
        return sInstance;
    }

    private static String base() {
        // Read on every request, so setting the property at runtime redirects later calls.
        String base = System.getProperty(BASE_PROPERTY);
        return base != null ? base : VRCamOpenApi.getHostName() + "/onenet";
    }

    private static void post(String path, String masterKey, FormBody.Builder form, JAResponseListener listener) {
        // A null master key is sent as an empty header, because OkHttp rejects a null header
        // value.
        Request request = new Request.Builder()
                .url(base() + path)
                .header("api-key", masterKey == null ? "" : masterKey)
                .post(form.build())
                .build();
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, request, listener);
    }

    /**
     * @param channel channel of the device, from 0
     */
    public void getPlayAddress(String masterKey, String oneNetId, int channel, JAResponseListener listener) {
        // Channels are zero-based here and one-based on the platform: channel 0 goes out as
        // channel_id 1. A null oneNetId goes out as the text "null", which is what String.valueOf
        // gives.
        post("/play/address", masterKey, new FormBody.Builder()
                .add("device_id", String.valueOf(oneNetId))
                .add("channel_id", String.valueOf(channel + 1)), listener);
    }

    /**
     * @param streamType 0 main stream, 1 sub stream
     */
    public void switchStream(String masterKey, String oneNetId, int channel, int streamType, JAResponseListener listener) {
        post("/stream/switch", masterKey, new FormBody.Builder()
                .add("device_id", String.valueOf(oneNetId))
                .add("channel_id", String.valueOf(channel + 1))
                .add("level", String.valueOf(streamType)), listener);
    }

    public void sendPTZCommand(String masterKey, String oneNetId, int channel, int operate, int event, int speed,
                               JAResponseListener listener) {
        // operate, event and speed go out unchecked as decimal text, with the same one-based
        // channel.
        post("/ptz", masterKey, new FormBody.Builder()
                .add("device_id", String.valueOf(oneNetId))
                .add("channel_id", String.valueOf(channel + 1))
                .add("operate", String.valueOf(operate))
                .add("event", String.valueOf(event))
                .add("speed", String.valueOf(speed)), listener);
    }
}
