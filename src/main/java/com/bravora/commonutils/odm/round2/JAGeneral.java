/*
 * Holds feature switches shared by several screens, with fixed defaults: screenshots are on, and
 * the baby bed and baby cry displays are off.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Brand switches shared by several screens.
 */
public class JAGeneral {

    /**
     * Final and built together with the object, so getUserSettings never returns null.
     */
    private final UserSettings userSettings = new UserSettings();
    private boolean supportScreenshots = true;
    private boolean supportBabyBedDisplay = false;
    private boolean supportBabyCryDisplay = false;

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public boolean isSupportScreenshots() {
        return supportScreenshots;
    }

    public boolean isSupportBabyBedDisplay() {
        return supportBabyBedDisplay;
    }

    public boolean isSupportBabyCryDisplay() {
        return supportBabyCryDisplay;
    }

    public static class UserSettings {
        /**
         * False by default, so the online customer-service entries stay visible.
         */
        private boolean hideOnlineKf = false;

        /**
         * Hides the online customer-service entries.
         */
        public boolean isHideOnlineKf() {
            return hideOnlineKf;
        }
    }
}
