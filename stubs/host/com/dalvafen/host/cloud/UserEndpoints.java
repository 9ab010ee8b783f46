/*
 * Serves account calls on routes registered with a CloudServer, all reading and writing one shared
 * CloudState: accounts, tokens, one-time codes, captchas, remembered users per client id and push
 * aliases. Password login counts wrong tries on the Account and, once CloudState.PASSWORD_TRIES
 * are used up, locks it for LOCK_MILLIS; after the lock runs out, the next login clears the count.
 * Code flows take two calls in order: a code request that must first pass the slider check
 * (captcha_token and sms_x), then a call that spends the code through useCode. Most token-guarded
 * calls answer notLoggedIn when the token maps to no account.
 */
package com.dalvafen.host.cloud;

import com.dalvafen.host.cloud.CloudServer.Reply;
import com.dalvafen.host.cloud.CloudServer.Request;
import com.dalvafen.host.cloud.CloudState.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Account endpoints of the cloud stand-in (the calls of com.dalvafen.http's BaseUserController and
 * the slider captcha). Error codes as the app reads them: 3003 not logged in / token expired,
 * 3201 not a phone number (or e-mail), 3205 no such account, 3207 account exists, 3208 wrong
 * password (times = tries left), 3209 wrong password and now locked (times 0), 3011 locked,
 * 3216 wrong code, 3217 code expired or none sent, 3238 slider check failed, 624 wrong SMS login
 * code, 3230 WeChat credential unknown.
 */
final class UserEndpoints {

    private static final Pattern PHONE = Pattern.compile("\\+\\d{6,19}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int CAPTCHA_WIDTH = 300;
    private static final int CAPTCHA_HEIGHT = 150;

    private final CloudState mState;

    private UserEndpoints(CloudState state) {
        mState = state;
    }

    static void register(CloudServer server, CloudState state) {
        UserEndpoints e = new UserEndpoints(state);
        server.route("/NewAppApi/Captcha/getCaptcha", r -> e.captcha());
        server.route("/user/login", e::login);
        server.route("/user/usual/add", e::usualAdd);
        server.route("/user/usual/remove", e::usualRemove);
        server.route("/user/usual/list", e::usualList);
        server.route("/user/sms/code", e::smsCode);
        server.route("/user/sms/login", e::smsLogin);
        server.route("/user/register/code", e::registerCode);
        server.route("/user/register", e::register);
        server.route("/user/password/code", e::resetCode);
        server.route("/user/password/reset", e::reset);
        server.route("/user/password/modify", e::modify);
        server.route("/user/delete", e::delete);
        server.route("/user/info", e::info);
        server.route("/user/wechat/info", r -> Reply.error(3230, "unknown WeChat code"));
        server.route("/user/wechat/login", r -> Reply.error(3230, "unknown WeChat account"));
        server.route("/user/push/bind", e::pushBind);
        server.route("/user/push/unbind", e::pushUnbind);
        server.route("/user/push/status", e::pushStatus);
    }

    static Reply notLoggedIn() {
        return Reply.error(401, 3003, "access token invalid or expired");
    }

    private static boolean isPhone(String account) {
        return account != null && PHONE.matcher(account).matches();
    }

    private static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }

    private Reply captcha() {
        BufferedImage image = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(mState.random.nextInt(0xffffff)));
        g.fillRect(0, 0, CAPTCHA_WIDTH, CAPTCHA_HEIGHT);
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(mState.random.nextInt(0xffffff)));
            g.fillOval(mState.random.nextInt(CAPTCHA_WIDTH), mState.random.nextInt(CAPTCHA_HEIGHT), 20 + mState.random.nextInt(60), 20 + mState.random.nextInt(60));
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes("image/png", png.toByteArray()).header("captcha_token", mState.newCaptcha(CAPTCHA_WIDTH));
    }

    private JsonObject loginAnswer(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("access_token", mState.newToken(account));
        json.addProperty("expire_in", mState.tokenLifetimeSeconds);
        json.addProperty("esee_user", account.name);
        return json;
    }

    private Reply login(Request r) {
        Account account = mState.accounts.get(r.get("account"));
        if (account == null) return Reply.error(3205, "no such account");
        long now = System.currentTimeMillis();
        if (account.isLocked(now)) {
            JsonObject json = lockAnswer(3011, "account locked", 0);
            return new Reply(400, "application/json; charset=utf-8", json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (account.lockedUntil != 0) {
            // the lock has run out: a fresh set of tries
            account.lockedUntil = 0;
            account.wrongPasswords = 0;
        }
        // an account made by SMS login has no password until one is set
        if (account.password == null || !account.password.equals(r.params.get("password"))) {
            account.wrongPasswords++;
            int left = CloudState.PASSWORD_TRIES - account.wrongPasswords;
            JsonObject json;
            if (left <= 0) {
                account.lockedUntil = now + CloudState.LOCK_MILLIS;
                json = lockAnswer(3209, "wrong password, account locked", 0);
            } else {
                json = lockAnswer(3208, "wrong password", left);
            }
            return new Reply(400, "application/json; charset=utf-8", json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        account.wrongPasswords = 0;
        return Reply.json(loginAnswer(account));
    }

    private static JsonObject lockAnswer(int code, String description, int times) {
        JsonObject json = new JsonObject();
        json.addProperty("error", code);
        json.addProperty("error_description", description);
        json.addProperty("times", times);
        return json;
    }

    private Reply usualAdd(Request r) {
        String clientId = r.get("client_id");
        String name = r.get("account");
        if (clientId == null || name == null) return Reply.error(3004, "client and account needed");
        List<String[]> list = mState.usualUsersOf(clientId);
        list.removeIf(u -> u[0].equals(name));
        list.add(0, new String[]{name, r.params.get("password")});
        int max = r.getInt("max_count", Integer.MAX_VALUE);
        while (list.size() > Math.max(max, 1)) list.remove(list.size() - 1);
        return Reply.json(new JsonObject());
    }

    private Reply usualRemove(Request r) {
        String clientId = r.get("client_id");
        String name = r.get("account");
        if (clientId == null || name == null) return Reply.error(3004, "client and account needed");
        boolean removed = mState.usualUsersOf(clientId).removeIf(u -> u[0].equals(name));
        return removed ? Reply.json(new JsonObject()) : Reply.error(3205, "not remembered");
    }

    private Reply usualList(Request r) {
        String clientId = r.get("client_id");
        if (clientId == null) return Reply.error(3004, "client needed");
        JsonArray list = new JsonArray();
        int priority = 0;
        for (String[] user : mState.usualUsersOf(clientId)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", user[0]);
            item.addProperty("password", user[1]);
            item.addProperty("priority", priority++);
            list.add(item);
        }
        JsonObject json = new JsonObject();
        json.add("list", list);
        return Reply.json(json);
    }

    private Reply smsCode(Request r) {
        String mobile = r.get("mobile");
        if (!isPhone(mobile)) return Reply.nack(3201, "not a phone number");
        if (!mState.passCaptcha(r.get("captcha_token"), r.getInt("sms_x", -1))) {
            return Reply.nack(3238, "slider check failed");
        }
        mState.newCode("login", mobile);
        return Reply.ack(null);
    }

    private Reply smsLogin(Request r) {
        String mobile = r.get("mobile");
        if (!isPhone(mobile)) return Reply.nack(3201, "not a phone number");
        if (mState.useCode("login", mobile, r.get("code")) != 0) return Reply.nack(624, "wrong code");
        Account account = mState.accounts.get(mobile);
        boolean newUser = account == null;
        if (newUser) account = mState.createAccount(mobile, null);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", mState.newToken(account));
        data.addProperty("expiresIn", mState.tokenLifetimeSeconds);
        data.addProperty("newUser", newUser);
        return Reply.ack(data);
    }

    private Reply registerCode(Request r) {
        String name = r.get("account");
        if (!isPhone(name) && !isEmail(name)) return Reply.error(3201, "not a phone number or e-mail");
        Account account = mState.accounts.get(name);
        if (account != null && account.password != null) return Reply.error(3207, "account exists");
        if (!mState.passCaptcha(r.get("captcha_token"), r.getInt("sms_x", -1))) {
            return Reply.error(3238, "slider check failed");
        }
        mState.newCode("register", name);
        return Reply.json(new JsonObject());
    }

    private Reply codeError(int result) {
        return result == 1 ? Reply.error(3216, "wrong code") : Reply.error(3217, "code expired");
    }

    private Reply register(Request r) {
        String name = r.get("account");
        String password = r.get("password");
        if (!isPhone(name) && !isEmail(name)) return Reply.error(3201, "not a phone number or e-mail");
        Account account = mState.accounts.get(name);
        if (account != null && account.password != null) return Reply.error(3207, "account exists");
        if (password == null) return Reply.error(3004, "password needed");
        int code = mState.useCode("register", name, r.get("code"));
        if (code != 0) return codeError(code);
        // a number that logged in by SMS only gets its first password here
        if (account == null) {
            account = mState.createAccount(name, password);
        } else {
            account.password = password;
        }
        JsonObject json = loginAnswer(account);
        json.addProperty("new_user", true);
        return Reply.json(json);
    }

    private Reply resetCode(Request r) {
        String name = r.get("account");
        if (!isPhone(name) && !isEmail(name)) return Reply.error(3201, "not a phone number or e-mail");
        if (!mState.accounts.containsKey(name)) return Reply.error(3205, "no such account");
        if (!mState.passCaptcha(r.get("captcha_token"), r.getInt("sms_x", -1))) {
            return Reply.error(3238, "slider check failed");
        }
        mState.newCode("reset", name);
        return Reply.json(new JsonObject());
    }

    private Reply reset(Request r) {
        String name = r.get("account");
        String password = r.get("password");
        Account account = name == null ? null : mState.accounts.get(name);
        if (account == null) return Reply.error(3205, "no such account");
        if (password == null) return Reply.error(3004, "password needed");
        int code = mState.useCode("reset", name, r.get("code"));
        if (code != 0) return codeError(code);
        account.password = password;
        account.wrongPasswords = 0;
        account.lockedUntil = 0;
        mState.dropSessions(account);
        return Reply.json(new JsonObject());
    }

    private Reply modify(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return notLoggedIn();
        String newPassword = r.get("new_password");
        if (account.password == null || !account.password.equals(r.params.get("old_password"))) {
            return Reply.error(3208, "wrong password");
        }
        if (newPassword == null) return Reply.error(3004, "password needed");
        account.password = newPassword;
        return Reply.json(new JsonObject());
    }

    private Reply delete(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return Reply.nack(3003, "access token invalid or expired");
        mState.accounts.remove(account.name);
        mState.dropSessions(account);
        for (CloudState.Device device : mState.devices.values()) {
            if (device.owner == account) device.owner = null;
        }
        return Reply.ack(null);
    }

    private Reply info(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return notLoggedIn();
        JsonObject json = new JsonObject();
        if (account.isEmail()) json.addProperty("email", account.name);
        if (account.isPhone()) json.addProperty("mobile", account.name);
        json.addProperty("userRegisterTime", String.valueOf(account.registerTime));
        JsonObject bindTimes = new JsonObject();
        for (Map.Entry<Long, Map<String, Object>> device : account.devices.entrySet()) {
            bindTimes.addProperty(String.valueOf(device.getKey()), (Number) device.getValue().get("bind_time"));
        }
        json.add("deviceBindTime", bindTimes);
        return Reply.json(json);
    }

    private Reply pushBind(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return notLoggedIn();
        account.pushAliases.put(r.getInt("platform", 0), r.params.get("alias"));
        JsonObject json = new JsonObject();
        json.addProperty("msg", "ok");
        return Reply.json(json);
    }

    private Reply pushUnbind(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return notLoggedIn();
        if (account.pushAliases.remove(r.getInt("platform", 0)) == null) return Reply.error(3004, "not bound");
        JsonObject json = new JsonObject();
        json.addProperty("msg", "ok");
        return Reply.json(json);
    }

    private Reply pushStatus(Request r) {
        Account account = mState.accountOf(r.get("access_token"));
        if (account == null) return notLoggedIn();
        boolean bound = account.pushAliases.containsKey(r.getInt("platform", 0));
        JsonObject data = new JsonObject();
        data.addProperty("status", bound ? 1 : 0);
        if (bound) {
            JsonObject params = new JsonObject();
            params.addProperty("ip", mState.mqttHost);
            params.addProperty("wsPort", mState.mqttWsPort);
            params.addProperty("wsPath", mState.mqttWsPath);
            params.addProperty("username", "");
            params.addProperty("password", "");
            data.add("thirdParams", params);
        }
        JsonObject json = new JsonObject();
        json.addProperty("msg", "ok");
        json.add("data", data);
        return Reply.json(json);
    }
}
