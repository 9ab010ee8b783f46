/*
 * Only overrides getSource; everything else is inherited from SimpleADEventLogCollector.
 */
package com.dalvafen.http.log.ans;

/**
 * Ad event "ADLoad".
 */
public class ADLoadLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADLoad";
    }
}
