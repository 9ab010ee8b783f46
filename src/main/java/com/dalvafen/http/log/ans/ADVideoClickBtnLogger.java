/*
 * Names the event; verifySelf returns true, so the log passes its own check whatever fields are
 * set.
 */
package com.dalvafen.http.log.ans;

/**
 * A tap on the ad-video button of the free cloud panel; Msg names the button.
 */
public class ADVideoClickBtnLogger extends CommonANSLogger {

    @Override
    public String getSource() {
        return "ADVideoClickBtn";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
