/*
 * Static helpers that classify device IDs, Wi-Fi SSIDs and capability bit masks, and that derive
 * device passwords. Most ID checks are regular-expression tests, and several helpers first cut a
 * nine- or ten-digit ID out of the tail of a longer string. getRandomPassword feeds a random
 * six-digit key to calcDevicePassword and keeps the tail of the encoded result. isConnectOnIPC
 * combines these SSID checks with the current Wi-Fi information.
 */
package com.dalvafen.bussiness.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceTool {

    private static final String TAG = "MyTaskDeviceTool";

    /**
     * Returns true when bit 2 is clear, e.g. 3 (binary 011) gives true and 4 (binary 100) gives
     * false; otherwise the low six bits are logged from bit 5 down to bit 0.
     */
    public static boolean isNVR(int capacity) {
        int bit_0 = capacity & 0x01;
        int bit_1 = (capacity >> 1) & 0x01;
        int bit_2 = (capacity >> 2) & 0x01;
        int bit_3 = (capacity >> 3) & 0x01;
        int bit_4 = (capacity >> 4) & 0x01;
        int bit_5 = (capacity >> 5) & 0x01;
        if (bit_2 == 0) {
            return true;
        } else {
            Log.d(TAG, "isNVR: " + bit_5 + bit_4 + bit_3 + bit_2 + bit_1 + bit_0);
            return false;
        }
    }

    /**
     * Example: "CPAB0123456789" gives the tail "0123456789", whose leading '0' is dropped, leaving
     * "123456789", a valid ID.
     */
    public static boolean isEseeDevice(String deviceId){
        if(deviceId != null
                && deviceId.startsWith("CP")
                && deviceId.length() >= 13){
            try {
                // 截取最后10位字符
                String trimPrefixId = deviceId.substring(deviceId.length() - 10);
                if(trimPrefixId != null){
                    char head = trimPrefixId.charAt(0);
                    // 首字符不是1-9时去掉首字符
                    if (head < '1' || head > '9'){
                        trimPrefixId = trimPrefixId.substring(1);
                    }
                }
                return isEseeId(trimPrefixId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 包含支持拓展字段功能的设备 id
     */
    public static boolean isExtraEseeId(String deviceId) {
        // Uses find, so the pattern may sit anywhere in the string: "E", one letter or digit, six
        // uppercase hex digits, one of 1–9 or A–Z, then an underscore, as in "xE1ABCDEF9_rest".
        if (!TextUtils.isEmpty(deviceId)) {
            String pattern = "[E][0-9a-zA-Z][0-9A-F]{6}[1-9A-Z][_]";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(deviceId);

            return m.find();
        }
        return false;
    }

    /**
     * 包含支持拓展字段功能的设备 id
     */
    public static boolean isBleExtraEseeId(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) return false;

        // Only a "CP" or "GW" prefix is accepted, and it is stripped before the extra-ID test.
        if (deviceId.startsWith("CP") && isExtraEseeId(deviceId.substring(2)) || deviceId.startsWith("GW") && isExtraEseeId(deviceId.substring(2))) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是一个普通或特殊的ESEE ID
     */
    public static boolean isEseeId(String deviceId){
        // Tries the plain form first and falls back to the "zs" form.
        boolean isEseeID = isCommonEseeId(deviceId);
        if(!isEseeID){
            isEseeID =isSpecialEseeId(deviceId);
        }
        return isEseeID;
    }

    /**
     * 判断是否是一个普通的ESEE ID
     */
    public static boolean isCommonEseeId(String deviceId){
        if(deviceId == null) return false;
        // Nine or ten digits with a non-zero first digit: "123456789" matches, "012345678" does
        // not.
        Pattern p = Pattern.compile("^([1-9]\\d{8,9}$)");
        Matcher m = p.matcher(deviceId);
        return m.matches();
    }

    /**
     * 判断是否是一个特殊ESEE ID
     */
    public static boolean isSpecialEseeId(String deviceId){
        if(deviceId == null) return false;
        Pattern p = Pattern.compile("^((zs)[1-9]\\d{8,9}$)");
        Matcher m = p.matcher(deviceId);
        return m.matches();
    }

    public static boolean isBleEseeId(String deviceId) {
        if (deviceId == null) return false;
        Pattern p = Pattern.compile("^([0-9]{4}$)");
        Matcher m = p.matcher(deviceId);
        return m.matches();
    }

    /**
     * 是否会符合一个IOT ID
     */
    public static boolean isConformToAnEseeId(String deviceId) {
        if (deviceId == null) return false;
        Pattern p = Pattern.compile("^([0-9a-zA-Z]{6,20}$)");
        Matcher m = p.matcher(deviceId);
        return m.matches();
    }

    public static boolean isTutkId(String deviceId) {
        if (deviceId == null) return false;
        Pattern p = Pattern.compile("^([0-9A-Z]{20}$)");
        Matcher m = p.matcher(deviceId);
        return m.matches();
    }

    /**
     * 自动获取SSID中的ID
     */
    public static String getEseeIdFromSSID(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        // A "zs" is used only if everything from it to the end is a valid special ID. Otherwise
        // the last ten characters are taken, the first is dropped when it is not 1–9, and the rest
        // must be all digits: "CP_0123456789" yields "123456789", and SSIDs under ten characters
        // yield null.
        int index = ssid.indexOf("zs");
        if (index >= 0) {
            String id = ssid.substring(index);
            if (isSpecialEseeId(id)) {
                return id;
            }
        }
        // 截取ssid最后10位字符，若首字符不是1-9，截取最后9位字符
        String id = null;
        if (ssid.length() >= 10) {
            id = ssid.substring(ssid.length() - 10);
            char head = id.charAt(0);
            if (head <= '0' || head > '9') {
                id = id.substring(1);
            }
            if (!RegularUtil.isNumberPure(id)) {
                id = null;
            }
        }
        return id;
    }

    /**
     * 解析拓展话段中的密码，返回一个包含用户名和密码的map
     */
    public static HashMap<String, String> getExtraPwd(String extraData) {
        // Needs exactly two underscore-separated parts (a trailing underscore leaves one, since
        // split drops trailing empty strings). The first is Base64-decoded into JSON with string
        // fields "u" and "p"; any other shape, an empty field or a JSON error leaves the map
        // empty.
        HashMap<String, String> ret = new HashMap<>();

        String extraPwd = "";
        if (!TextUtils.isEmpty(extraData) && extraData.contains("_")) {
            String[] spliteArr = extraData.split("_");
            if (spliteArr.length == 2) {
                extraPwd = EncryptionUtil.decodeBase64(spliteArr[0]);
            }
        }
        try {
            if (!TextUtils.isEmpty(extraPwd)){
                JSONObject jsonObject = new JSONObject(extraPwd);
                String u = jsonObject.getString("u");
                String p = jsonObject.getString("p");
                if (!TextUtils.isEmpty(u) && !TextUtils.isEmpty(p)){
                    ret.put("u", u);
                    p = EncryptionUtil.translatePwdOfExtraData(p);
                    ret.put("p", p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取随机设备密码
     * @param ID 设备ID
     */
    public static String getRandomPassword(String ID) {
        return getRandomPassword(ID, 8, false);
    }

    /**
     * 获取随机设备密码
     * @param ID 设备ID
     */
    public static String getRandomPassword(String ID, int passwordLength, boolean useSymbol) {
        SecureRandom random = new SecureRandom();
        // Zero-padded to six digits, e.g. 42 becomes "000042", so calcDevicePassword uses it as is
        // rather than decrypting it.
        String key = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String pwd = calcDevicePassword(ID, key);

        if (TextUtils.isEmpty(pwd)) return null;

        // Keeps only the last passwordLength characters of the encoded value.
        pwd = pwd.substring(pwd.length() - passwordLength);
        if (useSymbol) {
            // One random position is overwritten with a random symbol, so the length is unchanged.
            char symbol = ASCII_SPECIAL_SYMBOL[random.nextInt(ASCII_SPECIAL_SYMBOL.length)];
            int index = random.nextInt(pwd.length());
            char[] tempCharArr = pwd.toCharArray();
            char temp = tempCharArr[index];
            tempCharArr[index] = symbol;
            pwd = String.valueOf(tempCharArr);
        }
        return pwd;
    }

    public static final String CONNECT_CONFUSED_STRING = "<CONNECT_CONFUSED_STRING>";
    public static final char ASCII_SPECIAL_SYMBOL[] = {
            '!', '"', '#', '$', '\'', '(', ')', '*', '+', ',', '-', '.', '/',
            ':', ';', '<', '>', '?', '@', '[', ']', '_', '`', '{', '|', '}', '~'
    };

    /**
     * 根据设备ID和授权密钥动态生成的登录授权密码
     */
    public static String calcDevicePassword(String deviceId, String key) {
        String confused = null;
        if(deviceId == null
                || deviceId.length() < 9
                || TextUtils.isEmpty(key)){
            return null;
        }

        try {
            // A key whose length is not six is decrypted first.
            if(key.length() != 6){
                key = EncryptionUtil.decrypt(key);
            }

            // 拼接时ID取十位
            if(isEseeId(deviceId)){
                if(deviceId.length() == 9){
                    deviceId = "0" + deviceId;
                }
            }else{
                deviceId = deviceId.substring(0,10);
            }
            // Any exception along the way leaves the result null.
            confused = EncryptionUtil.encode((deviceId + key + CONNECT_CONFUSED_STRING).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return confused;
    }

    public static boolean isConnectOnIPC(Context context){
        if(context == null){
            return false;
        }

        // From Android 10, when location is off or not granted, the SSID is not read; the first
        // entry of the connected Wi-Fi info is compared with a fixed address instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (!GPSUtil.isEnabled(context) || !PermissionUtil.isHasLocationPermission(context))){
            String[] arr = NetworkUtil.getCurrentWifiConnectedInfo(context);
            return arr != null && "203.0.113.1".equals(arr[0]);
        }else {
            Object[] wifiInfo = NetworkUtil.getCurrentConnectWifi(context);
            if(wifiInfo != null){
                String ssid = (String) wifiInfo[0];
                // A "CP" SSID counts only if an ID can be cut from its tail; an "IPC-" SSID of at
                // most 32 bytes also needs the address check.
                if(ssid.startsWith("CP") && getEseeIdFromSSID(ssid) != null){
                    return true;
                }else if(ssid.startsWith("IPC-")
                        && ssid.getBytes().length <= 32){

                    String[] arr = NetworkUtil.getCurrentWifiConnectedInfo(context);
                    return arr != null && "203.0.113.1".equals(arr[0]);
                }
            }
            return false;
        }
    }

    public static boolean isMaybeNewExtraEseeId(String ssid) {
        if (!TextUtils.isEmpty(ssid)
                && ssid.startsWith("D")
                && ssid.contains("_")){
            // The tail from the last underscore, underscore included, is tested: "Dxx_123456789"
            // gives "_123456789", whose leading underscore is dropped, leaving a nine-digit ID.
            String id = getEseeIdFromSSID(ssid.substring(ssid.lastIndexOf("_")));
            return id != null;
        }
        return false;
    }

    /**
     * 是否是360设备
     * @param capacity 设备能力值
     */
    public static boolean is360Dev(int capacity){
        // True only when bits 2 and 5 are both set, e.g. 36 (binary 100100).
        return ((capacity >> 2) & 0x01) == 1 && ((capacity >> 5) & 0x01) == 1;
    }

    /**
     * 是否是180设备
     * @param capacity 设备能力值
     */
    public static boolean is180Dev(int capacity) {
        // True only when bits 2 and 4 are both set, e.g. 20 (binary 10100).
        return ((capacity >> 2) & 0x01) == 1 && ((capacity >> 4) & 0x01) == 1;
    }
}
