/*
 * Read-only holder for the app settings answer, extending BaseInfo for its error fields. Most
 * settings are top-level fields. On/off flags sit in the nested AppCustomSwitch, and reminder
 * settings sit in CloudExpirationReminder. Any nested object is null when the answer leaves it
 * out.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;
import java.util.Map;

/**
 * The app's custom settings from the cloud: what the app shows (custom_display, e.g. "cloud"),
 * pay ways, 4G, the phone's public address, switches, preview limit, reminder settings.
 */
public class CustomInfo extends BaseInfo {

    private String custom_display;
    private List<String> cloud_pay;
    private int IOT4G;
    private int sslSwitch;
    private String realIp;
    private int maxPreviewDuration;
    /**
     * Values are untyped Objects, so each reader must check a value's runtime type before casting
     * it.
     */
    private Map<String, Object> modelPixelChangeConfig;
    private AppCustomSwitch appCustomSwitch;
    private CloudExpirationReminder cloudExpirationReminder;

    public String getCustom_display() {
        return custom_display;
    }

    public List<String> getCloud_pay() {
        return cloud_pay;
    }

    public int getIOT4G() {
        return IOT4G;
    }

    public int getSslSwitch() {
        return sslSwitch;
    }

    public String getRealIp() {
        return realIp;
    }

    public int getMaxPreviewDuration() {
        return maxPreviewDuration;
    }

    public Map<String, Object> getModelPixelChangeConfig() {
        return modelPixelChangeConfig;
    }

    public AppCustomSwitch getAppCustomSwitch() {
        return appCustomSwitch;
    }

    public CloudExpirationReminder getCloudExpirationReminder() {
        return cloudExpirationReminder;
    }

    /**
     * 1 = on; a missing switch is null.
     */
    public static class AppCustomSwitch {

        /**
         * Primitive int switches read 0 when absent, so a missing switch cannot be told apart from
         * an explicit 0; the Integer fields below keep that difference.
         */
        private int hotStart;
        private int hideDevEditPwd;
        private int hideInclusiveMultiChannelDevEditPwdInlet;
        private int inclusiveMultiChannelDevEditPwd;
        /**
         * Unboxing these Integer fields into an int throws NullPointerException when the switch
         * was absent, so compare with null first or use equals, e.g.
         * Integer.valueOf(1).equals(getHideBluetoothRestartForOwner()).
         */
        private Integer hideBluetoothRestartForOwner;
        private Integer hideBluetoothRestartForSharer;
        private Integer modelSwitchConfigStatus;
        private Integer openCloudTipForViewFullVidel;

        public int getHotStart() {
            return hotStart;
        }

        public int getHideDevEditPwd() {
            return hideDevEditPwd;
        }

        public int getHideInclusiveMultiChannelDevEditPwdInlet() {
            return hideInclusiveMultiChannelDevEditPwdInlet;
        }

        public int getInclusiveMultiChannelDevEditPwd() {
            return inclusiveMultiChannelDevEditPwd;
        }

        public Integer getHideBluetoothRestartForOwner() {
            return hideBluetoothRestartForOwner;
        }

        public Integer getHideBluetoothRestartForSharer() {
            return hideBluetoothRestartForSharer;
        }

        public Integer getModelSwitchConfigStatus() {
            return modelSwitchConfigStatus;
        }

        public Integer getOpenCloudTipForViewFullVidel() {
            return openCloudTipForViewFullVidel;
        }
    }

    /**
     * Reminder settings "boundary-maxCount".
     */
    public static class CloudExpirationReminder {

        /**
         * A and B are held as raw strings; splitting each into its parts is left to whoever reads
         * them.
         */
        private String A;
        private String B;

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }
    }
}
