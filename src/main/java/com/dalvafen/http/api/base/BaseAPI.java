/*
 * Sends one cloud request through JAHttpManager's common client and delivers the result on the
 * main thread. doCall tags the request with a fresh number the caller can use to cancel it. The
 * OkHttp callback turns the outcome into a result code and a body parsed into the caller's class.
 * A cancelled call never reaches the listener. post and entity are the helpers subclasses build
 * form POSTs with.
 */
package com.dalvafen.http.api.base;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one cloud call and hands the parsed answer to a JAResultListener on the main thread.
 * Result code: 1 = HTTP 2xx, -2 = the server answered with another status (the error body is
 * parsed into the same class), -1 = no answer. A BaseInfo answer keeps the body text, which its
 * toString() gives back (an answer that is not JSON still arrives that way).
 */
public class BaseAPI {

    public static final int RESULT_OK = 1;
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_SERVER_ERROR = -2;

    protected static final Gson GSON = new Gson();

    /**
     * Seeded from the current time, so tags keep growing within a process and differ from run to
     * run.
     */
    private static final AtomicLong TAG_SEED = new AtomicLong(System.currentTimeMillis());

    /**
     * @return the call's tag for JAHttpManager.removeCall (always > 0)
     */
    public static <T> long doCall(JARequestBuild requestBuild, final Class<T> clazz,
                                  final JAResultListener<Integer, T> listener) {
        // incrementAndGet on a positive seed never yields 0 or a negative value, so any tag
        // returned is positive.
        final long tag = TAG_SEED.incrementAndGet();
        // The request is rebuilt only to attach the tag, so JAHttpManager.removeCall can find and
        // cancel it.
        Request request = requestBuild.build().newBuilder().tag(tag).build();
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through removeCall also fails here, but its listener is never
                // called.
                if (!call.isCanceled()) deliver(listener, RESULT_NETWORK_ERROR, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // try-with-resources closes the body even if reading it fails; a failed read is
                // reported as a network error (-1).
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Checked again after reading, in case the call was cancelled while the body was
                // being read.
                if (call.isCanceled()) return;
                // A non-2xx status is still parsed, so the listener gets the server's error fields
                // with code -2.
                int code = response.isSuccessful() ? RESULT_OK : RESULT_SERVER_ERROR;
                deliver(listener, code, parse(body, clazz), null);
            }
        });
        return tag;
    }

    /**
     * Form entity of key, value pairs (a null value is left out of the request).
     */
    protected static HashMap<String, Object> entity(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Pairs are read two at a time and a lone trailing key is skipped: entity("a", 1, "b")
        // gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * POSTs the entity to the path on the API host.
     */
    protected static <T> long post(String path, HashMap<String, Object> entity, Class<T> clazz,
                                   JAResultListener<Integer, T> listener) {
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setEntity(entity);
        return doCall(build, clazz, listener);
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(String body, Class<T> clazz) {
        // With no class given, the listener gets null and the body is thrown away.
        if (clazz == null) return null;
        // Asking for String returns the raw body and skips Gson.
        if (clazz == String.class) return (T) body;
        T value = null;
        try {
            value = GSON.fromJson(body, clazz);
        } catch (JsonParseException ignored) {
            // not JSON (e.g. an XML index file): an empty instance carries the text below
        }
        // Gson returns null for an empty body, and such a body takes this same fallback.
        if (value == null) {
            try {
                // The fallback needs a no-argument constructor; without one, the listener gets
                // null.
                value = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        if (value instanceof BaseInfo) ((BaseInfo) value).setBody(body);
        return value;
    }

    private static <T> void deliver(final JAResultListener<Integer, T> listener, final int code,
                                    final T value, final IOException e) {
        if (listener == null) return;
        // Every delivery is posted to the main looper, so listeners run on the UI thread even
        // though OkHttp calls back on its own threads.
        new Handler(Looper.getMainLooper()).post(() -> listener.onResultBack(code, value, e));
    }
}
