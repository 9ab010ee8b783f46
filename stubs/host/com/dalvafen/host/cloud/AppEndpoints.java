package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * App-level endpoints of the cloud stand-in: newest app version, the app's custom settings, ad
 * display settings, advertisement links, and the usage-log service (logs kept in
 * CloudState.logs).
 */
final class AppEndpoints {

    private final CloudState mState;

    private AppEndpoints(CloudState state) {
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        AppEndpoints e = new AppEndpoints(state);
        server.route("/app/version", e::version);
        server.route("/app/custom", e::custom);
        server.route("/app/ad/ratio", e::adRatio);
        server.route("/user/advert", e::advert);
        server.route("/log/sts", e::log);
    }

    private Reply advert(Request r) {
        JsonArray list = new JsonArray();
        List<Map<String, Object>> adverts = mState.adverts.get(r.get("position"));
        if (adverts != null) {
            for (Map<String, Object> advert : adverts) {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, Object> field : advert.entrySet()) {
                    Object value = field.getValue();
                    if (value instanceof Number) item.addProperty(field.getKey(), (Number) value);
                    else item.addProperty(field.getKey(), String.valueOf(value));
                }
                list.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("list", list);
        return Reply.json(json);
    }

    private Reply version(Request r) {
        JsonObject json = new JsonObject();
        String current = r.get("version");
        if (mState.latestVersion != null && (current == null || compareVersions(mState.latestVersion, current) > 0)) {
            json.addProperty("version", mState.latestVersion);
            json.addProperty("force", mState.latestForced ? 1 : 0);
            if (mState.latestUrl != null) json.addProperty("url", mState.latestUrl);
            if (mState.latestDescription != null) json.addProperty("description", mState.latestDescription);
        }
        return Reply.json(json);
    }

    private Reply custom(Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("custom_display", String.join(",", mState.customDisplay));
        json.add("cloud_pay", new JsonArray());
        json.addProperty("IOT4G", 0);
        json.addProperty("sslSwitch", 0);
        json.addProperty("realIp", "127.0.0.1");
        json.addProperty("maxPreviewDuration", 0);
        JsonObject switches = new JsonObject();
        switches.addProperty("hotStart", 0);
        json.add("appCustomSwitch", switches);
        return Reply.json(json);
    }

    private Reply adRatio(Request r) {
        // the ad stand-in fills nothing: no place shows ads
        JsonObject data = new JsonObject();
        data.addProperty("devTopBanner", 0);
        JsonObject json = new JsonObject();
        json.addProperty("ack", "200");
        json.add("data", data);
        return Reply.json(json);
    }

    private Reply log(Request r) {
        if (r.get("content") == null) return Reply.error(3004, "no log content");
        mState.logs.add(new String[]{r.params.get("topic"), r.params.get("source"), r.params.get("platform"), r.params.get("content")});
        return Reply.json(new JsonObject());
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" > "1.0.9"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? parse(pa[i]) : 0;
            long y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) return Long.compare(x, y);
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
