/*
 * Handlers registered by register on one shared instance answer the cloud and store routes from
 * CloudState. Nearly every handler first finds the account from access_token, answering the
 * not-logged-in reply when there is none. Most then look up the device record by eseeid or uid.
 * Binding state is kept in two places that operate and bindPackage update together: the package's
 * bind_status and esee_id, and the matching camera entry's cloud_id, cloud_status and endtime. The
 * store page's Buy buttons carry a sign URL back to /store/order with the goods, device and
 * channel or card, so order checks the same fit (goodsFor or simGoodsFor) that the page listed.
 */
package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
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
 * Cloud-storage endpoints of the cloud stand-in (the calls of com.dalvafen.http's
 * BaseCloudController) and the store page. Nothing is paid here (the billing stand-in answers
 * unpaid): an account has the packages a test gives it (CloudState.addCloudPackage); the goods on
 * sale (CloudState.addGoods) are listed on the store page, whose Buy makes an order (unpaid) through
 * the app; only a test's own call (CloudState.payOrder) pays it, which binds the package to the
 * ordered channel. Free goods (CloudState.addFreeGoods) are taken once per device. There are no
 * contracts. Binding a package to a channel starts the channel's cloud recording until the package
 * ends. The store page from a 4G entry (from=22) lists the data packages on sale for the device's
 * card (CloudState.addSimGoods), which anyone holding the device may order; paid, the card gets
 * the data package. 3004: no package / no such offer / already taken.
 */
final class CloudEndpoints {

    private static final Gson GSON = new Gson();

    private final CloudServer mServer;
    private final CloudState mState;

    private CloudEndpoints(CloudServer server, CloudState state) {
        mServer = server;
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        CloudEndpoints e = new CloudEndpoints(server, state);
        server.route("/cloud/list", e::list);
        server.route("/cloud/status", e::status);
        server.route("/cloud/operate", e::operate);
        server.route("/cloud/goods", r -> e.withData("list", GSON.toJsonTree(state.goods).getAsJsonArray()));
        server.route("/cloud/promotion", e::promotion);
        server.route("/store/cloud", e::store);
        server.route("/store/pay", e::pay);
        server.route("/store/order", e::order);
        server.route("/store/order/status", e::orderStatus);
        server.route("/cloud/free/goods", e::freeGoods);
        server.route("/cloud/free/create", e::freeCreate);
        server.route("/cloud/activity/detail", r -> Reply.error(3004, "no such activity"));
        server.route("/cloud/activity/join", r -> Reply.error(3004, "no such activity"));
        server.route("/cloud/contract", e::contract);
    }

    private Reply withData(String field, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(field, list);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }

    private Map<String, Object> deviceRecord(Account account, String eseeId) {
        for (Map<String, Object> record : account.devices.values()) {
            if (record.get("eseeid").equals(eseeId)) return record;
        }
        return null;
    }

    private Reply list(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        List<Map<String, Object>> packages = new ArrayList<>();
        for (Map<String, Object> pack : account.cloudPackages) {
            if (r.get("eseeid") == null || r.get("eseeid").equals(pack.get("esee_id"))) packages.add(pack);
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", packages.size());
        json.add("list", GSON.toJsonTree(packages));
        return Reply.json(json);
    }

    /** Whether each channel may take a cloud package (1): only the owner's channels may. */
    private Reply status(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = deviceRecord(account, r.get("eseeid"));
        if (record == null) return Reply.error(3001, "no such device");
        boolean owner = ((Number) record.get("share")).intValue() == 0;
        JsonArray list = new JsonArray();
        for (Object camera : (List<?>) record.get("cameralist")) {
            JsonObject item = new JsonObject();
            item.addProperty("channel", ((Number) ((Map<?, ?>) camera).get("channel")).intValue());
            item.addProperty("status", owner ? 1 : 0);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("list", list);
        return Reply.json(json);
    }

    @SuppressWarnings("unchecked")
    private Reply operate(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        String eseeId = r.get("eseeid");
        Map<String, Object> record = deviceRecord(account, eseeId);
        if (record == null) return Reply.error(3001, "no such device");
        boolean bind = r.getInt("bind", 0) == 1;
        String named = r.get("cloud_id");
        JsonArray results = new JsonArray();
        for (JsonElement element : JsonParser.parseString(r.get("channels") == null ? "[]" : r.get("channels")).getAsJsonArray()) {
            int channel = element.getAsInt();
            Map<String, Object> camera = null;
            for (Object c : (List<?>) record.get("cameralist")) {
                if (((Number) ((Map<?, ?>) c).get("channel")).intValue() == channel) camera = (Map<String, Object>) c;
            }
            if (camera == null) return Reply.error(3004, "no channel " + channel);
            Map<String, Object> pack = null;
            for (Map<String, Object> p : account.cloudPackages) {
                // the package the request names (cloud_id), else the first that fits
                if (named != null && !named.equals(String.valueOf(p.get("cloud_id")))) continue;
                Map<String, Object> status = (Map<String, Object>) p.get("bind_status");
                boolean idle = ((Number) status.get("state")).intValue() == 0;
                boolean here = eseeId.equals(status.get("eseeid")) && ((Number) status.get("channel")).intValue() == channel;
                if (bind ? idle : here) {
                    pack = p;
                    break;
                }
            }
            if (pack == null) return Reply.error(3004, bind ? "no cloud package to bind" : "channel has no package");
            Map<String, Object> status = (Map<String, Object>) pack.get("bind_status");
            status.put("state", bind ? 1 : 0);
            status.put("eseeid", bind ? eseeId : null);
            status.put("channel", bind ? channel : 0);
            pack.put("esee_id", bind ? eseeId : null);
            camera.put("cloud_id", bind ? pack.get("cloud_id") : 0);
            camera.put("cloud_status", bind ? 1 : 0);
            camera.put("endtime", bind ? pack.get("cloud_endtime") : 0);
            JsonObject item = new JsonObject();
            item.addProperty("channel", channel);
            item.addProperty("result", 1);
            results.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("list", results);
        return Reply.json(json);
    }

    private Reply freeGoods(Request r) {
        JsonArray devices = new JsonArray();
        String ids = r.get("device_ids");
        if (ids != null) {
            for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
                JsonObject item = new JsonObject();
                item.addProperty("eseeid", id.getAsString());
                // the owner may take the free goods; receive_times counts what the device took
                Account account = mState.accountOf(r.get("access_token"));
                Map<String, Object> record = account == null ? null : deviceRecord(account, id.getAsString());
                boolean owner = record != null && ((Number) record.get("share")).intValue() == 0;
                JsonArray types = new JsonArray();
                for (Map<String, Object> goods : mState.freeGoods) {
                    if (owner && !types.contains(GSON.toJsonTree(goods.get("promo_type")))) types.add(GSON.toJsonTree(goods.get("promo_type")));
                }
                item.addProperty("allow_receive", owner && !mState.freeGoods.isEmpty() ? 1 : 0);
                item.add("allow_receive_promo_type", types);
                item.addProperty("receive_times", mState.freeClaimsOf(id.getAsString()).size());
                devices.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("device_list", devices);
        data.add("goods_list", GSON.toJsonTree(mState.freeGoods));
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }

    /**
     * Claims a free goods for the device: a free package for the account, once per device and
     * goods (receive_limit). 3004: no such goods, not the owner, or already taken.
     */
    private Reply freeCreate(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = deviceRecord(account, r.get("eseeid"));
        Map<String, Object> goods = null;
        for (Map<String, Object> item : mState.freeGoods) {
            if (String.valueOf(item.get("goods_id")).equals(r.get("goods_id"))) goods = item;
        }
        if (goods == null || record == null || ((Number) record.get("share")).intValue() != 0) {
            return Reply.error(3004, "no such goods");
        }
        int taken = java.util.Collections.frequency(mState.freeClaimsOf(r.get("eseeid")), ((Number) goods.get("goods_id")).intValue());
        if (taken >= ((Number) goods.get("receive_limit")).intValue()) return Reply.error(3004, "already received");
        mState.claimFree(r.get("eseeid"), ((Number) goods.get("goods_id")).intValue());
        Map<String, Object> pack = newPackage(mState.nextCloudId(), (String) goods.get("goods_name"),
                ((Number) goods.get("service_length")).intValue());
        pack.put("is_free", 1);
        account.cloudPackages.add(pack);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(GSON.toJsonTree(pack));
        data.add("cloud_list", list);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return Reply.json(json);
    }

    private Reply contract(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return UserEndpoints.notLoggedIn();
        return withData("list", new JsonArray());
    }

    /** Binds the package to the channel of the account's device: the channel's cloud recording starts. */
    @SuppressWarnings("unchecked")
    static void bindPackage(Account account, Map<String, Object> pack, String eseeId, int channel) {
        Map<String, Object> status = (Map<String, Object>) pack.get("bind_status");
        status.put("state", 1);
        status.put("eseeid", eseeId);
        status.put("channel", channel);
        pack.put("esee_id", eseeId);
        for (Map<String, Object> record : account.devices.values()) {
            if (!eseeId.equals(record.get("eseeid"))) continue;
            for (Object c : (List<?>) record.get("cameralist")) {
                Map<String, Object> camera = (Map<String, Object>) c;
                if (((Number) camera.get("channel")).intValue() != channel) continue;
                camera.put("cloud_id", pack.get("cloud_id"));
                camera.put("cloud_status", 1);
                camera.put("endtime", pack.get("cloud_endtime"));
            }
        }
    }

    /**
     * The signed order for one goods of the store page (the page's sign URL): an order is made,
     * unpaid, with the wallet's request fields. With an ICCID, a data package for that card.
     * 3004: no such goods or it does not fit the device (or card).
     */
    private Reply order(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = deviceRecord(account, r.get("uid"));
        if (record == null) return Reply.error(3001, "no such device");
        String iccid = r.get("iccid");
        Map<String, Object> item = null;
        for (Map<String, Object> fit : iccid != null ? mState.simGoodsFor(mState.cards.get(iccid)) : goodsFor(record)) {
            if (String.valueOf(fit.get("goods_id")).equals(r.get("goods_id"))) item = fit;
        }
        if (item == null || (iccid == null && ((Number) record.get("share")).intValue() != 0)) return Reply.error(3004, "no such goods");
        Map<String, Object> order = mState.newOrder(account, item, r.get("uid"), r.getInt("channel", 0), iccid);
        JsonObject json = new JsonObject();
        json.addProperty("order_id", (String) order.get("order_id"));
        json.addProperty("appid", "wx-stand-in");
        json.addProperty("partnerid", "stand-in");
        json.addProperty("prepayid", "prepay-" + order.get("order_id"));
        json.addProperty("noncestr", mState.hex(8));
        json.addProperty("sign", mState.hex(16));
        return Reply.json(json);
    }

    /** Whether the order was paid (1) or not (0). */
    private Reply orderStatus(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Boolean paid = mState.ordersOf(account.name).get(r.get("order_id"));
        if (paid == null) return Reply.error(3004, "no such order");
        JsonObject json = new JsonObject();
        json.addProperty("order_id", r.get("order_id"));
        json.addProperty("paid", paid ? 1 : 0);
        return Reply.json(json);
    }

    /** A package record as the app's CloudServiceInfo reads it. */
    static Map<String, Object> newPackage(int id, String name, int days) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> pack = new LinkedHashMap<>();
        pack.put("cloud_id", id);
        pack.put("cloud_name", name);
        pack.put("cloud_starttime", now);
        pack.put("cloud_endtime", now + days * 86400L);
        pack.put("cloud_days", days);
        pack.put("cloud_video", 0);
        pack.put("is_free", 0);
        pack.put("type_kind", 1);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("state", 0);
        status.put("eseeid", null);
        status.put("channel", 0);
        pack.put("bind_status", status);
        return pack;
    }

    /** The goods the device can take: in stock and needing no more channels than it has. */
    private List<Map<String, Object>> goodsFor(Map<String, Object> record) {
        List<Map<String, Object>> fit = new ArrayList<>();
        for (Map<String, Object> item : mState.goods) {
            if (((Number) item.get("goods_count")).intValue() > 0
                    && ((Number) item.get("channel_count")).intValue() <= ((Number) record.get("channel_count")).intValue()) {
                fit.add(item);
            }
        }
        return fit;
    }

    /** The store page for the device as the offer, when its owner could buy it a package it lacks. */
    private Reply promotion(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return UserEndpoints.notLoggedIn();
        Map<String, Object> record = deviceRecord(account, r.get("eseeid"));
        boolean packed = false;
        for (Map<String, Object> pack : account.cloudPackages) packed |= r.get("eseeid").equals(pack.get("esee_id"));
        boolean offer = record != null && ((Number) record.get("share")).intValue() == 0 && !packed
                && !goodsFor(record).isEmpty();
        JsonObject json = new JsonObject();
        json.addProperty("url", offer ? mServer.getBaseUrl() + "/store/cloud?uid=" + r.get("eseeid") + "&channel=0" : "");
        return Reply.json(json);
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply page(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>";
        return Reply.bytes(status, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The store page: the packages the account can buy for the device's channel. */
    private Reply store(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return page(401, "Cloud store", "<p>Please log in again.</p>");
        Map<String, Object> record = deviceRecord(account, r.get("uid"));
        if (record == null) return page(404, "Cloud store", "<p>This device is not in your account.</p>");
        if (r.getInt("from", 0) == 22) return simStore(r, record);
        if (((Number) record.get("share")).intValue() != 0) {
            return page(403, "Cloud store", "<p>Only the owner of " + html(String.valueOf(record.get("nickname")))
                    + " can buy packages for it.</p>");
        }
        StringBuilder body = new StringBuilder("<p>" + html(String.valueOf(record.get("nickname"))) + ", channel "
                + r.getInt("channel", 0) + "</p>");
        List<Map<String, Object>> fit = goodsFor(record);
        if (fit.isEmpty()) body.append("<p>No packages on sale for this device.</p>");
        for (Map<String, Object> item : fit) {
            appendGoods(body, item, "", "&uid=" + r.get("uid") + "&channel=" + r.getInt("channel", 0));
        }
        return page(200, "Cloud store", body.toString());
    }

    /** The 4G store page: the data packages on sale for the card the app names (else the one in the device). */
    private Reply simStore(Request r, Map<String, Object> record) {
        CloudState.SimCard card = mState.cards.get(r.get("iccid") != null ? r.get("iccid") : mState.deviceCards.get(r.get("uid")));
        if (card == null) return page(404, "4G data store", "<p>No 4G card is known for this device.</p>");
        StringBuilder body = new StringBuilder("<p>" + html(String.valueOf(record.get("nickname"))) + ", card "
                + html(card.iccid) + " (" + html(card.operator) + ")</p>");
        List<Map<String, Object>> fit = mState.simGoodsFor(card);
        if (fit.isEmpty()) body.append("<p>No data packages on sale for this card.</p>");
        for (Map<String, Object> item : fit) {
            appendGoods(body, item, String.format(java.util.Locale.US, "%.0f MB, ", ((Number) item.get("total_flow")).doubleValue()),
                    "&uid=" + r.get("uid") + "&iccid=" + card.iccid);
        }
        return page(200, "4G data store", body.toString());
    }

    /**
     * One goods of the store page: what it gives, and its Buy, which asks the app (its JS bridge
     * "store") to sign an order at the sign URL and pay it.
     */
    private void appendGoods(StringBuilder body, Map<String, Object> item, String gives, String orderParams) {
        String sign = mServer.getBaseUrl() + "/store/order?goods_id=" + item.get("goods_id") + orderParams;
        body.append("<p class=\"goods\">").append(html(String.valueOf(item.get("goods_name"))))
                .append(": ").append(gives).append(item.get("service_length")).append(" days, ")
                .append(String.format(java.util.Locale.US, "%.2f", ((Number) item.get("price")).doubleValue()))
                .append("</p><button onclick=\"store.requestPaySign('wechat', ").append(item.get("service_length")).append(", ")
                .append(Math.round(((Number) item.get("price")).doubleValue() * 100)).append(", '").append(html(sign))
                .append("', '").append(mServer.getBaseUrl()).append("/store/pay')\">Buy</button>");
    }

    /** Paying goes through the billing stand-in, which never takes a payment: nothing is bought. */
    private Reply pay(Request r) {
        if (mState.accountOf(r.get("access_token")) == null) return page(401, "Payment", "<p>Please log in again.</p>");
        return page(402, "Payment", "<p>The payment was not completed. Nothing was bought.</p>");
    }
}
