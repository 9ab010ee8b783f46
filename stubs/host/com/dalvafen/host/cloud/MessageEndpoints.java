package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.dalvafen.host.cloud.CloudState.Alarm;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Message endpoints of the cloud stand-in: the alarm messages cameras raise (CloudState.raiseAlarm,
 * SimCamera.raiseAlarm), as com.dalvafen.modulelist's AlarmHelper reads them, with their pictures,
 * and the account's system messages (written by the device and share endpoints when devices come
 * and go). An account sees a device's alarms from the time it got the device; read marks are
 * per account. 3001: the account holds no such device.
 */
final class MessageEndpoints {

    /** Alarm messages in one page of /message/list. */
    static final int PAGE = 20;

    private static final Gson GSON = new Gson();

    private final CloudServer mServer;
    private final CloudState mState;

    private MessageEndpoints(CloudServer server, CloudState state) {
        mServer = server;
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        MessageEndpoints e = new MessageEndpoints(server, state);
        server.route("/message/node", e::node);
        server.route("/message/list", e::list);
        server.route("/message/unread", e::unread);
        server.route("/message/read", e::read);
        server.route("/message/exist", e::exist);
        server.routePrefix("/message/picture/", e::picture);
        server.route("/message/system/list", e::systemList);
    }

    private Map<String, Object> record(Account account, String eseeId) {
        for (Map<String, Object> record : account.devices.values()) {
            if (record.get("eseeid").equals(eseeId)) return record;
        }
        return null;
    }

    /** The device's alarms the account sees (from the time it got the device), oldest first. */
    private List<Alarm> alarmsOf(Account account, String eseeId) {
        List<Alarm> seen = new ArrayList<>();
        Map<String, Object> record = record(account, eseeId);
        if (record == null) return seen;
        long since = ((Number) record.get("bind_time")).longValue();
        for (Alarm alarm : mState.alarms.getOrDefault(eseeId, new ArrayList<>())) {
            if (alarm.time >= since) seen.add(alarm);
        }
        return seen;
    }

    private int unreadOf(Account account, String eseeId) {
        int unread = 0;
        for (Alarm alarm : alarmsOf(account, eseeId)) {
            if (!alarm.readBy.contains(account)) unread++;
        }
        return unread;
    }

    /** The message server node the app sends its list requests to: this server. */
    private Reply node(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return UserEndpoints.notLoggedIn();
        JsonObject json = new JsonObject();
        json.addProperty("node", mServer.getBaseUrl());
        return Reply.json(json);
    }

    private static Set<String> strings(String jsonArray) {
        Set<String> set = new HashSet<>();
        if (jsonArray != null) {
            for (JsonElement element : JsonParser.parseString(jsonArray).getAsJsonArray()) set.add(element.getAsString());
        }
        return set;
    }

    /**
     * A page of messages, newest first: those from start_time to end_time, before page_time (the
     * time of the last one the app has), of the types and channels asked (all when not given).
     */
    private Reply list(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = record(account, r.get("eseeid"));
        if (record == null) return Reply.error(3001, "no such device");
        long start = r.getLong("start_time", 0);
        long end = r.getLong("end_time", Long.MAX_VALUE);
        long page = r.getLong("page_time", Long.MAX_VALUE);
        Set<String> types = strings(r.get("types"));
        Set<String> channels = strings(r.get("channels"));
        List<Alarm> matching = new ArrayList<>();
        for (Alarm alarm : alarmsOf(account, r.get("eseeid"))) {
            if (alarm.time >= start && alarm.time <= end && (types.isEmpty() || types.contains(alarm.type))
                    && (channels.isEmpty() || channels.contains(String.valueOf(alarm.channel)))) {
                matching.add(0, alarm);
            }
        }
        JsonArray list = new JsonArray();
        for (Alarm alarm : matching) {
            if (alarm.time < page && list.size() < PAGE) list.add(info(alarm, account));
        }
        JsonObject json = new JsonObject();
        json.add("list", list);
        json.addProperty("count", matching.size());
        json.addProperty("list_count", list.size());
        json.addProperty("unread_count", unreadOf(account, r.get("eseeid")));
        json.addProperty("start", start);
        json.addProperty("devName", String.valueOf(record.get("nickname")));
        return Reply.json(json);
    }

    /** An alarm as the app's AlertMessageInfo reads it. */
    private JsonObject info(Alarm alarm, Account account) {
        JsonObject item = new JsonObject();
        item.addProperty("eseeid", alarm.eseeId);
        item.addProperty("channel", alarm.channel);
        item.addProperty("type", alarm.type);
        item.addProperty("time", alarm.time);
        item.addProperty("dev_time", alarm.time);
        item.addProperty("timezone", "0");
        item.addProperty("DSTOffset", 0);
        if (alarm.picture != null) {
            String url = mServer.getBaseUrl() + "/message/picture/" + alarm.id + ".jpg";
            item.addProperty("img_url", url);
            item.addProperty("ossImageUrl", url);
        }
        item.addProperty("msgCount", 1);
        item.addProperty("read", alarm.readBy.contains(account));
        return item;
    }

    private Reply unread(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        if (record(account, r.get("eseeid")) == null) return Reply.error(3001, "no such device");
        JsonObject json = new JsonObject();
        json.addProperty("unread_count", unreadOf(account, r.get("eseeid")));
        return Reply.json(json);
    }

    /** Marks one message read (the message as the app has it) or all of the device's (all=1). */
    private Reply read(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        if (record(account, r.get("eseeid")) == null) return Reply.error(3001, "no such device");
        JsonObject message = r.get("message") == null ? null : JsonParser.parseString(r.get("message")).getAsJsonObject();
        for (Alarm alarm : alarmsOf(account, r.get("eseeid"))) {
            if (r.getInt("all", 0) == 1 || message != null && message.has("time")
                    && message.get("time").getAsLong() == alarm.time
                    && message.get("channel").getAsInt() == alarm.channel
                    && alarm.type.equals(message.has("type") ? message.get("type").getAsString() : null)) {
                alarm.readBy.add(account);
            }
        }
        return Reply.json(new JsonObject());
    }

    /**
     * Messages of the devices on each of the last days, oldest first and today last (the day tabs
     * run from six days ago to today), in the phone's time zone.
     */
    private Reply exist(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        int days = Math.max(0, r.getInt("days", 0));
        long zone = r.getLong("timezone", 0);
        long today = Math.floorDiv(System.currentTimeMillis() / 1000 + zone, 86400);
        int[] counts = new int[days];
        for (String eseeId : strings(r.get("devices"))) {
            for (Alarm alarm : alarmsOf(account, eseeId)) {
                long ago = today - Math.floorDiv(alarm.time + zone, 86400);
                if (ago >= 0 && ago < days) counts[days - 1 - (int) ago]++;
            }
        }
        JsonObject json = new JsonObject();
        json.add("counts", GSON.toJsonTree(counts));
        return Reply.json(json);
    }

    private Reply picture(Request r) {
        String name = r.path.substring("/message/picture/".length()).replace(".jpg", "");
        for (List<Alarm> alarms : mState.alarms.values()) {
            for (Alarm alarm : alarms) {
                if (String.valueOf(alarm.id).equals(name) && alarm.picture != null) {
                    return Reply.bytes("image/jpeg", alarm.picture);
                }
            }
        }
        return Reply.error(404, 404, "no such picture");
    }

    /**
     * A page of the account's system messages, newest first; device_id carries the message types
     * asked for as a JSON array (["1","2"]), all when empty.
     */
    private Reply systemList(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String types = r.get("device_id");
        Set<String> asked = types != null && types.startsWith("[") ? strings(types) : new HashSet<>();
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> message : account.systemMessages) {
            if (asked.isEmpty() || asked.contains(message.get("pushType"))) matching.add(0, message);
        }
        int start = Math.max(0, r.getInt("start", 0));
        int count = Math.max(0, r.getInt("count", 10));
        JsonObject data = new JsonObject();
        data.addProperty("count", matching.size());
        data.add("list", GSON.toJsonTree(matching.subList(Math.min(start, matching.size()),
                Math.min(start + count, matching.size()))));
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }
}
