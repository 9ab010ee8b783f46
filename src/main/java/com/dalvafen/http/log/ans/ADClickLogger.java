/*
 * Only overrides getSource; everything else is inherited from SimpleADEventLogCollector.
 */
package com.dalvafen.http.log.ans;

/**
 * Ad event "ADClick".
 */
public class ADClickLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADClick";
    }
}
