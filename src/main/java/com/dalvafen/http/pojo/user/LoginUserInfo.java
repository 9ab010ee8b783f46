/*
 * One type serves several account calls, so each answer fills only its own group of fields: token
 * and expiry, tries left, profile, contact details, advertisement links or version data. Fields
 * that no answer sets keep Java's defaults: null for objects, 0 for numbers and false for
 * new_user. Every member is a getter, so nothing in this class changes the values.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;
import java.util.Map;

/**
 * Answer of the account calls: login (token and expiry), account info, WeChat profile, the
 * remaining password tries of a failed login, advertisement links, app version.
 */
public class LoginUserInfo extends BaseInfo {

    private String access_token;
    /**
     * Two expiry fields exist side by side: expire_in has its own getter, and expires_in is the
     * one getExpires_in reads; they are never merged.
     */
    private long expire_in;
    private long expires_in;
    /**
     * 0 unless the answer sets it, so a 0 on its own does not show that the tries ran out.
     */
    private int times;
    private String esee_user;
    /**
     * Exposed as isNewUser, not under its field name.
     */
    private boolean new_user;

    private String wechat_open_access_token;
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    private String email;
    private String mobile;
    private String userRegisterTime;
    /**
     * May be null. Look a device up by its id as the key; a missing key gives null, which must not
     * be unboxed into a long.
     */
    private Map<String, Long> deviceBindTime;

    private List<AdvUrlClass> list;

    private String version;
    /**
     * Read as an int, so any value other than 1 does not force the update.
     */
    private int force;
    private String url;
    private String description;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    /**
     * Expiry as the WeChat login gives it.
     */
    public long getExpires_in() {
        return expires_in;
    }

    public int getTimes() {
        return times;
    }

    public String getEsee_user() {
        return esee_user;
    }

    public boolean isNewUser() {
        return new_user;
    }

    public String getWechat_open_access_token() {
        return wechat_open_access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Registration time, epoch seconds as text.
     */
    public String getUserRegisterTime() {
        return userRegisterTime;
    }

    /**
     * Bind time (epoch seconds) of each device of the account, by device id.
     */
    public Map<String, Long> getDeviceBindTime() {
        return deviceBindTime;
    }

    public List<AdvUrlClass> getList() {
        return list;
    }

    /**
     * Newest app version name.
     */
    public String getVersion() {
        return version;
    }

    /**
     * 1 when the newest version must be installed before going on.
     */
    public int getForce() {
        return force;
    }

    /**
     * Download address of the newest version's package.
     */
    public String getUrl() {
        return url;
    }

    /**
     * What the newest version brings.
     */
    public String getDescription() {
        return description;
    }

    /**
     * One advertisement link: picture, target, kind (adv_type), how it shows (display_type), what
     * a tap does (click_event) and the devices it is for.
     */
    public static class AdvUrlClass {

        /**
         * adv_type, display_type and click_event are plain int codes; this class gives them no
         * names.
         */
        private int adv_type;
        private int display_type;
        private int click_event;
        private String img_loadurl;
        private String img_skipurl;
        /**
         * May be null or empty; the getter returns the stored list itself.
         */
        private List<String> device_ids;

        public int getAdv_type() {
            return adv_type;
        }

        public int getDisplay_type() {
            return display_type;
        }

        public int getClick_event() {
            return click_event;
        }

        public String getImg_loadurl() {
            return img_loadurl;
        }

        public String getImg_skipurl() {
            return img_skipurl;
        }

        public List<String> getDevice_ids() {
            return device_ids;
        }
    }
}
