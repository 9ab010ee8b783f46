package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the object storage of small per-device files (the Aliyun OSS service the app's
 * bucket adapters reach with the OSS SDK) and its temporary-token service. /iot/sts hands out a
 * token (one hour) for the bucket "iot-files" on this server; objects are PUT and GET under
 * /iot-files/<key> with the token in "x-oss-security-token". Failures answer OSS-style XML:
 * 403 SecurityTokenExpired / InvalidAccessKeyId, 404 NoSuchKey.
 */
final class StorageEndpoints {

    static final String BUCKET = "iot-files";
    private static final long TOKEN_SECONDS = 3600;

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
    }

    private Reply sts(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String keyId = "STS." + mState.hex(8);
        String token = mState.hex(24);
        long expiration = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        mState.storageTokens.put(token, new String[]{keyId, String.valueOf(expiration)});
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

    private static Reply ossError(int status, String code) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>";
        return Reply.bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .header("x-oss-request-id", "0");
    }

    private Reply object(Request r) {
        String[] token = mState.storageTokens.get(r.header("x-oss-security-token"));
        if (token == null) return ossError(403, "InvalidAccessKeyId");
        if (System.currentTimeMillis() / 1000 >= Long.parseLong(token[1])) return ossError(403, "SecurityTokenExpired");
        String key = r.path.substring(BUCKET.length() + 2);
        if ("PUT".equals(r.method)) {
            mState.objects.put(key, r.body);
            return Reply.bytes(200, "text/plain", new byte[0]).header("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)) + "\"")
                    .header("x-oss-request-id", "0");
        }
        byte[] content = mState.objects.get(key);
        if (content == null) return ossError(404, "NoSuchKey");
        return Reply.bytes(200, "text/plain", content).header("x-oss-request-id", "0");
    }
}
