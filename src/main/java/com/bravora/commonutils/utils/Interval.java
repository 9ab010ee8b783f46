/*
 * Pure arithmetic on start/end pairs, with no state.
 */
package com.bravora.commonutils.utils;

/**
 * Time spans.
 */
public class Interval {

    /**
     * Whether the second span (s) follows the first without a gap (a second apart at most).
     */
    public static boolean isConsequent(long start1, long end1, long start2, long end2) {
        // Overlap passes too, since start2 - end1 may be negative: 0–10 then 11–20 gives true,
        // 0–10 then 12–20 gives false.
        return start2 >= start1 && start2 - end1 <= 1 && end2 >= start2;
    }
}
