/*
 * Gives the app one shared OkHttp client with 15 s connect and 20 s read and write timeouts,
 * created on the first getInstance call. doCall queues a request on that client in one of two
 * ways: with a raw OkHttp callback, or through a wrapper that reads the body to text and passes it
 * with the status code to a JAResponseListener. removeCall and removeAllCall cancel through the
 * client's dispatcher, and the wrapper reports nothing for a cancelled call.
 */
package com.dalvafen.http.http;

import com.dalvafen.http.http.response.JAResponseListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the OkHttp client and runs calls on it. A call is found again by the tag of its request
 * (removeCall), so callers give each request a Long tag.
 */
public class JAHttpManager {

    public enum ClientTag {
        COMMON
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built manager to other
     * threads.
     */
    private static volatile JAHttpManager sInstance;

    private final OkHttpClient mCommonClient;

    private JAHttpManager() {
        mCommonClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static JAHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (JAHttpManager.class) {
                if (sInstance == null) sInstance = new JAHttpManager();
            }
        }
        return sInstance;
    }

    /**
     * Every tag maps to the one common client.
     */
    private OkHttpClient getClient(ClientTag tag) {
        return mCommonClient;
    }

    /**
     * Runs the request; the callback is called on the client's thread.
     */
    public void doCall(ClientTag tag, Request request, Callback callback) {
        // No cancel check is made here. A callback passed directly therefore also hears, through
        // onFailure, of calls cancelled by removeCall.
        getClient(tag).newCall(request).enqueue(callback);
    }

    /**
     * Runs the request and hands the body text with the status code to the listener, on the
     * client's thread. A call removed by removeCall reports nothing.
     */
    public <T> void doCall(ClientTag tag, Request request, final JAResponseListener<T> listener) {
        getClient(tag).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null && !call.isCanceled()) {
                    listener.onFailure(call, e);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                // The body is read fully and closed inside the try, so the connection is released
                // before the listener runs. A read error goes to onFailure instead.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : null;
                } catch (IOException e) {
                    // onFailure applies the same cancel check, so a read error on a cancelled call
                    // is dropped.
                    onFailure(call, e);
                    return;
                }
                // A non-2xx status still arrives here with its body; only transport and read
                // errors go to onFailure.
                if (listener != null && !call.isCanceled()) {
                    listener.onResponse(call, response.code(), (T) body);
                }
            }
        });
    }

    /**
     * Cancels the queued and running calls whose request tag is the given value.
     */
    public void removeCall(long tag) {
        // Tags are compared with Long.equals. A request tagged with an Integer or a String of the
        // same number is therefore not matched.
        Long key = tag;
        for (Call call : mCommonClient.dispatcher().queuedCalls()) {
            if (key.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mCommonClient.dispatcher().runningCalls()) {
            if (key.equals(call.request().tag())) call.cancel();
        }
    }

    public void removeAllCall() {
        // Cancels every queued and running call on the client, whatever its tag.
        mCommonClient.dispatcher().cancelAll();
    }
}
