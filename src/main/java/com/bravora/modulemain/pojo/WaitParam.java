/*
 * Groups one connection's pending prompts as int fields that the connection code arms, then runs
 * and resets once connected.
 */
package com.bravora.modulemain.pojo;

/**
 * Prompts armed for one device connection, to be run once it has connected. A field of 0 or more
 * is pending (its value is the wait time or type); -1 means not armed or already done.
 */
public class WaitParam {

    public int promptCloudUploadStatus = -1;
    public int promptBuyCloud = -1;
    public int promptMigrateCloud = -1;
    public int promptCloudPeriod = -1;
    public int promptCloudPromotion = -1;
    public int promptMotionStatus = -1;
    public int promptLTEFlowPeriod = -1;
    /**
     * Follows the same 0-or-more and -1 rule as the prompt fields above.
     */
    public int autoBindCloud = -1;
    /**
     * 0 once the motion prompt has been shown for this connection.
     */
    public int promptedMotion = -1;
    /**
     * Reconnect once when the connection drops with status 9.
     */
    public boolean reconnect;
}
