/*
 * Only overrides getSource; everything else is inherited from SimpleADEventLogCollector.
 */
package com.dalvafen.http.log.ans;

/**
 * Ad event "ADShow".
 */
public class ADShowLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADShow";
    }
}
