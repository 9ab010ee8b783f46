/*
 * Maps device calls one-to-one onto cloud endpoints. Each method builds an entity of alternating
 * keys and values and returns the result of the inherited post, which also gets the result class
 * and listener. Most calls take the access token as an argument. getDeviceInfo, getDeviceVersion,
 * checkFWVersion, updateThirdBindStatus and the demo play count send none. List and array
 * arguments are turned into JSON with the inherited GSON before sending, booleans go out as 1 or
 * 0, and no state is kept between calls.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceFWInfo;

import java.util.List;

/**
 * Device calls: the account's device list, add / modify / delete a device, device facts and
 * firmware, pairing sessions, third-party bindings, system messages, the private store.
 * Each returns the call's tag.
 */
public class BaseDeviceController extends BaseAPI {

    /**
     * The access token is the only input; the server picks the account from it.
     */
    public <T> long getDeviceList(String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/device/list", entity("access_token", accessToken), clazz, listener);
    }

    /**
     * Adds a device to the account (ip/port for a device reached by address; temp marks a device
     * added before it came online).
     */
    public <T> long addDeviceWithType(String accessToken, String eseeId, String ip, String user, String password,
                                      String nickname, int deviceType, int channelCount, String detail,
                                      String serialId, int port, String tutkId, boolean temp, String owner,
                                      Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Every field is sent as given, including ip and port values a cloud-id device does not
        // use. temp alone is converted: true to 1, false to 0.
        return post("/device/add", entity("access_token", accessToken, "eseeid", eseeId, "ip", ip,
                "device_user", user, "device_password", password, "nickname", nickname,
                "devicetype", deviceType, "channel_count", channelCount, "detail", detail,
                "serial_id", serialId, "port", port, "tutkid", tutkId, "temp", temp ? 1 : 0, "owner", owner),
                clazz, listener);
    }

    /**
     * Changes a device's record; null (or, for type and channels, a negative / zero value) keeps
     * a field as it is.
     */
    public <T> long modifyDevice(String accessToken, long deviceId, String ip, String user, String password,
                                 String nickname, int deviceType, int channelCount, String serialId,
                                 boolean temp, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // The record is picked by deviceId, the server's long id, not by the cloud id that add
        // uses. temp is always sent, as 1 or 0.
        return post("/device/modify", entity("access_token", accessToken, "device_id", deviceId, "ip", ip,
                "device_user", user, "device_password", password, "nickname", nickname,
                "devicetype", deviceType, "channel_count", channelCount, "serial_id", serialId,
                "temp", temp ? 1 : 0), clazz, listener);
    }

    /**
     * Removes the record with this server id from the account named by the token.
     */
    public <T> long deleteDevice(String accessToken, long deviceId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/device/delete", entity("access_token", accessToken, "device_id", deviceId), clazz, listener);
    }

    /**
     * Factory facts of a device by its cloud id (serial number, model).
     */
    public <T> long getDeviceInfo(String eseeId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Sends no token: the cloud id alone selects the device.
        return post("/device/static", entity("eseeid", eseeId), clazz, listener);
    }

    /**
     * Models of the devices (cloud ids).
     */
    public <T> long getDeviceVersion(List<String> eseeIds, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // The list becomes one JSON array string, so ids A and B go out as the single field
        // device_ids=["A","B"].
        return post("/device/version", entity("device_ids", GSON.toJson(eseeIds)), clazz, listener);
    }

    /**
     * Newest firmware for each device's current one.
     */
    public <T> long checkFWVersion(DeviceFWInfo[] infos, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // GSON turns the DeviceFWInfo array into a JSON array of objects whose keys are the
        // DeviceFWInfo field names, sent as the one field list.
        return post("/device/firmware/check", entity("list", GSON.toJson(infos)), clazz, listener);
    }

    /**
     * Session a camera in pairing uses to register with the account.
     */
    public <T> long getSessionId(String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/device/session", entity("access_token", accessToken), clazz, listener);
    }

    /**
     * Clears the warning messages of one device, by cloud id, for the account in the token.
     */
    public <T> long cleanHistoryWarningMsg(String accessToken, String eseeId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/device/message/clean", entity("access_token", accessToken, "eseeid", eseeId), clazz, listener);
    }

    /**
     * Product facts of a device on an IOT platform (type selects the platform).
     */
    public <T> long getIotPfDevProductInfo(String accessToken, String eseeId, int type, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // type is sent as an int, unchanged.
        return post("/device/iot/product", entity("access_token", accessToken, "eseeid", eseeId, "type", type), clazz, listener);
    }

    /**
     * Login parameters of a third-party IOT channel (type selects the channel).
     */
    public <T> long iotThirdChannelLogin(int type, String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/device/iot/login", entity("access_token", accessToken, "type", type), clazz, listener);
    }

    public <T> long updateThirdBindStatus(String eseeId, boolean bind, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Sends no token: the cloud id and bind, as 1 or 0, are all the server gets.
        return post("/device/third/bind", entity("eseeid", eseeId, "bind", bind ? 1 : 0), clazz, listener);
    }

    /**
     * Counts one play of a shared demo.
     */
    public <T> long getShareIdToPlayCount(String shareId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Sends no token either; shareId alone names the demo.
        return post("/demo/play", entity("shareid", shareId), clazz, listener);
    }

    /**
     * start and count are passed through unchanged to page the list; deviceId and type narrow it.
     */
    public <T> long getSystemMessageList(String deviceId, String accessToken, int start, int count, String type,
                                         Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/message/system/list", entity("access_token", accessToken, "device_id", deviceId,
                "start", start, "count", count, "type", type), clazz, listener);
    }

    /**
     * The account's private store (device passwords kept for the user); all = every entry.
     */
    public <T> long getPrivateStore(String accessToken, boolean all, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // all goes out as 1 or 0.
        return post("/user/store/get", entity("access_token", accessToken, "all", all ? 1 : 0), clazz, listener);
    }

    public <T> long setPrivateStore(String accessToken, String store, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Writes the store string exactly as the caller built it, for the account in the token.
        return post("/user/store/set", entity("access_token", accessToken, "store", store), clazz, listener);
    }
}
