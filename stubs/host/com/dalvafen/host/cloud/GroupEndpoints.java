package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera-group endpoints of the cloud stand-in (com.dalvafen.modulelist's GroupListManager and
 * com.dalvafen.device's GroupNameInputActivity): a group is a name and cameras ({eseeid, channel})
 * of devices the account holds. When a device leaves the account its cameras leave the groups, and
 * a group left empty goes (DeviceEndpoints). 3004: bad group (no name, no cameras, a camera the
 * account does not hold); 3005: no such group.
 */
final class GroupEndpoints {

    private static final Gson GSON = new Gson();

    private final CloudState mState;

    private GroupEndpoints(CloudState state) {
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        GroupEndpoints e = new GroupEndpoints(state);
        server.route("/group/list", e::list);
        server.route("/group/add", e::add);
        server.route("/group/modify", e::modify);
        server.route("/group/delete", e::delete);
    }

    /** Drops the device's cameras from the account's groups, and the groups left empty. */
    static void dropDevice(Account account, String eseeId) {
        for (Map<String, Object> group : account.groups) {
            ((List<?>) group.get("list")).removeIf(c -> eseeId.equals(((Map<?, ?>) c).get("eseeid")));
        }
        account.groups.removeIf(group -> ((List<?>) group.get("list")).isEmpty());
    }

    private Map<String, Object> group(Account account, Request r) {
        for (Map<String, Object> group : account.groups) {
            if (String.valueOf(group.get("group_id")).equals(r.get("group_id"))) return group;
        }
        return null;
    }

    private Reply list(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        JsonObject json = new JsonObject();
        json.add("list", GSON.toJsonTree(account.groups));
        return Reply.json(json);
    }

    private Reply add(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        if (r.get("name") == null || r.get("list") == null) return Reply.error(3004, "a group needs a name and cameras");
        List<Map<String, Object>> cameras = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(r.get("list")).getAsJsonArray()) {
            String eseeId = element.getAsJsonObject().get("eseeid").getAsString();
            int channel = element.getAsJsonObject().get("channel").getAsInt();
            boolean held = false;
            for (Map<String, Object> record : account.devices.values()) {
                held |= eseeId.equals(record.get("eseeid")) && channel < ((Number) record.get("channel_count")).intValue();
            }
            if (!held) return Reply.error(3004, "no camera " + eseeId + "#" + channel + " in the account");
            Map<String, Object> camera = new LinkedHashMap<>();
            camera.put("eseeid", eseeId);
            camera.put("channel", channel);
            cameras.add(camera);
        }
        if (cameras.isEmpty()) return Reply.error(3004, "a group needs a name and cameras");
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("group_id", mState.nextGroupId++);
        group.put("name", r.get("name"));
        group.put("list", cameras);
        account.groups.add(group);
        return Reply.json(GSON.toJsonTree(group).getAsJsonObject());
    }

    private Reply modify(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> group = group(account, r);
        if (group == null) return Reply.error(3005, "no such group");
        if (r.get("name") == null) return Reply.error(3004, "a group needs a name");
        group.put("name", r.get("name"));
        return Reply.json(GSON.toJsonTree(group).getAsJsonObject());
    }

    private Reply delete(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> group = group(account, r);
        if (group == null) return Reply.error(3005, "no such group");
        account.groups.remove(group);
        return Reply.json(new JsonObject());
    }
}
