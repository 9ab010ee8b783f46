/*
 * Registers device, share, firmware, private-store and pairing routes on a CloudServer; each
 * handler reads its request parameters and reads or changes the shared CloudState. Most handlers
 * first look up the account from access_token and answer with the not-logged-in reply when there
 * is none. Device records are string-keyed maps in the account's device map, made by bind, which
 * hands back an existing non-temporary record for the same eseeid instead of making a second one.
 * Deleting the owner's last record clears the owner and removes the device from every other
 * account, their groups and its share codes. shareCode creates share codes, and shareUse redeems
 * them only before both their code and share deadlines.
 */
package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.dalvafen.host.cloud.CloudState.Device;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Device and share endpoints of the cloud stand-in (the calls of com.dalvafen.http's
 * BaseDeviceController and BaseShareController). A device record carries the fields of the app's
 * DeviceInfo. Error codes as the app reads them: 3001 no such device (cloud id), 3002 already in
 * this account, 3803 bound to another account, 3520 share code unknown, 3522 share code expired,
 * 3524 the device is already yours, 3526 the shared device is gone. A device the account holds
 * only as a temporary record (added from its hotspot before it was online) may be added for real;
 * the app then deletes the temporary record. Devices coming and going leave system messages.
 */
final class DeviceEndpoints {

    private static final Gson GSON = new Gson();

    private final CloudState mState;

    private DeviceEndpoints(CloudState state) {
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        DeviceEndpoints e = new DeviceEndpoints(state);
        server.route("/device/list", e::list);
        server.route("/device/add", e::add);
        server.route("/device/modify", e::modify);
        server.route("/device/delete", e::delete);
        server.route("/device/static", e::staticInfo);
        server.route("/device/version", e::version);
        server.route("/device/firmware/check", e::firmware);
        server.route("/device/session", e::session);
        server.route("/device/message/clean", e::cleanMessages);
        server.route("/user/store/get", e::storeGet);
        server.route("/user/store/set", e::storeSet);
        server.route("/share/code", e::shareCode);
        server.route("/share/use", e::shareUse);
        server.route("/device/add/mode", e::addMode);
        server.route("/device/session/query", e::sessionQuery);
        server.route("/device/third/params", e::thirdParams);
        server.route("/device/third/bind", e::thirdBind);
        server.route("/device/tutk/bond", e::tutkBond);
        server.route("/device/push/mapping", e::pushMapping);
        server.route("/device/push/mapping/status", e::pushMapping);
        server.route("/device/iot/product", e::iotProduct);
        server.routePrefix("/device/iot/product/picture/", e::productPicture);
        server.route("/device/iot/login", e::iotLogin);
    }

    /** Puts the device into the account's list (owner unless share > 0) and returns its record. */
    static Map<String, Object> bind(CloudState state, Account account, Device device, String user,
                                    String password, String nickname, boolean owner) {
        for (Map<String, Object> record : account.devices.values()) {
            if (device.eseeId.equals(record.get("eseeid")) && !Boolean.TRUE.equals(record.get("temp"))) return record;
        }
        long id = state.nextDeviceId();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("device_id", id);
        record.put("eseeid", device.eseeId);
        record.put("nickname", nickname != null ? nickname : device.model);
        record.put("device_user", user != null ? user : "admin");
        record.put("device_password", password != null ? password : "");
        record.put("devicetype", 0);
        record.put("channel_count", device.channels);
        record.put("serial_id", device.serial);
        record.put("capabilities", device.capabilities);
        // the app reads the detail as JSON: {"DeviceInfo": {"Mode": model}}
        record.put("detail", "{\"DeviceInfo\":{\"Mode\":" + GSON.toJson(device.model) + "}}");
        record.put("canModifyName", owner);
        record.put("share", owner ? 0 : 1);
        record.put("bind_time", System.currentTimeMillis() / 1000);
        List<Map<String, Object>> cameras = new ArrayList<>();
        for (int ch = 0; ch < device.channels; ch++) {
            Map<String, Object> camera = new LinkedHashMap<>();
            camera.put("channel", ch);
            camera.put("cloud_id", 0);
            camera.put("cloud_status", 0);
            cameras.add(camera);
        }
        record.put("cameralist", cameras);
        if (owner) device.owner = account;
        account.devices.put(id, record);
        state.systemMessage(account, owner ? "1" : "2", device.eseeId, owner ? "Device added" : "Device shared with you",
                record.get("nickname") + " (" + device.eseeId + ") is now in your device list.");
        return record;
    }

    private Reply list(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        JsonObject json = new JsonObject();
        json.addProperty("count", account.devices.size());
        json.add("list", GSON.toJsonTree(new ArrayList<>(account.devices.values())));
        return Reply.json(json);
    }

    private Reply add(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Device device = mState.devices.get(r.get("eseeid"));
        if (device == null) return Reply.error(3001, "no such device");
        boolean temp = r.getInt("temp", 0) == 1;
        Map<String, Object> held = recordOf(account, device.eseeId);
        if (device.owner == account && (temp || held == null || !Boolean.TRUE.equals(held.get("temp")))) {
            return Reply.error(3002, "already added");
        }
        if (device.owner != null && device.owner != account) return Reply.error(3803, "bound to another account");
        Map<String, Object> record = bind(mState, account, device, r.get("device_user"),
                r.params.get("device_password"), r.get("nickname"), true);
        record.put("devicetype", r.getInt("devicetype", 0));
        if (r.get("detail") != null) record.put("detail", r.get("detail"));
        if (temp) record.put("temp", true);
        return Reply.json(GSON.toJsonTree(record).getAsJsonObject());
    }

    private Map<String, Object> recordOf(Account account, Request r) {
        return account.devices.get(r.getLong("device_id", -1));
    }

    /** The account's record of the device (by cloud id), or null. */
    private static Map<String, Object> recordOf(Account account, String eseeId) {
        for (Map<String, Object> record : account.devices.values()) {
            if (record.get("eseeid").equals(eseeId)) return record;
        }
        return null;
    }

    private Reply modify(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = recordOf(account, r);
        if (record == null) return Reply.error(3001, "no such device");
        for (String field : new String[]{"ip", "device_user", "nickname", "serial_id"}) {
            if (r.get(field) != null) record.put(field, r.get(field));
        }
        // an empty password is a password too
        if (r.params.containsKey("device_password")) record.put("device_password", r.params.get("device_password"));
        if (r.getInt("devicetype", -1) >= 0) record.put("devicetype", r.getInt("devicetype", -1));
        if (r.getInt("channel_count", 0) > 0) record.put("channel_count", r.getInt("channel_count", 0));
        record.put("temp", r.getInt("temp", 0) == 1);
        return Reply.json(GSON.toJsonTree(record).getAsJsonObject());
    }

    private Reply delete(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = account.devices.remove(r.getLong("device_id", -1));
        if (record == null) return Reply.error(3001, "no such device");
        Device device = mState.devices.get((String) record.get("eseeid"));
        if (device == null || recordOf(account, device.eseeId) != null) {
            // a temporary record went; the device stays with the account
            return Reply.json(new JsonObject());
        }
        GroupEndpoints.dropDevice(account, device.eseeId);
        if (device.owner == account) {
            // the owner lets the device go: its shares go with it
            device.owner = null;
            for (Account other : mState.accounts.values()) {
                if (other.devices.values().removeIf(d -> device.eseeId.equals(d.get("eseeid")))) {
                    GroupEndpoints.dropDevice(other, device.eseeId);
                    mState.systemMessage(other, "2", device.eseeId, "Share ended",
                            device.eseeId + " is no longer shared with you.");
                }
            }
            mState.shares.values().removeIf(s -> s.device == device);
        }
        return Reply.json(new JsonObject());
    }

    private Reply staticInfo(Request r) {
        Device device = mState.devices.get(r.get("eseeid"));
        if (device == null) return Reply.error(3001, "no such device");
        JsonObject json = new JsonObject();
        json.addProperty("sn", device.serial);
        json.addProperty("model", device.model);
        return Reply.json(json);
    }

    private Reply version(Request r) {
        JsonArray answer = new JsonArray();
        String ids = r.get("device_ids");
        if (ids != null) {
            for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
                Device device = mState.devices.get(id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("eseeid", id.getAsString());
                if (device != null) item.addProperty("module", device.model);
                answer.add(item);
            }
        }
        return new Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Reply firmware(Request r) {
        JsonArray list = new JsonArray();
        String infos = r.get("list");
        if (infos != null) {
            for (JsonElement element : JsonParser.parseString(infos).getAsJsonArray()) {
                JsonObject info = element.getAsJsonObject();
                String sn = info.has("deviceSn") ? info.get("deviceSn").getAsString() : null;
                String current = info.has("swVersion") ? info.get("swVersion").getAsString() : "";
                String newest = null;
                boolean forced = false;
                for (Device device : mState.devices.values()) {
                    if (device.serial.equals(sn) || device.eseeId.equals(sn)) {
                        newest = mState.firmware.get(device.eseeId);
                        forced = mState.forcedFirmware.contains(device.eseeId);
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("deviceSN", sn);
                boolean newer = newest != null && AppEndpoints.compareVersions(newest, current) > 0;
                item.addProperty("newFirmware", newer ? 1 : 0);
                item.addProperty("forceUpdate", newer && forced ? 1 : 0);
                if (newer) item.addProperty("version", newest);
                list.add(item);
            }
        }
        // the app reads the answer as the list itself
        return new Reply(200, "application/json; charset=utf-8", list.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Reply session(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String session = mState.hex(8);
        mState.pairSessions.put(session, account);
        JsonObject json = new JsonObject();
        json.addProperty("session_id", session);
        return Reply.json(json);
    }

    private Reply cleanMessages(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        for (Map<String, Object> record : account.devices.values()) {
            if (record.get("eseeid").equals(r.get("eseeid"))) return Reply.json(new JsonObject());
        }
        return Reply.error(3001, "no such device");
    }

    private Reply storeGet(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String store = account.privateStore;
        return Reply.json(store == null ? new JsonObject() : JsonParser.parseString(store).getAsJsonObject());
    }

    private Reply storeSet(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String store = r.get("store");
        if (store == null || !JsonParser.parseString(store).isJsonObject()) return Reply.error(3004, "store must be a JSON object");
        account.privateStore = store;
        return Reply.json(new JsonObject());
    }

    private Reply shareCode(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Device device = mState.devices.get(r.get("eseeid"));
        if (device == null || device.owner != account) return Reply.error(3001, "not your device");
        long now = System.currentTimeMillis();
        long shareSeconds = r.getLong("share_valid_time", 0);
        long codeSeconds = r.getLong("code_valid_time", 0);
        String token = mState.hex(12);
        mState.shares.put(token, new CloudState.Share(device, account, r.getInt("permission", 1),
                shareSeconds > 0 ? now + shareSeconds * 1000 : Long.MAX_VALUE,
                codeSeconds > 0 ? now + codeSeconds * 1000 : Long.MAX_VALUE));
        JsonObject json = new JsonObject();
        json.addProperty("url", "http://127.0.0.1/share?token=" + token);
        return Reply.json(json);
    }

    private Reply shareUse(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        CloudState.Share share = mState.shares.get(r.get("share_token"));
        if (share == null) return Reply.error(3520, "share code unknown");
        long now = System.currentTimeMillis();
        if (now >= share.codeUntil || now >= share.shareUntil) return Reply.error(3522, "share code expired");
        if (share.device.owner != share.from) return Reply.error(3526, "shared device gone");
        if (share.device.owner == account) return Reply.error(3524, "your own device");
        for (Map<String, Object> record : account.devices.values()) {
            if (share.device.eseeId.equals(record.get("eseeid"))) return Reply.error(3525, "already shared to you");
        }
        Map<String, Object> record = bind(mState, account, share.device, null, null, null, false);
        record.put("permission", share.permission);
        mState.systemMessage(share.from, "2", share.device.eseeId, "Device shared",
                share.device.eseeId + " is now shared with " + account.name + ".");
        return Reply.json(GSON.toJsonTree(record).getAsJsonObject());
    }

    /**
     * How the account may add the device: allowed unless another account holds it; add mode 0
     * (by the device's login) and no special remote protocol for the cameras here.
     */
    private Reply addMode(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Device device = mState.devices.get(r.get("eseeid"));
        JsonObject json = new JsonObject();
        json.addProperty("add_mode", 0);
        json.addProperty("allowed", device == null || device.owner == null || device.owner == account ? 1 : 0);
        json.addProperty("special", 0);
        return Reply.json(json);
    }

    /** The camera that registered through the account's pairing session; {} until one has. */
    private Reply sessionQuery(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String session = r.get("session_id");
        if (session == null || mState.pairSessions.get(session) != account) return Reply.error(3004, "no such session");
        Device device = mState.pairedDevices.get(session);
        if (device == null) return Reply.json(new JsonObject());
        if (device.owner != account) return Reply.error(3803, "bound to another account");
        JsonObject json = new JsonObject();
        json.addProperty("eseeid", device.eseeId);
        json.addProperty("serial_id", device.serial);
        json.addProperty("channel_count", device.channels);
        json.addProperty("devicetype", ((Number) recordOf(account, device.eseeId).get("devicetype")).intValue());
        return Reply.json(json);
    }

    /** The device's binding on a third-party platform, {} when it has none. */
    private Reply thirdParams(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return UserEndpoints.notLoggedIn();
        Device device = mState.devices.get(r.get("eseeid"));
        if (device == null || device.third == null) return Reply.json(new JsonObject());
        return Reply.json(GSON.toJsonTree(device.third).getAsJsonObject());
    }

    private Reply thirdBind(Request r) {
        Device device = mState.devices.get(r.get("eseeid"));
        if (device == null) return Reply.error(3001, "no such device");
        if (device.third == null) return Reply.error(3004, "no third-party platform");
        device.third.put("bind", r.getInt("bind", 0) == 1 ? 1 : 0);
        return Reply.json(new JsonObject());
    }

    /** The device's TUTK id, given when first asked. */
    private Reply tutkBond(Request r) {
        Device device = mState.devices.get(r.get("eseeid"));
        if (device == null) return Reply.error(3001, "no such device");
        if (device.tutkId == null) device.tutkId = mState.hex(10).toUpperCase();
        JsonObject json = new JsonObject();
        json.addProperty("tutkid", device.tutkId);
        return Reply.json(json);
    }

    /** Whether the device's alarms are pushed to this phone (push token); mapped=0/1 changes it. */
    private Reply pushMapping(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        if (recordOf(account, r.get("eseeid")) == null) return Reply.error(3001, "no such device");
        String key = r.get("eseeid") + "/" + (r.get("push_token") == null ? "" : r.get("push_token"));
        if (r.get("mapped") != null) {
            if (r.getInt("mapped", 0) == 1) account.pushMappings.add(key);
            else account.pushMappings.remove(key);
        }
        JsonObject json = new JsonObject();
        json.addProperty("mapped", account.pushMappings.contains(key) ? 1 : 0);
        return Reply.json(json);
    }

    /**
     * Product facts of a device (asked for by cloud id, or by a channel's serial): its model and
     * the address of the product picture, "" when the cloud has none for the model. Answered in
     * the ack form; 3001: no such device.
     */
    private Reply iotProduct(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return UserEndpoints.notLoggedIn();
        String id = r.get("eseeid");
        Device device = null;
        for (Device d : mState.devices.values()) {
            if (d.eseeId.equals(id) || d.serial.equals(id)) device = d;
        }
        if (device == null) return Reply.nack(3001, "no such device");
        JsonObject data = new JsonObject();
        data.addProperty("type", r.getInt("type", 0));
        data.addProperty("model", device.model);
        data.addProperty("sideImgUrl", mState.productPictures.containsKey(device.model)
                ? "http://" + r.header("Host") + "/device/iot/product/picture/"
                + java.net.URLEncoder.encode(device.model, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") : "");
        return Reply.ack(data);
    }

    private Reply productPicture(Request r) {
        String model = r.path.substring("/device/iot/product/picture/".length());
        byte[] png = mState.productPictures.get(model);
        if (png == null) return Reply.error(404, 3001, "no picture for " + model);
        return Reply.bytes("image/png", png);
    }

    /**
     * Login parameters of a third-party IOT channel: a new auth code for the account on channel 2
     * (LinkVisual), which replaces the one given before. 3004: no such channel.
     */
    private Reply iotLogin(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        int type = r.getInt("type", 0);
        if (type != 2) return Reply.error(3004, "no such IOT channel");
        String code = mState.hex(16);
        account.iotAuthCodes.put(type, code);
        JsonObject data = new JsonObject();
        data.addProperty("authCode", code);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }
}
