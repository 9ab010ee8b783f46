/*
 * Collects three yes/no flags through its setters and writes each as a yes or no text in
 * beforeGenContent, after the inherited fields.
 */
package com.dalvafen.http.log.ans;

/**
 * Reaching an offline 4G camera over Bluetooth: whether it was found, restarted, reset.
 */
public class ApproachCameraLogger extends CommonANSLogger {

    private boolean mDiscovered;
    private boolean mRestarted;
    private boolean mReset;

    @Override
    public String getSource() {
        return "ApproachCamera";
    }

    public void discoverCamera(boolean discovered) {
        mDiscovered = discovered;
    }

    public void restartCamera(boolean restarted) {
        mRestarted = restarted;
    }

    public void resetCamera(boolean reset) {
        mReset = reset;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        // Flags never set stay false, so they are written as the no text rather than left out.
        put("DiscoverCamera", mDiscovered ? "是" : "否");
        put("RestartCamera", mRestarted ? "是" : "否");
        put("ResetCamera", mReset ? "是" : "否");
    }

    @Override
    protected boolean verifySelf() {
        // mDeviceID is inherited; the log is accepted once a device id is set, whatever the flags
        // say.
        return mDeviceID != null;
    }
}
