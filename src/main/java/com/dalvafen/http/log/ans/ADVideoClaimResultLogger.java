/*
 * Names the event and accepts the log only once some value has been put under Status.
 */
package com.dalvafen.http.log.ans;

/**
 * Result of claiming free cloud storage by watching an ad video.
 */
public class ADVideoClaimResultLogger extends CommonANSLogger {

    @Override
    public String getSource() {
        return "ADVideoClaimResult";
    }

    @Override
    protected boolean verifySelf() {
        return get("Status") != null;
    }
}
