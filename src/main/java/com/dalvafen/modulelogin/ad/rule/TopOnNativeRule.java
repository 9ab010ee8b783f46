/*
 * Applies the common native rule unchanged; it only narrows the constructor's argument to one
 * native ad class.
 */
package com.dalvafen.modulelogin.ad.rule;

import com.dalvafen.modulelogin.ad.placement.nat.TopOnNativeAD;

/**
 * Rule of the TopOn native ad: the common native rule.
 */
public class TopOnNativeRule extends CommonNativeRule {

    public TopOnNativeRule(TopOnNativeAD ad) {
        super(ad);
    }
}
