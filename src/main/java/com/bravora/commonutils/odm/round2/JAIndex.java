/*
 * Home page settings: a list-style switch and the MyDevice group, which covers the title's add
 * button, BLE scanning and the single-channel panorama.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Brand settings of the home (device list) page.
 */
public class JAIndex {

    /**
     * Final, so getMyDevice never returns null.
     */
    private final MyDevice myDevice = new MyDevice();
    private boolean x35ListODMStyle = false;

    public MyDevice getMyDevice() {
        return myDevice;
    }

    public boolean isX35ListODMStyle() {
        return x35ListODMStyle;
    }

    public static class MyDevice {
        /**
         * What the add button at the right of the title opens: 1 the device type page, 4 the
         * smart-link page, others the default add flow.
         */
        private int navRightItem = 0;
        private boolean scanBle = false;
        private boolean singleChannelPanoramaDisable = false;

        /**
         * The default 0 is neither 1 nor 4, so the add button follows the default add flow.
         */
        public int getNavRightItem() {
            return navRightItem;
        }

        public boolean isScanBle() {
            return scanBle;
        }

        public boolean isSingleChannelPanoramaDisable() {
            return singleChannelPanoramaDisable;
        }
    }
}
