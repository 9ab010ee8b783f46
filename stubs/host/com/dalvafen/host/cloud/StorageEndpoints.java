package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stands in for the object storage of small per-device files (the Aliyun OSS service the app's
 * bucket adapters reach with the OSS SDK) and its temporary-token services. /iot/sts hands out a
 * token (one hour, read and write) for the bucket "iot-files" on this server. The alarm service
 * hands out tokens for the bucket "device-files" after a nonce exchange: /message/nonce gives a
 * request id and a nonce (five minutes, good once); /message/sts takes the request id and the
 * verify value (MD5 hex of NONCE + REQUEST_ID, both upper-cased, followed by the key number 4) and
 * gives a write token for type 1, else a read-only one. Objects are PUT and GET under
 * /<bucket>/<key> with the token in "x-oss-security-token". Failures answer OSS-style XML:
 * 403 SecurityTokenExpired / InvalidAccessKeyId / AccessDenied (other bucket, or a write with a
 * read token), 404 NoSuchKey.
 */
final class StorageEndpoints {

    static final String BUCKET = "iot-files";
    static final String DEVICE_BUCKET = "device-files";
    private static final long TOKEN_SECONDS = 3600;
    private static final long NONCE_SECONDS = 300;
    /** Key number the app signs the nonce exchange with. */
    private static final int VERIFY_KEY = 4;

    private final CloudServer mServer;
    private final CloudState mState;

    private StorageEndpoints(CloudServer server, CloudState state) {
        mServer = server;
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        StorageEndpoints e = new StorageEndpoints(server, state);
        server.route("/iot/sts", e::sts);
        server.routePrefix("/" + BUCKET + "/", e::object);
        server.route("/message/nonce", e::nonce);
        server.route("/message/sts", e::messageSts);
        server.routePrefix("/" + DEVICE_BUCKET + "/", e::object);
    }

    private Reply sts(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String keyId = "STS." + mState.hex(8);
        String token = mState.hex(24);
        long expiration = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        mState.storageTokens.put(token, new String[]{keyId, String.valueOf(expiration), BUCKET, "rw"});
        JsonObject data = new JsonObject();
        data.addProperty("endpoint", mServer.getBaseUrl());
        data.addProperty("bucket", BUCKET);
        data.addProperty("accessKeyId", keyId);
        data.addProperty("accessKeySecret", mState.hex(16));
        data.addProperty("securityToken", token);
        data.addProperty("expiration", expiration);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }

    private Reply nonce(Request r) {
        if (!"get".equals(r.get("method"))) return Reply.error(3004, "unknown method");
        String requestId = mState.hex(8);
        String nonce = mState.hex(8);
        long expiration = System.currentTimeMillis() / 1000 + NONCE_SECONDS;
        mState.nonces.put(requestId, new String[]{nonce, String.valueOf(expiration)});
        JsonObject json = new JsonObject();
        json.addProperty("request_id", requestId);
        json.addProperty("nonce", nonce);
        return Reply.json(json);
    }

    private Reply messageSts(Request r) {
        if (!"token".equals(r.get("method"))) return Reply.error(3004, "unknown method");
        String requestId = r.get("request_id");
        String[] nonce = requestId == null ? null : mState.nonces.remove(requestId);
        if (nonce == null || System.currentTimeMillis() / 1000 >= Long.parseLong(nonce[1])) {
            return Reply.error(403, 3005, "request id unknown, used or expired");
        }
        String verify = md5(nonce[0].toUpperCase() + requestId.toUpperCase() + VERIFY_KEY);
        if (!verify.equals(r.get("verify"))) return Reply.error(403, 3006, "verify does not match");
        String keyId = "STS." + mState.hex(8);
        String token = mState.hex(24);
        long expiration = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        mState.storageTokens.put(token, new String[]{keyId, String.valueOf(expiration), DEVICE_BUCKET,
                r.getInt("type", 0) == 1 ? "rw" : "r"});
        JsonObject json = new JsonObject();
        json.addProperty("endpoint", mServer.getBaseUrl());
        json.addProperty("device_bucket", DEVICE_BUCKET);
        json.addProperty("device_access_key_id", keyId);
        json.addProperty("device_access_key_secret", mState.hex(16));
        json.addProperty("device_security_token", token);
        json.addProperty("expiration", expiration);
        return Reply.json(json);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply ossError(int status, String code) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>";
        return Reply.bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", "0");
    }

    private Reply object(Request r) {
        // Only the x-oss-security-token header is checked here. The real OSS service also verifies
        // each request's Authorization signature made with the access key secret, which this stub
        // never reads; the secret it hands out is random and not stored.
        String[] token = mState.storageTokens.get(r.header("x-oss-security-token"));
        if (token == null) return ossError(403, "InvalidAccessKeyId");
        if (System.currentTimeMillis() / 1000 >= Long.parseLong(token[1])) return ossError(403, "SecurityTokenExpired");
        String path = r.path.substring(1);
        if (!path.startsWith(token[2] + "/")) return ossError(403, "AccessDenied");
        // Every method other than PUT is served as a read here, whereas OSS handles DELETE, HEAD
        // and the rest as their own operations.
        if ("PUT".equals(r.method)) {
            if (!token[3].contains("w")) return ossError(403, "AccessDenied");
            mState.objects.put(path, r.body);
            // The ETag here is a hex of Arrays.hashCode of the body, unlike OSS, whose ETag for a
            // simple upload is the MD5 of the content in upper-case hex.
            return Reply.bytes(200, "text/plain", new byte[0]).header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"")
                    .header("x-oss-request-id", "0");
        }
        byte[] content = mState.objects.get(path);
        if (content == null) return ossError(404, "NoSuchKey");
        // Reads always answer text/plain, unlike OSS, which returns the Content-Type stored with
        // the object.
        return Reply.bytes(200, "text/plain", content).header("x-oss-request-id", "0");
    }
}
