/*
 * register builds one instance, which loads storage.p12 from the class's resources, points the JVM
 * trust store at it and starts an HTTPS server on an ephemeral loopback port that stops with the
 * CloudServer. sts issues a token and stores it in mTokens with its key id, policy, expiry and the
 * rec/<user id>/<device>/<channel>/ prefix; serve checks every storage request against that entry
 * before answer builds the object. cloudRecords is looked up by the prefix's device and channel as
 * "<device>/<channel>". serve holds the lock on the CloudState object while answering, and any
 * runtime error becomes a 500 Error XML.
 */
package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the storage of cloud recordings. /cloud/sts (on the app's server) gives a channel
 * whose cloud package is bound and running a read access for one hour to the bucket "cloudbucket"
 * at "storage.test:<port>": an HTTPS server on 127.0.0.1 (the test JVM resolves the names through
 * build/hosts and trusts the certificate storage.p12). A channel's objects lie under
 * rec/<user id>/<device>/<channel>/, one folder per GMT day yyyyMMdd holding the day's index.json
 * ({"list":[{"start","end","type"}]}), a play list <start>.m3u8 per recording and its 10-second
 * segments, all computed from CloudState's cloud records. "/?prefix=…&delimiter=/" lists the days
 * (ListBucketResult XML, one CommonPrefixes each). Requests carry the access as AccessKeyId, Policy
 * and Signature (the token); a wrong or expired one answers 403 AccessDenied, a missing object 404.
 */
final class CloudRecordEndpoints {

    static final String BUCKET = "cloudbucket";
    static final String HOST = "storage.test";
    private static final String PREFIX = "rec";
    private static final long TOKEN_SECONDS = 3600;
    private static final int SEGMENT_SECONDS = 10;
    private static final String KEYSTORE = "storage.p12";
    private static final char[] KEYSTORE_PASSWORD = "storage".toCharArray();

    private final CloudState mState;
    private final HttpsServer mStorage;
    /** token → {access key id, policy, expiry (s), granted prefix} */
    private final Map<String, String[]> mTokens = new HashMap<>();

    private CloudRecordEndpoints(CloudState state) throws IOException {
        mState = state;
        URL keystore = CloudRecordEndpoints.class.getResource(KEYSTORE);
        try {
            // the app's HTTPS clients take the JVM's trust store: the stand-in's certificate
            System.setProperty("javax.net.ssl.trustStore", Paths.get(keystore.toURI()).toString());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(KEYSTORE_PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = keystore.openStream()) {
                keys.load(in, KEYSTORE_PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            mStorage = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            mStorage.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException | URISyntaxException e) {
            throw new IOException("the storage stand-in's certificate cannot be read", e);
        }
        mStorage.createContext("/", this::serve);
        mStorage.start();
    }

    static void register(CloudServer server, CloudState state) throws IOException {
        CloudRecordEndpoints e = new CloudRecordEndpoints(state);
        server.route("/cloud/sts", e::sts);
        server.onStop(() -> e.mStorage.stop(0));
    }

    private Reply sts(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String eseeId = r.get("eseeid");
        int channel = r.getInt("channel", 0);
        Map<String, Object> camera = eseeId == null ? null : mState.cameraOf(account.name, eseeId, channel);
        long now = System.currentTimeMillis() / 1000;
        if (camera == null) return Reply.error(400, 3101, "no such device");
        Object end = camera.get("endtime");
        Object cloud = camera.get("cloud_status");
        if (!(cloud instanceof Number) || ((Number) cloud).intValue() != 1 || !(end instanceof Number)
                || ((Number) end).longValue() <= now) {
            return Reply.error(400, 3102, "the channel has no cloud storage");
        }
        String keyId = "STS." + mState.hex(8);
        String token = mState.hex(24);
        String policy = mState.hex(12);
        long expiration = now + TOKEN_SECONDS;
        mTokens.put(token, new String[]{keyId, policy, String.valueOf(expiration),
                PREFIX + "/" + account.id + "/" + eseeId + "/" + channel + "/"});
        JsonObject data = new JsonObject();
        data.addProperty("endpoint", HOST + ":" + mStorage.getAddress().getPort());
        data.addProperty("bucket", BUCKET);
        data.addProperty("accessKeyId", keyId);
        data.addProperty("securityToken", token);
        data.addProperty("policy", policy);
        data.addProperty("prefix", PREFIX);
        data.addProperty("usr_id", account.id);
        data.addProperty("channel", channel);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/octet-stream";
        byte[] body;
        try {
            synchronized (mState) {
                String[] answer = answer(exchange);
                status = Integer.parseInt(answer[0]);
                type = answer[1];
                body = answer[2].getBytes(StandardCharsets.ISO_8859_1);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = error("InternalError", String.valueOf(e));
        }
        if (status != 200) type = "application/xml";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {status, content type, body as ISO-8859-1 text}. */
    private String[] answer(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.startsWith(BUCKET + "." + HOST)) return failure(404, "NoSuchBucket", "no such bucket");
        String[] access = mTokens.get(query.get("Signature"));
        if (access == null || !access[0].equals(query.get("AccessKeyId")) || !access[1].equals(query.get("Policy"))
                || Long.parseLong(access[2]) <= System.currentTimeMillis() / 1000) {
            return failure(403, "AccessDenied", "the access is not valid");
        }
        String path = exchange.getRequestURI().getPath();
        if ("/".equals(path)) {
            String prefix = query.get("prefix");
            if (prefix == null || !prefix.startsWith(access[3])) return failure(403, "AccessDenied", "outside the access");
            return ok("application/xml", listDays(prefix));
        }
        // a segment's address carries its signature as the query
        int ts = path.indexOf(".ts");
        String key = ts > 0 ? path.substring(1, ts + 3) : path.substring(1);
        if (!key.startsWith(access[3])) return failure(403, "AccessDenied", "outside the access");
        String[] parts = key.substring(access[3].length()).split("/");
        String[] granted = access[3].split("/");
        List<int[]> records = mState.cloudRecords.get(granted[2] + "/" + granted[3]);
        List<int[]> day = new ArrayList<>();
        for (int[] record : records == null ? new ArrayList<int[]>() : records) {
            if (parts.length == 2 && day(record[0]).equals(parts[0])) day.add(record);
        }
        String name = parts.length == 2 ? parts[1] : "";
        if (name.equals("index.json") && !day.isEmpty()) {
            JsonArray list = new JsonArray();
            for (int[] record : day) {
                JsonObject item = new JsonObject();
                item.addProperty("start", record[0]);
                item.addProperty("end", record[1]);
                item.addProperty("type", 1);
                list.add(item);
            }
            JsonObject json = new JsonObject();
            json.add("list", list);
            return ok("application/json", json.toString());
        }
        for (int[] record : day) {
            if (name.equals(record[0] + ".m3u8")) {
                return ok("application/vnd.apple.mpegurl", playList(host, access[3] + parts[0] + "/", record));
            }
            int segments = (record[1] - record[0] + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS;
            for (int i = 0; i < segments; i++) {
                if (name.equals(record[0] + "_" + i + ".ts")) return ok("video/mp2t", segment(record[0], i));
            }
        }
        return failure(404, "NoSuchKey", "object is not exists");
    }

    private String listDays(String prefix) {
        String[] parts = prefix.split("/");
        List<int[]> records = parts.length == 4 ? mState.cloudRecords.get(parts[2] + "/" + parts[3]) : null;
        TreeSet<String> days = new TreeSet<>();
        for (int[] record : records == null ? new ArrayList<int[]>() : records) days.add(day(record[0]));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(BUCKET).append("</Name><Prefix>").append(prefix).append("</Prefix><Delimiter>/</Delimiter>");
        for (String day : days) {
            xml.append("<CommonPrefixes><Prefix>").append(prefix).append(day).append("/</Prefix></CommonPrefixes>");
        }
        return xml.append("</ListBucketResult>").toString();
    }

    /** The recording's HLS play list: its segments of at most 10 s, by their full addresses. */
    private static String playList(String host, String folder, int[] record) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int at = record[0], i = 0; at < record[1]; at += SEGMENT_SECONDS, i++) {
            m3u8.append(String.format(Locale.US, "#EXTINF:%.3f,\n", (float) Math.min(SEGMENT_SECONDS, record[1] - at)));
            m3u8.append("https://").append(host).append('/').append(folder).append(record[0]).append('_').append(i)
                    .append(".ts\n");
        }
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A segment: MPEG-TS packets (sync byte, null PID) carrying the recording's start and the index. */
    private static String segment(int start, int index) {
        byte[] packets = new byte[188 * 4];
        for (int p = 0; p < 4; p++) {
            packets[p * 188] = 0x47;
            packets[p * 188 + 1] = 0x1f;
            packets[p * 188 + 2] = (byte) 0xff;
            packets[p * 188 + 3] = (byte) (0x10 | (p & 0x0f));
            byte[] mark = (start + "_" + index).getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(mark, 0, packets, p * 188 + 4, mark.length);
        }
        return new String(packets, StandardCharsets.ISO_8859_1);
    }

    private static String day(int time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time * 1000L));
    }

    private static String[] ok(String type, String body) {
        return new String[]{"200", type, body};
    }

    private static String[] failure(int status, String code, String message) {
        return new String[]{String.valueOf(status), "application/xml", new String(error(code, message), StandardCharsets.ISO_8859_1)};
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.ISO_8859_1);
    }
}
