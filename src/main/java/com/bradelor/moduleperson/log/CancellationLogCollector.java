/*
 * Adds only the step setter to the common collector contract. CancellationLogger records it.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.ans.CommonANSCollector;

/**
 * Log of one account-deletion flow: the furthest step reached (0 entry page, 1 confirm page,
 * 2 failed, 3 deleted) and the failure messages.
 */
public interface CancellationLogCollector extends CommonANSCollector {

    void Step(int step);
}
