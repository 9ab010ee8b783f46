package com.bravora.commonutils.odm;

import java.util.List;

/**
 * Brand colours and the demo videos of the demo centre.
 */
public class JAODMConfigInfo {

    private String themeColor = "#1F7CF5";
    private List<DemoVideoBean> demoVideo;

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
