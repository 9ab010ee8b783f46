/*
 * Holds all mutable data of one server run in package-visible maps and counters: accounts by name,
 * tokens, one-time codes keyed purpose:target, devices by id, alarms, goods, orders, SIM cards,
 * shares and stored objects. Tests seed and read it through the public synchronized methods, while
 * CloudServer calls endpoints holding this object's monitor, the same lock. Tokens, codes and
 * captchas expire by wall-clock time checked at use. Codes are six digits from 100000 to 999999
 * and are removed once they are right, expired or missing. A captcha is removed on its first
 * check, pass or fail. payOrder marks an unpaid order paid, finding the item at index goods_id − 1
 * of goods or simGoods.
 */
package com.dalvafen.host.cloud;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of one run of the cloud stand-in. Tests set it up and read it back through the methods
 * here (codes sent are readable only this way).
 */
public class CloudState {

    /** Wrong passwords allowed before the account locks. */
    public static final int PASSWORD_TRIES = 5;
    public static final long LOCK_MILLIS = 5 * 60 * 1000L;
    public static final long CODE_MILLIS = 10 * 60 * 1000L;
    public static final long CAPTCHA_MILLIS = 2 * 60 * 1000L;

    final SecureRandom random = new SecureRandom();

    long tokenLifetimeSeconds = 7 * 24 * 3600L;
    private int nextAccountId = 1000;
    private long nextDeviceId = 5000;
    private int nextCloudId = 100;
    private long nextMessageId = 1;
    int nextGroupId = 1;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Codes by purpose + ":" + phone or e-mail. */
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();
    /** Remembered accounts by the phone's client id, newest first. */
    final Map<String, List<String[]>> usualUsers = new HashMap<>();
    /** Devices that exist (came online once), by cloud id. */
    final Map<String, Device> devices = new LinkedHashMap<>();
    /** Pairing sessions (a camera being paired registers with the account through one). */
    final Map<String, Account> pairSessions = new HashMap<>();
    /** The camera that registered through each pairing session. */
    final Map<String, Device> pairedDevices = new HashMap<>();
    /** Alarm messages by device cloud id, oldest first. */
    final Map<String, List<Alarm>> alarms = new HashMap<>();
    /** Cloud and 4G packages on sale (GoodsInfo fields); buying is the billing stand-in's: unpaid. */
    final List<Map<String, Object>> goods = new ArrayList<>();
    /** 4G cards by ICCID. */
    final Map<String, SimCard> cards = new HashMap<>();
    /** Demo devices of the demo centre by section (DemosInfo fields). */
    final Map<String, List<Map<String, Object>>> demos = new LinkedHashMap<>();
    /** Service channels (AppServiceInfo items) of each support company. */
    final Map<Integer, List<Map<String, Object>>> companyServices = new HashMap<>();
    /** Feedback received: account, type, content, contact, device. */
    final List<String[]> feedback = new ArrayList<>();
    /** Device share codes by token. */
    final Map<String, Share> shares = new HashMap<>();
    /** Newest firmware by device cloud id. */
    final Map<String, String> firmware = new HashMap<>();
    /** Devices whose newest firmware must be installed (forced update). */
    final java.util.Set<String> forcedFirmware = new java.util.HashSet<>();
    /** Object-storage tokens: token -> access key id, expiry (epoch seconds), bucket, "rw" or "r". */
    final Map<String, String[]> storageTokens = new HashMap<>();
    /** Nonces of the alarm service's token exchange: request id -> nonce, expiry (epoch seconds). */
    final Map<String, String[]> nonces = new HashMap<>();
    /** Stored objects by bucket + "/" + key. */
    final Map<String, byte[]> objects = new HashMap<>();
    /** Usage logs received: topic, source, platform, content (JSON). */
    final List<String[]> logs = new ArrayList<>();
    /** What the app shows (custom_display), e.g. "cloud" for the cloud store. */
    final List<String> customDisplay = new ArrayList<>();
    /** App switches of the custom settings answer (appCustomSwitch), e.g. hideBluetoothRestartForOwner 0/1. */
    public final Map<String, Integer> appSwitches = new java.util.concurrent.ConcurrentHashMap<>();
    /** Advertisement links by place. */
    final Map<String, List<Map<String, Object>>> adverts = new HashMap<>();
    /** Product pictures (PNG) by device model, given out by the IOT product facts. */
    final Map<String, byte[]> productPictures = new HashMap<>();

    String latestVersion;
    boolean latestForced;
    String latestUrl;
    String latestDescription;

    String mqttHost = "127.0.0.1";
    String mqttWsPort = "8083";
    String mqttWsPath = "/mqtt";

    public static class Account {
        public final int id;
        public final String name;
        public String password;
        public final long registerTime;
        int wrongPasswords;
        long lockedUntil;
        final Map<Integer, String> pushAliases = new HashMap<>();
        /** Cloud-storage packages of the account (CloudServiceInfo fields). */
        final List<Map<String, Object>> cloudPackages = new ArrayList<>();
        /** The account's private store (JSON object text). */
        String privateStore;
        /** Device records of the account, by device id. */
        final Map<Long, Map<String, Object>> devices = new LinkedHashMap<>();
        /** System messages (SystemMessageInfo list items), oldest first. */
        final List<Map<String, Object>> systemMessages = new ArrayList<>();
        /** Camera groups: group_id, name, list of {eseeid, channel}. */
        final List<Map<String, Object>> groups = new ArrayList<>();
        /** Devices whose alarms are pushed to a phone: eseeid + "/" + push token. */
        final Set<String> pushMappings = new HashSet<>();
        /** Auth code last given for each third-party IOT channel (by channel type). */
        final Map<Integer, String> iotAuthCodes = new HashMap<>();
        /** The account let the smart speaker reach its devices. */
        boolean speakerAuthorized;

        Account(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.registerTime = System.currentTimeMillis() / 1000;
        }

        public boolean isPhone() {
            return name.startsWith("+");
        }

        public boolean isEmail() {
            return name.contains("@");
        }

        public boolean isLocked(long now) {
            return now < lockedUntil;
        }
    }

    static class Session {
        final Account account;
        final long expiresAt;

        Session(Account account, long expiresAt) {
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    static class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    static class Captcha {
        final int width;
        final long expiresAt;

        Captcha(int width, long expiresAt) {
            this.width = width;
            this.expiresAt = expiresAt;
        }
    }

    /** A camera known to the cloud. */
    public static class Device {
        public final String eseeId;
        public final String model;
        public final int channels;
        public final String serial;
        /** Account it is bound to (owner), or null. */
        Account owner;
        /** Id on the TUTK P2P platform, given when first asked. */
        String tutkId;
        /** Binding on a third-party platform: thirdDeviceId, thirdChannel, thirdParam, bind; or null. */
        Map<String, Object> third;
        /** Support company serving the device, or null. */
        Integer companyId;
        /** What the device has, as the list reports it (DeviceWrapper's CAP_* codes, e.g. 7 two-lens). */
        public final List<Integer> capabilities = new ArrayList<>();

        Device(String eseeId, String model, int channels, String serial) {
            this.eseeId = eseeId;
            this.model = model;
            this.channels = channels;
            this.serial = serial;
        }
    }

    /** An alarm a camera raised: what, when, which channel, its picture (JPEG or null), read by whom. */
    static class Alarm {
        final long id;
        final String eseeId;
        final int channel;
        final String type;
        final long time;
        final byte[] picture;
        final Set<Account> readBy = new HashSet<>();

        Alarm(long id, String eseeId, int channel, String type, long time, byte[] picture) {
            this.id = id;
            this.eseeId = eseeId;
            this.channel = channel;
            this.type = type;
            this.time = time;
            this.picture = picture;
        }
    }

    /** A 4G card: its operator and data packages ({name, total_flow MB, used_flow MB, start_time, stop_time}). */
    static class SimCard {
        final String iccid;
        final String operator;
        final List<Map<String, Object>> packages = new ArrayList<>();

        SimCard(String iccid, String operator) {
            this.iccid = iccid;
            this.operator = operator;
        }
    }

    static class Share {
        final Device device;
        final Account from;
        final int permission;
        final long shareUntil;
        final long codeUntil;

        Share(Device device, Account from, int permission, long shareUntil, long codeUntil) {
            this.device = device;
            this.from = from;
            this.permission = permission;
            this.shareUntil = shareUntil;
            this.codeUntil = codeUntil;
        }
    }

    // ---- set-up and read-back for tests and the launcher ----

    /** An account that exists from the start (name: user name, e-mail or +area phone). */
    public synchronized Account addAccount(String name, String password) {
        return createAccount(name, password);
    }

    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** The last code sent to the phone or e-mail for any purpose, or null. */
    public synchronized String peekCode(String target) {
        for (String purpose : new String[]{"login", "register", "reset"}) {
            Code code = codes.get(purpose + ":" + target);
            if (code != null) return code.value;
        }
        return null;
    }

    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** The newest app version on offer; forced = the app must update before going on. */
    public synchronized void setAppVersion(String version, boolean forced, String url, String description) {
        latestVersion = version;
        latestForced = forced;
        latestUrl = url;
        latestDescription = description;
    }

    /** Where the push channel's broker listens (MQTT over WebSocket). */
    public synchronized void setMqttBroker(String host, int wsPort, String wsPath) {
        mqttHost = host;
        mqttWsPort = String.valueOf(wsPort);
        mqttWsPath = wsPath;
    }

    /** A camera that has come online once, so accounts can add it. */
    public synchronized Device addDevice(String eseeId, String model, int channels) {
        Device device = new Device(eseeId, model, channels, "SN" + eseeId);
        devices.put(eseeId, device);
        return device;
    }

    /** A camera the account added before (owner), with the name and admin login the app stored. */
    public synchronized Device addDeviceTo(String accountName, String eseeId, String model, int channels,
                                           String nickname, String password) {
        Device device = devices.containsKey(eseeId) ? devices.get(eseeId) : addDevice(eseeId, model, channels);
        DeviceEndpoints.bind(this, accounts.get(accountName), device, "admin", password, nickname, true);
        return device;
    }

    /**
     * A camera that was given the pairing session (by QR code, sound or Bluetooth) comes online
     * and registers: it joins the session's account. False when the session is unknown.
     */
    public synchronized boolean pairDevice(String sessionId, String eseeId, String model, int channels) {
        return pairDevice(sessionId, eseeId, model, channels, null);
    }

    /** As above, with the name the app gave the camera (null: its model). */
    public synchronized boolean pairDevice(String sessionId, String eseeId, String model, int channels, String nick) {
        Account account = pairSessions.get(sessionId);
        if (account == null) return false;
        Device device = devices.get(eseeId);
        if (device == null) device = addDevice(eseeId, model, channels);
        pairedDevices.put(sessionId, device);
        if (device.owner != null && device.owner != account) return false;
        DeviceEndpoints.bind(this, account, device, null, null, nick, true);
        return true;
    }

    /**
     * A camera reports an alarm (type as the app's messages name it, e.g. "md" motion, "hd" human);
     * every account holding the device finds it in its messages. picture: a JPEG or null.
     */
    public synchronized void raiseAlarm(String eseeId, int channel, String type, byte[] picture) {
        alarms.computeIfAbsent(eseeId, k -> new ArrayList<>()).add(new Alarm(nextMessageId++, eseeId, channel, type,
                System.currentTimeMillis() / 1000, picture));
    }

    /**
     * A system message the cloud sends the account (pushType "4" an announcement), with the page
     * it leads to (goType 1 a web page, 2 an app page named by goUri).
     */
    public synchronized void addSystemMessage(String accountName, String pushType, String title, String content,
                                              int goType, String goUri) {
        Account account = accounts.get(accountName);
        systemMessage(account, pushType, null, title, content);
        @SuppressWarnings("unchecked")
        Map<String, Object> go = (Map<String, Object>) account.systemMessages.get(account.systemMessages.size() - 1).get("goInterface");
        go.put("goType", goType);
        go.put("goUri", goUri);
    }

    /** The types of the device's alarms the account has read, oldest first. */
    public synchronized List<String> readAlarmTypes(String accountName, String eseeId) {
        List<String> read = new ArrayList<>();
        for (Alarm alarm : alarms.getOrDefault(eseeId, new ArrayList<>())) {
            if (alarm.readBy.contains(accounts.get(accountName))) read.add(alarm.type);
        }
        return read;
    }

    /** The device is bound on a third-party platform (thirdChannel e.g. "2" for LinkVisual LTE). */
    public synchronized void setThirdParams(String eseeId, String thirdDeviceId, String thirdChannel, String thirdParam) {
        Map<String, Object> third = new LinkedHashMap<>();
        third.put("thirdDeviceId", thirdDeviceId);
        third.put("thirdChannel", thirdChannel);
        third.put("thirdParam", thirdParam);
        third.put("bind", 0);
        devices.get(eseeId).third = third;
    }

    /** A package on sale (days of service, price, channels it needs at least). */
    public synchronized void addGoods(String name, int days, double price, int channelCount) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods_id", goods.size() + 1);
        item.put("goods_name", name);
        item.put("goods_count", 1000);
        item.put("channel_count", channelCount);
        item.put("price", price);
        item.put("service_length", days);
        item.put("type_kind", 1);
        item.put("allow_buy", 0);
        goods.add(item);
    }

    /** A 4G card the card server knows. */
    public synchronized void addSimCard(String iccid, String operator) {
        cards.put(iccid, new SimCard(iccid, operator));
    }

    /** A data package on the card, starting now. */
    public synchronized void addSimPackage(String iccid, String name, double totalMB, int days) {
        long now = System.currentTimeMillis();
        Map<String, Object> pack = new LinkedHashMap<>();
        pack.put("name", name);
        pack.put("order_id", "O" + hex(6));
        pack.put("type", 1);
        pack.put("total_flow", totalMB);
        pack.put("used_flow", 0.0);
        pack.put("start_time", now);
        pack.put("stop_time", now + days * 86400000L);
        cards.get(iccid).packages.add(pack);
    }

    /** 4G data packages on sale (goods_id, operator, goods_name, total_flow MB, service_length days, price). */
    final List<Map<String, Object>> simGoods = new ArrayList<>();

    /** A 4G data package on sale for the cards of the operator (data MB, days of service, price). */
    public synchronized void addSimGoods(String operator, String name, double totalMB, int days, double price) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods_id", simGoods.size() + 1);
        item.put("operator", operator);
        item.put("goods_name", name);
        item.put("total_flow", totalMB);
        item.put("service_length", days);
        item.put("price", price);
        simGoods.add(item);
    }

    /** The 4G data packages the card can take: those of its operator (none for no card). */
    synchronized List<Map<String, Object>> simGoodsFor(SimCard card) {
        List<Map<String, Object>> fit = new ArrayList<>();
        for (Map<String, Object> item : simGoods) {
            if (card != null && card.operator.equals(item.get("operator"))) fit.add(item);
        }
        return fit;
    }

    /** Which device each 4G card is in (eseeid → ICCID), as the card server knows it. */
    final Map<String, String> deviceCards = new HashMap<>();

    /** The card is in the device: the card server answers for the device without its ICCID. */
    public synchronized void insertSimCard(String eseeId, String iccid) {
        deviceCards.put(eseeId, iccid);
    }

    /**
     * A free trial package on the card, starting now: plays of at most playSeconds each, of which
     * used are spent (the card server's count).
     */
    public synchronized void addSimTrial(String iccid, String name, int plays, int used, int playSeconds) {
        addSimPackage(iccid, name, 1024, 30);
        Map<String, Object> pack = cards.get(iccid).packages.get(cards.get(iccid).packages.size() - 1);
        pack.put("type", 2);
        pack.put("total_cnt", plays);
        pack.put("can_use_cnt", Math.max(plays - used, 0));
        pack.put("use_over_time", used >= plays ? System.currentTimeMillis() / 1000 : 0);
        Map<String, Object> trial = new LinkedHashMap<>();
        trial.put("pack_name", name);
        trial.put("play_once", playSeconds);
        trial.put("on_card", false);
        pack.put("trial", trial);
    }

    /** Data the card used (MB), charged to the package in force. */
    public synchronized void useSimData(String iccid, double mb) {
        for (Map<String, Object> pack : cards.get(iccid).packages) {
            if (IotEndpoints.inForce(pack)) {
                pack.put("used_flow", (Double) pack.get("used_flow") + mb);
                return;
            }
        }
    }

    /** A demo device shown in the demo centre's section. */
    public synchronized void addDemo(String section, String name, String eseeId, int channel) {
        Map<String, Object> demo = new LinkedHashMap<>();
        demo.put("name", name);
        demo.put("UID", eseeId);
        demo.put("channelid", channel);
        demo.put("channelCount", devices.containsKey(eseeId) ? devices.get(eseeId).channels : 1);
        demo.put("shareid", hex(6));
        demo.put("playcount", 0);
        demos.computeIfAbsent(section, k -> new ArrayList<>()).add(demo);
    }

    /** The support company serving the device, offering an online chat or not. */
    public synchronized void setSupportCompany(String eseeId, int companyId, boolean onlineChat) {
        devices.get(eseeId).companyId = companyId;
        List<Map<String, Object>> services = companyServices.computeIfAbsent(companyId, k -> new ArrayList<>());
        services.clear();
        if (onlineChat) {
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("platform_type", 2);
            chat.put("platform_source", 1);
            services.add(chat);
        }
    }

    /** The account's system messages, newest first (titles). */
    public synchronized List<String> systemMessageTitles(String accountName) {
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> message : accounts.get(accountName).systemMessages) titles.add(0, (String) message.get("messageTitle"));
        return titles;
    }

    /** The account's groups by name: the "eseeid#channel" cameras of each. */
    public synchronized Map<String, List<String>> groupsOf(String accountName) {
        Map<String, List<String>> named = new LinkedHashMap<>();
        for (Map<String, Object> group : accounts.get(accountName).groups) {
            List<String> cameras = new ArrayList<>();
            for (Object camera : (List<?>) group.get("list")) {
                cameras.add(((Map<?, ?>) camera).get("eseeid") + "#" + ((Map<?, ?>) camera).get("channel"));
            }
            named.put((String) group.get("name"), cameras);
        }
        return named;
    }

    /** Feedback the app sent: type, content, contact, device, in order. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    /** A newer firmware the cloud offers for the device. */
    public synchronized void setFirmware(String eseeId, String version) {
        firmware.put(eseeId, version);
    }

    /** A newer firmware the cloud offers for the device, one it must install when forced. */
    public synchronized void setFirmware(String eseeId, String version, boolean forced) {
        setFirmware(eseeId, version);
        if (forced) forcedFirmware.add(eseeId); else forcedFirmware.remove(eseeId);
    }

    /** The newest firmware the cloud offers for the device, null when none. */
    public synchronized String firmwareOf(String eseeId) {
        return firmware.get(eseeId);
    }

    /** An advertisement link for a place of the app (fields as the app reads them). */
    public synchronized void addAdvert(String position, Map<String, Object> advert) {
        adverts.computeIfAbsent(position, k -> new ArrayList<>()).add(advert);
    }

    /** The product picture (PNG) the cloud has for a device model. */
    public synchronized void setProductPicture(String model, byte[] png) {
        productPictures.put(model, png);
    }

    /** Whether the account authorised the smart speaker on the cloud's page. */
    public synchronized boolean isSpeakerAuthorized(String accountName) {
        Account account = accounts.get(accountName);
        return account != null && account.speakerAuthorized;
    }

    /** A cloud-storage package the account holds (not yet bound to a channel). */
    public synchronized void addCloudPackage(String accountName, String name, int days) {
        Account account = accounts.get(accountName);
        account.cloudPackages.add(CloudEndpoints.newPackage(nextCloudId++, name, days));
    }

    /** A package the account holds, bound to the device's channel (its cloud recording on). */
    public synchronized void addBoundCloudPackage(String accountName, String eseeId, int channel, String name, int days) {
        Account account = accounts.get(accountName);
        Map<String, Object> pack = CloudEndpoints.newPackage(nextCloudId++, name, days);
        account.cloudPackages.add(pack);
        CloudEndpoints.bindPackage(account, pack, eseeId, channel);
    }

    /** Cloud recordings by "device/channel": {start, end} seconds, as the camera uploaded them. */
    final Map<String, List<int[]>> cloudRecords = new HashMap<>();

    /** A recording of the device's channel in the cloud storage, from start (s) for the seconds given. */
    public synchronized void addCloudRecord(String eseeId, int channel, int start, int seconds) {
        cloudRecords.computeIfAbsent(eseeId + "/" + channel, k -> new ArrayList<>()).add(new int[]{start, start + seconds});
    }

    synchronized int nextCloudId() {
        return nextCloudId++;
    }

    /** Free (promotion) packages offered to devices: promo_type 1 free days, 2 days for a watched ad. */
    final List<Map<String, Object>> freeGoods = new ArrayList<>();
    /** Free packages each device took: eseeid → goods ids, one entry per claim. */
    final Map<String, List<Integer>> freeClaims = new HashMap<>();

    /** A free package of the days, one per device (promo type 1: plain gift, 2: for watching a reward ad). */
    public synchronized void addFreeGoods(String name, int days, int promoType) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods_id", 900 + freeGoods.size());
        item.put("goods_name", name);
        item.put("goods_count", 1000);
        item.put("channel_count", 1);
        item.put("service_length", days);
        item.put("type_kind", 1);
        item.put("allow_buy", 0);
        item.put("promo_type", promoType);
        item.put("receive_method", 1);
        item.put("receive_condition", 0);
        item.put("receive_limit", 1);
        item.put("receive_sort", freeGoods.size());
        freeGoods.add(item);
    }

    /** The free packages the device took (goods ids). */
    public synchronized List<Integer> freeClaimsOf(String eseeId) {
        return new ArrayList<>(freeClaims.getOrDefault(eseeId, new ArrayList<>()));
    }

    /** Records a claim of the free goods for the device (as from another phone of the account). */
    public synchronized void claimFree(String eseeId, int goodsId) {
        freeClaims.computeIfAbsent(eseeId, k -> new ArrayList<>()).add(goodsId);
    }

    /** Store orders (order_id, account, goods_id, eseeid, channel, iccid of a 4G order, amount, paid), oldest first. */
    final List<Map<String, Object>> orders = new ArrayList<>();

    synchronized Map<String, Object> newOrder(Account account, Map<String, Object> item, String eseeId, int channel, String iccid) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "CO" + hex(6));
        order.put("account", account.name);
        order.put("goods_id", item.get("goods_id"));
        order.put("eseeid", eseeId);
        order.put("channel", channel);
        order.put("iccid", iccid);
        order.put("amount", item.get("price"));
        order.put("paid", false);
        orders.add(order);
        return order;
    }

    /** The account's orders: order_id → paid. */
    public synchronized Map<String, Boolean> ordersOf(String accountName) {
        Map<String, Boolean> of = new LinkedHashMap<>();
        for (Map<String, Object> order : orders) {
            if (accountName.equals(order.get("account"))) of.put((String) order.get("order_id"), (Boolean) order.get("paid"));
        }
        return of;
    }

    /**
     * The payment of an order arrives (a test's own call: the billing stand-in never pays): the
     * account gets the goods' package, bound to the ordered device channel; a 4G order's card gets
     * the data package.
     */
    public synchronized void payOrder(String orderId) {
        for (Map<String, Object> order : orders) {
            if (orderId.equals(order.get("order_id")) && !Boolean.TRUE.equals(order.get("paid"))) {
                order.put("paid", true);
                if (order.get("iccid") != null) {
                    Map<String, Object> item = simGoods.get(((Number) order.get("goods_id")).intValue() - 1);
                    addSimPackage((String) order.get("iccid"), (String) item.get("goods_name"),
                            ((Number) item.get("total_flow")).doubleValue(), ((Number) item.get("service_length")).intValue());
                    continue;
                }
                Map<String, Object> item = goods.get(((Number) order.get("goods_id")).intValue() - 1);
                addBoundCloudPackage((String) order.get("account"), (String) order.get("eseeid"),
                        ((Number) order.get("channel")).intValue(), (String) item.get("goods_name"),
                        ((Number) item.get("service_length")).intValue());
            }
        }
    }

    /** The channel's camera record of the account's device (cloud_id, cloud_status, endtime), or null. */
    public synchronized Map<String, Object> cameraOf(String accountName, String eseeId, int channel) {
        for (Map<String, Object> record : accounts.get(accountName).devices.values()) {
            if (!eseeId.equals(record.get("eseeid"))) continue;
            for (Object camera : (List<?>) record.get("cameralist")) {
                if (((Number) ((Map<?, ?>) camera).get("channel")).intValue() == channel) {
                    return new LinkedHashMap<>((Map<String, Object>) camera);
                }
            }
        }
        return null;
    }

    /** Text of a stored object (e.g. "iot-files/cacheDeviceIOT/<id>/Free4GPackageTime.txt"), or null. */
    public synchronized String object(String path) {
        byte[] content = objects.get(path);
        return content == null ? null : new String(content, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Sources of the usage logs received, in order. */
    public synchronized List<String> logSources() {
        List<String> sources = new ArrayList<>();
        for (String[] log : logs) sources.add(log[1]);
        return sources;
    }

    /** Content (JSON) of the last usage log received from the source, or null. */
    public synchronized String logContent(String source) {
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (source.equals(logs.get(i)[1])) return logs.get(i)[3];
        }
        return null;
    }

    /** Turns a part of the app on in the custom settings (e.g. "cloud" for the cloud store). */
    public synchronized void enableCustomDisplay(String part) {
        customDisplay.add(part);
    }

    /** The account's device records (as the device list answers them). */
    public synchronized List<Map<String, Object>> devicesOf(String accountName) {
        Account account = accounts.get(accountName);
        return account == null ? new ArrayList<>() : new ArrayList<>(account.devices.values());
    }

    /** Whether the device's alarms are pushed to a phone of the account. */
    public synchronized boolean isPushMapped(String accountName, String eseeId) {
        for (String key : accounts.get(accountName).pushMappings) {
            if (key.startsWith(eseeId + "/")) return true;
        }
        return false;
    }

    /** A group of the account's cameras ("eseeid#channel"), as the app makes it. */
    public synchronized void addGroup(String accountName, String name, String... cameras) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String camera : cameras) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("eseeid", camera.substring(0, camera.indexOf('#')));
            item.put("channel", Integer.parseInt(camera.substring(camera.indexOf('#') + 1)));
            list.add(item);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("group_id", nextGroupId++);
        group.put("name", name);
        group.put("list", list);
        accounts.get(accountName).groups.add(group);
    }

    /** The owner's device shared with the account, as a used share code leaves it (rights bits). */
    public synchronized void shareDeviceWith(String eseeId, String accountName, int permission) {
        DeviceEndpoints.bind(this, accounts.get(accountName), devices.get(eseeId), null, null, null, false)
                .put("permission", permission);
    }

    /** The rights bits of the share codes made for the device. */
    public synchronized List<Integer> shareCodesOf(String eseeId) {
        List<Integer> rights = new ArrayList<>();
        for (Share share : shares.values()) {
            if (share.device.eseeId.equals(eseeId)) rights.add(share.permission);
        }
        return rights;
    }

    // ---- used by the endpoints ----

    /** A system message for the account (pushType "1" device events, "2" share events). */
    void systemMessage(Account account, String pushType, String eseeId, String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("createTime", (int) (System.currentTimeMillis() / 1000));
        message.put("eseeid", eseeId);
        message.put("pushType", pushType);
        message.put("messageTitle", title);
        message.put("messageContent", content);
        // no page to jump to (goType 2 would name one)
        Map<String, Object> go = new LinkedHashMap<>();
        go.put("goType", 0);
        go.put("goUri", "");
        message.put("goInterface", go);
        account.systemMessages.add(message);
    }

    Account createAccount(String name, String password) {
        Account account = new Account(nextAccountId++, name, password);
        accounts.put(name, account);
        return account;
    }

    long nextDeviceId() {
        return nextDeviceId++;
    }

    /** Token of the form random-accountId-random (the app reads the account id from it). */
    String newToken(Account account) {
        String token = hex(8) + "-" + account.id + "-" + hex(8);
        sessions.put(token, new Session(account, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        return token;
    }

    /** The account of a live token, or null. */
    Account accountOf(String token) {
        if (token == null) return null;
        Session session = sessions.get(token);
        if (session == null) return null;
        if (System.currentTimeMillis() >= session.expiresAt) {
            sessions.remove(token);
            return null;
        }
        return session.account;
    }

    void dropSessions(Account account) {
        sessions.values().removeIf(s -> s.account == account);
    }

    String newCode(String purpose, String target) {
        String value = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + target, new Code(value, System.currentTimeMillis() + CODE_MILLIS));
        return value;
    }

    /** 0 = right (the code is used up), 1 = wrong, 2 = expired or none sent. */
    int useCode(String purpose, String target, String value) {
        Code code = codes.get(purpose + ":" + target);
        if (code == null || System.currentTimeMillis() >= code.expiresAt) {
            codes.remove(purpose + ":" + target);
            return 2;
        }
        if (!code.value.equals(value)) return 1;
        codes.remove(purpose + ":" + target);
        return 0;
    }

    String newCaptcha(int width) {
        String token = hex(16);
        captchas.put(token, new Captcha(width, System.currentTimeMillis() + CAPTCHA_MILLIS));
        return token;
    }

    /** A captcha is good once: known, not expired, slider inside the picture. */
    boolean passCaptcha(String token, int sliderX) {
        Captcha captcha = token == null ? null : captchas.remove(token);
        return captcha != null && System.currentTimeMillis() < captcha.expiresAt
                && sliderX >= 0 && sliderX <= captcha.width;
    }

    List<String[]> usualUsersOf(String clientId) {
        return usualUsers.computeIfAbsent(clientId, k -> new ArrayList<>());
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
