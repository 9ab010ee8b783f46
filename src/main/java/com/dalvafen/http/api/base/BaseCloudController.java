/*
 * Each method wraps one cloud-storage endpoint. It packs its arguments into an entity of
 * alternating keys and values and passes that to the inherited post, together with the result
 * class and listener, then returns whatever post returns. Most calls take the access token as an
 * argument. The free-goods, promotion and contract calls instead read it from UserCache when the
 * call is made, so a cached login must exist first. Booleans go out as 1 or 0, and the class keeps
 * no state of its own.
 */
package com.dalvafen.http.api.base;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.http.response.JAResultListener;


/**
 * Cloud-storage calls: the account's packages, binding packages to channels, free and promotion
 * packages, goods, contracts, and the app's custom switches.
 */
public class BaseCloudController extends BaseAPI {

    /**
     * The account's cloud packages; eseeId narrows them to one device ("" = all).
     */
    public <T> long getCloudList(String accessToken, String eseeId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Arguments to entity alternate key then value, so when adding a field, keep each key
        // directly before its value.
        return post("/cloud/list", entity("access_token", accessToken, "eseeid", eseeId), clazz, listener);
    }

    /**
     * Binds (or unbinds) the device's channels (JSON array of channel numbers) to its packages.
     */
    public <T> long operate(String accessToken, String eseeId, String channels, boolean bind, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Delegates with a null cloudId, so both overloads reach the same endpoint and encode bind
        // the same way.
        return operate(accessToken, eseeId, channels, bind, null, clazz, listener);
    }

    /**
     * As above, with the package (cloud_id) to bind or unbind; null = any the server picks.
     */
    public <T> long operate(String accessToken, String eseeId, String channels, boolean bind, Integer cloudId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // bind becomes 1 or 0, so bind=false sends bind=0 to unbind; cloudId is passed on as an
        // Integer and may be null.
        return post("/cloud/operate", entity("access_token", accessToken, "eseeid", eseeId, "channels", channels,
                "bind", bind ? 1 : 0, "cloud_id", cloudId), clazz, listener);
    }

    /**
     * Cloud state of each channel of the device.
     */
    public <T> long getCloudStatus(String accessToken, String eseeId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/cloud/status", entity("access_token", accessToken, "eseeid", eseeId), clazz, listener);
    }

    /**
     * Free packages the devices (JSON array of cloud ids) may take.
     */
    public <T> long getFreeCloudGoods(String eseeIds, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // The token comes from UserCache and not from an argument, so the call acts for whichever
        // account is cached at that moment.
        return post("/cloud/free/goods", entity("access_token", UserCache.getInstance().getAccessToken(),
                "device_ids", eseeIds), clazz, listener);
    }

    /**
     * Takes a free package for one device: goodsId names the package, and channels, model and
     * promoType are sent unchanged. The token is read from UserCache at call time.
     */
    public <T> long createFreeCloudService(int goodsId, String eseeId, String channels, String model, int promoType,
                                           Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/cloud/free/create", entity("access_token", UserCache.getInstance().getAccessToken(),
                "goods_id", goodsId, "eseeid", eseeId, "channels", channels, "model", model,
                "promo_type", promoType), clazz, listener);
    }

    /**
     * A promotion's details and how the devices (JSON array of cloud ids) stand in it.
     */
    public <T> long getActiveDetail(String activityCode, int activityType, String eseeIds, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/cloud/activity/detail", entity("access_token", UserCache.getInstance().getAccessToken(),
                "activity_code", activityCode, "activity_type", activityType, "device_ids", eseeIds), clazz, listener);
    }

    /**
     * Joins the promotion named by activityCode with the given device and channels, reading the
     * token from UserCache like getActiveDetail.
     */
    public <T> long activityParticipate(String activityCode, String eseeId, String channels, String model, int promoType,
                                        Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/cloud/activity/join", entity("access_token", UserCache.getInstance().getAccessToken(),
                "activity_code", activityCode, "eseeid", eseeId, "channels", channels, "model", model,
                "promo_type", promoType), clazz, listener);
    }

    /**
     * Cloud packages on sale.
     */
    public <T> long getOssCloudGoodsList(String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/cloud/goods", entity("access_token", accessToken), clazz, listener);
    }

    /**
     * The account's contracts (subscriptions); -1 = any pay type / order type.
     */
    public <T> long getUserContract(int payType, int orderType, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Both filters are plain ints passed through unchanged; the token comes from UserCache.
        return post("/cloud/contract", entity("access_token", UserCache.getInstance().getAccessToken(),
                "pay_type", payType, "order_type", orderType), clazz, listener);
    }

    /**
     * The app's custom switches (store, pay ways, hot start …) for the bundle.
     */
    public <T> long customApp(String bundleId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Carries no access token, only the bundle id, unlike the account-bound calls above.
        return post("/app/custom", entity("app_bundle", bundleId), clazz, listener);
    }

    /**
     * Share of ad traffic per ad place ("all" = every place).
     */
    public <T> long ratioControlAd(String place, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Like customApp, it sends no token; place is sent exactly as given.
        return post("/app/ad/ratio", entity("place", place), clazz, listener);
    }
}
