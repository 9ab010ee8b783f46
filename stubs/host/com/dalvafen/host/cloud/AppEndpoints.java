package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * App-level endpoints of the cloud stand-in: newest app version, the app's custom settings, ad
 * display settings, advertisement links, the usage-log service (logs kept in CloudState.logs),
 * the demo centre (plays counted) and the help centre (which company serves a device, its
 * service channels with an online chat page, feedback kept in CloudState.feedback).
 */
final class AppEndpoints {

    private static final Gson GSON = new Gson();

    private final CloudServer mServer;
    private final CloudState mState;

    private AppEndpoints(CloudServer server, CloudState state) {
        mServer = server;
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        AppEndpoints e = new AppEndpoints(server, state);
        server.route("/app/version", e::version);
        server.route("/app/custom", e::custom);
        server.route("/app/ad/ratio", e::adRatio);
        server.route("/user/advert", e::advert);
        server.route("/log/sts", e::log);
        server.route("/demo/list", e::demoList);
        server.route("/demo/play", e::demoPlay);
        server.route("/helpcenter/device/belong", e::belong);
        server.route("/helpcenter/app/service", e::service);
        server.route("/helpcenter/chat", e::chat);
        server.route("/helpcenter/feedback", e::feedback);
    }

    private Reply demoList(Request r) {
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, List<Map<String, Object>>> section : mState.demos.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", section.getKey());
            item.addProperty("icon", "");
            item.add("list", GSON.toJsonTree(section.getValue()));
            sections.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("sections", sections);
        return Reply.json(json);
    }

    private Reply demoPlay(Request r) {
        for (List<Map<String, Object>> section : mState.demos.values()) {
            for (Map<String, Object> demo : section) {
                if (demo.get("shareid").equals(r.get("shareid"))) {
                    demo.put("playcount", ((Number) demo.get("playcount")).intValue() + 1);
                    return Reply.json(new JsonObject());
                }
            }
        }
        return Reply.error(3001, "no such demo");
    }

    /** Which company serves each of the account's devices asked about (those that have one). */
    private Reply belong(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement id : JsonParser.parseString(r.get("device_ids") == null ? "[]" : r.get("device_ids")).getAsJsonArray()) {
            CloudState.Device device = mState.devices.get(id.getAsString());
            for (Map<String, Object> record : account.devices.values()) {
                if (device != null && device.companyId != null && device.eseeId.equals(record.get("eseeid"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("eseeid", device.eseeId);
                    item.addProperty("company_id", device.companyId);
                    item.addProperty("addTime", ((Number) record.get("bind_time")).longValue());
                    item.addProperty("numberOfStart", 0);
                    item.addProperty("show", true);
                    list.add(item);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("deviceBelongList", list);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }

    /** The company's service channels; its online chat is a page of this server. */
    private Reply service(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return UserEndpoints.notLoggedIn();
        JsonArray list = new JsonArray();
        List<Map<String, Object>> services = mState.companyServices.get(r.getInt("company_id", -1));
        if (services != null) {
            for (Map<String, Object> service : services) {
                JsonObject item = GSON.toJsonTree(service).getAsJsonObject();
                JsonObject config = new JsonObject();
                config.addProperty("reqUrl", mServer.getBaseUrl() + "/helpcenter/chat?company_id=" + r.get("company_id"));
                item.add("platform_config", config);
                list.add(item);
            }
        }
        JsonObject json = new JsonObject();
        json.add("data", list);
        return Reply.json(json);
    }

    private Reply chat(Request r) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Online service</title></head><body>"
                + "<h1>Online service</h1><p>No agent is online.</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Reply feedback(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return UserEndpoints.notLoggedIn();
        if (r.get("content") == null) return Reply.error(3004, "no feedback content");
        mState.feedback.add(new String[]{r.params.get("type"), r.get("content"), r.params.get("contact"), r.params.get("eseeid")});
        return Reply.json(new JsonObject());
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
        mState.appSwitches.forEach(switches::addProperty);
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
