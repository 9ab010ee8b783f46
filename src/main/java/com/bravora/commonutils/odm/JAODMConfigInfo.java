/*
 * Holds the brand theme colour as a "#RRGGBB" string and the list of demo videos, which starts
 * with one empty entry.
 */
package com.bravora.commonutils.odm;

import java.util.Collections;
import java.util.List;

/**
 * Brand colours and the demo videos of the demo centre. This brand has the demo centre (the
 * Square tab): one demo video entry, the form DeviceListFragmentV2 turns it on with.
 */
public class JAODMConfigInfo {

    private String themeColor = "#1F7CF5";
    /**
     * The default list is immutable, so add or remove on what getDemoVideo returns throws
     * UnsupportedOperationException; replace the list through setDemoVideo instead.
     */
    private List<DemoVideoBean> demoVideo = Collections.singletonList(new DemoVideoBean());

    public String getThemeColor() {
        return themeColor;
    }

    public List<DemoVideoBean> getDemoVideo() {
        return demoVideo;
    }

    public void setDemoVideo(List<DemoVideoBean> demoVideo) {
        this.demoVideo = demoVideo;
    }

    public static class DemoVideoBean {
    }
}
