package com.bravora.commonutils.mvpbase;

public abstract class X35BaseDisplayActivity extends BaseMVPActivity {

    /**
     * Bundle key: whether the play page is open
     */
    public static final String BUNDLE_IS_OPEN = "is_open";

    /**
     * Bundle key: whether the play page belongs to the same device
     */
    public static final String BUNDLE_IS_SAME_DEVICE = "is_same_device";

    /**
     * Base defaults are no device id and every state false; subclasses override only what applies
     * to them.
     */
    public String getCurrentDeviceId() {
        return null;
    }

    public boolean isLivePlay() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    public boolean isOneKeyCalling() {
        return false;
    }

    public boolean isTalkCalling() {
        return false;
    }

}
