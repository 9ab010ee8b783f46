package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.dalvafen.host.cloud.CloudState.SimCard;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The IOT services of the cloud stand-in. The smart-speaker authorisation page
 * (/iot/aligenie/authorize?access_token=…, shown in a web view): its "Authorize" link comes back
 * here with grant=1, which marks the account authorised and redirects to
 * cameracloud://iot/authorized; "Cancel" goes to cameracloud://iot/cancel.
 *
 * The 4G card server (com.dalvafen.modulelist's LTEHelper): a card known
 * by its ICCID (CloudState.addSimCard) has data packages; the one in force now is "current". The
 * card is activated (state 1) while a package is in force, can be activated (2) before it has
 * any, and is stopped (3) when all have ended; it is online (1) while the current package has
 * data left, else offline (2). It can be recharged while data packages are on sale for it (its
 * operator's, CloudState.addSimGoods; bought in the store). 3001: no such device / card.
 */
final class IotEndpoints {

    private static final Gson GSON = new Gson();

    private final CloudState mState;

    private IotEndpoints(CloudState state) {
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        IotEndpoints e = new IotEndpoints(state);
        server.route("/iot/card/info", e::cardInfo);
        server.route("/iot/aligenie/authorize", e::speakerAuthorize);
    }

    static boolean inForce(Map<String, Object> pack) {
        long now = System.currentTimeMillis();
        return (Long) pack.get("start_time") <= now && now < (Long) pack.get("stop_time");
    }

    private Reply cardInfo(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        boolean held = false;
        for (Map<String, Object> record : account.devices.values()) held |= record.get("eseeid").equals(r.get("eseeid"));
        // without the ICCID (the device did not tell it yet): the card in the device
        String iccid = r.get("iccid") != null ? r.get("iccid") : mState.deviceCards.get(r.get("eseeid"));
        SimCard card = iccid == null ? null : mState.cards.get(iccid);
        if (!held || card == null) return Reply.error(3001, "no such device or card");
        JsonArray packages = new JsonArray();
        JsonObject current = null;
        long now = System.currentTimeMillis();
        for (Map<String, Object> pack : card.packages) {
            JsonObject item = new JsonObject();
            item.addProperty("packageName", (String) pack.get("name"));
            item.addProperty("buyTime", (Long) pack.get("start_time"));
            item.addProperty("type", (Integer) pack.get("type"));
            item.addProperty("status", inForce(pack) ? 1 : now < (Long) pack.get("start_time") ? 0 : 2);
            packages.add(item);
            if (current == null && inForce(pack)) {
                current = new JsonObject();
                for (Map.Entry<String, Object> field : pack.entrySet()) {
                    current.add(field.getKey(), GSON.toJsonTree(field.getValue()));
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("iccid", card.iccid);
        json.addProperty("operator", card.operator);
        json.addProperty("state", current != null ? 1 : card.packages.isEmpty() ? 2 : 3);
        boolean dataLeft = current != null && (current.get("total_flow").getAsDouble() < 0
                || current.get("used_flow").getAsDouble() < current.get("total_flow").getAsDouble());
        json.addProperty("online", dataLeft ? 1 : 2);
        // data packages are on sale for the card
        json.addProperty("can_recharge", !mState.simGoodsFor(card).isEmpty());
        json.add("packages", packages);
        if (current != null) json.add("current", current);
        // a trial package: what the trial allows
        if (current != null && current.has("trial")) json.add("trial", current.remove("trial"));
        return Reply.json(json);
    }

    private Reply speakerAuthorize(Request r) {
        String title = "Smart speaker";
        String cancel = "<p><a href=\"cameracloud://iot/cancel\">Cancel</a></p>";
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return CloudEndpoints.page(401, title, "<p>Please log in again.</p>" + cancel);
        if (r.getInt("grant", 0) == 1) {
            account.speakerAuthorized = true;
            return Reply.bytes(302, "text/html; charset=utf-8", new byte[0]).header("Location", "cameracloud://iot/authorized");
        }
        String grant = "/iot/aligenie/authorize?access_token="
                + java.net.URLEncoder.encode(r.get("access_token"), java.nio.charset.StandardCharsets.UTF_8) + "&grant=1";
        return CloudEndpoints.page(200, title, "<p>" + (account.speakerAuthorized ? "The smart speaker can already reach"
                : "Let the smart speaker reach") + " the " + account.devices.size() + (account.devices.size() == 1 ? " device of " : " devices of ")
                + CloudEndpoints.html(account.name) + ".</p><p><a href=\"" + CloudEndpoints.html(grant)
                + "\">Authorize</a></p>" + cancel);
    }
}
