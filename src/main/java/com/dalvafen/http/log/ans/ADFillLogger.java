/*
 * Only overrides getSource; everything else is inherited from SimpleADEventLogCollector.
 */
package com.dalvafen.http.log.ans;

/**
 * Ad event "ADFill".
 */
public class ADFillLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADFill";
    }
}
