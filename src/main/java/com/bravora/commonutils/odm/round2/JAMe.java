/*
 * Each is* getter returns a field fixed at its default: all customer-style flags are off, the LTE
 * trial package is on, and forced password setup and the device-list service entry are off.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Brand styles. This brand uses none of the customer styles; the style beans that screens read
 * without a null check are present with their entries off or empty, but for the contacts of the
 * Contact us tab.
 */
public class JAMe {

    /**
     * All four customer-style flags are false, so no branch that tests one of them is taken.
     */
    private boolean lieJuStyle = false;
    private boolean fnkStyle = false;
    private boolean lysStyle = false;
    private boolean wtwStyle = false;
    /** The 4G trial package and its gates (plays counted, sharing and downloads refused on trial). */
    private boolean enableLTEOnTrialPackage = true;
    private boolean forceSetupPSW = false;
    private boolean hideOnlineServiceDeviceList = false;
    /**
     * Both style beans are final and built together with JAMe, so their getters never return null
     * and can be read without checks.
     */
    private final YiShunXiangStyle yiShunXiangStyle = new YiShunXiangStyle();
    private final JingMaiStyle jingMaiStyle = new JingMaiStyle();
    /**
     * Never assigned in this class, so it stays null and getWooCloudStyle always returns null;
     * callers must test for null before reading its URLs.
     */
    private WooCloudStyle wooCloudStyle;

    public boolean isLieJuStyle() {
        return lieJuStyle;
    }

    public boolean isFNKStyle() {
        return fnkStyle;
    }

    public boolean isLYSStyle() {
        return lysStyle;
    }

    public boolean isWTWStyle() {
        return wtwStyle;
    }

    public boolean isEnableLTEOnTrialPackage() {
        return enableLTEOnTrialPackage;
    }

    public boolean isForceSetupPSW() {
        return forceSetupPSW;
    }

    public boolean isHideOnlineServiceDeviceList() {
        return hideOnlineServiceDeviceList;
    }

    public YiShunXiangStyle getYiShunXiangStyle() {
        return yiShunXiangStyle;
    }

    public JingMaiStyle getJingMaiStyle() {
        return jingMaiStyle;
    }

    /**
     * Null: the brand has no store/home/support links in "Me".
     */
    public WooCloudStyle getWooCloudStyle() {
        return wooCloudStyle;
    }

    public static class YiShunXiangStyle {
        private boolean enableShow = false;
        private String email = "";

        public boolean isEnableShow() {
            return enableShow;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class JingMaiStyle {
        /**
         * These contact values are constants of this bean and have no setters.
         */
        private String phone = "555-0100";
        private String facebookUrl = "https://example.com/";

        public String getPhone() {
            return phone;
        }

        public String getFacebookUrl() {
            return facebookUrl;
        }
    }

    public static class WooCloudStyle {
        /**
         * Every field defaults to false or null, and no constructor or setter here fills them.
         */
        private boolean enableAdd;
        private String storeUrl;
        private String homeUrl;
        private String customerSupportUrl;
        private String warrantyUrl;
        private String dataPlan4GUrl;

        public boolean isEnableAdd() {
            return enableAdd;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        public String getHomeUrl() {
            return homeUrl;
        }

        public String getCustomerSupportUrl() {
            return customerSupportUrl;
        }

        public String getWarrantyUrl() {
            return warrantyUrl;
        }

        public String getDataPlan4GUrl() {
            return dataPlan4GUrl;
        }
    }
}
