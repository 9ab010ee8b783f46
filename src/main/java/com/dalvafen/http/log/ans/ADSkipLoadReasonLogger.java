/*
 * Only overrides getSource; all other behaviour is inherited from SimpleADEventLogCollector.
 */
package com.dalvafen.http.log.ans;

/**
 * Ad event "ADSkipLoadReason".
 */
public class ADSkipLoadReasonLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADSkipLoadReason";
    }
}
