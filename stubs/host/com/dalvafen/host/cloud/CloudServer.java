/*
 * Serves HTTP on the loopback address at a port the system picks. Each request becomes a Request:
 * query parameters plus url-encoded form fields, where a body field overwrites a query field of
 * the same name. It goes to an exact route first, then to a prefix route; when several prefixes
 * match, the map's iteration order decides. The endpoint runs while holding the CloudState's
 * monitor, so endpoints never run at once. Unmatched paths answer 404, and RuntimeExceptions
 * answer 500 with code 3004. startForApp publishes the base URL in app.api.base and remembers the
 * server for current(). stop clears that only when it is this server, then runs the onStop hooks.
 */
package com.dalvafen.host.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's cloud (the account, device, cloud-storage, share and app services that
 * com.dalvafen.http's OpenAPIManager calls): one HTTP server on 127.0.0.1 (port chosen by the
 * system), state kept per run in a CloudState, each answer computed from the request and that
 * state. Requests are GETs or form POSTs; answers are JSON, with HTTP 200 on success and 400/401 with
 * {"error", "error_description"} on failure (the newer calls answer {"ack", "ackCode", "msg"}).
 * The app finds it through the system property "app.api.base" (VRCamOpenApi), set by startForApp.
 * Each part of the app adds its endpoints with route().
 */
public class CloudServer {

    /** The property the app reads its API base address from (VRCamOpenApi.API_BASE_PROPERTY). */
    public static final String API_BASE_PROPERTY = "app.api.base";

    /** One endpoint: the answer to a request. */
    public interface Endpoint {
        Reply handle(Request request);
    }

    private static volatile CloudServer sCurrent;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final CloudState mState = new CloudState();
    private final Map<String, Endpoint> mRoutes = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> mPrefixRoutes = new ConcurrentHashMap<>();
    private final java.util.List<Runnable> mOnStop = new java.util.concurrent.CopyOnWriteArrayList<>();

    private CloudServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        UserEndpoints.register(this, mState);
        DeviceEndpoints.register(this, mState);
        AppEndpoints.register(this, mState);
        CloudEndpoints.register(this, mState);
        StorageEndpoints.register(this, mState);
        MessageEndpoints.register(this, mState);
        GroupEndpoints.register(this, mState);
        IotEndpoints.register(this, mState);
        CloudRecordEndpoints.register(this, mState);
    }

    /** Starts a server with empty state. */
    public static CloudServer start() {
        try {
            CloudServer server = new CloudServer();
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in cannot listen on 127.0.0.1", e);
        }
    }

    /** Starts a server and points the app at it. */
    public static CloudServer startForApp() {
        CloudServer server = start();
        System.setProperty(API_BASE_PROPERTY, server.getBaseUrl());
        sCurrent = server;
        return server;
    }

    /** The server the app was last pointed at (cameras register there), or null. */
    public static CloudServer current() {
        return sCurrent;
    }

    public void stop() {
        if (sCurrent == this) sCurrent = null;
        mServer.stop(0);
        mExecutor.shutdownNow();
        for (Runnable r : mOnStop) r.run();
    }

    /** Something of this server to end with it (e.g. another listener). */
    void onStop(Runnable r) {
        mOnStop.add(r);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The run's state: accounts, sessions, codes, devices …, for tests to set up and read. */
    public CloudState state() {
        return mState;
    }

    public void route(String path, Endpoint endpoint) {
        mRoutes.put(path, endpoint);
    }

    /** An endpoint for every path under the prefix (e.g. "/bucket/"). */
    public void routePrefix(String prefix, Endpoint endpoint) {
        mPrefixRoutes.put(prefix, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Endpoint endpoint = mRoutes.get(request.path);
            for (Map.Entry<String, Endpoint> prefix : mPrefixRoutes.entrySet()) {
                if (endpoint == null && request.path.startsWith(prefix.getKey())) endpoint = prefix.getValue();
            }
            if (endpoint == null) {
                reply = Reply.error(404, 404, "no such call: " + request.path);
            } else {
                synchronized (mState) {
                    reply = endpoint.handle(request);
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, 3004, String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request: its path, its parameters (query and form body together), headers and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        private final com.sun.net.httpserver.Headers mHeaders;

        Request(String method, String path, Map<String, String> params, byte[] body, com.sun.net.httpserver.Headers headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            mHeaders = headers;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                body = buffer.toByteArray();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, body,
                    exchange.getRequestHeaders());
        }

        public String header(String name) {
            return mHeaders.getFirst(name);
        }

        private static void parseForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (NumberFormatException | NullPointerException e) {
                return fallback;
            }
        }

        public long getLong(String key, long fallback) {
            try {
                return Long.parseLong(params.get(key));
            } catch (NumberFormatException | NullPointerException e) {
                return fallback;
            }
        }
    }

    /** An answer. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }

        /** A failure: {"error": code, "error_description": text}. */
        public static Reply error(int status, int code, String description) {
            JsonObject json = new JsonObject();
            json.addProperty("error", code);
            json.addProperty("error_description", description);
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply error(int code, String description) {
            return error(400, code, description);
        }

        /** Success of the newer calls: {"ack":"200", "ackCode":0, "msg":"ok", "data":…}. */
        public static Reply ack(JsonObject data) {
            JsonObject json = new JsonObject();
            json.addProperty("ack", "200");
            json.addProperty("ackCode", 0);
            json.addProperty("msg", "ok");
            if (data != null) json.add("data", data);
            return json(json);
        }

        /** Failure of the newer calls. */
        public static Reply nack(int code, String msg) {
            JsonObject json = new JsonObject();
            json.addProperty("ack", "400");
            json.addProperty("ackCode", code);
            json.addProperty("msg", msg);
            return new Reply(400, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
